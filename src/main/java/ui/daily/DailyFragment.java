/*
 * Shows a list of daily forecasts together with a DailyView detail chart and a timeline, in one of
 * two modes chosen by the arguments. As a full screen it has a toolbar and swipe refresh, and a
 * DailyViewModel supplies address, weather and loading state through LiveData observers bound to
 * the view lifecycle. As a sub view the toolbar and refresh are off, data is pushed in through
 * setDailyListAndUpdate, and a more button opens the full detail. Both paths end in showDailyList,
 * which fills the adapter and the timeline times and then updates the detail view, waiting 250 ms
 * on the first fill through the shared main-thread handler.
 */
package ui.daily;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;


import app.analytics.DailyScreenEvent;
import app.analytics.FirebaseEvents;
import app.analytics.TabDailyEvent;

import base.BaseDetailFragment;

import app.chart.ChartData;

import com.weathertheme.theme.customview.themeview.ThemeBackgroundView;

import app.core.StringRes;

import databinding.DailyBinding;
import app.ui.binding.WeatherHeaderBinding;

import extensions.ViewExtensions;

import app.home.WeatherDayListener;

import ir.zenvedor.havashenasi.ui.base.sub_view.BaseDetailWithRainProbabilityView;
import ir.zenvedor.havashenasi.ui.daily.sub_view.DailyView;
import ir.zenvedor.havashenasi.ui.main.MainActivity;
import ir.zenvedor.havashenasi.ui.view.TimelineView;
import ir.zenvedor.havashenasisdk.models.Address;
import ir.zenvedor.havashenasisdk.models.weather.Daily;
import ir.zenvedor.havashenasisdk.models.weather.DataDay;
import ir.zenvedor.havashenasisdk.models.weather.WeatherEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.TimeZone;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;

import theme.WeatherCard;
import theme.WeatherObserver;

import app.chart.RainProbabilityData;

import utils.CollectionUtils;

/**
 * Registered with WeatherObserver as a WeatherCard while its view exists, and set as the
 * DailyView's day listener whenever a list is shown.
 */
public final class DailyFragment extends BaseDetailFragment implements WeatherDayListener, WeatherCard {
    public static final Companion Companion = new Companion(null);
    private DailyBinding binding;
    private DailyViewModel viewModel;
    /**
     * Returned by getScreenName; switched to "homeDaily" when the fragment is shown as a sub view.
     */
    private String mScreenName = "dailyScreen";
    /**
     * The last list shown; setDailyListAndUpdate compares against it to skip repeats, and hasData
     * checks it.
     */
    private ArrayList<DataDay> dailyData;
    private DailyListAdapter adapter;
    private DailyView dailyView;
    /**
     * Main-thread handler used only for the delayed first detail update; it is cleared on each new
     * list and in onDestroyView, so at most one update is ever pending.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * onViewCreated reads the arguments back under the same keys; address_id is used only in
         * sub view mode.
         */
        public final DailyFragment newInstance(long addressId, int offsetTime, boolean showAsSubView) {
            Bundle bundle = new Bundle();
            bundle.putLong("address_id", addressId);
            bundle.putInt("offset_time", offsetTime);
            bundle.putBoolean("show_as_sub_view", showAsSubView);
            DailyFragment fragment = new DailyFragment();
            fragment.setArguments(bundle);
            return fragment;
        }

        public static DailyFragment newInstance$default(Companion companion, long addressId, int offsetTime, boolean showAsSubView, int mask, Object marker) {
            // Bit 4 of the mask marks the third parameter as omitted, which makes showAsSubView
            // default to false; for example, mask 4 with true passed still yields false.
            if ((mask & 4) != 0) {
                showAsSubView = false;
            }

            return companion.newInstance(addressId, offsetTime, showAsSubView);
        }
    }

    private final void setupDailyView() {
        DailyBinding mBinding = this.binding;
        if (mBinding != null) {
            Context context = this.getViewContext();
            // A new DailyView is created on every call, and the adapter built below is bound to
            // it, so the view must be created first.
            this.dailyView = new DailyView(context, null);
            if (this.isSubView()) {
                ViewExtensions.gone(mBinding.toolbarLayout.getRoot());
                mBinding.swipeRefresh.setEnabled(false);
                // Color 0 is fully transparent, so the host screen shows through.
                mBinding.getRoot().setBackgroundColor(0);
                DailyView view = this.dailyView;
                view.setEnableShowMoreOnDataLoaded(true);
                view.getMoreButton().setOnClickListener(new View.OnClickListener() {
                    public final void onClick(View it) {
                        FirebaseEvents.logClick(TabDailyEvent.TAB_DAILY_MORE_30DAYS);
                        MainActivity activity = null;
                        FragmentActivity fragmentActivity = DailyFragment.this.getActivity();
                        if (fragmentActivity instanceof MainActivity) {
                            activity = (MainActivity) fragmentActivity;
                        }

                        // Only a MainActivity host can open the full detail; in any other host the
                        // click just logs the event.
                        if (activity != null) {
                            activity.openDailyDetail(DailyFragment.this.getAddressId(), DailyFragment.this.getOffsetTime());
                        }

                    }
                });
            } else {
                ViewExtensions.visible(mBinding.toolbarLayout.getRoot());
                // The chart's "more" opens this very screen: it has no place here.
                ViewExtensions.gone(this.dailyView.getMoreButton());
                mBinding.toolbarLayout.toolbar.setTitle(this.getString(StringRes.dailyForecast));
                Toolbar toolbar = mBinding.toolbarLayout.toolbar;
                ViewExtensions.setupToolbar(toolbar);
                mBinding.toolbarLayout.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    public final void onClick(View it) {
                        FirebaseEvents.logClick(DailyScreenEvent.DAILY_SCREEN_BACK);
                        // onNavigateBack runs before the back press is dispatched.
                        DailyFragment.this.onNavigateBack(DailyFragment.this);
                        DailyFragment.this.requireActivity().getOnBackPressedDispatcher().onBackPressed();
                    }
                });
                mBinding.toolbarLayout.toolbarTitle.setSelected(true);
                mBinding.swipeRefresh.setOnRefreshListener(() -> {
                    BaseDetailWithRainProbabilityView view = DailyFragment.this.dailyView;
                    // Pull to refresh reloads only when the detail view is expanded and an address
                    // is known; with a collapsed view the indicator is turned off at once.
                    if (view != null && view.isExpanded()) {
                        if (DailyFragment.this.getAddress() != null) {
                            DailyFragment.this.viewModel.refresh();
                        }
                    } else {
                        mBinding.swipeRefresh.setRefreshing(false);
                    }
                });
            }

            Context context1 = this.requireContext();
            DailyListAdapter adapter = new DailyListAdapter(context1, this.dailyView);
            this.adapter = adapter;
            mBinding.rvItems.setAdapter(adapter);
        }
    }

    private final void observeViewModel() {
        // The observers are bound to the view lifecycle owner, so they stop with the view and are
        // added again on each onViewCreated.
        LiveData addressData = this.viewModel.getAddress();
        LifecycleOwner addressOwner = this.getViewLifecycleOwner();
        Function1<Address, Unit> onAddressChanged = new Function1<Address, Unit>() {
            public Unit invoke(Address address) {
                DailyFragment.this.setAddress(address);
                DailyBinding mBinding = DailyFragment.this.binding;
                WeatherHeaderBinding toolbarLayout;
                TextView toolbarTitle;
                // The binding or its toolbar may be missing, so the title is set only when both
                // exist.
                if (mBinding != null && (toolbarLayout = mBinding.toolbarLayout) != null) {
                    toolbarTitle = toolbarLayout.toolbarTitle;
                } else {
                    toolbarTitle = null;
                }
                if (toolbarTitle != null) {
                    toolbarTitle.setText(address.getShortName());
                }
                return Unit.INSTANCE;
            }
        };
        addressData.observe(addressOwner, new FunctionObserver(onAddressChanged));

        LiveData weatherData = this.viewModel.getWeather();
        LifecycleOwner weatherOwner = this.getViewLifecycleOwner();
        Function1<WeatherEntity, Unit> onWeatherChanged = new Function1<WeatherEntity, Unit>() {
            public Unit invoke(WeatherEntity weather) {
                DailyFragment.this.setWeatherEntity(weather);
                // Weather without daily data still updates the stored entity but leaves the list
                // as it was.
                Daily daily = weather.getDaily();
                if (daily != null) {
                    List data = daily.getData();
                    if (data != null) {
                        // Copies the data into a new ArrayList, so the list the fragment keeps is
                        // separate from the entity's list.
                        DailyFragment.this.showDailyList(new ArrayList<>((Collection) data));
                    }
                }
                return Unit.INSTANCE;
            }
        };
        weatherData.observe(weatherOwner, new FunctionObserver(onWeatherChanged));

        LiveData loadingData = this.viewModel.getLoadingState();
        LifecycleOwner loadingOwner = this.getViewLifecycleOwner();
        Function1<Integer, Unit> onLoadingStateChanged = new Function1<Integer, Unit>() {
            public Unit invoke(Integer loadingState) {
                DailyBinding mBinding = DailyFragment.this.binding;
                if (mBinding != null) {
                    // State 1 turns the refresh indicator on; every other value, null included,
                    // turns it off, and -1 also reports a failure.
                    if (loadingState == null || loadingState.intValue() != 1) {
                        mBinding.swipeRefresh.setRefreshing(false);
                        if (loadingState != null && loadingState.intValue() == -1) {
                            // If nothing has loaded yet, the empty text replaces the list;
                            // otherwise the old data stays and a toast reports the failure.
                            if (DailyFragment.this.getWeatherEntity() == null) {
                                DailyFragment.this.setEmptyVisible(true);
                            } else {
                                CollectionUtils.showToast(DailyFragment.this.getContext(), StringRes.loadingFailed, 1);
                            }
                        }
                    } else {
                        mBinding.swipeRefresh.setRefreshing(true);
                        // While loading, the detail view's own loading view is hidden, so the
                        // swipe indicator is the only progress shown.
                        if (!DailyFragment.this.isSubView()) {
                            DailyView view = DailyFragment.this.dailyView;
                            if (view != null) {
                                view.setLoadingViewVisible(false);
                            }
                        }

                        DailyView view = DailyFragment.this.dailyView;
                        if (view != null) {
                            view.hideLoadingView();
                        }
                    }
                }
                return Unit.INSTANCE;
            }
        };
        loadingData.observe(loadingOwner, new FunctionObserver(onLoadingStateChanged));
    }

    private final void showDailyList(ArrayList<DataDay> dailyData) {
        // Showing a list always clears the empty state and stops the refresh indicator.
        this.setEmptyVisible(false);
        this.dailyData = dailyData;
        DailyBinding mBinding = this.binding;
        SwipeRefreshLayout swipeRefresh;
        if (mBinding != null) {
            swipeRefresh = mBinding.swipeRefresh;
        } else {
            swipeRefresh = null;
        }
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
        }

        DailyListAdapter adapter = this.adapter;
        if (adapter != null) {
            adapter.setItems(dailyData, this.getOffsetTime());
        }

        // In full screen mode the timeline and detail view are updated only once a weather entity
        // is known; the sub view updates them for any list.
        if (this.isSubView()) {
            this.updateDailyTimes(dailyData);
        } else if (this.getWeatherEntity() != null) {
            this.updateDailyTimes(dailyData);
        }

        DailyView view = this.dailyView;
        if (view != null) {
            view.setIsFromHomeScreen(false);
            view.setDailyListener(this);
            // The callback is set again with every list; a true first argument means the animation
            // has ended and triggers onAnimationFinished, and the position is ignored.
            view.setAnimationCallback(new Function2<Boolean, Integer, Unit>() {
                public Unit invoke(Boolean value, Integer position) {
                    if (value.booleanValue()) {
                        DailyFragment.this.onAnimationFinished();
                    }
                    return Unit.INSTANCE;
                }
            });
        }

    }

    private final void setEmptyVisible(boolean show) {
        DailyBinding mBinding = this.binding;
        if (mBinding != null) {
            TextView tvEmpty = mBinding.tvEmpty;
            // The empty text and the list are always shown in opposite states.
            ViewExtensions.setVisible(tvEmpty, show);
            RecyclerView rvItems = mBinding.rvItems;
            ViewExtensions.setVisible(rvItems, !show);
        }
    }

    private final void updateDailyView(ArrayList<DataDay> items) {
        // Skips the update if the fragment has fallen below CREATED, which a delayed post could
        // otherwise reach.
        if (this.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
            BaseDetailWithRainProbabilityView view = this.dailyView;
            if (view != null) {
                // The detail view gets the view lifecycle, not the fragment's own lifecycle.
                view.setData(items, this.getOffsetTime(), this.getViewLifecycleOwner().getLifecycle());
            }
        }

    }

    private final void updateDailyTimes(ArrayList<DataDay> dailyData) {
        // Must be read before clear, because it tells whether an earlier list had already filled
        // the timeline.
        boolean hasTimes = !this.getTimes().isEmpty();
        this.getTimes().clear();

        // One entry per day in list order, so timeline index i matches dailyData index i.
        for (DataDay forecast : dailyData) {
            this.getTimes().add(Long.valueOf(forecast.getTime()));
        }

        this.refreshTimeline();
        // Drops any delayed update still pending from an earlier list, so an older list can't
        // overwrite this one.
        this.handler.removeCallbacksAndMessages(null);
        // Times already shown: update at once, otherwise wait briefly before the first update
        if (hasTimes) {
            this.updateDailyView(dailyData);
        } else {
            // Example: the first list arrives while the times are empty, so the detail view is
            // filled 250 ms later; a second list is applied at once.
            this.handler.postDelayed(new Runnable() {
                public final void run() {
                    DailyFragment.this.updateDailyView(dailyData);
                }
            }, 250L);
        }

    }

    @Override
    public String getScreenName() {
        return this.mScreenName;
    }

    public final void setDailyListAndUpdate(ArrayList<DataDay> dataDays, int offsetTime, boolean force) {
        // Objects.equals compares the lists element by element, so an equal copy is skipped too
        // unless force is set.
        if (!force && Objects.equals(this.dailyData, dataDays)) {
            return;
        }

        if (!force) {
            // Only an unforced update calls reset; a forced one goes straight on to the new data.
            this.reset();
        }

        BaseDetailWithRainProbabilityView view = this.dailyView;
        // An expanded detail view is collapsed with animation before new data replaces it.
        if (view != null && view.isExpanded()) {
            this.collapseDailyView(true);
        }

        this.dailyData = dataDays;
        // The offset is stored before showDailyList, so the adapter and the detail view use the
        // new value.
        this.setOffsetTime(offsetTime);
        this.showDailyList(dataDays);
    }

    public void collapseDailyView(boolean animated) {
        DailyView view = this.dailyView;
        if (view != null) {
            view.collapse(animated);
        }
    }

    @Override
    public BaseDetailWithRainProbabilityView<?, ?, ?> getDetailView() {
        return this.dailyView;
    }

    @Override
    public ViewGroup getContentView() {
        DailyBinding mBinding = this.binding;
        // Null until onCreateView has set the binding.
        return mBinding != null ? mBinding.container : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = this.requireContext();
        DailyViewModelFactory factory = new DailyViewModelFactory(context);
        // The provider is scoped to the fragment itself, so the view model outlives a destroyed
        // and recreated view.
        this.viewModel = new ViewModelProvider(this, factory).get(DailyViewModel.class);
        DailyBinding mBinding = DailyBinding.inflate(inflater, container, false);
        this.binding = mBinding;
        return mBinding != null ? mBinding.getRoot() : null;
    }

    @Override
    public RecyclerView getRecyclerView() {
        DailyBinding mBinding = this.binding;
        return mBinding != null ? mBinding.rvItems : null;
    }

    @Override
    public TimelineView getTimelineView() {
        DailyBinding mBinding = this.binding;
        return mBinding != null ? mBinding.timelineView : null;
    }

    @Override
    public void onDestroyView() {
        // Balances the register call in onViewCreated, and clears the handler before the view goes
        // so a pending detail update cannot run after it.
        WeatherObserver.INSTANCE.unregister(this);
        this.handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    public boolean hasData() {
        // Lists that are empty or were never set both count as no data.
        ArrayList<DataDay> list = this.dailyData;
        return list != null && !list.isEmpty();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Bundle it = this.getArguments();
        if (it != null) {
            // A missing offset falls back to the device time zone's raw UTC offset in
            // milliseconds, which leaves out daylight saving.
            this.setOffsetTime(it.getInt("offset_time", TimeZone.getDefault().getRawOffset()));
            this.setSubView(it.getBoolean("show_as_sub_view", false));
            if (this.isSubView()) {
                // The address id is read from the arguments only in sub view mode; the full screen
                // passes the arguments to viewModel.init instead.
                this.setAddressId(it.getLong("address_id", -1L));
            }
        }

        // The arguments are applied before the superclass call, so the offset, sub view flag and
        // address id are already set when it runs.
        super.onViewCreated(view, savedInstanceState);
        WeatherObserver.INSTANCE.register(this);
        // setupDailyView must run before observeViewModel, because the observers write into
        // dailyView and the adapter it creates.
        this.setupDailyView();
        if (!this.isSubView()) {
            this.observeViewModel();
            this.viewModel.init(this.getArguments());
        } else {
            // Sub view mode registers no observers; its data arrives through
            // setDailyListAndUpdate.
            this.mScreenName = "homeDaily";
            DailyBinding mBinding = this.binding;
            if (mBinding != null) {
                ThemeBackgroundView themeBackground = mBinding.themeBackground;
                if (themeBackground != null) {
                    themeBackground.reset();
                }
            }
        }

    }

    @Override
    protected void onTimelinePositionChanged(int position) {
        BaseDetailWithRainProbabilityView view = this.dailyView;
        if (view != null) {
            // Keeps the detail chart in step with the timeline position.
            view.setCurrentPosition(position);
        }
    }

    @Override
    @SuppressLint("NotifyDataSetChanged")
    public void refresh() {
        RecyclerView.Adapter adapter = this.adapter;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onDaySelected(DataDay dataDay, int offset) {
        BaseDetailWithRainProbabilityView view = this.dailyView;
        if (view != null) {
            // The selected day comes from the detail view's current position, not from the dataDay
            // argument; -1 means nothing is selected and is ignored.
            int position = Integer.valueOf(view.getCurrentPosition()).intValue();
            if (position > -1) {
                this.selectDay(position, offset);
            }
        }

    }
}
