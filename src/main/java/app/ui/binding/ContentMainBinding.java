/*
 * Binds the main activity's content (layout_content_main): the screen container, the banner and
 * the splash.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.zenvedor.havashenasi.R;

/**
 * Instances come only from bind, which wraps an already inflated RelativeLayout and nests a
 * SplashBinding for its included splash view.
 */
public final class ContentMainBinding implements ViewBinding {

    @NonNull
    private final RelativeLayout rootView;

    /**
     * Looked up under the id dialog_container, not under an id named container.
     */
    @NonNull
    public final FrameLayout container;

    @NonNull
    public final FrameLayout frBottomBanner;

    @NonNull
    public final SplashBinding layoutSplash;

    private ContentMainBinding(@NonNull RelativeLayout rootView,
            @NonNull FrameLayout container,
            @NonNull FrameLayout frBottomBanner,
            @NonNull SplashBinding layoutSplash) {
        this.rootView = rootView;
        this.container = container;
        this.frBottomBanner = frBottomBanner;
        this.layoutSplash = layoutSplash;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ContentMainBinding bind(@NonNull View rootView) {
        // A missing view leaves the block with its id kept for the error message.
        int id;
        missingId: {
            id = R.id.dialog_container;
            // The container field is filled from dialog_container. A layout without that id fails
            // here first, before the banner or splash are checked, so renaming either the field or
            // the id must keep this pairing.
            FrameLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = R.id.frBottomBanner;
            FrameLayout frBottomBanner = ViewBindings.findChildViewById(rootView, id);
            if (frBottomBanner == null) {
                break missingId;
            }

            id = R.id.layoutSplash;
            // Kept as a plain View because it is the root of an included layout; the nested
            // binding below resolves its inner views.
            View layoutSplashView = ViewBindings.findChildViewById(rootView, id);
            if (layoutSplashView == null) {
                break missingId;
            }
            // SplashBinding.bind runs only after the include was found, so a missing include is
            // reported here under layoutSplash.
            SplashBinding layoutSplash = SplashBinding.bind(layoutSplashView);

            // The RelativeLayout cast happens last, so a root of another type throws
            // ClassCastException after all lookups have succeeded.
            return new ContentMainBinding((RelativeLayout) rootView,
                    container,
                    frBottomBanner,
                    layoutSplash);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
