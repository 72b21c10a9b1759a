/*
 * Binds the lock-screen background (layout_lock_screen_background): one ThemeBackgroundView.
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
 * Wraps the lock-screen background. Like LockClockBinding it offers only bind, and
 * LockScreenBinding calls it with the view found under R.id.layoutBackground.
 */
public final class LockScreenBackgroundBinding implements ViewBinding {

    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ThemeBackgroundView ivBackground;

    private LockScreenBackgroundBinding(@NonNull FrameLayout rootView,
            @NonNull ThemeBackgroundView ivBackground) {
        this.rootView = rootView;
        this.ivBackground = ivBackground;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        // Returns the root narrowed to FrameLayout, which is the type bind casts it to.
        return rootView;
    }

    @NonNull
    public static LockScreenBackgroundBinding bind(@NonNull View rootView) {
        // A missing view leaves the block with its id kept for the error message.
        int id;
        missingId: {
            id = R.id.ivBackground;
            ThemeBackgroundView ivBackground = ViewBindings.findChildViewById(rootView, id);
            // ivBackground is the only required view, so a failed lookup always ends in an error
            // naming R.id.ivBackground.
            if (ivBackground == null) {
                break missingId;
            }

            // The cast needs a FrameLayout root; any other root type throws ClassCastException.
            return new LockScreenBackgroundBinding((FrameLayout) rootView,
                    ivBackground);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
