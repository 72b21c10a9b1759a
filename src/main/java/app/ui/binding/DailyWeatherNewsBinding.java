/*
 * Binds the daily weather overlay (dialog_daily_renva_nix): date, time, address, icon, temperatures,
 * humidity and precipitation texts, the settings link, two buttons, the ad container and the background.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.zenvedor.havashenasi.R;

/**
 * Holds seventeen views taken from one FrameLayout root. Sixteen are plain views, and background
 * is a nested StatusBackgroundBinding built from an included layout.
 */
public final class DailyWeatherNewsBinding implements ViewBinding {

    @NonNull
    private final FrameLayout rootView;

    /**
     * Inner LinearLayout found under the id container; it is distinct from the FrameLayout root
     * returned by getRoot.
     */
    @NonNull
    public final LinearLayout container;

    @NonNull
    public final TextView dateText;

    @NonNull
    public final TextView timeText;

    @NonNull
    public final TextView addressText;

    @NonNull
    public final ImageView weatherIcon;

    @NonNull
    public final TextView summaryText;

    @NonNull
    public final TextView temperatureText;

    @NonNull
    public final TextView unitText;

    @NonNull
    public final TextView minTemperatureText;

    @NonNull
    public final TextView maxTemperatureText;

    @NonNull
    public final TextView humidityText;

    @NonNull
    public final TextView precipitationText;

    /**
     * Bound from the id textSettings; the field name reverses the id's word order, so search the
     * layout by the id.
     */
    @NonNull
    public final TextView settingsText;

    @NonNull
    public final Button firstButton;

    @NonNull
    public final Button secondButton;

    /**
     * FrameLayout found by id; this binding only holds the reference and puts nothing into it.
     */
    @NonNull
    public final FrameLayout adContainer;

    /**
     * Nested binding over the included layout, created in bind from the view found under the id
     * background.
     */
    @NonNull
    public final StatusBackgroundBinding background;

    /**
     * Eighteen parameters, many of them TextView, so the call in bind must list them in this same
     * order. A swap still compiles but puts the wrong text view behind a field.
     */
    private DailyWeatherNewsBinding(@NonNull FrameLayout rootView,
            @NonNull LinearLayout container,
            @NonNull TextView dateText,
            @NonNull TextView timeText,
            @NonNull TextView addressText,
            @NonNull ImageView weatherIcon,
            @NonNull TextView summaryText,
            @NonNull TextView temperatureText,
            @NonNull TextView unitText,
            @NonNull TextView minTemperatureText,
            @NonNull TextView maxTemperatureText,
            @NonNull TextView humidityText,
            @NonNull TextView precipitationText,
            @NonNull TextView settingsText,
            @NonNull Button firstButton,
            @NonNull Button secondButton,
            @NonNull FrameLayout adContainer,
            @NonNull StatusBackgroundBinding background) {
        this.rootView = rootView;
        this.container = container;
        this.dateText = dateText;
        this.timeText = timeText;
        this.addressText = addressText;
        this.weatherIcon = weatherIcon;
        this.summaryText = summaryText;
        this.temperatureText = temperatureText;
        this.unitText = unitText;
        this.minTemperatureText = minTemperatureText;
        this.maxTemperatureText = maxTemperatureText;
        this.humidityText = humidityText;
        this.precipitationText = precipitationText;
        this.settingsText = settingsText;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.adContainer = adContainer;
        this.background = background;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DailyWeatherNewsBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent, the root's layout_ attributes are not applied until some container
        // adds the view.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DailyWeatherNewsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates against the parent without attaching, which keeps the returned view as the
        // layout root while still giving it the parent's layout parameters.
        View root = inflater.inflate(R.layout.dialog_daily_renva_nix, parent, false);
        if (attachToParent) {
            // Manual attach; a null parent here throws NullPointerException, so passing
            // attachToParent true requires a parent.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DailyWeatherNewsBinding bind(@NonNull View rootView) {
        // A missing view leaves the block with its id kept for the error message.
        int id;
        missingId: {
            // Seventeen lookups follow in field order, and the first absent id breaks out. For
            // example, a layout missing both unitText and adContainer reports unitText.
            id = R.id.container;
            LinearLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = R.id.dateText;
            TextView dateText = ViewBindings.findChildViewById(rootView, id);
            if (dateText == null) {
                break missingId;
            }

            id = R.id.timeText;
            TextView timeText = ViewBindings.findChildViewById(rootView, id);
            if (timeText == null) {
                break missingId;
            }

            id = R.id.addressText;
            TextView addressText = ViewBindings.findChildViewById(rootView, id);
            if (addressText == null) {
                break missingId;
            }

            id = R.id.weatherIcon;
            ImageView weatherIcon = ViewBindings.findChildViewById(rootView, id);
            if (weatherIcon == null) {
                break missingId;
            }

            id = R.id.summaryText;
            TextView summaryText = ViewBindings.findChildViewById(rootView, id);
            if (summaryText == null) {
                break missingId;
            }

            id = R.id.temperatureText;
            TextView temperatureText = ViewBindings.findChildViewById(rootView, id);
            if (temperatureText == null) {
                break missingId;
            }

            id = R.id.unitText;
            TextView unitText = ViewBindings.findChildViewById(rootView, id);
            if (unitText == null) {
                break missingId;
            }

            id = R.id.minTemperatureText;
            TextView minTemperatureText = ViewBindings.findChildViewById(rootView, id);
            if (minTemperatureText == null) {
                break missingId;
            }

            id = R.id.maxTemperatureText;
            TextView maxTemperatureText = ViewBindings.findChildViewById(rootView, id);
            if (maxTemperatureText == null) {
                break missingId;
            }

            id = R.id.humidityText;
            TextView humidityText = ViewBindings.findChildViewById(rootView, id);
            if (humidityText == null) {
                break missingId;
            }

            id = R.id.precipitationText;
            TextView precipitationText = ViewBindings.findChildViewById(rootView, id);
            if (precipitationText == null) {
                break missingId;
            }

            // The id textSettings feeds the settingsText field; the lookup order still follows
            // field order.
            id = R.id.textSettings;
            TextView settingsText = ViewBindings.findChildViewById(rootView, id);
            if (settingsText == null) {
                break missingId;
            }

            // The buttons are matched by id, buttonOk to firstButton and buttonDetail to
            // secondButton; the field names do not carry the ids.
            id = R.id.buttonOk;
            Button firstButton = ViewBindings.findChildViewById(rootView, id);
            if (firstButton == null) {
                break missingId;
            }

            id = R.id.buttonDetail;
            Button secondButton = ViewBindings.findChildViewById(rootView, id);
            if (secondButton == null) {
                break missingId;
            }

            id = R.id.adContainer;
            // The id adContainer is checked before the background include, so a layout missing
            // both reports adContainer.
            FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
            if (adContainer == null) {
                break missingId;
            }

            id = R.id.background;
            // Kept as a plain View because it roots an included layout; only its presence is
            // checked at this step.
            View backgroundView = ViewBindings.findChildViewById(rootView, id);
            if (backgroundView == null) {
                break missingId;
            }
            // Runs only after the include was found; StatusBackgroundBinding.bind builds the
            // nested binding from that view.
            StatusBackgroundBinding background = StatusBackgroundBinding.bind(backgroundView);

            // The FrameLayout cast comes after all lookups, so a root of another type throws
            // ClassCastException even when every child exists.
            return new DailyWeatherNewsBinding((FrameLayout) rootView,
                    container,
                    dateText,
                    timeText,
                    addressText,
                    weatherIcon,
                    summaryText,
                    temperatureText,
                    unitText,
                    minTemperatureText,
                    maxTemperatureText,
                    humidityText,
                    precipitationText,
                    settingsText,
                    firstButton,
                    secondButton,
                    adContainer,
                    background);
        }
        // Converts the id kept from the failing lookup into its resource name for the exception
        // text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
