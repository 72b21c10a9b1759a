/*
 * Home-screen tab strip that shows the radar, now, hourly and daily tabs and reports which one the
 * user picks. A tab click first passes a guard that ignores the tab already shown. Then selectTab
 * logs an analytics event, stores the index in currentTab, repaints the tabs through
 * setCurrentItem and passes the index to the listener set by setTabSelectChangedListener. Whether
 * the radar tab is shown is read from FeatureToggle on each call, so every path follows the same
 * toggle and the indexes HomeTabIndex returns.
 */
package ir.zenvedor.havashenasi.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.view.ViewGroupKt;

import app.analytics.FirebaseEvents;
import app.analytics.HomeScreenEvent;
import features.FeatureToggle;
import listeners.ValueListener;
import app.ui.binding.HomeTabLayoutBinding;

import home.HomeTabIndex;

import ir.zenvedor.havashenasi.ui.custom.home_tab_layout.ItemHomeTabLayout;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public final class CustomTabLayout extends FrameLayout {
    /**
     * Index of the tab treated as shown. It starts at 0 and is written by both selectTab and
     * setCurrentItem, so the click guards compare against whichever path set it last.
     */
    private int currentTab;
    private final HomeTabLayoutBinding binding;
    /**
     * Optional receiver of selected indexes. It stays null until setTabSelectChangedListener is
     * called, and notifyTabSelected skips it while null.
     */
    private ValueListener<Integer> tabSelectListener;

    public CustomTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        HomeTabLayoutBinding b = HomeTabLayoutBinding.inflate(LayoutInflater.from(context), this, true);
        binding = b;

        // Runs before any listener can be set, so the first paint, with currentTab still 0,
        // notifies no one.
        setCurrentItem(currentTab);
        // Only the tabs that can be visible are collected; the radar tab joins the list only when
        // its feature toggle is on.
        List<ItemHomeTabLayout> itemViews =
            FeatureToggle.INSTANCE.isRadarEnabled()
                ? Arrays.asList(
                new ItemHomeTabLayout[]{binding.tabRadar, binding.tabNow, binding.tabHourly, binding.tabDaily})
                : Arrays.asList(new ItemHomeTabLayout[]{
                    binding.tabNow,
                    binding.tabHourly,
                    binding.tabDaily
                });

        // Every collected item gets setSelected(true), which is separate from the
        // setSelectedLayout call that marks the highlighted tab.
        for (ItemHomeTabLayout itemView : itemViews) {
            itemView.setSelected(true);
        }
        // The radar listener is attached even when that tab is set to GONE; a GONE view receives
        // no clicks.
        binding.tabRadar.setOnClickListener(this::onRadarClick);
        binding.tabNow.setOnClickListener(this::onNowClick);
        binding.tabHourly.setOnClickListener(this::onHourlyClick);
        binding.tabDaily.setOnClickListener(this::onDailyClick);
    }

    private void onRadarClick(View v) {
        // A tap on the tab already shown does nothing, so no event is logged and the listener is
        // not called again. The other three handlers follow the same pattern.
        if (currentTab == HomeTabIndex.INSTANCE.getRadarIndex()) {
            return;
        }
        selectTab(HomeTabIndex.INSTANCE.getRadarIndex(), HomeScreenEvent.HOME_TAB_RADAR);
    }

    private void onNowClick(View v) {
        if (currentTab == HomeTabIndex.INSTANCE.getNowIndex()) {
            return;
        }
        selectTab(HomeTabIndex.INSTANCE.getNowIndex(), HomeScreenEvent.HOME_TAB_NOW);
    }

    private void onHourlyClick(View v) {
        if (currentTab == HomeTabIndex.INSTANCE.getHourlyIndex()) {
            return;
        }
        selectTab(HomeTabIndex.INSTANCE.getHourlyIndex(), HomeScreenEvent.HOME_TAB_HOURLY);
    }

    private void onDailyClick(View v) {
        if (currentTab == HomeTabIndex.INSTANCE.getDailyIndex()) {
            return;
        }
        selectTab(HomeTabIndex.INSTANCE.getDailyIndex(), HomeScreenEvent.HOME_TAB_DAILY);
    }

    private void notifyTabSelected(int index) {
        if (tabSelectListener != null) {
            tabSelectListener.accept(index);
        }
    }

    /**
     * Unlike the click handlers it has no same-tab check, so calling it with the current index
     * still logs and notifies. The order is log, store, repaint, notify, so the listener runs
     * after the tabs are already repainted.
     */
    public final void selectTab(int index, HomeScreenEvent event) {
        FirebaseEvents.logClick(event);
        this.currentTab = index;
        setCurrentItem(index);
        notifyTabSelected(index);
    }

    /**
     * Locks the strip: every view produced from containerTab is disabled, then the first visible
     * tab is drawn as selected. currentTab and the other tabs' layouts are left unchanged.
     */
    public final void disableTabs() {
        LinearLayoutCompat container = binding.containerTab;
        for (Iterator<View> iterator = ViewGroupKt.getChildren(container).iterator(); iterator.hasNext(); ) {
            View child = iterator.next();
            child.setEnabled(false);
        }
        if (FeatureToggle.INSTANCE.isRadarEnabled()) {
            binding.tabRadar.setSelectedLayout(true);
        } else {
            binding.tabNow.setSelectedLayout(true);
        }
    }

    /**
     * Highlights exactly the tab whose HomeTabIndex value equals index and draws the rest
     * unselected. An index that matches no tab leaves all of them unselected. It stores the index
     * but never calls the listener.
     */
    public final void setCurrentItem(int index) {
        currentTab = index;

        boolean selected;
        // With the toggle off, the radar tab is only hidden and its selected layout is not
        // updated.
        if (FeatureToggle.INSTANCE.isRadarEnabled()) {
            binding.tabRadar.setVisibility(View.VISIBLE);
            selected = index == HomeTabIndex.INSTANCE.getRadarIndex();
            binding.tabRadar.setSelectedLayout(selected);
        } else {
            binding.tabRadar.setVisibility(View.GONE);
        }
        selected = index == HomeTabIndex.INSTANCE.getNowIndex();
        binding.tabNow.setSelectedLayout(selected);
        selected = index == HomeTabIndex.INSTANCE.getHourlyIndex();
        binding.tabHourly.setSelectedLayout(selected);
        selected = index == HomeTabIndex.INSTANCE.getDailyIndex();
        binding.tabDaily.setSelectedLayout(selected);
    }

    public final void setTabSelectChangedListener(ValueListener<Integer> tabSelectChangedListener) {
        this.tabSelectListener = tabSelectChangedListener;
    }
}
