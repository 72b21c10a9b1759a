/*
 * Binds the style screen (fragment_style): toolbar, tabs and pager.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import ir.zenvedor.havashenasi.R;

/**
 * Binds three views of fragment_style to final fields: a toolbar, a tab strip and a ViewPager2;
 * this class only holds them and does not connect the tabs to the pager.
 */
public final class StyleBinding implements ViewBinding {

    /**
     * Typed LinearLayout to match the cast in bind and the return type of getRoot.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final ViewPager2 viewPager;

    private StyleBinding(@NonNull LinearLayout rootView,
            @NonNull Toolbar toolbar,
            @NonNull TabLayout tabLayout,
            @NonNull ViewPager2 viewPager) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static StyleBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attach.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static StyleBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attach is false here so the returned view is the layout root, not the parent, which is
        // what bind requires.
        View root = inflater.inflate(R.layout.fragment_style, parent, false);
        if (attachToParent) {
            // When attachToParent is true, the parent must be non-null for this call.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static StyleBinding bind(@NonNull View rootView) {
        // A missing view leaves the block with its id kept for the error message.
        int id;
        // Three lookups run in the order toolbar, tabLayout, viewPager; the first that returns
        // null decides the reported id.
        missingId: {
            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.tabLayout;
            // The view at this id must be a Material TabLayout or a subclass, or the typed
            // assignment throws ClassCastException.
            TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }

            id = R.id.viewPager;
            ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // Reached only with all three views non-null; the cast fails if the root is not a
            // LinearLayout.
            return new StyleBinding((LinearLayout) rootView,
                    toolbar,
                    tabLayout,
                    viewPager);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // For example, a layout without the pager gives a message ending in
        // "ir.zenvedor.havashenasi:id/viewPager".
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
