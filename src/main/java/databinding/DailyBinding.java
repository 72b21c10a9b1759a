/*
 * Binds the daily forecast screen (fragment_daily): header, background, timeline, list and the
 * empty text.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weathertheme.theme.customview.themeview.ThemeBackgroundView;

import ir.zenvedor.havashenasi.R;
import ir.zenvedor.havashenasi.ui.view.TimelineView;

import app.ui.binding.WeatherHeaderBinding;

/**
 * Holds direct references to the views of the fragment_daily layout so callers skip repeated id
 * lookups; instances come only from bind, which checks every view before the constructor runs.
 */
public final class DailyBinding implements ViewBinding {

    /**
     * The layout's root view, handed back by getRoot; bind casts it to FrameLayout, so a root of
     * another class fails with ClassCastException.
     */
    @NonNull
    private final FrameLayout rootView;

    /**
     * Wraps the included header layout rather than a plain view; its child views are reached
     * through this nested binding.
     */
    @NonNull
    public final WeatherHeaderBinding toolbarLayout;

    @NonNull
    public final ThemeBackgroundView themeBackground;

    @NonNull
    public final LinearLayout container;

    @NonNull
    public final TimelineView timelineView;

    @NonNull
    public final SwipeRefreshLayout swipeRefresh;

    @NonNull
    public final RecyclerView rvItems;

    @NonNull
    public final TextView tvEmpty;

    private DailyBinding(@NonNull FrameLayout rootView,
            @NonNull WeatherHeaderBinding toolbarLayout,
            @NonNull ThemeBackgroundView themeBackground,
            @NonNull LinearLayout container,
            @NonNull TimelineView timelineView,
            @NonNull SwipeRefreshLayout swipeRefresh,
            @NonNull RecyclerView rvItems,
            @NonNull TextView tvEmpty) {
        this.rootView = rootView;
        this.toolbarLayout = toolbarLayout;
        this.themeBackground = themeBackground;
        this.container = container;
        this.timelineView = timelineView;
        this.swipeRefresh = swipeRefresh;
        this.rvItems = rvItems;
        this.tvEmpty = tvEmpty;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root's layout_ attributes in the XML get no LayoutParams
     * until it is added somewhere.
     */
    @NonNull
    public static DailyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DailyBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false so inflate returns the layout root itself rather than the
        // parent; the parent, if given, only supplies LayoutParams for the root.
        View root = inflater.inflate(R.layout.fragment_daily, parent, false);
        // With attachToParent true the parent must be non-null, since addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DailyBinding bind(@NonNull View rootView) {
        // A missing view leaves the block with its id kept for the error message.
        int id;
        missingId: {
            id = R.id.toolbarLayout;
            // Lookups run in the order below, so if several ids are absent the error names the
            // first; with the header missing the message ends in the resource name of
            // R.id.toolbarLayout, in the form package:id/toolbarLayout.
            View toolbarLayoutView = ViewBindings.findChildViewById(rootView, id);
            if (toolbarLayoutView == null) {
                break missingId;
            }
            // The nested binding is built as soon as its root is found, before the later ids are
            // checked.
            WeatherHeaderBinding toolbarLayout = WeatherHeaderBinding.bind(toolbarLayoutView);

            id = R.id.themeBackground;
            ThemeBackgroundView themeBackground = ViewBindings.findChildViewById(rootView, id);
            if (themeBackground == null) {
                break missingId;
            }

            id = R.id.container;
            LinearLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = R.id.timelineView;
            TimelineView timelineView = ViewBindings.findChildViewById(rootView, id);
            if (timelineView == null) {
                break missingId;
            }

            id = R.id.swipeRefresh;
            SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
            if (swipeRefresh == null) {
                break missingId;
            }

            id = R.id.rvItems;
            RecyclerView rvItems = ViewBindings.findChildViewById(rootView, id);
            if (rvItems == null) {
                break missingId;
            }

            id = R.id.tvEmpty;
            TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
            if (tvEmpty == null) {
                break missingId;
            }

            // Reached only when all seven lookups returned non-null, which upholds the @NonNull on
            // every field.
            return new DailyBinding((FrameLayout) rootView,
                    toolbarLayout,
                    themeBackground,
                    container,
                    timelineView,
                    swipeRefresh,
                    rvItems,
                    tvEmpty);
        }
        // id holds the last id tried, which is the one that came back null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
