/*
 * Binds the daily card on the home page (layout_daily_view): list, placeholder, more button, arrow
 * and rain description.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.shimmer.ShimmerFrameLayout;

import ir.zenvedor.havashenasi.R;
import ir.zenvedor.havashenasi.ui.view.CommonMoreButtonView;

import app.ui.binding.CardArrowBinding;
import app.ui.binding.DescriptionBinding;

/**
 * Holds the daily card's views, all looked up in bind; an instance exists only when every one of
 * them was found.
 */
public final class DailyViewBinding implements ViewBinding {

    /**
     * The card's outer LinearLayout returned by getRoot; it is a different view from content,
     * which is found by its own id inside it.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout content;

    @NonNull
    public final RecyclerView rvDaily;

    /**
     * The shimmer placeholder, found alongside the list so the card can switch between them.
     */
    @NonNull
    public final ShimmerFrameLayout loadingPlaceholder;

    @NonNull
    public final CommonMoreButtonView btMore;

    /**
     * Included layouts are kept as their own binding objects rather than as bare views.
     */
    @NonNull
    public final CardArrowBinding includeArrow;

    @NonNull
    public final DescriptionBinding includeDescription;

    /**
     * Private, so instances come only from bind or inflate, after every required view has been
     * checked.
     */
    private DailyViewBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout content,
            @NonNull RecyclerView rvDaily,
            @NonNull ShimmerFrameLayout loadingPlaceholder,
            @NonNull CommonMoreButtonView btMore,
            @NonNull CardArrowBinding includeArrow,
            @NonNull DescriptionBinding includeDescription) {
        this.rootView = rootView;
        this.content = content;
        this.rvDaily = rvDaily;
        this.loadingPlaceholder = loadingPlaceholder;
        this.btMore = btMore;
        this.includeArrow = includeArrow;
        this.includeDescription = includeDescription;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DailyViewBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent, so the inflated root gets no layout params from a container and is not
        // attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DailyViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is handled by hand with addView after inflating. A true value with a null
        // parent throws at addView.
        View root = inflater.inflate(R.layout.layout_daily_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DailyViewBinding bind(@NonNull View rootView) {
        // A missing view leaves the block with its id kept for the error message.
        int id;
        // The lookups run in field order, content first and includeDescription last, and the first
        // view that is missing ends the block.
        missingId: {
            id = R.id.content;
            // findChildViewById searches the root's descendants, so each id must be unique within
            // layout_daily_view for the right view to be found.
            LinearLayout content = ViewBindings.findChildViewById(rootView, id);
            if (content == null) {
                break missingId;
            }

            id = R.id.rvDaily;
            RecyclerView rvDaily = ViewBindings.findChildViewById(rootView, id);
            if (rvDaily == null) {
                break missingId;
            }

            id = R.id.loadingPlaceholder;
            ShimmerFrameLayout loadingPlaceholder = ViewBindings.findChildViewById(rootView, id);
            if (loadingPlaceholder == null) {
                break missingId;
            }

            id = R.id.btMore;
            CommonMoreButtonView btMore = ViewBindings.findChildViewById(rootView, id);
            if (btMore == null) {
                break missingId;
            }

            id = R.id.includeArrow;
            View includeArrowView = ViewBindings.findChildViewById(rootView, id);
            if (includeArrowView == null) {
                break missingId;
            }
            // Binds the include's own root; a view missing inside it is reported by
            // CardArrowBinding, not by this block.
            CardArrowBinding includeArrow = CardArrowBinding.bind(includeArrowView);

            id = R.id.includeDescription;
            View includeDescriptionView = ViewBindings.findChildViewById(rootView, id);
            if (includeDescriptionView == null) {
                break missingId;
            }
            // Works the same way as includeArrow: DescriptionBinding.bind checks the views inside
            // the included layout.
            DescriptionBinding includeDescription = DescriptionBinding.bind(includeDescriptionView);

            // The cast assumes layout_daily_view's root is a LinearLayout; any other root throws
            // ClassCastException here rather than the missing-view error.
            return new DailyViewBinding((LinearLayout) rootView,
                    content,
                    rvDaily,
                    loadingPlaceholder,
                    btMore,
                    includeArrow,
                    includeDescription);
        }
        // id still holds the lookup that failed; getResourceName turns it into the
        // "package:id/name" form.
        String missingId = rootView.getResources().getResourceName(id);
        // The error is thrown as a NullPointerException, so callers that catch that type also
        // catch a layout missing a required view.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
