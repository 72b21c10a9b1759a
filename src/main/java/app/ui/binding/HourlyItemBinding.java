/*
 * Binds one hour of the hourly list (item_hourly): time, icon, temperature, unit, summary and the
 * twelve weather indexes.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.zenvedor.havashenasi.R;

/**
 * View holder for one row of the hourly list. It has a LinearLayout root, five direct views and
 * one nested binding, set once through the private constructor.
 */
public final class HourlyItemBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView timeText;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final TextView temperatureText;

    @NonNull
    public final TextView temperatureUnitText;

    @NonNull
    public final TextView summaryText;

    /**
     * A nested binding rather than a view, created in bind from the view found at R.id.indexViews.
     */
    @NonNull
    public final IndexViewsBinding indexViews;

    /**
     * Only stores what bind has already found and checked.
     */
    private HourlyItemBinding(@NonNull LinearLayout rootView,
            @NonNull TextView timeText,
            @NonNull ImageView iconImage,
            @NonNull TextView temperatureText,
            @NonNull TextView temperatureUnitText,
            @NonNull TextView summaryText,
            @NonNull IndexViewsBinding indexViews) {
        this.rootView = rootView;
        this.timeText = timeText;
        this.iconImage = iconImage;
        this.temperatureText = temperatureText;
        this.temperatureUnitText = temperatureUnitText;
        this.summaryText = summaryText;
        this.indexViews = indexViews;
    }

    /**
     * Keeps the LinearLayout type for callers.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Null parent and no attaching; the caller places the root.
     */
    @NonNull
    public static HourlyItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HourlyItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates unattached whatever the flag, so the returned view is the row root, not the
        // parent.
        View root = inflater.inflate(R.layout.item_hourly, parent, false);
        // When attachToParent is true, parent must be non-null, or addView throws.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Checks timeText, iconImage, temperatureText, temperatureUnitText, summaryText and indexViews
     * in that order. With temperatureUnitText and summaryText both missing, the message names
     * temperatureUnitText.
     */
    @NonNull
    public static HourlyItemBinding bind(@NonNull View rootView) {
        // A missing view leaves the block with its id kept for the error message.
        int id;
        missingId: {
            id = R.id.timeText;
            TextView timeText = ViewBindings.findChildViewById(rootView, id);
            if (timeText == null) {
                break missingId;
            }

            id = R.id.iconImage;
            ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            id = R.id.temperatureText;
            TextView temperatureText = ViewBindings.findChildViewById(rootView, id);
            if (temperatureText == null) {
                break missingId;
            }

            id = R.id.temperatureUnitText;
            TextView temperatureUnitText = ViewBindings.findChildViewById(rootView, id);
            if (temperatureUnitText == null) {
                break missingId;
            }

            id = R.id.summaryText;
            TextView summaryText = ViewBindings.findChildViewById(rootView, id);
            if (summaryText == null) {
                break missingId;
            }

            id = R.id.indexViews;
            // Only the container is needed here, so it is looked up as a plain View.
            View indexViewsView = ViewBindings.findChildViewById(rootView, id);
            if (indexViewsView == null) {
                break missingId;
            }
            // IndexViewsBinding.bind handles the views inside the container. Only the container's
            // own absence is reported by this method's message.
            IndexViewsBinding indexViews = IndexViewsBinding.bind(indexViewsView);

            // Reached after all six lookups succeed. The root must be a LinearLayout.
            return new HourlyItemBinding((LinearLayout) rootView,
                    timeText,
                    iconImage,
                    temperatureText,
                    temperatureUnitText,
                    summaryText,
                    indexViews);
        }
        // Turns the id left by the block into a resource name for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
