/*
 * Binds the arrow included in the hourly and daily chart cards (layout_card_arrow).
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.zenvedor.havashenasi.R;

/**
 * Instances come only from bind, which wraps a view already inflated elsewhere; the private
 * constructor is called nowhere else.
 */
public final class CardArrowBinding implements ViewBinding {

    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView cardArrow;

    private CardArrowBinding(@NonNull FrameLayout rootView,
            @NonNull ImageView cardArrow) {
        this.rootView = rootView;
        this.cardArrow = cardArrow;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CardArrowBinding bind(@NonNull View rootView) {
        // A missing view leaves the block with its id kept for the error message.
        int id;
        missingId: {
            id = R.id.cardArrow;
            // The lookup searches beneath the root, so the arrow must be a descendant of the
            // FrameLayout and not the root itself.
            ImageView cardArrow = ViewBindings.findChildViewById(rootView, id);
            if (cardArrow == null) {
                break missingId;
            }

            // The root cast fails with ClassCastException when the passed view is not a
            // FrameLayout, even if the arrow was found.
            return new CardArrowBinding((FrameLayout) rootView,
                    cardArrow);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
