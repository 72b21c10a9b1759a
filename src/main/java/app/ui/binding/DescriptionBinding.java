/*
 * Binds the rain description included in the hourly and daily chart cards (layout_chart_description).
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.zenvedor.havashenasi.R;

/**
 * Created only through bind from an already inflated view; holds the LinearLayout root and two
 * views found beneath it.
 */
public final class DescriptionBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    /**
     * A second LinearLayout, found under the id llDescription. It is separate from the root
     * returned by getRoot even though both share the type.
     */
    @NonNull
    public final LinearLayout llDescription;

    @NonNull
    public final TextView tvLabelRainAmount;

    private DescriptionBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout llDescription,
            @NonNull TextView tvLabelRainAmount) {
        this.rootView = rootView;
        this.llDescription = llDescription;
        this.tvLabelRainAmount = tvLabelRainAmount;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DescriptionBinding bind(@NonNull View rootView) {
        // A missing view leaves the block with its id kept for the error message.
        int id;
        missingId: {
            id = R.id.llDescription;
            // The lookup searches beneath the root, so a root that itself carries the id
            // llDescription would not satisfy it.
            LinearLayout llDescription = ViewBindings.findChildViewById(rootView, id);
            if (llDescription == null) {
                break missingId;
            }

            id = R.id.tvLabelRainAmount;
            // Checked after llDescription, so when both are missing the error names llDescription.
            TextView tvLabelRainAmount = ViewBindings.findChildViewById(rootView, id);
            if (tvLabelRainAmount == null) {
                break missingId;
            }

            // The root is cast to LinearLayout last, so a root of another type throws
            // ClassCastException.
            return new DescriptionBinding((LinearLayout) rootView,
                    llDescription,
                    tvLabelRainAmount);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
