/*
 * Binds the home toolbar (layout_toolbar_view): location name and time, the current-location and
 * navigation icons.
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
 * Gives typed access to the home toolbar's five child views. It can inflate layout_toolbar_view
 * itself, or bind to a tree inflated elsewhere.
 */
public final class ToolbarViewBinding implements ViewBinding {

    /**
     * Cast from the root in bind, so the layout's outermost view must be a LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Distinct from rootView even though both are LinearLayouts, because lookups search below the
     * root only.
     */
    @NonNull
    public final LinearLayout containerLocation;

    @NonNull
    public final TextView textLocationName;

    @NonNull
    public final TextView textLocationTime;

    /**
     * Both icons are ImageViews, so a swapped id would still bind without error; only the id tells
     * them apart.
     */
    @NonNull
    public final ImageView iconCurrentLocation;

    @NonNull
    public final ImageView iconNavigation;

    private ToolbarViewBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout containerLocation,
            @NonNull TextView textLocationName,
            @NonNull TextView textLocationTime,
            @NonNull ImageView iconCurrentLocation,
            @NonNull ImageView iconNavigation) {
        this.rootView = rootView;
        this.containerLocation = containerLocation;
        this.textLocationName = textLocationName;
        this.textLocationTime = textLocationTime;
        this.iconCurrentLocation = iconCurrentLocation;
        this.iconNavigation = iconNavigation;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ToolbarViewBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the root's layout_ attributes are ignored, and the caller supplies
        // layout params when adding the view.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ToolbarViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so that inflate returns the layout's root rather than the
        // parent. The parent, when given, still provides LayoutParams for that root.
        View root = inflater.inflate(R.layout.layout_toolbar_view, parent, false);
        // A true attachToParent needs a non-null parent, because addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Runs five lookups in field order and builds the binding only if all succeed. If
     * textLocationTime and iconNavigation are both absent, the NullPointerException names
     * textLocationTime, the first one reached.
     */
    @NonNull
    public static ToolbarViewBinding bind(@NonNull View rootView) {
        // A missing view leaves the block with its id kept for the error message.
        int id;
        missingId: {
            id = R.id.containerLocation;
            LinearLayout containerLocation = ViewBindings.findChildViewById(rootView, id);
            if (containerLocation == null) {
                break missingId;
            }

            id = R.id.textLocationName;
            TextView textLocationName = ViewBindings.findChildViewById(rootView, id);
            if (textLocationName == null) {
                break missingId;
            }

            id = R.id.textLocationTime;
            TextView textLocationTime = ViewBindings.findChildViewById(rootView, id);
            if (textLocationTime == null) {
                break missingId;
            }

            id = R.id.iconCurrentLocation;
            // The result is cast to ImageView, so a view of an unrelated class under this id
            // throws ClassCastException.
            ImageView iconCurrentLocation = ViewBindings.findChildViewById(rootView, id);
            if (iconCurrentLocation == null) {
                break missingId;
            }

            id = R.id.iconNavigation;
            ImageView iconNavigation = ViewBindings.findChildViewById(rootView, id);
            if (iconNavigation == null) {
                break missingId;
            }

            // The root must be a LinearLayout, or this cast throws ClassCastException after every
            // child was found.
            return new ToolbarViewBinding((LinearLayout) rootView,
                    containerLocation,
                    textLocationName,
                    textLocationTime,
                    iconCurrentLocation,
                    iconNavigation);
        }
        // Turns the last assigned id into its full resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
