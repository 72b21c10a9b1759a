/*
 * Binds a FrameLayout-rooted card layout, exposing a CardView, an image and three text views found
 * by ID. bind checks them in a fixed order (card, image, title, subtitle, value) and stops at the
 * first absent one. Both inflate overloads inflate without attaching and finish through bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.core.LayoutIds;
import app.core.ResourceIds;

public final class CardTextsBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final CardView card;

    @NonNull
    public final AppCompatImageView image;

    @NonNull
    public final AppCompatTextView titleText;

    @NonNull
    public final AppCompatTextView subtitleText;

    @NonNull
    public final AppCompatTextView valueText;

    private CardTextsBinding(@NonNull FrameLayout frameLayout, @NonNull CardView cardView, @NonNull AppCompatImageView appCompatImageView, @NonNull AppCompatTextView appCompatTextView, @NonNull AppCompatTextView appCompatTextView2, @NonNull AppCompatTextView appCompatTextView3) {
        this.rootView = frameLayout;
        this.card = cardView;
        this.image = appCompatImageView;
        this.titleText = appCompatTextView;
        this.subtitleText = appCompatTextView2;
        this.valueText = appCompatTextView3;
    }

    @NonNull
    public static CardTextsBinding bind(@NonNull View view) {
        // id always holds the ID currently being searched for, so on failure it names the first
        // missing view. For example, with the card and image present but cardTitleText absent, the
        // chain stops there and the message names cardTitleText; the last two views are never
        // checked.
        int id = ResourceIds.cardView;
        CardView cardView = (CardView) ViewBindings.findChildViewById(view, id);
        if (cardView != null) {
            id = ResourceIds.cardImage;
            AppCompatImageView appCompatImageView = (AppCompatImageView) ViewBindings.findChildViewById(view, id);
            if (appCompatImageView != null) {
                id = ResourceIds.cardTitleText;
                AppCompatTextView appCompatTextView = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
                if (appCompatTextView != null) {
                    id = ResourceIds.cardSubtitleText;
                    AppCompatTextView appCompatTextView2 = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
                    if (appCompatTextView2 != null) {
                        id = ResourceIds.cardValueText;
                        AppCompatTextView appCompatTextView3 = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
                        // The root is cast only here, after all five children are found. A root
                        // that is not a FrameLayout, with every child present, fails with
                        // ClassCastException.
                        if (appCompatTextView3 != null)
                            return new CardTextsBinding((FrameLayout) view, cardView, appCompatImageView, appCompatTextView, appCompatTextView2, appCompatTextView3);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static CardTextsBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // Convenience overload with no parent: the view is neither attached nor given a parent's
        // layout parameters.
        return inflate(layoutInflater, (ViewGroup) null, false);
    }

    @NonNull
    public static CardTextsBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Passing false keeps the returned view as the inflated root, which bind needs. Attaching
        // happens below; a null parent with attachToParent true throws NullPointerException.
        View inflate = layoutInflater.inflate(LayoutIds.cardTexts, viewGroup, false);
        if (attachToParent)
            viewGroup.addView(inflate);
        return bind(inflate);
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        // Returns the view that was passed to bind, not any parent it may have been added to.
        return this.rootView;
    }
}
