/*
 * Binds the home-widget suggestion card (layout_home_widget_view): title, widget pager, dots and
 * the more and add buttons.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import ir.zenvedor.havashenasi.R;
import ir.zenvedor.havashenasi.ui.view.DotsIndicator;

/**
 * View holder for the home widget card. It has a FrameLayout root and six children, all set once
 * by the private constructor, which only bind calls.
 */
public final class HomeWidgetViewBinding implements ViewBinding {

    @NonNull
    private final FrameLayout rootView;

    /**
     * Held as a plain View, so any view class at this id satisfies the lookup.
     */
    @NonNull
    public final View background;

    @NonNull
    public final TextView titleText;

    /**
     * The androidx.viewpager ViewPager class. The view at this id must be that class or a
     * subclass.
     */
    @NonNull
    public final ViewPager viewPager;

    /**
     * The custom DotsIndicator type. A different class at R.id.statusDots would throw
     * ClassCastException during bind.
     */
    @NonNull
    public final DotsIndicator statusDots;

    /**
     * moreButton and addWidgetButton are only required to be TextViews. A Button there also works,
     * since Button extends TextView.
     */
    @NonNull
    public final TextView moreButton;

    @NonNull
    public final TextView addWidgetButton;

    private HomeWidgetViewBinding(@NonNull FrameLayout rootView,
            @NonNull View background,
            @NonNull TextView titleText,
            @NonNull ViewPager viewPager,
            @NonNull DotsIndicator statusDots,
            @NonNull TextView moreButton,
            @NonNull TextView addWidgetButton) {
        this.rootView = rootView;
        this.background = background;
        this.titleText = titleText;
        this.viewPager = viewPager;
        this.statusDots = statusDots;
        this.moreButton = moreButton;
        this.addWidgetButton = addWidgetButton;
    }

    /**
     * Returns the FrameLayout root with its concrete type.
     */
    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Null parent and no attaching; the caller adds the root where needed.
     */
    @NonNull
    public static HomeWidgetViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HomeWidgetViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always unattached here. The parent, if any, only supplies layout params.
        View root = inflater.inflate(R.layout.layout_home_widget_view, parent, false);
        // A true flag needs a non-null parent for addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Six lookups in field order, from background to addWidgetButton. The first missing one ends
     * the block and is the only one named; for example, missing viewPager and statusDots gives a
     * message naming viewPager.
     */
    @NonNull
    public static HomeWidgetViewBinding bind(@NonNull View rootView) {
        // A missing view leaves the block with its id kept for the error message.
        int id;
        missingId: {
            id = R.id.background;
            View background = ViewBindings.findChildViewById(rootView, id);
            if (background == null) {
                break missingId;
            }

            id = R.id.titleText;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.viewPager;
            ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            id = R.id.statusDots;
            DotsIndicator statusDots = ViewBindings.findChildViewById(rootView, id);
            if (statusDots == null) {
                break missingId;
            }

            id = R.id.moreButton;
            TextView moreButton = ViewBindings.findChildViewById(rootView, id);
            if (moreButton == null) {
                break missingId;
            }

            id = R.id.addWidgetButton;
            TextView addWidgetButton = ViewBindings.findChildViewById(rootView, id);
            if (addWidgetButton == null) {
                break missingId;
            }

            // Every lookup succeeded. The root must be a FrameLayout for this cast.
            return new HomeWidgetViewBinding((FrameLayout) rootView,
                    background,
                    titleText,
                    viewPager,
                    statusDots,
                    moreButton,
                    addWidgetButton);
        }
        // Resource name of the id kept from the block, used in the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
