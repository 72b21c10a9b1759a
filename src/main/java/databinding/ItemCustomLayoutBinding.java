/*
 * Binds one home section row (item_custom_layout): title, show/hide toggle and drag handle.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
 * Binds one row inflated from item_custom_layout; each instance holds its own view references, so
 * one is needed per row.
 */
public final class ItemCustomLayoutBinding implements ViewBinding {

    /**
     * The outer LinearLayout returned by getRoot; row is a separate LinearLayout found by id.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout row;

    @NonNull
    public final TextView title;

    /**
     * Background container of the toggle; toggleIcon is found by its own id rather than through
     * this view.
     */
    @NonNull
    public final FrameLayout toggleBackground;

    @NonNull
    public final ImageView toggleIcon;

    /**
     * The handle is only referenced here; nothing in this class attaches touch or drag behaviour
     * to it.
     */
    @NonNull
    public final ImageView dragHandle;

    private ItemCustomLayoutBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout row,
            @NonNull TextView title,
            @NonNull FrameLayout toggleBackground,
            @NonNull ImageView toggleIcon,
            @NonNull ImageView dragHandle) {
        this.rootView = rootView;
        this.row = row;
        this.title = title;
        this.toggleBackground = toggleBackground;
        this.toggleIcon = toggleIcon;
        this.dragHandle = dragHandle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemCustomLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * With attachToParent false the caller adds getRoot later; with true it is added to parent
     * immediately, and parent must then be non-null.
     */
    @NonNull
    public static ItemCustomLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false here in every case so the returned View is the row's root;
        // attaching is done by addView below.
        View root = inflater.inflate(R.layout.item_custom_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemCustomLayoutBinding bind(@NonNull View rootView) {
        // A missing view leaves the block with its id kept for the error message.
        int id;
        missingId: {
            // Lookups go row, title, toggleBackground, toggleIcon, dragHandle; the first absent
            // one is the id reported.
            id = R.id.row;
            LinearLayout row = ViewBindings.findChildViewById(rootView, id);
            if (row == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.toggleBackground;
            FrameLayout toggleBackground = ViewBindings.findChildViewById(rootView, id);
            if (toggleBackground == null) {
                break missingId;
            }

            id = R.id.toggleIcon;
            ImageView toggleIcon = ViewBindings.findChildViewById(rootView, id);
            if (toggleIcon == null) {
                break missingId;
            }

            id = R.id.dragHandle;
            // If only dragHandle is missing, the four earlier lookups succeed and the exception
            // ends in the name of R.id.dragHandle.
            ImageView dragHandle = ViewBindings.findChildViewById(rootView, id);
            if (dragHandle == null) {
                break missingId;
            }

            return new ItemCustomLayoutBinding((LinearLayout) rootView,
                    row,
                    title,
                    toggleBackground,
                    toggleIcon,
                    dragHandle);
        }
        // Turns the failing id into its package:id/name form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
