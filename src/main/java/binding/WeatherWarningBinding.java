/*
 * Binds the weather-warning card on the home page (layout_weather_warning_home): icon, rotating
 * text, title and description.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.zenvedor.havashenasi.R;

/**
 * Holds the views of layout_weather_warning_home once they are looked up, so callers read fields
 * instead of searching the view tree again; only bind builds an instance.
 */
public final class WeatherWarningBinding implements ViewBinding {

    /**
     * The layout's root; bind casts it to LinearLayout, so the layout's top element must be one.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final CardView cardWarning;

    @NonNull
    public final ImageView ivWarning;

    /**
     * A TextSwitcher shows one of its two child views at a time and switches between them when its
     * text changes.
     */
    @NonNull
    public final TextSwitcher tsWarning;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final TextView tvDescription;

    /**
     * Private so that bind is the only way in; it calls this only after all five views were found,
     * so no field is null.
     */
    private WeatherWarningBinding(@NonNull LinearLayout rootView,
            @NonNull CardView cardWarning,
            @NonNull ImageView ivWarning,
            @NonNull TextSwitcher tsWarning,
            @NonNull TextView tvTitle,
            @NonNull TextView tvDescription) {
        this.rootView = rootView;
        this.cardWarning = cardWarning;
        this.ivWarning = ivWarning;
        this.tsWarning = tsWarning;
        this.tvTitle = tvTitle;
        this.tvDescription = tvDescription;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WeatherWarningBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no layout params from a container and comes back detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WeatherWarningBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attachToParent false and adds the view by hand, because inflating
        // with true returns the parent instead of the layout's root. Passing true with a null
        // parent fails at addView.
        View root = inflater.inflate(R.layout.layout_weather_warning_home, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up each required child of rootView in a fixed order and stops at the first one that is
     * missing.
     */
    @NonNull
    public static WeatherWarningBinding bind(@NonNull View rootView) {
        // A missing view leaves the block with its id kept for the error message.
        int id;
        // The lookup order decides which id is reported: if ivWarning and tvTitle are both absent,
        // the message names ivWarning.
        missingId: {
            id = R.id.cardWarning;
            CardView cardWarning = ViewBindings.findChildViewById(rootView, id);
            if (cardWarning == null) {
                break missingId;
            }

            id = R.id.ivWarning;
            ImageView ivWarning = ViewBindings.findChildViewById(rootView, id);
            if (ivWarning == null) {
                break missingId;
            }

            id = R.id.tsWarning;
            TextSwitcher tsWarning = ViewBindings.findChildViewById(rootView, id);
            if (tsWarning == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.tvDescription;
            TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
            if (tvDescription == null) {
                break missingId;
            }

            // Reached only when every lookup succeeded.
            return new WeatherWarningBinding((LinearLayout) rootView,
                    cardWarning,
                    ivWarning,
                    tsWarning,
                    tvTitle,
                    tvDescription);
        }
        // getResourceName gives the full package:type/entry form of the id, which is clearer to
        // read than the number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
