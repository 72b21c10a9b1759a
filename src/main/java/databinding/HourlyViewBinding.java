/*
 * Binds the hourly card on the home page (layout_hourly_view): list, placeholder, more button, arrow
 * and rain description.
 */
package databinding;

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
 * Binds the views of layout_hourly_view; the two nested bindings let callers reach the card arrow
 * and description parts without their own lookups.
 */
public final class HourlyViewBinding implements ViewBinding {

    /**
     * Same object as the view passed to bind, cast to LinearLayout; getRoot returns it.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * contentLayout and rootView are both LinearLayouts but separate views, one found by id and
     * the other taken from the argument to bind.
     */
    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * A ShimmerFrameLayout from the Shimmer library, found like any other view; this binding does
     * not start or stop its animation.
     */
    @NonNull
    public final ShimmerFrameLayout placeholderLayout;

    @NonNull
    public final CommonMoreButtonView btMore;

    /**
     * Typed as a binding, not a view: the included card-arrow layout is wrapped by
     * CardArrowBinding.bind in bind.
     */
    @NonNull
    public final CardArrowBinding layoutCardArrow;

    @NonNull
    public final DescriptionBinding layoutDescription;

    private HourlyViewBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout contentLayout,
            @NonNull RecyclerView recyclerView,
            @NonNull ShimmerFrameLayout placeholderLayout,
            @NonNull CommonMoreButtonView btMore,
            @NonNull CardArrowBinding layoutCardArrow,
            @NonNull DescriptionBinding layoutDescription) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.recyclerView = recyclerView;
        this.placeholderLayout = placeholderLayout;
        this.btMore = btMore;
        this.layoutCardArrow = layoutCardArrow;
        this.layoutDescription = layoutDescription;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates detached from any parent; equal to calling the three-argument form with null and
     * false.
     */
    @NonNull
    public static HourlyViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HourlyViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent while still not attaching lets the inflater build LayoutParams for
        // the root from the parent's type, and keeps root pointing at the layout's own top view.
        View root = inflater.inflate(R.layout.layout_hourly_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HourlyViewBinding bind(@NonNull View rootView) {
        // A missing view leaves the block with its id kept for the error message.
        int id;
        missingId: {
            id = R.id.contentLayout;
            LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            // The order of lookups fixes which id is reported when more than one is absent: if
            // recyclerView and btMore are both missing, the exception names recyclerView.
            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.placeholderLayout;
            ShimmerFrameLayout placeholderLayout = ViewBindings.findChildViewById(rootView, id);
            if (placeholderLayout == null) {
                break missingId;
            }

            id = R.id.btMore;
            CommonMoreButtonView btMore = ViewBindings.findChildViewById(rootView, id);
            if (btMore == null) {
                break missingId;
            }

            id = R.id.layoutCardArrow;
            View layoutCardArrowView = ViewBindings.findChildViewById(rootView, id);
            if (layoutCardArrowView == null) {
                break missingId;
            }
            // Built straight after its root is found, before layoutDescription is searched.
            CardArrowBinding layoutCardArrow = CardArrowBinding.bind(layoutCardArrowView);

            id = R.id.layoutDescription;
            View layoutDescriptionView = ViewBindings.findChildViewById(rootView, id);
            if (layoutDescriptionView == null) {
                break missingId;
            }
            // Receives the included layout's root, not the whole card's root.
            DescriptionBinding layoutDescription = DescriptionBinding.bind(layoutDescriptionView);

            // Only reached with all six lookups non-null.
            return new HourlyViewBinding((LinearLayout) rootView,
                    contentLayout,
                    recyclerView,
                    placeholderLayout,
                    btMore,
                    layoutCardArrow,
                    layoutDescription);
        }
        // Runs only after a break; id is the one whose lookup returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
