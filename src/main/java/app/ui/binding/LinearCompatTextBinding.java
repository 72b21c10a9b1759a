/*
 * Wraps a LinearLayout-rooted layout and exposes a LinearLayoutCompat and two TextViews as final
 * fields. inflate builds the tree without attaching it to a parent and hands it to bind. bind
 * finds each required child by ID and throws if one is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.core.LayoutIds;
import app.core.ResourceIds;

public final class LinearCompatTextBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayoutCompat compat;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    private LinearCompatTextBinding(@NonNull LinearLayout linearLayout, @NonNull LinearLayoutCompat linearLayoutCompat, @NonNull TextView textView, @NonNull TextView textView2) {
        this.rootView = linearLayout;
        this.compat = linearLayoutCompat;
        this.titleText = textView;
        this.subtitleText = textView2;
    }

    @NonNull
    public static LinearCompatTextBinding bind(@NonNull View view) {
        // id is reassigned before each lookup, so the throw below names the view that was being
        // searched for when the chain stopped. For example, if linearCompat is found but
        // compatTitleText is not, the message names compatTitleText, and compatSubtitleText is
        // never checked.
        int id = ResourceIds.linearCompat;
        LinearLayoutCompat linearLayoutCompat = (LinearLayoutCompat) ViewBindings.findChildViewById(view, id);
        if (linearLayoutCompat != null) {
            id = ResourceIds.compatTitleText;
            TextView textView = (TextView) ViewBindings.findChildViewById(view, id);
            if (textView != null) {
                id = ResourceIds.compatSubtitleText;
                TextView textView2 = (TextView) ViewBindings.findChildViewById(view, id);
                if (textView2 != null)
                    return new LinearCompatTextBinding((LinearLayout) view, linearLayoutCompat, textView, textView2);
            }
        }
        // The root is cast only after all three children are found. A root of the wrong type
        // therefore shows up as a ClassCastException, not as this error.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static LinearCompatTextBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Passing false makes inflate return the new root instead of the parent. Attaching is done
        // by hand below and needs a non-null viewGroup.
        View inflate = layoutInflater.inflate(LayoutIds.linearCompatText, viewGroup, false);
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
