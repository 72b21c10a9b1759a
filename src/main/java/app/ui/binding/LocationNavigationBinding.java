/*
 * Binds a layout with a FrameLayout root that holds one required child, a
 * ListLocationViewNavigation found by ID. inflate builds the tree without attaching it, optionally
 * adds it to the parent, then hands it to bind. bind throws if the child is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.core.LayoutIds;
import app.core.ResourceIds;
import ir.zenvedor.havashenasi.ui.home.sub_view.navigation.ListLocationViewNavigation;

public final class LocationNavigationBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ListLocationViewNavigation viewListLocation;

    private LocationNavigationBinding(@NonNull FrameLayout frameLayout, @NonNull ListLocationViewNavigation listLocationViewNavigation) {
        this.rootView = frameLayout;
        this.viewListLocation = listLocationViewNavigation;
    }

    @NonNull
    public static LocationNavigationBinding bind(@NonNull View view) {
        int id = ResourceIds.navigationView;
        ListLocationViewNavigation listLocationViewNavigation = (ListLocationViewNavigation) ViewBindings.findChildViewById(view, id);
        if (listLocationViewNavigation != null)
            return new LocationNavigationBinding((FrameLayout) view, listLocationViewNavigation);
        // Reached only when the lookup returned null. The message resolves the numeric ID to its
        // resource name, so it shows which view was missing.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static LocationNavigationBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // attachToRoot is false, so the returned view is the FrameLayout itself. When
        // attachToParent is true, viewGroup must not be null or addView throws.
        View inflate = layoutInflater.inflate(LayoutIds.locationNavigation, viewGroup, false);
        if (attachToParent)
            viewGroup.addView(inflate);
        return bind(inflate);
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return this.rootView;
    }
}
