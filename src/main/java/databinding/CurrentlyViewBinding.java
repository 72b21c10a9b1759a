/*
 * Binds the current-weather card (layout_currently_view): summary, temperatures, wind and the
 * warning view.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.zenvedor.havashenasi.R;
import ir.zenvedor.havashenasi.ui.custom_layout_home.subview.WeatherWarningView;

/**
 * Binds layout_currently_view, whose root is a LinearLayout, using the same bind-then-construct
 * pattern with eight child lookups.
 */
public final class CurrentlyViewBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView summary;

    @NonNull
    public final TextView temperature;

    @NonNull
    public final TextView temperatureMin;

    @NonNull
    public final TextView temperatureMax;

    @NonNull
    public final TextView windSpeed;

    @NonNull
    public final TextView windBearing;

    @NonNull
    public final TextView unitLabel;

    /**
     * The app's own WeatherWarningView class, so the layout must use that class at this id; any
     * other class fails with a ClassCastException at its lookup in bind, not with the missing-view
     * error.
     */
    @NonNull
    public final WeatherWarningView weatherWarningView;

    /**
     * Reached only from bind after all eight lookups succeeded; the parameters follow the field
     * order.
     */
    private CurrentlyViewBinding(@NonNull LinearLayout rootView,
            @NonNull TextView summary,
            @NonNull TextView temperature,
            @NonNull TextView temperatureMin,
            @NonNull TextView temperatureMax,
            @NonNull TextView windSpeed,
            @NonNull TextView windBearing,
            @NonNull TextView unitLabel,
            @NonNull WeatherWarningView weatherWarningView) {
        this.rootView = rootView;
        this.summary = summary;
        this.temperature = temperature;
        this.temperatureMin = temperatureMin;
        this.temperatureMax = temperatureMax;
        this.windSpeed = windSpeed;
        this.windBearing = windBearing;
        this.unitLabel = unitLabel;
        this.weatherWarningView = weatherWarningView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CurrentlyViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent only serves to build the root's LayoutParams; attaching is done by hand so bind
     * always gets the inflated LinearLayout, and true with a null parent throws at addView.
     */
    @NonNull
    public static CurrentlyViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_currently_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be the LinearLayout root of this layout; another root type passes every lookup
     * but fails the cast when the binding is built.
     */
    @NonNull
    public static CurrentlyViewBinding bind(@NonNull View rootView) {
        // A missing view leaves the block with its id kept for the error message.
        int id;
        missingId: {
            // Lookups go in field order and stop at the first missing id: a layout without both
            // windSpeed and unitLabel reports windSpeed.
            id = R.id.summary;
            TextView summary = ViewBindings.findChildViewById(rootView, id);
            if (summary == null) {
                break missingId;
            }

            id = R.id.temperature;
            TextView temperature = ViewBindings.findChildViewById(rootView, id);
            if (temperature == null) {
                break missingId;
            }

            id = R.id.temperatureMin;
            TextView temperatureMin = ViewBindings.findChildViewById(rootView, id);
            if (temperatureMin == null) {
                break missingId;
            }

            id = R.id.temperatureMax;
            TextView temperatureMax = ViewBindings.findChildViewById(rootView, id);
            if (temperatureMax == null) {
                break missingId;
            }

            id = R.id.windSpeed;
            TextView windSpeed = ViewBindings.findChildViewById(rootView, id);
            if (windSpeed == null) {
                break missingId;
            }

            id = R.id.windBearing;
            TextView windBearing = ViewBindings.findChildViewById(rootView, id);
            if (windBearing == null) {
                break missingId;
            }

            id = R.id.unitLabel;
            TextView unitLabel = ViewBindings.findChildViewById(rootView, id);
            if (unitLabel == null) {
                break missingId;
            }

            // Last lookup; a null here still leaves id as R.id.weatherWarningView for the message.
            id = R.id.weatherWarningView;
            WeatherWarningView weatherWarningView = ViewBindings.findChildViewById(rootView, id);
            if (weatherWarningView == null) {
                break missingId;
            }

            // Seven of the arguments share the TextView type, so a swap among them would compile
            // and bind the wrong view to a field.
            return new CurrentlyViewBinding((LinearLayout) rootView,
                    summary,
                    temperature,
                    temperatureMin,
                    temperatureMax,
                    windSpeed,
                    windBearing,
                    unitLabel,
                    weatherWarningView);
        }
        // getResourceName gives the full name of the failed id, for example
        // <package>:id/unitLabel, and the exception ends bind with no binding returned.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
