/*
 * Binds a RelativeLayout-rooted row with left and right icons and title and subtitle text views;
 * the root also fills the container field. bind finds the icons first, casts the root, then finds
 * the texts, and throws an error naming the first missing ID. inflate inflates without attaching
 * and ends in bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.core.LayoutIds;
import app.core.ResourceIds;

public final class RelativeImageTextBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final AppCompatImageView iconLeft;

    @NonNull
    public final AppCompatImageView iconRight;

    @NonNull
    public final RelativeLayout container;

    @NonNull
    public final AppCompatTextView titleText;

    @NonNull
    public final AppCompatTextView subtitleText;

    private RelativeImageTextBinding(@NonNull RelativeLayout relativeLayout, @NonNull AppCompatImageView appCompatImageView, @NonNull AppCompatImageView appCompatImageView2, @NonNull RelativeLayout relativeLayout2, @NonNull AppCompatTextView appCompatTextView, @NonNull AppCompatTextView appCompatTextView2) {
        this.rootView = relativeLayout;
        this.iconLeft = appCompatImageView;
        this.iconRight = appCompatImageView2;
        this.container = relativeLayout2;
        this.titleText = appCompatTextView;
        this.subtitleText = appCompatTextView2;
    }

    @NonNull
    public static RelativeImageTextBinding bind(@NonNull View view) {
        // id is kept in step with each lookup. For example, with both icons present but
        // relativeTitleText absent, the throw names relativeTitleText and the subtitle is never
        // searched.
        int id = ResourceIds.leftIcon;
        AppCompatImageView appCompatImageView = (AppCompatImageView) ViewBindings.findChildViewById(view, id);
        if (appCompatImageView != null) {
            id = ResourceIds.rightIcon;
            AppCompatImageView appCompatImageView2 = (AppCompatImageView) ViewBindings.findChildViewById(view, id);
            if (appCompatImageView2 != null) {
                // The cast sits between the icon and text lookups. A missing icon is reported
                // before a wrong root type, but a wrong root type is reported before a missing
                // text.
                RelativeLayout relativeLayout = (RelativeLayout) view;
                id = ResourceIds.relativeTitleText;
                AppCompatTextView appCompatTextView = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
                if (appCompatTextView != null) {
                    id = ResourceIds.relativeSubtitleText;
                    AppCompatTextView appCompatTextView2 = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
                    // The same RelativeLayout is passed as both rootView and container, so the two
                    // refer to one view.
                    if (appCompatTextView2 != null)
                        return new RelativeImageTextBinding(relativeLayout, appCompatImageView, appCompatImageView2, relativeLayout, appCompatTextView, appCompatTextView2);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static RelativeImageTextBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Passing false returns the new root rather than the parent. Attaching is done by hand and
        // throws NullPointerException if viewGroup is null while attachToParent is true.
        View inflate = layoutInflater.inflate(LayoutIds.relativeImageText, viewGroup, false);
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
