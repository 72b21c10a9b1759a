/*
 * Binds a layout with a LinearLayout root, reused as the content field, that contains a
 * FrameLayout, a RecyclerView and a TextView. bind casts the root first, then finds the three
 * children in order and throws an error naming the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.core.LayoutIds;
import app.core.ResourceIds;

public final class RecyclerTextBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout content;

    @NonNull
    public final FrameLayout frame;

    @NonNull
    public final RecyclerView list;

    @NonNull
    public final TextView emptyText;

    private RecyclerTextBinding(@NonNull LinearLayout linearLayout, @NonNull LinearLayout linearLayout2, @NonNull FrameLayout frameLayout, @NonNull RecyclerView recyclerView, @NonNull TextView textView) {
        this.rootView = linearLayout;
        this.content = linearLayout2;
        this.frame = frameLayout;
        this.list = recyclerView;
        this.emptyText = textView;
    }

    @NonNull
    public static RecyclerTextBinding bind(@NonNull View view) {
        // The cast runs before any lookup, so a root of the wrong type fails with
        // ClassCastException before the missing-view check. The same object later fills both
        // rootView and content.
        LinearLayout linearLayout = (LinearLayout) view;
        int id = ResourceIds.frameContainer;
        FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(view, id);
        if (frameLayout != null) {
            // id tracks the current lookup. With the frame found but recyclerList absent, the
            // chain stops and the message names recyclerList; emptyText is never checked.
            id = ResourceIds.recyclerList;
            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, id);
            if (recyclerView != null) {
                id = ResourceIds.emptyText;
                TextView textView = (TextView) ViewBindings.findChildViewById(view, id);
                if (textView != null)
                    return new RecyclerTextBinding(linearLayout, linearLayout, frameLayout, recyclerView, textView);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static RecyclerTextBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // No parent: the view gets no parent layout parameters and is not attached.
        return inflate(layoutInflater, (ViewGroup) null, false);
    }

    @NonNull
    public static RecyclerTextBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Passing false keeps the returned view as the new root for bind. A null viewGroup with
        // attachToParent true throws NullPointerException at addView.
        View inflate = layoutInflater.inflate(LayoutIds.recyclerText, viewGroup, false);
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
