/*
 * Binds one notification style (item_notification_layout): two preview images, the name and the
 * selection mark.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.zenvedor.havashenasi.R;

/**
 * Holds typed references for one item_notification_layout entry: an inner layoutItem container,
 * two images, a name and a RadioButton. Only bind creates instances, so none of the public fields
 * is null.
 */
public final class ItemNotificationLayoutBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout layoutItem;

    @NonNull
    public final ImageView ivPrimary;

    @NonNull
    public final ImageView ivSecondary;

    @NonNull
    public final TextView tvName;

    @NonNull
    public final RadioButton checkSelected;

    private ItemNotificationLayoutBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout layoutItem,
            @NonNull ImageView ivPrimary,
            @NonNull ImageView ivSecondary,
            @NonNull TextView tvName,
            @NonNull RadioButton checkSelected) {
        this.rootView = rootView;
        this.layoutItem = layoutItem;
        this.ivPrimary = ivPrimary;
        this.ivSecondary = ivSecondary;
        this.tvName = tvName;
        this.checkSelected = checkSelected;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Returns the root narrowed to LinearLayout, which matches the cast in bind.
        return rootView;
    }

    @NonNull
    public static ItemNotificationLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Works like the three-argument form with no parent and no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemNotificationLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is inflated unattached and added by hand only when asked. A true attachToParent
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.item_notification_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemNotificationLayoutBinding bind(@NonNull View rootView) {
        // A missing view leaves the block with its id kept for the error message.
        int id;
        missingId: {
            // The five lookups search the views below rootView in this order. Each id is stored
            // before its lookup, so a break leaves the id of the view that was not found. Example:
            // if layoutItem, ivPrimary and ivSecondary are present but tvName is missing, the
            // block exits with id equal to R.id.tvName, and checkSelected is never looked up.
            id = R.id.layoutItem;
            LinearLayout layoutItem = ViewBindings.findChildViewById(rootView, id);
            if (layoutItem == null) {
                break missingId;
            }

            id = R.id.ivPrimary;
            ImageView ivPrimary = ViewBindings.findChildViewById(rootView, id);
            if (ivPrimary == null) {
                break missingId;
            }

            id = R.id.ivSecondary;
            ImageView ivSecondary = ViewBindings.findChildViewById(rootView, id);
            if (ivSecondary == null) {
                break missingId;
            }

            id = R.id.tvName;
            TextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            id = R.id.checkSelected;
            // The view under this id must be a RadioButton. findChildViewById is generic and its
            // result is cast to the declared type, so a different widget here fails with
            // ClassCastException at this assignment.
            RadioButton checkSelected = ViewBindings.findChildViewById(rootView, id);
            if (checkSelected == null) {
                break missingId;
            }

            // The root is cast to LinearLayout. layoutItem is a separate LinearLayout found below
            // it, not the root itself.
            return new ItemNotificationLayoutBinding((LinearLayout) rootView,
                    layoutItem,
                    ivPrimary,
                    ivSecondary,
                    tvName,
                    checkSelected);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
