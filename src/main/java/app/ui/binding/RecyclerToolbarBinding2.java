/*
 * Binds a RelativeLayout-rooted layout with a RecyclerView, a Toolbar and two text views. bind
 * looks them up in that order, throws an error naming the first missing ID, and casts the root
 * only after all four are found. inflate inflates without attaching and finishes through bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.core.LayoutIds;
import app.core.ResourceIds;

public final class RecyclerToolbarBinding2 implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final RecyclerView list;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    /**
     * The two TextView parameters share a type, so the title-then-subtitle order must match the
     * call in bind, or the fields swap with no error.
     */
    private RecyclerToolbarBinding2(@NonNull RelativeLayout relativeLayout, @NonNull RecyclerView recyclerView, @NonNull Toolbar toolbar, @NonNull TextView textView, @NonNull TextView textView2) {
        this.rootView = relativeLayout;
        this.list = recyclerView;
        this.toolbar = toolbar;
        this.titleText = textView;
        this.subtitleText = textView2;
    }

    @NonNull
    public static RecyclerToolbarBinding2 bind(@NonNull View view) {
        // id tracks each lookup. For example, with the list present but the toolbar absent, the
        // message names toolbar and neither text view is searched.
        int id = ResourceIds.toolbarList;
        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, id);
        if (recyclerView != null) {
            id = ResourceIds.toolbar;
            Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(view, id);
            if (toolbar != null) {
                id = ResourceIds.toolbarTitleText;
                TextView textView = (TextView) ViewBindings.findChildViewById(view, id);
                if (textView != null) {
                    id = ResourceIds.toolbarSubtitleText;
                    TextView textView2 = (TextView) ViewBindings.findChildViewById(view, id);
                    if (textView2 != null)
                        return new RecyclerToolbarBinding2((RelativeLayout) view, recyclerView, toolbar, textView, textView2);
                }
            }
        }
        // Shared exit for all four failure branches; getResourceName turns the int ID into a
        // readable resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static RecyclerToolbarBinding2 inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Passing false returns the new RelativeLayout for bind. Attaching below requires a
        // non-null viewGroup.
        View inflate = layoutInflater.inflate(LayoutIds.recyclerToolbar, viewGroup, false);
        if (attachToParent)
            viewGroup.addView(inflate);
        return bind(inflate);
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return this.rootView;
    }
}
