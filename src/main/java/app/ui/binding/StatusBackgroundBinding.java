/*
 * Binds the weather background included in the daily overlay: one ThemeBackgroundView.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weathertheme.theme.customview.themeview.ThemeBackgroundView;

import ir.zenvedor.havashenasi.R;

/**
 * Wraps a single child lookup. Apart from the root, statusView is the only view this binding
 * exposes.
 */
public final class StatusBackgroundBinding implements ViewBinding {

    /**
     * Cast from the view passed to bind, so that view must be a FrameLayout.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ThemeBackgroundView statusView;

    private StatusBackgroundBinding(@NonNull FrameLayout rootView,
            @NonNull ThemeBackgroundView statusView) {
        this.rootView = rootView;
        this.statusView = statusView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Either returns a binding or throws NullPointerException naming statusView. The root itself
     * is not searched, so statusView must sit below it, not be the root.
     */
    @NonNull
    public static StatusBackgroundBinding bind(@NonNull View rootView) {
        // A missing view leaves the block with its id kept for the error message.
        int id;
        missingId: {
            id = R.id.statusView;
            ThemeBackgroundView statusView = ViewBindings.findChildViewById(rootView, id);
            if (statusView == null) {
                break missingId;
            }

            // A root of any class other than FrameLayout throws ClassCastException here.
            return new StatusBackgroundBinding((FrameLayout) rootView,
                    statusView);
        }
        // Gives the resource name of statusView, the only id that can reach this point.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
