/*
 * Binds a layout whose root LinearLayout also serves as the content field, and exposes a
 * FrameLayout and a footer LinearLayout found by ID beneath it. Both inflate overloads end in
 * bind, which throws an error naming the first required child it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.core.LayoutIds;
import app.core.ResourceIds;

public final class LinearFrameBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout content;

    @NonNull
    public final FrameLayout frame;

    @NonNull
    public final LinearLayout footer;

    private LinearFrameBinding(@NonNull LinearLayout linearLayout, @NonNull LinearLayout linearLayout2, @NonNull FrameLayout frameLayout, @NonNull LinearLayout linearLayout3) {
        this.rootView = linearLayout;
        this.content = linearLayout2;
        this.frame = frameLayout;
        this.footer = linearLayout3;
    }

    @NonNull
    public static LinearFrameBinding bind(@NonNull View view) {
        // The cast runs before any lookup. A root that is not a LinearLayout fails with
        // ClassCastException even when every child exists, and the same object later fills both
        // rootView and content.
        LinearLayout linearLayout = (LinearLayout) view;
        int id = ResourceIds.frameContainer;
        FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(view, id);
        if (frameLayout != null) {
            id = ResourceIds.footerLayout;
            LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(view, id);
            if (linearLayout2 != null)
                return new LinearFrameBinding(linearLayout, linearLayout, frameLayout, linearLayout2);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static LinearFrameBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // Inflates with no parent and without attaching, so the root gets no layout parameters
        // from a parent.
        return inflate(layoutInflater, (ViewGroup) null, false);
    }

    @NonNull
    public static LinearFrameBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Passing false keeps inflate returning the new layout root, which bind needs. Attaching
        // happens below only when requested, and then the parent must be non-null.
        View inflate = layoutInflater.inflate(LayoutIds.linearFrame, viewGroup, false);
        if (attachToParent)
            viewGroup.addView(inflate);
        return bind(inflate);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
