/*
 * Binds one switch row included in the realtime notification settings (layout_toggle_row).
 */
package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.zenvedor.havashenasi.R;

/**
 * Holds the row container and its switch for an already inflated toggle row. There is no inflate
 * method, so bind is the only way to get an instance.
 */
public final class ToggleRowBinding implements ViewBinding {

    @NonNull
    private final RelativeLayout rootView;

    /**
     * Found beneath the root, so containerToggle is a different view from rootView even though
     * both are RelativeLayouts.
     */
    @NonNull
    public final RelativeLayout containerToggle;

    @NonNull
    public final SwitchCompat toggle;

    private ToggleRowBinding(@NonNull RelativeLayout rootView,
            @NonNull RelativeLayout containerToggle,
            @NonNull SwitchCompat toggle) {
        this.rootView = rootView;
        this.containerToggle = containerToggle;
        this.toggle = toggle;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Finds containerToggle, then toggle. If containerToggle is absent, toggle is never looked up
     * and the exception names containerToggle.
     */
    @NonNull
    public static ToggleRowBinding bind(@NonNull View rootView) {
        // A missing view leaves the block with its id kept for the error message.
        int id;
        missingId: {
            id = R.id.containerToggle;
            RelativeLayout containerToggle = ViewBindings.findChildViewById(rootView, id);
            if (containerToggle == null) {
                break missingId;
            }

            id = R.id.toggle;
            // If the view under this id is not a SwitchCompat, the assignment fails with
            // ClassCastException.
            SwitchCompat toggle = ViewBindings.findChildViewById(rootView, id);
            if (toggle == null) {
                break missingId;
            }

            // Requires the view passed to bind to be a RelativeLayout.
            return new ToggleRowBinding((RelativeLayout) rootView,
                    containerToggle,
                    toggle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
