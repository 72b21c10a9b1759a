/*
 * Binds the main activity (activity_main): the drawer, its navigation container and the content.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.zenvedor.havashenasi.R;

import app.ui.binding.ContentMainBinding;

/**
 * Holds the views of activity_main, each found once in bind and kept as a final field.
 */
public final class ActivityMainBinding implements ViewBinding {

    /**
     * The same object as drawerLayout, because the layout's root view is the drawer itself.
     */
    @NonNull
    private final DrawerLayout rootView;

    @NonNull
    public final DrawerLayout drawerLayout;

    /**
     * A nested binding over the included content layout, built by ContentMainBinding.bind.
     */
    @NonNull
    public final ContentMainBinding layoutContent;

    @NonNull
    public final FrameLayout navigationContainer;

    private ActivityMainBinding(@NonNull DrawerLayout rootView,
            @NonNull DrawerLayout drawerLayout,
            @NonNull ContentMainBinding layoutContent,
            @NonNull FrameLayout navigationContainer) {
        this.rootView = rootView;
        this.drawerLayout = drawerLayout;
        this.layoutContent = layoutContent;
        this.navigationContainer = navigationContainer;
    }

    @Override
    @NonNull
    public DrawerLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToParent set to false so the parent supplies layout params only,
        // then adds the view by hand. Passing true with a null parent fails at addView.
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMainBinding bind(@NonNull View rootView) {
        // A missing view leaves the block with its id kept for the error message.
        int id;
        // Views are looked up in a fixed order, so when several are missing, only the first one is
        // reported.
        missingId: {
            id = R.id.layoutContent;
            View layoutContentView = ViewBindings.findChildViewById(rootView, id);
            if (layoutContentView == null) {
                break missingId;
            }
            // Any view missing inside the included layout is reported by ContentMainBinding.bind,
            // not by this block.
            ContentMainBinding layoutContent = ContentMainBinding.bind(layoutContentView);

            id = R.id.navigation_container;
            FrameLayout navigationContainer = ViewBindings.findChildViewById(rootView, id);
            if (navigationContainer == null) {
                break missingId;
            }

            // The cast requires activity_main's root to be a DrawerLayout; any other root throws
            // ClassCastException here.
            return new ActivityMainBinding((DrawerLayout) rootView,
                    (DrawerLayout) rootView,
                    layoutContent,
                    navigationContainer);
        }
        // getResourceName returns the full "package:id/name" form, which goes into the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
