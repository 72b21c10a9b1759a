/*
 * Binds the header bar included in the weather-detail and daily screens: a Toolbar and its title text.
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
 * Binds an existing header tree only; there is no inflate method, so the caller passes the
 * included layout's root.
 */
public final class WeatherHeaderBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    /**
     * Found among the root's descendants, so toolbar must be a child view and cannot be the root
     * LinearLayout.
     */
    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView toolbarTitle;

    private WeatherHeaderBinding(@NonNull LinearLayout rootView,
            @NonNull Toolbar toolbar,
            @NonNull TextView toolbarTitle) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.toolbarTitle = toolbarTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Looks up toolbar, then toolbarTitle. A missing toolbar is reported even when toolbarTitle is
     * also missing, because the block exits before the second lookup.
     */
    @NonNull
    public static WeatherHeaderBinding bind(@NonNull View rootView) {
        // A missing view leaves the block with its id kept for the error message.
        int id;
        missingId: {
            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.toolbarTitle;
            // toolbarTitle is searched from the root, not from toolbar, so bind succeeds wherever
            // the title sits under the root.
            TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
            if (toolbarTitle == null) {
                break missingId;
            }

            // Throws ClassCastException unless the view given to bind is a LinearLayout.
            return new WeatherHeaderBinding((LinearLayout) rootView,
                    toolbar,
                    toolbarTitle);
        }
        // Names the missing view by its full resource name rather than the integer id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
