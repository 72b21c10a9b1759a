/*
 * Binds a ConstraintLayout root to its divider, header, bottom bar, custom toolbar, scroll view,
 * swipe-refresh layout and two text views. Only bind is offered, so the view must be built
 * elsewhere before binding. bind checks the eight ids in a fixed order. It returns a binding that
 * never changes when all of them resolve, and otherwise throws a NullPointerException carrying the
 * resource name of the first id not found.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.core.ResourceIds;
import ir.zenvedor.havashenasi.ui.custom.CustomToolbarView;
import ir.zenvedor.havashenasi.ui.custom.OnlyVerticalSwipeRefreshLayout;

public final class SwipeRefreshBinding implements ViewBinding {

    private final ConstraintLayout root;

    /**
     * Typed as plain View, so any view class satisfies this lookup; only its presence is checked.
     */
    public final View divider;

    public final RelativeLayout llEmptyData;

    public final LinearLayout groupWeatherData;

    /**
     * Looked up by ResourceIds.customToolbar; the view under that id must be a CustomToolbarView,
     * or the assignment in bind throws ClassCastException.
     */
    public final CustomToolbarView llToolbar;

    public final NestedScrollView nsv;

    public final OnlyVerticalSwipeRefreshLayout swipeRefreshLayout;

    public final TextView tvMessage;

    public final TextView btnAddLocation;

    private SwipeRefreshBinding(ConstraintLayout root, View divider, RelativeLayout headerLayout,
            LinearLayout bottomBar, CustomToolbarView toolbar, NestedScrollView scrollView,
            OnlyVerticalSwipeRefreshLayout swipeRefresh, TextView titleText,
            TextView subtitleText) {
        this.root = root;
        this.divider = divider;
        this.llEmptyData = headerLayout;
        this.groupWeatherData = bottomBar;
        this.llToolbar = toolbar;
        this.nsv = scrollView;
        this.swipeRefreshLayout = swipeRefresh;
        this.tvMessage = titleText;
        this.btnAddLocation = subtitleText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static SwipeRefreshBinding bind(@NonNull View rootView) {
        // A missing view leaves the block with its id kept for the error message.
        int id;
        // Checks run divider, header, bottom bar, toolbar, scroll view, swipe refresh, title,
        // subtitle. If only the scroll view and title are absent, id stops at
        // ResourceIds.scrollView and the title is never searched.
        missingId: {
            id = ResourceIds.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = ResourceIds.headerLayout;
            RelativeLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
            if (headerLayout == null) {
                break missingId;
            }

            id = ResourceIds.bottomBar;
            LinearLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
            if (bottomBar == null) {
                break missingId;
            }

            id = ResourceIds.customToolbar;
            CustomToolbarView toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = ResourceIds.scrollView;
            NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = ResourceIds.swipeRefresh;
            // Declared as OnlyVerticalSwipeRefreshLayout, so the layout must use that class under
            // this id for the implicit cast to succeed.
            OnlyVerticalSwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView,
                    id);
            if (swipeRefresh == null) {
                break missingId;
            }

            id = ResourceIds.swipeTitleText;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = ResourceIds.swipeSubtitleText;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            // The root cast happens only after all eight lookups, so a missing child is reported
            // before a wrong root type.
            return new SwipeRefreshBinding((ConstraintLayout) rootView, divider, headerLayout,
                    bottomBar, toolbar, scrollView, swipeRefresh, titleText, subtitleText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
