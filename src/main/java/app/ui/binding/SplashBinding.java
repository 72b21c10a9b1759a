/*
 * Binds the splash included in the main activity (layout_splash): the splash panel, the loading
 * text and the app icon with its overlay.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.zenvedor.havashenasi.R;
import ir.zenvedor.havashenasi.utils.dotanimatetext.TextAndAnimationView;

/**
 * Keeps references to the splash views inside a view tree that already exists. Only bind is
 * offered, so the caller must pass the root of the included layout.
 */
public final class SplashBinding implements ViewBinding {

    /**
     * Typed RelativeLayout because bind casts the view it is given to that class.
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Searched only among the root's descendants, so splashScreen is a FrameLayout child and never
     * rootView itself.
     */
    @NonNull
    public final FrameLayout splashScreen;

    /**
     * The lookup result is cast to TextAndAnimationView. If the view under this id is of any other
     * class, bind throws ClassCastException.
     */
    @NonNull
    public final TextAndAnimationView tvSplashLoading;

    @NonNull
    public final ImageView ivAppIcon;

    @NonNull
    public final ImageView ivAppIconOverlay;

    /**
     * Private, so instances exist only after bind has found all four views.
     */
    private SplashBinding(@NonNull RelativeLayout rootView,
            @NonNull FrameLayout splashScreen,
            @NonNull TextAndAnimationView tvSplashLoading,
            @NonNull ImageView ivAppIcon,
            @NonNull ImageView ivAppIconOverlay) {
        this.rootView = rootView;
        this.splashScreen = splashScreen;
        this.tvSplashLoading = tvSplashLoading;
        this.ivAppIcon = ivAppIcon;
        this.ivAppIconOverlay = ivAppIconOverlay;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Checks the four ids in field order and returns a binding only when every one resolves below
     * rootView. A root lacking both ivAppIcon and ivAppIconOverlay, for instance, reports
     * ivAppIcon, because the lookups stop at the first null.
     */
    @NonNull
    public static SplashBinding bind(@NonNull View rootView) {
        // A missing view leaves the block with its id kept for the error message.
        int id;
        missingId: {
            id = R.id.splashScreen;
            FrameLayout splashScreen = ViewBindings.findChildViewById(rootView, id);
            if (splashScreen == null) {
                break missingId;
            }

            id = R.id.tvSplashLoading;
            TextAndAnimationView tvSplashLoading = ViewBindings.findChildViewById(rootView, id);
            if (tvSplashLoading == null) {
                break missingId;
            }

            id = R.id.ivAppIcon;
            ImageView ivAppIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivAppIcon == null) {
                break missingId;
            }

            id = R.id.ivAppIconOverlay;
            ImageView ivAppIconOverlay = ViewBindings.findChildViewById(rootView, id);
            if (ivAppIconOverlay == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a RelativeLayout, even when every child
            // was found.
            return new SplashBinding((RelativeLayout) rootView,
                    splashScreen,
                    tvSplashLoading,
                    ivAppIcon,
                    ivAppIconOverlay);
        }
        // Converts the numeric id into its package:type/entry name for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
