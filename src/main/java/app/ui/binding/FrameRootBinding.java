/*
 * Binds a layout that is a single FrameLayout with no required children, so the root is exposed
 * both through getRoot() and as the frame field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.core.LayoutIds;

public final class FrameRootBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout frame;

    private FrameRootBinding(@NonNull FrameLayout frameLayout, @NonNull FrameLayout frameLayout2) {
        this.rootView = frameLayout;
        this.frame = frameLayout2;
    }

    @NonNull
    public static FrameRootBinding bind(@NonNull View view) {
        // No child lookup happens here. The only check is for a null view, which throws with the
        // message rootView, and the cast throws ClassCastException if the root is not a
        // FrameLayout.
        if (view != null) {
            FrameLayout frameLayout = (FrameLayout) view;
            return new FrameRootBinding(frameLayout, frameLayout);
        }
        throw new NullPointerException("rootView");
    }

    @NonNull
    public static FrameRootBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Passing false keeps the returned view as the FrameLayout itself. Attaching is done below
        // and needs a non-null parent.
        View inflate = layoutInflater.inflate(LayoutIds.frameRoot, viewGroup, false);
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
