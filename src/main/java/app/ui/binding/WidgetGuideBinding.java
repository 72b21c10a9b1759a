/*
 * Binds the widget guide (fragment_widget_guide): toolbar, pages, dots, previous/next/settings
 * buttons and the description.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import ir.zenvedor.havashenasi.R;
import ir.zenvedor.havashenasi.ui.view.DotsIndicator;

/**
 * Holds typed references to the nine views of an inflated widget guide screen. The constructor is
 * private, so every instance comes from bind, reached directly or through inflate, and exists only
 * when all nine ids were found.
 */
public final class WidgetGuideBinding implements ViewBinding {

    /**
     * bind casts the given view to LinearLayout, so a root of another type throws
     * ClassCastException.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Toolbar toolbar;

    /**
     * Only the reference is held; no adapter is set on it here.
     */
    @NonNull
    public final ViewPager viewPager;

    /**
     * DotsIndicator is an app view class; bind finds it like any other view and only checks that
     * it exists and is of this type.
     */
    @NonNull
    public final DotsIndicator dotsIndicator;

    /**
     * previousButton is a TextView while nextButton is a LinearLayout; each type is enforced by
     * the cast at its assignment in bind.
     */
    @NonNull
    public final TextView previousButton;

    @NonNull
    public final LinearLayout nextButton;

    @NonNull
    public final TextView settingsButton;

    @NonNull
    public final LinearLayout lastPageView;

    /**
     * Bound as a separate TextView alongside nextButton, so both must exist under the root.
     */
    @NonNull
    public final TextView nextButtonLabel;

    @NonNull
    public final TextView descriptionText;

    /**
     * Called only from bind once all nine lookups have returned non-null views.
     */
    private WidgetGuideBinding(@NonNull LinearLayout rootView,
            @NonNull Toolbar toolbar,
            @NonNull ViewPager viewPager,
            @NonNull DotsIndicator dotsIndicator,
            @NonNull TextView previousButton,
            @NonNull LinearLayout nextButton,
            @NonNull TextView settingsButton,
            @NonNull LinearLayout lastPageView,
            @NonNull TextView nextButtonLabel,
            @NonNull TextView descriptionText) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.viewPager = viewPager;
        this.dotsIndicator = dotsIndicator;
        this.previousButton = previousButton;
        this.nextButton = nextButton;
        this.settingsButton = settingsButton;
        this.lastPageView = lastPageView;
        this.nextButtonLabel = nextButtonLabel;
        this.descriptionText = descriptionText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Passes no parent, so the root is returned detached and without parent layout params.
     */
    @NonNull
    public static WidgetGuideBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent must be non-null when attachToParent is true, because addView is called on it.
     */
    @NonNull
    public static WidgetGuideBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the returned view is the guide's root rather than parent, which
        // is the view bind expects.
        View root = inflater.inflate(R.layout.fragment_widget_guide, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Searches the nine ids in field order, from toolbar to descriptionText; for example, if
     * toolbar and viewPager are found but dotsIndicator is not, the exception names dotsIndicator
     * and the six later ids are never searched.
     */
    @NonNull
    public static WidgetGuideBinding bind(@NonNull View rootView) {
        // A missing view leaves the block with its id kept for the error message.
        int id;
        missingId: {
            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.viewPager;
            ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            id = R.id.dotsIndicator;
            DotsIndicator dotsIndicator = ViewBindings.findChildViewById(rootView, id);
            if (dotsIndicator == null) {
                break missingId;
            }

            id = R.id.previousButton;
            TextView previousButton = ViewBindings.findChildViewById(rootView, id);
            if (previousButton == null) {
                break missingId;
            }

            id = R.id.nextButton;
            LinearLayout nextButton = ViewBindings.findChildViewById(rootView, id);
            if (nextButton == null) {
                break missingId;
            }

            id = R.id.settingsButton;
            TextView settingsButton = ViewBindings.findChildViewById(rootView, id);
            if (settingsButton == null) {
                break missingId;
            }

            id = R.id.lastPageView;
            LinearLayout lastPageView = ViewBindings.findChildViewById(rootView, id);
            if (lastPageView == null) {
                break missingId;
            }

            id = R.id.nextButtonLabel;
            TextView nextButtonLabel = ViewBindings.findChildViewById(rootView, id);
            if (nextButtonLabel == null) {
                break missingId;
            }

            id = R.id.descriptionText;
            TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
            if (descriptionText == null) {
                break missingId;
            }

            // All nine locals are non-null here and each has already passed a cast to its declared
            // type.
            return new WidgetGuideBinding((LinearLayout) rootView,
                    toolbar,
                    viewPager,
                    dotsIndicator,
                    previousButton,
                    nextButton,
                    settingsButton,
                    lastPageView,
                    nextButtonLabel,
                    descriptionText);
        }
        // getResourceName converts the int id into package:id/name form, so the message names the
        // missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
