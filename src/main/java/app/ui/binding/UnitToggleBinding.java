/*
 * Binds a LinearLayout-rooted layout with a header row, an icon, a UnitToggleView and two text
 * views. The root itself also fills the body field, so body and getRoot() refer to one view. bind
 * looks up the five children in order and throws an error naming the first missing ID. inflate
 * builds the tree without attaching it and ends in bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.core.LayoutIds;
import app.core.ResourceIds;
import ir.zenvedor.havashenasi.ui.custom.UnitToggleView;

public final class UnitToggleBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout header;

    @NonNull
    public final LinearLayout body;

    @NonNull
    public final AppCompatImageView icon;

    @NonNull
    public final UnitToggleView unitToggle;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView valueText;

    private UnitToggleBinding(@NonNull LinearLayout linearLayout, @NonNull LinearLayout linearLayout2, @NonNull LinearLayout linearLayout3, @NonNull AppCompatImageView appCompatImageView, @NonNull UnitToggleView unitToggleView, @NonNull TextView textView, @NonNull TextView textView2) {
        this.rootView = linearLayout;
        this.header = linearLayout2;
        this.body = linearLayout3;
        this.icon = appCompatImageView;
        this.unitToggle = unitToggleView;
        this.titleText = textView;
        this.valueText = textView2;
    }

    @NonNull
    public static UnitToggleBinding bind(@NonNull View view) {
        // The header is looked up first, and the root cast comes only after it is found. A missing
        // header is therefore reported before a wrong root type is noticed.
        int id = ResourceIds.unitHeader;
        LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
        if (linearLayout != null) {
            // This one cast object is passed as both rootView and body in the constructor call
            // below.
            LinearLayout linearLayout2 = (LinearLayout) view;
            id = ResourceIds.unitIcon;
            AppCompatImageView appCompatImageView = (AppCompatImageView) ViewBindings.findChildViewById(view, id);
            if (appCompatImageView != null) {
                // Each reassignment keeps id in step with the lookup. For example, when the icon
                // and toggle are present but unitTitleText is not, the throw names unitTitleText.
                id = ResourceIds.unitToggleView;
                UnitToggleView unitToggleView = (UnitToggleView) ViewBindings.findChildViewById(view, id);
                if (unitToggleView != null) {
                    id = ResourceIds.unitTitleText;
                    TextView textView = (TextView) ViewBindings.findChildViewById(view, id);
                    if (textView != null) {
                        id = ResourceIds.unitValueText;
                        TextView textView2 = (TextView) ViewBindings.findChildViewById(view, id);
                        if (textView2 != null)
                            return new UnitToggleBinding(linearLayout2, linearLayout, linearLayout2, appCompatImageView, unitToggleView, textView, textView2);
                    }
                }
            }
        }
        // Reached after the first null lookup; the children after it are never searched.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static UnitToggleBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, (ViewGroup) null, false);
    }

    @NonNull
    public static UnitToggleBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Passing false returns the inflated root itself. Attaching to viewGroup is done by hand
        // and needs a non-null parent.
        View inflate = layoutInflater.inflate(LayoutIds.unitToggle, viewGroup, false);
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
