/*
 * Binds one row of the multi-select list (item_selectable): text, check box and divider.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.zenvedor.havashenasi.R;

/**
 * Holds typed references for one item_selectable row: an inner row container, its text, a check
 * box and a divider. Only bind creates instances, so all four are non-null.
 */
public final class SelectableItemBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout row;

    @NonNull
    public final TextView text;

    @NonNull
    public final CheckBox checkBox;

    @NonNull
    public final View viewDivider;

    private SelectableItemBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout row,
            @NonNull TextView text,
            @NonNull CheckBox checkBox,
            @NonNull View viewDivider) {
        this.rootView = rootView;
        this.row = row;
        this.text = text;
        this.checkBox = checkBox;
        this.viewDivider = viewDivider;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Returns the outer root, narrowed to LinearLayout. It is not the same view as the row
        // field.
        return rootView;
    }

    @NonNull
    public static SelectableItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Works like the three-argument form with no parent and no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SelectableItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is inflated unattached and added to parent only when attachToParent is true,
        // which needs a non-null parent.
        View root = inflater.inflate(R.layout.item_selectable, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SelectableItemBinding bind(@NonNull View rootView) {
        // A missing view leaves the block with its id kept for the error message.
        int id;
        missingId: {
            id = R.id.row;
            // row is a LinearLayout found below rootView, and it is a separate view from the root.
            LinearLayout row = ViewBindings.findChildViewById(rootView, id);
            if (row == null) {
                break missingId;
            }

            id = R.id.text;
            // The search for R.id.text covers only this row's subtree. So the same id, also used
            // by item_health_recommend, resolves to this layout's own TextView.
            TextView text = ViewBindings.findChildViewById(rootView, id);
            if (text == null) {
                break missingId;
            }

            id = R.id.checkBox;
            CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
            if (checkBox == null) {
                break missingId;
            }

            id = R.id.viewDivider;
            // viewDivider is typed as plain View, so any widget type under this id passes the
            // lookup.
            View viewDivider = ViewBindings.findChildViewById(rootView, id);
            if (viewDivider == null) {
                break missingId;
            }

            // Casting the root to LinearLayout needs the layout's top view to be one; any other
            // type throws ClassCastException.
            return new SelectableItemBinding((LinearLayout) rootView,
                    row,
                    text,
                    checkBox,
                    viewDivider);
        }
        // Example: if row and text are found but checkBox is missing, id still holds
        // R.id.checkBox, viewDivider is never looked up, and the message names checkBox.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
