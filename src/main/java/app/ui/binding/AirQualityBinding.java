/*
 * Binds the air-quality screen (fragment_air_quality): toolbar, overview card, hourly and daily
 * strips, health tips and the history chart with its tabs.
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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.mikephil.charting.charts.BarChart;
import com.google.android.material.tabs.TabLayout;

import ir.zenvedor.havashenasi.R;
import ir.zenvedor.havashenasi.ui.airquality.daily.AirQualityDailyView;
import ir.zenvedor.havashenasi.ui.airquality.hourly.AirQualityHourlyView;
import ir.zenvedor.havashenasi.ui.custom.AirQualityOverviewView;

/**
 * Gathers the seventeen required views of the air-quality screen under its LinearLayout root, so
 * screen code reaches the toolbar, refresh and scroll containers, the overview card, the hourly
 * and daily strips, the health-tip section and the history chart with its tabs as typed fields. A
 * binding is made only by bind, either on a view the caller already holds or after an inflate
 * method builds fragment_air_quality. bind looks the children up in field order and throws a
 * NullPointerException with the resource name of the first absent one, so no binding exists with a
 * view missing. Every field is final and set once in the private constructor.
 */
public final class AirQualityBinding implements ViewBinding {

    /**
     * The screen root returned by getRoot; bind casts the view it is given to LinearLayout, so the
     * layout's top element must be one.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView toolbarTitle;

    @NonNull
    public final SwipeRefreshLayout swipeRefresh;

    @NonNull
    public final NestedScrollView scrollView;

    /**
     * Typed as the app's overview card view, so the layout entry at this id must be that class or
     * a subclass, or the cast in bind fails.
     */
    @NonNull
    public final AirQualityOverviewView overview;

    @NonNull
    public final LinearLayout headerHourly;

    /**
     * Held as the custom hourly view type; a layout entry of any other class at rvHourlyAqi fails
     * the cast in bind.
     */
    @NonNull
    public final AirQualityHourlyView rvHourlyAqi;

    @NonNull
    public final LinearLayout headerDaily;

    @NonNull
    public final AirQualityDailyView rvDailyAqi;

    @NonNull
    public final LinearLayout layoutHealthTip;

    /**
     * A plain RecyclerView; the binding attaches no adapter or layout manager, so it shows nothing
     * until screen code sets them.
     */
    @NonNull
    public final RecyclerView healthTipList;

    @NonNull
    public final TextView healthTipTitle;

    @NonNull
    public final TextView healthTipContent;

    @NonNull
    public final TextView chartTitle;

    @NonNull
    public final TabLayout tabs;

    @NonNull
    public final TextView chartDate;

    /**
     * The chart library's bar chart; bind only finds it, leaving data, axes and styling to the
     * screen code.
     */
    @NonNull
    public final BarChart chartAirHistory;

    /**
     * Private, so every instance has passed all seventeen lookups in bind; the arguments arrive in
     * field order.
     */
    private AirQualityBinding(@NonNull LinearLayout rootView,
            @NonNull Toolbar toolbar,
            @NonNull TextView toolbarTitle,
            @NonNull SwipeRefreshLayout swipeRefresh,
            @NonNull NestedScrollView scrollView,
            @NonNull AirQualityOverviewView overview,
            @NonNull LinearLayout headerHourly,
            @NonNull AirQualityHourlyView rvHourlyAqi,
            @NonNull LinearLayout headerDaily,
            @NonNull AirQualityDailyView rvDailyAqi,
            @NonNull LinearLayout layoutHealthTip,
            @NonNull RecyclerView healthTipList,
            @NonNull TextView healthTipTitle,
            @NonNull TextView healthTipContent,
            @NonNull TextView chartTitle,
            @NonNull TabLayout tabs,
            @NonNull TextView chartDate,
            @NonNull BarChart chartAirHistory) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.toolbarTitle = toolbarTitle;
        this.swipeRefresh = swipeRefresh;
        this.scrollView = scrollView;
        this.overview = overview;
        this.headerHourly = headerHourly;
        this.rvHourlyAqi = rvHourlyAqi;
        this.headerDaily = headerDaily;
        this.rvDailyAqi = rvDailyAqi;
        this.layoutHealthTip = layoutHealthTip;
        this.healthTipList = healthTipList;
        this.healthTipTitle = healthTipTitle;
        this.healthTipContent = healthTipContent;
        this.chartTitle = chartTitle;
        this.tabs = tabs;
        this.chartDate = chartDate;
        this.chartAirHistory = chartAirHistory;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AirQualityBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflating with no parent and no attach, so the root has no container layout
        // params until the caller adds it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AirQualityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Parent is given only so the root gets its layout params; attach stays false so the
        // inflater returns the screen root, not parent, for bind to cast.
        View root = inflater.inflate(R.layout.fragment_air_quality, parent, false);
        if (attachToParent) {
            // Reached only with attachToParent true, which needs a non-null parent.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AirQualityBinding bind(@NonNull View rootView) {
        // A missing view leaves the block with its id kept for the error message.
        int id;
        // Checks stop at the first absent view: with toolbarTitle and chartDate both missing, the
        // break after toolbarTitle leaves id at R.id.toolbarTitle, the message names only that id,
        // and chartDate is never looked up.
        missingId: {
            id = R.id.toolbar;
            // findChildViewById searches below rootView, and its generic result is cast to the
            // local's type, so a view of the wrong class fails here with ClassCastException
            // instead of reaching the missing-view message.
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.toolbarTitle;
            TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
            if (toolbarTitle == null) {
                break missingId;
            }

            id = R.id.swipeRefresh;
            SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
            if (swipeRefresh == null) {
                break missingId;
            }

            id = R.id.scrollView;
            NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.overview;
            AirQualityOverviewView overview = ViewBindings.findChildViewById(rootView, id);
            if (overview == null) {
                break missingId;
            }

            id = R.id.headerHourly;
            LinearLayout headerHourly = ViewBindings.findChildViewById(rootView, id);
            if (headerHourly == null) {
                break missingId;
            }

            id = R.id.rvHourlyAqi;
            AirQualityHourlyView rvHourlyAqi = ViewBindings.findChildViewById(rootView, id);
            if (rvHourlyAqi == null) {
                break missingId;
            }

            id = R.id.headerDaily;
            LinearLayout headerDaily = ViewBindings.findChildViewById(rootView, id);
            if (headerDaily == null) {
                break missingId;
            }

            id = R.id.rvDailyAqi;
            AirQualityDailyView rvDailyAqi = ViewBindings.findChildViewById(rootView, id);
            if (rvDailyAqi == null) {
                break missingId;
            }

            id = R.id.layoutHealthTip;
            LinearLayout layoutHealthTip = ViewBindings.findChildViewById(rootView, id);
            if (layoutHealthTip == null) {
                break missingId;
            }

            id = R.id.healthTipList;
            RecyclerView healthTipList = ViewBindings.findChildViewById(rootView, id);
            if (healthTipList == null) {
                break missingId;
            }

            id = R.id.healthTipTitle;
            TextView healthTipTitle = ViewBindings.findChildViewById(rootView, id);
            if (healthTipTitle == null) {
                break missingId;
            }

            id = R.id.healthTipContent;
            TextView healthTipContent = ViewBindings.findChildViewById(rootView, id);
            if (healthTipContent == null) {
                break missingId;
            }

            id = R.id.chartTitle;
            TextView chartTitle = ViewBindings.findChildViewById(rootView, id);
            if (chartTitle == null) {
                break missingId;
            }

            id = R.id.tabs;
            TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
            if (tabs == null) {
                break missingId;
            }

            id = R.id.chartDate;
            TextView chartDate = ViewBindings.findChildViewById(rootView, id);
            if (chartDate == null) {
                break missingId;
            }

            id = R.id.chartAirHistory;
            BarChart chartAirHistory = ViewBindings.findChildViewById(rootView, id);
            if (chartAirHistory == null) {
                break missingId;
            }

            // Reached only when all seventeen lookups found a view.
            return new AirQualityBinding((LinearLayout) rootView,
                    toolbar,
                    toolbarTitle,
                    swipeRefresh,
                    scrollView,
                    overview,
                    headerHourly,
                    rvHourlyAqi,
                    headerDaily,
                    rvDailyAqi,
                    layoutHealthTip,
                    healthTipList,
                    healthTipTitle,
                    healthTipContent,
                    chartTitle,
                    tabs,
                    chartDate,
                    chartAirHistory);
        }
        // The qualified name ends in id/ and the entry, for example id/chartAirHistory when only
        // the chart is absent.
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown instead of returning null, so the inflate methods pass the failure straight up
        // and callers never get a partial binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
