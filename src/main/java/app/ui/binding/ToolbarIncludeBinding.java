/*
 * Binds the radar screen's header (layout_toolbar_include): toolbar, address text and container.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.zenvedor.havashenasi.R;

/**
 * References the header's container, toolbar and address text inside an existing view tree. Only
 * bind is offered.
 */
public final class ToolbarIncludeBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    /**
     * A LinearLayout found among the root's descendants, so it is distinct from rootView, which
     * the lookup never matches.
     */
    @NonNull
    public final LinearLayout container;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView addressText;

    private ToolbarIncludeBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout container,
            @NonNull Toolbar toolbar,
            @NonNull TextView addressText) {
        this.rootView = rootView;
        this.container = container;
        this.toolbar = toolbar;
        this.addressText = addressText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Resolves container, toolbar and addressText in that order and stops at the first one not
     * found. For example, with toolbar missing, addressText is not searched and the message names
     * toolbar.
     */
    @NonNull
    public static ToolbarIncludeBinding bind(@NonNull View rootView) {
        // A missing view leaves the block with its id kept for the error message.
        int id;
        missingId: {
            id = R.id.container;
            // The lookup tries each direct child's subtree in child order and returns the first
            // match. If two views share an id, the one under the earlier child is bound.
            LinearLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.addressText;
            TextView addressText = ViewBindings.findChildViewById(rootView, id);
            if (addressText == null) {
                break missingId;
            }

            // Throws ClassCastException unless the root is a LinearLayout.
            return new ToolbarIncludeBinding((LinearLayout) rootView,
                    container,
                    toolbar,
                    addressText);
        }
        // Names the id that was not found, in package:type/entry form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
