/*
 * Binds a FrameLayout-rooted layout holding one required RecyclerView, found by ID in bind.
 * inflate creates the tree without attaching it and then goes through bind, so a layout without
 * the list fails on either path.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.core.LayoutIds;
import app.core.ResourceIds;

public final class RecyclerFrameBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final RecyclerView list;

    private RecyclerFrameBinding(@NonNull FrameLayout frameLayout, @NonNull RecyclerView recyclerView) {
        this.rootView = frameLayout;
        this.list = recyclerView;
    }

    @NonNull
    public static RecyclerFrameBinding bind(@NonNull View view) {
        int id = ResourceIds.frameList;
        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, id);
        // The root is cast only after the list is found, so a missing list is reported before a
        // wrong root type.
        if (recyclerView != null)
            return new RecyclerFrameBinding((FrameLayout) view, recyclerView);
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static RecyclerFrameBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Passing false returns the FrameLayout itself. With attachToParent true, a null viewGroup
        // throws NullPointerException at addView.
        View inflate = layoutInflater.inflate(LayoutIds.recyclerFrame, viewGroup, false);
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
