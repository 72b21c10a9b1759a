/*
 * Shows one saved address's weather on a pull-to-refresh page built from reorderable sub-views
 * (current conditions, hourly, daily, detail, radar, sun and moon, air quality, widget promo), or
 * as an embedded sub view without toolbar or background. onCreateView returns an empty frame at
 * once, inflates the real layout off the main thread, then adds sub-views, wires clicks,
 * subscribes to the view model's live data and starts loading. The view model's address, weather,
 * air-quality and settings streams drive the bind methods, which reach each sub-view through a
 * shared cache keyed by name. Navigation goes through the hosting MainActivity, and teardown in onDestroyView
 * undoes every registration made during setup.
 */
package app.selection

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.asynclayoutinflater.view.AsyncLayoutInflater
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.core.util.Consumer
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.blankj.utilcode.util.FragmentUtils
import com.blankj.utilcode.util.NetworkUtils
import com.weather.airquality.models.aqi.AqiAllData
import com.weathertheme.theme.customview.themeview.ThemeBackgroundView
import ir.zenvedor.havashenasi.data.local.preference.PreferencesHelper
import ir.zenvedor.havashenasi.helper.weatherwarning.WarningMessage
import ir.zenvedor.havashenasi.helper.weatherwarning.WarningType
import ir.zenvedor.havashenasi.helper.weatherwarning.WeatherWarningChecker
import ir.zenvedor.havashenasi.ui.custom_layout_home.subview.AirQualitySubView
import ir.zenvedor.havashenasi.ui.custom_layout_home.subview.DailySubView
import ir.zenvedor.havashenasi.ui.custom_layout_home.subview.DetailSubView
import ir.zenvedor.havashenasi.ui.custom_layout_home.subview.HomeWidgetSubView
import ir.zenvedor.havashenasi.ui.custom_layout_home.subview.HourlySubView
import ir.zenvedor.havashenasi.ui.custom_layout_home.subview.RadarSubView
import ir.zenvedor.havashenasi.ui.custom_layout_home.subview.SubViewCache
import ir.zenvedor.havashenasi.ui.custom_layout_home.subview.SunMoonSubView
import ir.zenvedor.havashenasi.ui.custom_layout_home.subview.WeatherWarningView
import ir.zenvedor.havashenasi.ui.home.sub_view.CurrentlyView
import ir.zenvedor.havashenasi.ui.main.MainActivity
import ir.zenvedor.havashenasisdk.models.Address
import ir.zenvedor.havashenasisdk.models.weather.Daily
import ir.zenvedor.havashenasisdk.models.weather.DataDay
import ir.zenvedor.havashenasisdk.models.weather.Hourly
import ir.zenvedor.havashenasisdk.models.weather.WeatherEntity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.TimeZone
import app.airquality.detail.AirQualityDetailFragment
import app.analytics.HomeScreenEvent
import app.analytics.ValueEvent
import app.analytics.FirebaseEvents
import app.ui.base.BaseFragment
import app.events.AppEvent
import events.EventSettings
import events.MessageEvent
import theme.ThemeColors
import app.ui.binding.SwipeRefreshBinding
import daydetail.DayDetailFragment
import hourly.HourlyFragment
import app.prefs.AppContainer
import extensions.gone
import extensions.hide
import app.util.ActivityExtensions.isAlive
import extensions.isViewVisible
import extensions.runAsync
import extensions.show
import features.FeatureToggle
import app.customlayout.SubViewRepository
import logging.AppLogger
import app.home.WeatherDayListener
import home.singlepage.HomeSingleFragment as HomeScreenFragment
import ir.zenvedor.havashenasi.R
import scroll.BackgroundEffect
import scroll.VisibilityTracker
import styles.WeatherStyles.StyleDefaults
import theme.ThemeManager
import theme.WeatherCard
import theme.WeatherObserver
import sunmoon.MoonPhaseFragment
import app.notifications.DateFormatter
import app.notifications.WeatherTextFormatter
import app.notifications.WeatherUtils
import app.weather.dialog.WeatherWarningDialog

/**
 * Acts as its own refresh, page, style and day-selection listener; most state is nullable because
 * the view exists only after the asynchronous inflation finishes.
 */
class HomeFragment : BaseFragment(), SwipeRefreshLayout.OnRefreshListener, WeatherDayListener, WeatherCard,
    ClassSelectionListener {

    companion object {
        private val TAG: String = HomeFragment::class.java.simpleName

        /**
         * The three bundle keys written here are read back in onCreateView; showAsSubView defaults
         * to false, which gives the full page with toolbar and pull-to-refresh.
         */
        fun newInstance(addressId: Long, addressPosition: Int, showAsSubView: Boolean = false): HomeFragment {
            val bundle = Bundle()
            bundle.putLong("address_id", addressId)
            bundle.putInt("address_position", addressPosition)
            bundle.putBoolean("show_as_sub_view", showAsSubView)
            val fragment = HomeFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    private var mainActivity: MainActivity? = null
    /**
     * Null until the asynchronous inflation callback runs and stays null if the fragment fell
     * below CREATED first; every sub-view getter returns null while it is null.
     */
    private var binding: SwipeRefreshBinding? = null
    private var addressId: Long = -1
    private var address: Address? = null
    private var addressPosition: Int = -1
    private var pageName: String = ""
    private var weatherEntity: WeatherEntity? = null
    /**
     * An offset in milliseconds; it starts as the device's raw offset and is replaced by the
     * weather entity's offsetMillis once data arrives, so times are shown in the address's zone.
     */
    private var timeZone: Int = TimeZone.getDefault().rawOffset
    /**
     * Posts to the main looper; onDestroyView clears all of its pending callbacks, including the delayed
     * hourly and daily binds.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())
    private var showAsSubView: Boolean = false
    /**
     * Assigned in onCreateView to the process-wide cache instance, so the sub-views it returns are
     * shared state that onDestroyView clears.
     */
    private lateinit var mSubViewCreator: SubViewCache
    private var scrollingDelegate: ((Int) -> Unit)? = null
    private var themeBackgroundView: ThemeBackgroundView? = null
    private var backgroundEffect: BackgroundEffect? = null
    private lateinit var mPreferencesHelper: PreferencesHelper
    /**
     * The first onResume only sets this flag; later ones resume the warning view paused in onStop.
     */
    private var resumedOnce = false
    private var subViewLoader: SubViewRepository? = null
    private var viewModel: WeatherPageViewModel? = null

    // Address id requested before the view model was created.
    private var PENDING_ADDRESS = -1L
    private var visibilityTracker: VisibilityTracker? = null
    private var warningHelper: WeatherWarningChecker? = null
    private var weatherWarningDialog: WeatherWarningDialog? = null
    private var warningMessages: List<WarningMessage>? = null

    /**
     * Registered only while offline; on reconnect it resets the air-quality view and reloads the
     * index, and onAqiDataLoaded unregisters it once a valid index arrives.
     */
    private val networkListener = object : NetworkUtils.OnNetworkStatusChangedListener {
        override fun onDisconnected() {}
        override fun onConnected(networkType: NetworkUtils.NetworkType?) {
            airQualityView?.onReconnected()
            viewModel?.requestAqiData()
        }
    }

    private val timeTickReceiver = object : BroadcastReceiver() {
        // Runs once per minute while registered, refreshing the toolbar clock unless isDetached returns
        // true.
        override fun onReceive(context: Context?, intent: Intent?) {
            if (!isDetached) {
                updateToolbarTemperature()
            }
        }
    }

    /**
     * Posted 300 ms after onResume on the full page and removed by cancelRefresh, so leaving and quickly
     * re-entering the page starts periodic updates only once.
     */
    private val refreshAction = Runnable {
        viewModel?.resumeRefresh()
    }

    /**
     * Each callback first checks that the host's selected address is this page's address, so when
     * several pages share warning content only the visible page navigates and logs.
     */
    private val warningListener = object : WeatherWarningView.WarningListener {

        override fun onEmpty() {
            val activity = mainActivity ?: return
            activity.homeFragment?.getDefaultAddress()?.let { selectedAddress ->
                selectedAddress.id?.let { id ->
                    if (addressId == id) {
                        FirebaseEvents.logClick(HomeScreenEvent.HOME_WEATHER_WARNING_30_DAYS)
                        openDailyPage()
                    }
                }
            }
        }

        override fun onMessageShown(listWarning: List<WarningMessage>, index: Int) {
            val activity = mainActivity ?: return
            activity.homeFragment?.getDefaultAddress()?.let { selectedAddress ->
                selectedAddress.id?.let { id ->
                    if (addressId == id) {
                        mainActivity?.let { safeActivity ->
                            val event = when (listWarning[index].messageType) {
                                WarningType.RAIN_PROBABILITY -> HomeScreenEvent.HOME_WEATHER_WARNING_RAIN_PROBABILITY
                                WarningType.UV -> HomeScreenEvent.HOME_WEATHER_WARNING_UV
                                WarningType.AQI_INDEX -> HomeScreenEvent.HOME_WEATHER_WARNING_AQI
                            }
                            FirebaseEvents.logClick(event)
                            // Passes the whole list plus the tapped item so the warning screen can
                            // show the others too; a missing address id falls back to -1.
                            safeActivity.showWarningDialog(address?.id ?: -1L, listWarning, listWarning[index]) {}
                        }
                    }
                }
            }
        }

        override fun onCycleComplete() {
            val activity = mainActivity ?: return
            activity.homeFragment?.getDefaultAddress()?.let { selectedAddress ->
                selectedAddress.id?.let { id ->
                    if (addressId == id) {
                        FirebaseEvents.logClick(HomeScreenEvent.HOME_WEATHER_WARNING_RADAR)
                        openRadar()
                    }
                }
            }
        }
    }

    val currentAddress: Address?
        get() = address

    /**
     * Sub-view instances never register; any exception from registration is swallowed, leaving the
     * clock simply not updating.
     */
    private fun registerTimeTickReceiver() {
        try {
            if (showAsSubView) return
            val intentFilter = IntentFilter(Intent.ACTION_TIME_TICK)
            requireContext().registerReceiver(timeTickReceiver, intentFilter)
        } catch (exception: Exception) {
        }
    }

    private fun unregisterTimeTickReceiver() {
        try {
            // Skipped for sub views, mirroring registration; unregistering a receiver that was
            // never registered throws, and the catch absorbs that.
            if (showAsSubView) return
            requireContext().unregisterReceiver(timeTickReceiver)
        } catch (exception: Exception) {
        }
    }

    private fun registerNetworkListener() {
        // The retry listener is set on every call, while the network listener is added only when
        // offline and not already registered, so repeated failures never register it twice.
        airQualityView?.setOnRetryListener { viewModel?.requestAqiData() }
        if (!NetworkUtils.isConnected() && !NetworkUtils.isRegisteredNetworkStatusChangedListener(networkListener)) {
            NetworkUtils.registerNetworkStatusChangedListener(networkListener)
        }
    }

    private fun resetCurrentlyView() {
        // Called before binding new data and when showing the error panel so stale values from a
        // previous address never remain visible.
        if (binding != null) currentlyView?.reset()
    }

    private fun scrollToViewDelayed(view: View) {
        // The 200 ms delay lets layout settle before the parent is asked to scroll so the view is
        // in view; a view with no parent is ignored.
        handler.postDelayed({
            view.parent?.requestChildFocus(view, view)
        }, 200)
    }

    fun loadAddress(address: Address? = null) {
        // A null address lets the view model reload whatever it already holds.
        viewModel?.fetchWeatherData(address)
    }

    /**
     * Each sub-view getter below returns null until binding exists, then looks the view up in the
     * shared cache under a fixed key and casts it, giving null if that sub-view is absent from the
     * user's layout.
     */
    private val airQualityView: AirQualitySubView?
        get() {
            if (binding == null) return null
            return mSubViewCreator.get("AIR_QUALITY") as AirQualitySubView?
        }

    private val currentlyView: CurrentlyView?
        get() {
            if (binding == null) return null
            return mSubViewCreator.get("CURRENT") as CurrentlyView?
        }

    private val dailyView: DailySubView?
        get() {
            if (binding == null) return null
            return mSubViewCreator.get("DAILY") as DailySubView?
        }

    private fun updateThemeBackground(colorStyleName: String?) {
        if (binding == null) return
        // The hour is formatted in the address's zone, so at an offset of 12600000 ms and 20:30
        // UTC the background gets 0, not 20.
        val hourInDay = DateFormatter.format(System.currentTimeMillis(), timeZone, "HH").toInt()
        themeBackgroundView?.setWeather(colorStyleName, hourInDay)
    }

    private val detailView: DetailSubView?
        get() {
            if (binding == null) return null
            return mSubViewCreator.get("DETAIL") as DetailSubView?
        }

    /**
     * The toolbar is hidden in sub-view mode, so only the full page updates its clock.
     */
    private fun updateToolbarTemperature() {
        if (showAsSubView) return
        binding?.llToolbar?.updateTime(timeZone)
    }

    private val radarView: RadarSubView?
        get() {
            if (binding == null) return null
            return mSubViewCreator.get("RADAR") as RadarSubView?
        }

    private fun bindCurrently(weatherEntity: WeatherEntity) {
        // Without current conditions nothing is bound, leaving the view as reset.
        val currently = weatherEntity.currently ?: return
        val dataDay = weatherEntity.dataDay
        currentlyView?.bindCurrently(currently, dataDay)
    }

    private val hourlyView: HourlySubView?
        get() {
            if (binding == null) return null
            return mSubViewCreator.get("HOURLY") as HourlySubView?
        }

    private fun bindDaily(daily: Daily) {
        // The hourly and daily binds require a stored entity because they may run 300 ms later
        // from a handler post, after the entity might have been replaced.
        if (weatherEntity == null) return
        dailyView?.let {
            // Daily data also feeds the detail view, so bindDaily updates both cards.
            it.contentView?.setData(daily.data, timeZone, viewLifecycleOwner.lifecycle)
        }
        detailView?.let {
            it.contentView?.setDailyData(daily.data, timeZone)
        }
    }

    private val sunMoonView: SunMoonSubView?
        get() {
            if (binding == null) return null
            return mSubViewCreator.get("SUN_MOON") as SunMoonSubView?
        }

    private fun updateHomeWidget() {
        widgetView?.let {
            // Binds whatever address and entity are stored, so it is safe to call before weather
            // arrives; the widget content decides how to render nulls.
            it.contentView?.setup(requireActivity(), addressPosition, addressId, address, weatherEntity, "HOME_SCREEN")
        }
    }

    private val widgetView: HomeWidgetSubView?
        get() {
            if (binding == null) return null
            return mSubViewCreator.get("HOME_SCREEN_WIDGET") as HomeWidgetSubView?
        }

    private fun bindDetail(weatherEntity: WeatherEntity) {
        val currently = weatherEntity.currently ?: return
        val dataDay = weatherEntity.dataDay
        // Binding daily data happens inside this branch, so daily detail is skipped whenever the
        // detail card is not in the layout.
        detailView?.contentView?.let { contentView ->
            contentView.setActivity(requireActivity())
            weatherEntity.daily?.let { bindDaily(it) }
            contentView.bind(currently, dataDay)
        }
    }

    private fun hideHomeWidget() {
        widgetView?.let { it.gone() }
    }

    private fun bindHourly(hourly: Hourly) {
        if (weatherEntity == null) return
        // Hourly data is filtered against the address's offset before display rather than passed
        // through whole.
        val dataHour = WeatherTextFormatter.filterHours(hourly.data, timeZone)
        hourlyView?.let {
            it.contentView?.setData(dataHour, timeZone, viewLifecycleOwner.lifecycle)
        }
    }

    /**
     * Must run after addSubViews so the radar header and current view exist; the tracker watches
     * scroll of the nested scroll view and calls back for each tracked view.
     */
    private fun setupScrollTracker(binding: SwipeRefreshBinding) {
        backgroundEffect = BackgroundEffect()
        val trackingAreas = HashMap<View, Pair<Consumer<Int>, Boolean>>()
        radarView?.let {
            // Becoming visible loads the radar lazily, which is why updateWeatherEntity checks
            // wasVisible before loading it.
            trackingAreas[it] = Pair(Consumer<Int> { updateRadarAddress() }, true)
        }
        // With a transparent background there is no effect to drive, so the current view is not
        // tracked at all.
        if (!StyleDefaults.isTransparentBackground()) {
            currentlyView?.let {
                trackingAreas[it] = Pair(Consumer<Int> { offset -> onCurrentlyScroll(offset) }, false)
            }
        }
        visibilityTracker = VisibilityTracker(binding.nsv, trackingAreas)
        visibilityTracker!!.start()
    }

    private fun bindSunMoon(weatherEntity: WeatherEntity) {
        sunMoonView?.let {
            it.contentView.bind(weatherEntity, timeZone)
            it.setActionButtonClickListener { openDailyPageFromSun() }
        }
    }

    private fun openDailyPageFromSun() {
        val activity = mainActivity ?: return
        FirebaseEvents.logClick(HomeScreenEvent.HOME_SUN_MOON_MORE)
        // Adds the moon phase page over the main container.
        FragmentUtils.add(activity.supportFragmentManager, MoonPhaseFragment.newInstance(addressId, timeZone), R.id.dialog_container, false, true)
    }

    private fun onCurrentlyScroll(offset: Int) {
        // In sub-view mode the host owns the background, so the scroll offset is handed to the
        // delegate instead.
        if (showAsSubView) {
            scrollingDelegate?.invoke(offset)
        } else {
            themeBackgroundView?.let { backgroundEffect?.apply(offset, it) }
        }
    }

    private fun hideBackgroundEffect() {
        themeBackgroundView?.applyBackground()
    }

    /**
     * Needs binding, the sub-views added and the background view created; the data group stays
     * invisible until showWeatherContent runs, so the empty panel shows first.
     */
    private fun setupViews() {
        val localBinding = binding ?: return
        localBinding.groupWeatherData.visibility = View.INVISIBLE
        setupScrollTracker(localBinding)
        if (showAsSubView) {
            localBinding.llToolbar.gone()
            // Pull-to-refresh is disabled in sub-view mode because the host page handles
            // refreshing.
            localBinding.swipeRefreshLayout.isEnabled = false
            themeBackgroundView?.let { it.gone() }
        } else {
            localBinding.llToolbar.show()
            updateCurrentLocationIcon()
            localBinding.llToolbar.setOnCurrentLocationIconClickListener {
                onCurrentLocationClick()
            }
            localBinding.llToolbar.setOnLocationClickListener {
                onLocationClick()
            }
            localBinding.llToolbar.setOnNavigationIconClickListener {
                onNavigationClick()
            }
            localBinding.swipeRefreshLayout.setOnRefreshListener(this)
            hideBackgroundEffect()
        }
        localBinding.btnAddLocation.setOnClickListener { onAddLocationClick() }
        // Backgrounds of sub-view content are cleared so the themed background behind the scroll
        // view shows through.
        hourlyView?.let { hourlySubView ->
            hourlySubView.contentView.background = null
            hourlySubView.setActionButtonClickListener {
                onHours48Click()
            }
        }
        dailyView?.let { dailySubView ->
            dailySubView.contentView.setDailyListener(this)
            dailySubView.contentView.background = null
            dailySubView.setActionButtonClickListener {
                on30DaysClick()
            }
        }
        radarView?.let { radarSubView ->
            radarSubView.contentView.background = null
            radarSubView.setActionButtonClickListener {
                onRadarClick()
            }
        }
        sunMoonView?.contentView?.background = null
        airQualityView?.let { airQualitySubView ->
            airQualitySubView.background = null
            airQualitySubView.setActionButtonClickListener {
                onAirQualityDetailClick()
            }
            airQualitySubView.mHealthTipsView.setShowMoreClickListener {
                onHealthMoreClick()
            }
            // setup runs after both listeners are attached.
            airQualitySubView.setup()
        }
        widgetView?.setActionButtonClickListener {
            onHideWidgetClick()
        }
    }

    private fun onCurrentLocationClick() {
        mainActivity?.homeFragment?.requestLocationUpdate()
    }

    private fun showWeatherContent() {
        val localBinding = binding ?: return
        localBinding.llEmptyData.hide()
        localBinding.groupWeatherData.show()
    }

    private fun onLocationClick() {
        FirebaseEvents.logClick(HomeScreenEvent.HOME_MANAGE_LOCATION)
        openManageLocation()
    }

    private fun onNavigationClick() {
        FirebaseEvents.logClick(HomeScreenEvent.HOME_MENU)
        mainActivity?.openDrawer()
    }

    private fun onAddLocationClick() {
        FirebaseEvents.logClick(HomeScreenEvent.HOME_ADD_LOCATION)
        openAddLocation()
    }

    /**
     * Uses INVISIBLE rather than GONE, presumably so the toolbar keeps its layout when the icon is
     * hidden.
     */
    private fun updateCurrentLocationIcon() {
        if (showAsSubView) return
        if (binding == null) return
        if (mPreferencesHelper.isCurrentLocationEnabled) {
            binding?.llToolbar?.setCurrentLocationIconVisible(View.VISIBLE)
        } else {
            binding?.llToolbar?.setCurrentLocationIconVisible(View.INVISIBLE)
        }
    }

    private fun onHours48Click() {
        FirebaseEvents.logClick(HomeScreenEvent.HOME_48_HOURS)
        openHourlyPage()
    }

    private fun on30DaysClick() {
        FirebaseEvents.logClick(HomeScreenEvent.HOME_30_DAYS)
        openDailyPage()
    }

    private fun onRadarClick() {
        FirebaseEvents.logClick(HomeScreenEvent.HOME_RADAR)
        openRadar()
    }

    /**
     * Skipped when the repository holds no layout; otherwise the group is
     * rebuilt from the cached sub-views in the order getVisibleViews returns, and the runnable runs in
     * either case.
     */
    private fun addSubViews(runnable: Runnable? = null) {
        val loader = subViewLoader
        if (loader != null && loader.isLayoutEmpty()) {
            runnable?.run()
            return
        }
        val binding = binding ?: return
        binding.groupWeatherData.removeAllViews()
        subViewLoader?.getVisibleViews(mSubViewCreator.getAll())?.forEachIndexed { index, view ->
            try {
                // Ids start at 1 so each view can be placed below the previous one; view 1 has no
                // rule and sits at the top, view 3 goes below view 2, and so on.
                view.id = index + 1
                // Hourly gets a 24 dp top margin and every other card 16 dp.
                val marginPx = WeatherUtils.dpToPx(requireContext(), if (view is HourlySubView) 24 else 16).toInt()
                val parentLayoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                parentLayoutParams.setMargins(0, marginPx, 0, 0)
                if (view.id > 1) parentLayoutParams.addRule(RelativeLayout.BELOW, view.id - 1)
                binding.groupWeatherData.addView(view, parentLayoutParams)
            } catch (throwable: Exception) {
                AppLogger.logException(throwable)
            }
        }
        runnable?.run()
    }

    private fun onAirQualityDetailClick() {
        FirebaseEvents.logClick(HomeScreenEvent.HOME_AIR_QUALITY_DETAIL)
        // Both entry points open the same detail page; only the expanded flag differs.
        showAirQualityView(false)
    }

    private fun onHealthMoreClick() {
        FirebaseEvents.logClick(HomeScreenEvent.HOME_AIR_QUALITY_TIPS_HEALTH_MORE)
        showAirQualityView(true)
    }

    /**
     * Shown only when loading failed and no entity was ever received; the add-location button is
     * hidden because the address already exists.
     */
    private fun showDataError() {
        Log.e(TAG, "weatherDataError")
        val binding = binding ?: return
        binding.llEmptyData.visibility = View.VISIBLE
        binding.groupWeatherData.visibility = View.INVISIBLE
        binding.tvMessage.text = fragmentContext.getString(R.string.weather_data_error)
        binding.btnAddLocation.visibility = View.GONE
        resetCurrentlyView()
    }

    private fun showHideWidgetDialog() {
        // isClickAllowed throttles repeated taps, here and in the confirm callback.
        if (!WeatherUtils.isClickAllowed()) return
        FirebaseEvents.logClick(HomeScreenEvent.HOME_HIDE_WIDGETS_VIEW)
        val build = MaterialDialog.Builder(requireContext())
        build.title(R.string.hide_widgets_title)
        build.content(R.string.hide_widgets_message)
        build.positiveText(R.string.hide)
        // The confirm callback asks the view model to hide widgets, which comes back through
        // hideWidgetLiveData to hide the card.
        build.onPositive { dialog, action ->
            onHideWidgetConfirmed(dialog, action)
        }
        val negativeBuild = build.negativeText(R.string.cancel)
        (fragmentContext as? Activity)?.let { activity ->
            negativeBuild.negativeColor(ThemeColors.getNegativeColor(activity))
        }
        build.onNegative { dialog, action ->
            onHideWidgetCancelled(dialog, action)
        }
        build.show()
    }

    private fun onHideWidgetConfirmed(dialog: MaterialDialog, action: DialogAction) {
        if (WeatherUtils.isClickAllowed()) {
            FirebaseEvents.logClick(HomeScreenEvent.HOME_HIDE_WIDGETS_VIEW_YES)
            viewModel?.hideHomeWidget()
        }
    }

    private fun onHideWidgetCancelled(dialog: MaterialDialog, action: DialogAction) {
        FirebaseEvents.logClick(HomeScreenEvent.HOME_HIDE_WIDGETS_VIEW_CANCEL)
        dialog.dismiss()
    }

    private fun canShowWeather(): Boolean {
        // With the toggle off every page may navigate; with it on only the page the view model
        // marks as current.
        return !FeatureToggle.isEnabled() || viewModel?.isAutoRefreshLogged() == true
    }

    private fun updateRadarAddress() {
        if (binding == null) return
        radarView?.let { rv ->
            rv.contentView?.refreshRadar(address = address)
        }
    }

    /**
     * Must be called after binding exists because it observes on viewLifecycleOwner; every stream
     * is optional on the view model and skipped when null.
     */
    private fun observeViewModel() {
        val viewModel = viewModel ?: return
        viewModel.addressLiveData?.observe(viewLifecycleOwner) { newAddress ->
            if (address != null && address != newAddress) {
                currentlyView?.weatherWarningView?.setVisibility(false)
            }
            address = newAddress
            // A pending air-quality request is served as soon as an address exists and is cleared
            // so it opens once.
            if (mainActivity?.pendingAction == "AIR_QUALITY_DETAIL") {
                showAirQualityView()
                mainActivity?.pendingAction = ""
            }
            binding?.let { binding ->
                binding.llToolbar.setLocationName(newAddress.addressName)
            }
        }
        viewModel.weatherStatusLiveData?.observe(viewLifecycleOwner) { progress ->
            if (context != null) {
                binding?.let { binding ->
                    if (progress == null || progress != 1) {
                        binding.swipeRefreshLayout.isRefreshing = false
                        if (progress != null && progress == -1 && weatherEntity == null) showDataError()
                    } else {
                        binding.swipeRefreshLayout.isRefreshing = true
                    }
                }
            }
        }
        viewModel.aqiStatusLiveData?.observe(viewLifecycleOwner) { progress ->
            if (progress == null || progress != 1) {
                // An air-quality failure (-1) waits for connectivity through the network listener;
                // 1 shows the card's loading state.
                if (progress != null && progress == -1) registerNetworkListener()
            } else {
                airQualityView?.showLoading()
            }
        }
        viewModel.weatherLiveData?.observe(viewLifecycleOwner) { entity ->
            mainActivity?.let { activity ->
                if (activity.fromTomorrowWeather) {
                    activity.fromTomorrowWeather = false
                    var daily: List<DataDay>? = null
                    runAsync(activity, {
                        daily = entity?.daily?.data
                    }, {
                        if (!daily.isNullOrEmpty()) {
                            // Tomorrow is now plus 86,400,000 ms in the address's zone; each day
                            // whose date matches replaces the first day, which stays as the
                            // fallback when none matches.
                            val time = DateFormatter.format(System.currentTimeMillis() + (24 * 60 * 60 * 1000), entity.offsetMillis, "dd/MM/yyy")
                            // daily is checked non-empty just above, so the first element exists.
                            var dataDay = daily!![0]
                            for (day in daily!!) {
                                if (time == DateFormatter.format(day.time * 1000, entity.offsetMillis, "dd/MM/yyy")) {
                                    dataDay = day
                                }
                            }
                            try {
                                activity.addFragment(DayDetailFragment.newInstance(addressId, dataDay.time, entity.offsetMillis))
                            } catch (exception: Exception) {
                                AppLogger.logException(exception)
                            }
                        }
                    })
                } else if (activity.pendingAction.isNotEmpty()) {
                    routeToPage()
                }
            }
            address?.let { selected ->
                if (entity.addressId == selected.id) updateWeatherEntity(entity)
            }
        }
        viewModel.settingsLiveData?.observe(viewLifecycleOwner) { eventSettings ->
            if (eventSettings != null) applyPreferenceChanges(eventSettings)
        }
        viewModel.aqiLiveData?.observe(viewLifecycleOwner) { aqiAllData ->
            onAqiDataLoaded(aqiAllData)
        }
        viewModel.hideWidgetLiveData?.observe(viewLifecycleOwner) {
            hideHomeWidget()
        }
        viewModel.widgetBackgroundLiveData?.observe(viewLifecycleOwner) {
            updateHomeWidget()
        }
        if (!showAsSubView) {
            viewModel.currentLocationStatusLiveData?.observe(viewLifecycleOwner) {
                updateCurrentLocationIcon()
            }
        }
        viewModel.layoutChangedLiveData?.observe(viewLifecycleOwner) {
            addSubViews()
        }
    }

    /**
     * Runs both from the view model and from the air-quality detail page's callback, so warnings
     * and the card refresh after either source loads.
     */
    fun onAqiDataLoaded(aqiAllData: AqiAllData?) {
        if (FeatureToggle.isEnabled()) {
            if (warningHelper == null) {
                warningHelper = WeatherWarningChecker()
            }
            // Warnings are computed from the stored weather plus the index and pushed both to this
            // page's warning view and, when the host is the home screen, to its own warning
            // display.
            warningHelper?.checkForWarnings(weatherEntity, aqiAllData) { warningAddressId, messages, _, _ ->
                currentlyView?.weatherWarningView?.showWarnings(warningAddressId, messages, warningListener)
                val home = mainActivity?.homeFragment
                if (home is HomeScreenFragment) {
                    home.showWarnings(warningAddressId, weatherEntity, aqiAllData, messages)
                }
            }
        }

        if (binding != null) {
            // A negative index counts as no data: the card is left alone and the network listener
            // waits to retry.
            if (aqiAllData != null && aqiAllData.aqiDetail.reallyAqiIntValue >= 0) {
                airQualityView?.bind(aqiAllData)
                // A valid index stops listening for reconnects.
                NetworkUtils.unregisterNetworkStatusChangedListener(networkListener)
            } else {
                AppLogger.logMessage("Aqi detail is null or <= 0")
                registerNetworkListener()
            }
        }
    }

    /**
     * Both handlers run on the main thread because they touch views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBus(event: MessageEvent) {
        if (event.type == AppEvent.SHOW_DIALOG_SUGGEST_ADD_WIDGET) {
            val eventAddressId = (event.data as? Address)?.id
            // Posting onto the current view waits for its next layout pass before the dialog is
            // tried.
            currentlyView?.post {
                showAddWidgetDialog(eventAddressId)
            }
        } else if (event.type == AppEvent.UPDATE_SELECTED_PAGE_POSITION) {
            val position = (event.data as? Int) ?: -1
            // Every page gets the event, so exactly the page whose position matches marks itself
            // current; position 2 against addressPosition 2 gives true, any other page false.
            viewModel?.setAutoRefresh(addressPosition == position)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateCurrentLocationIconVisibilityEvent(event: ValueEvent) {
        binding?.llToolbar?.setCurrentLocationIconVisible(event.value)
    }

    /**
     * On the full page the toolbar name is refreshed and the refresh action rescheduled from
     * scratch; sub views leave both to the host.
     */
    override fun onResume() {
        super.onResume()
        if (!showAsSubView) {
            address?.let {
                binding?.llToolbar?.setLocationName(it.addressName)
            }
            handler.removeCallbacks(refreshAction)
            handler.postDelayed(refreshAction, 300)
        }
        if (resumedOnce) {
            currentlyView?.weatherWarningView?.refresh()
        } else {
            resumedOnce = true
        }
    }

    /**
     * Stops periodic updates through cancelRefresh.
     */
    override fun onPause() {
        super.onPause()
        cancelRefresh()
    }

    override fun onClassSelected(selectedClass: Class<ClassSelectionListener>) {}

    override fun getScreenName(): String {
        return pageName
    }

    /**
     * Pauses the warning view, matched by the resume in onResume.
     */
    override fun onStop() {
        super.onStop()
        currentlyView?.weatherWarningView?.pauseRotation()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registration happens here, after the view exists, and is undone in onDestroyView; the isRegistered
        // check avoids a second EventBus registration.
        registerTimeTickReceiver()
        WeatherObserver.register(this)
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    /**
     * Posting on the detail card waits for layout; if the detail card is absent nothing opens.
     */
    fun showAirQualityView(expanded: Boolean = false, force: Boolean = false, fromHome: Boolean = false) {
        detailView?.let { detailView ->
            detailView.post {
                openAirQualityDialog(expanded, force, fromHome)
            }
        }
    }

    override fun onAddressSelected(idAddress: Long?, timeZone: Int) {
        // Only sub-view instances follow the host's selection; full pages keep the address from
        // their arguments.
        if (showAsSubView) {
            addressId = idAddress ?: -1
            this.timeZone = timeZone
        }
    }

    override fun refresh() {
        updateHomeWidget()
    }

    override fun refreshWithState(state: Int) {
        // Only the LIGHT state reapplies the background effect from the current view's scroll
        // offset; the widget card is updated for every state.
        if (state == ThemeManager.WeatherStylesModes.LIGHT && binding != null) {
            currentlyView?.let { currentlyView ->
                val offset = VisibilityTracker.getScrollOffset(currentlyView)
                themeBackgroundView?.let { themeBackgroundView ->
                    backgroundEffect?.apply(offset, themeBackgroundView)
                }
            }
        }
        updateHomeWidget()
    }

    override fun onDaySelected(dataDay: DataDay, position: Int) {
        val activity = mainActivity ?: return
        val address = address ?: return
        // The day page is opened in the stored offset, not the entity's, though
        // updateWeatherEntity keeps them the same.
        if (!WeatherUtils.isClickAllowed()) return
        activity.addFragment(DayDetailFragment.newInstance(address.id, dataDay.time, timeZone))
    }

    override fun onRefresh() {
        val localBinding = binding ?: return
        // With no address there is nothing to reload, so the spinner is stopped straight away.
        if (address == null) {
            localBinding.swipeRefreshLayout.isRefreshing = false
        } else {
            loadAddress()
            requestWeatherRefresh()
        }
    }

    /**
     * Dispatches the activity's pending page once and clears it afterwards, even when the value
     * matches no case.
     */
    fun routeToPage() {
        val activity = mainActivity ?: return
        when (activity.pendingAction) {
            "AIR_QUALITY_DETAIL" -> showAirQualityView()
            "AIR_QUALITY_TOMORROW" -> showAirQualityView(true)
            "VIEW_HOURLY" -> activity.openHourly()
            "VIEW_WIND_SPEED" -> activity.openWindSpeed()
            "VIEW_HUMILITY" -> openSubView("VIEW_HUMILITY")
        }
        activity.pendingAction = ""
    }

    fun pauseWebRadar() {
        radarView?.let { radarView ->
            radarView.contentView?.getWebRadarWrapper()?.pause()
        }
    }

    /**
     * Refreshes current location only when the empty panel is showing and auto-refresh is on.
     */
    fun requestWeatherRefresh() {
        val emptyData = binding?.llEmptyData ?: return
        if (emptyData.isViewVisible()) {
            if (viewModel?.isAutoRefreshLogged() == true) {
                (mainActivity?.homeFragment as? HomeScreenFragment)?.refreshCurrentLocation(true)
            }
        }
    }

    fun resumeWebRadar() {
        radarView?.let { radarView ->
            radarView.contentView?.getWebRadarWrapper()?.resume()
        }
    }

    fun updateWarnings(type: Int, warningMessages: List<WarningMessage>?, addressId: Long): Boolean {
        // Type 1 is declined and reported by returning false; every other type stores a copy and
        // shows the warnings.
        if (type == 1) return false
        this.warningMessages = warningMessages?.toMutableList()
        currentlyView?.weatherWarningView?.showWarnings(addressId, warningMessages, warningListener)
        return true
    }

    /**
     * The detail card is scrolled to after the delay, while the sub view inside it opens
     * immediately.
     */
    fun openSubView(subViewName: String) {
        detailView?.let { detailView ->
            scrollToViewDelayed(detailView)
            detailView.contentView.showSubView(subViewName)
        }
    }

    fun scrollToHourlyView() {
        hourlyView?.let { scrollToViewDelayed(it) }
    }

    fun scrollToDetailView() {
        detailView?.let { detailView ->
            scrollToViewDelayed(detailView)
            detailView.contentView.expand()
        }
    }

    fun scrollToWarning(warningType: WarningType) {
        // Only UV warnings get a highlight; other types just scroll to the detail card.
        detailView?.let { detailView ->
            scrollToViewDelayed(detailView)
            if (warningType == WarningType.UV) {
                this.detailView?.contentView?.highlightUv()
            }
        }
    }

    fun scrollToTopOfPage() {
        binding?.nsv?.scrollTo(0, 0)
    }

    fun setAddressId(addressId: Long) {
        // Before the view model exists the id waits in PENDING_ADDRESS; onCreateView calls
        // this again once the view is ready.
        viewModel?.also {
            this.addressId = addressId
            it.init(addressId, true)
        } ?: run {
            PENDING_ADDRESS = addressId
        }
    }

    fun setScrollingDelegate(scrollingDelegate: (Int) -> Unit) {
        this.scrollingDelegate = scrollingDelegate
    }

    /**
     * The same entity id twice is a no-op, which keeps repeated live-data emissions from
     * rebinding; the entity is stored even without a view, so a later bind can use it.
     */
    fun updateWeatherEntity(weatherEntity: WeatherEntity) {
        if (this.weatherEntity != null && weatherEntity.id == this.weatherEntity!!.id) return
        this.weatherEntity = weatherEntity
        if (binding == null) return
        showWeatherContent()
        val displayMode = mPreferencesHelper.isTemperatureUnitCelsius()
        resetCurrentlyView()
        currentlyView?.updateUnitLabel(displayMode)
        this.weatherEntity?.let {
            // Adopting the entity's offset first means every bind below formats times in the
            // address's zone.
            timeZone = it.offsetMillis
            if (!showAsSubView) {
                updateToolbarTemperature()
                it.currently?.let { currently -> updateThemeBackground(currently.icon) }
            }
            bindCurrently(it)
            // If the hourly or daily card is not ready, the bind is retried once after 300 ms; the
            // retry does not check readiness again.
            it.hourly?.let { hourly ->
                if (hourlyView?.contentView?.isLaidOut == true) {
                    bindHourly(hourly)
                } else {
                    handler.postDelayed({ bindHourly(hourly) }, 300)
                }
            }
            it.daily?.let { daily ->
                if (dailyView?.contentView?.isLaidOut == true) {
                    bindDaily(daily)
                } else {
                    handler.postDelayed({ bindDaily(daily) }, 300)
                }
            }
            bindDetail(it)
            bindSunMoon(it)
            val headerView = radarView
            if (headerView != null) {
                // wasVisible returning null or true loads the radar now; only a header known to be
                // off screen defers loading until it scrolls into view.
                if (visibilityTracker?.wasVisible(headerView) != false) {
                    updateRadarAddress()
                }
            } else {
                updateRadarAddress()
            }
            updateHomeWidget()
        }
    }

    /**
     * Each setting maps to the views that display it; TEMPERATURE_FORMAT_CHANGED alone rebinds
     * current, hourly, daily, detail, radar and the widget but not the clock or sun and moon.
     */
    private fun applyPreferenceChanges(items: ArrayList<EventSettings>) {
        // Without weather there is nothing to redraw; the next bind picks up the new settings.
        val entity = weatherEntity ?: return
        val windSpeedChanged = items.contains(EventSettings.WIND_SPEED_UNIT_CHANGED) ||
                items.contains(EventSettings.TEMPERATURE_FORMAT_CHANGED)
        val hourlyChanged = items.contains(EventSettings.TIME_FORMAT_CHANGED) ||
                items.contains(EventSettings.TEMPERATURE_FORMAT_CHANGED) ||
                items.contains(EventSettings.PRECIPITATION_UNIT_CHANGED)
        val dailyChanged = items.contains(EventSettings.TEMPERATURE_FORMAT_CHANGED) ||
                items.contains(EventSettings.PRECIPITATION_UNIT_CHANGED)
        val detailChanged = windSpeedChanged || items.contains(EventSettings.TEMPERATURE_FORMAT_CHANGED) ||
                items.contains(EventSettings.PRESSURE_UNIT_CHANGED) ||
                items.contains(EventSettings.PRECIPITATION_UNIT_CHANGED) ||
                items.contains(EventSettings.VISIBILITY_SPEED_UNIT_CHANGED)
        val timeChanged = items.contains(EventSettings.TIME_FORMAT_CHANGED)
        val tempChanged = items.contains(EventSettings.TEMPERATURE_FORMAT_CHANGED)
        if (timeChanged) {
            updateToolbarTemperature()
        }
        if (windSpeedChanged) {
            bindCurrently(entity)
        }
        if (hourlyChanged) {
            entity.hourly?.let { bindHourly(it) }
        }
        if (dailyChanged) {
            entity.daily?.let { bindDaily(it) }
        }
        if (detailChanged) {
            bindDetail(entity)
        }
        if (timeChanged) {
            bindSunMoon(entity)
        }
        if (tempChanged) {
            updateRadarAddress()
        }
        if (detailChanged || hourlyChanged || items.contains(EventSettings.DATE_FORMAT_CHANGED)) {
            updateHomeWidget()
        }
    }

    private fun openAddLocation() {
        mainActivity?.openSearchLocation()
    }

    /**
     * force lets callers bypass the click throttle; the page shows in the stored offset and
     * reports loaded data back through onAqiDataLoaded.
     */
    private fun openAirQualityDialog(expanded: Boolean, force: Boolean, fromHome: Boolean) {
        if (!canShowWeather()) return
        val activity = mainActivity ?: return
        if (!(WeatherUtils.isClickAllowed() || force)) return
        val address = address ?: return
        val detailFragment = AirQualityDetailFragment.create(address.id, address.shortName, address.latitude, address.longitude, expanded, timeZone, fromHome)
        activity.addFragment(detailFragment)
        detailFragment.setOnAqiDataChanged { aqiAllData -> onAqiDataLoaded(aqiAllData) }
    }

    private fun openDailyPage() {
        if (!canShowWeather()) return
        val address = address ?: return
        mainActivity?.openDailyDetail(address.id, timeZone)
    }

    private fun openHourlyPage() {
        if (!canShowWeather()) return
        val activity = mainActivity ?: return
        val address = address ?: return
        if (WeatherUtils.isClickAllowed()) {
            activity.addFragment(HourlyFragment.newInstance(address.id))
        }
    }

    private fun openManageLocation() {
        mainActivity?.openManageLocations()
    }

    private fun openRadar() {
        if (!canShowWeather()) return
        val activity = mainActivity ?: return
        // The activity opens the radar on its current address.
        activity.openRadar()
    }

    fun setAddressPosition(position: Int) {
        addressPosition = position
        // With the toggle on, the position change triggers an immediate update rather than waiting
        // for the delayed post in onResume.
        if (FeatureToggle.isEnabled()) {
            refreshAction.run()
        }
    }

    fun cancelRefresh() {
        viewModel?.pauseRefresh()
        // Sub views never post the refresh action, so only updates are stopped for them.
        if (!showAsSubView) {
            handler.removeCallbacks(refreshAction)
        }
    }

    private fun showAddWidgetDialog(eventAddressId: Long?) {
        val activity = mainActivity ?: return
        val widgetDialog = activity.widgetDialog
        // The suggestion shows only if the dialog exists and is not already open, and only on the
        // page whose address matches the event; a null event address lets any page show it.
        if (widgetDialog != null && !widgetDialog.isDialogShowing()) {
            if (eventAddressId != null && eventAddressId != addressId) return
            if (isAlive(activity)) {
                activity.widgetDialog?.show(addressPosition, addressId, address, weatherEntity)
            }
        }
    }

    private fun onHideWidgetClick() {
        showHideWidgetDialog()
    }

    /**
     * Tears down everything registered during setup, including this page's pending id and its
     * sub-view cache.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        NetworkUtils.unregisterNetworkStatusChangedListener(networkListener)
        themeBackgroundView?.release()
        handler.removeCallbacksAndMessages(null)
        visibilityTracker?.release()
        unregisterTimeTickReceiver()
        WeatherObserver.unregister(this)
        PENDING_ADDRESS = -1L
        currentlyView?.weatherWarningView?.stopRotation()
        mSubViewCreator.clear()
        weatherWarningDialog?.dismissDialog()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Returns a bare frame right away and fills it when asynchronous inflation finishes; the view
     * model and sub-view cache must be ready before that callback runs.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val activity = requireActivity()
        if (activity is MainActivity) {
            mainActivity = activity
        }
        arguments?.let { bundle ->
            addressId = bundle.getLong("address_id", -1L)
            addressPosition = bundle.getInt("address_position", -1)
            showAsSubView = bundle.getBoolean("show_as_sub_view", false)
            // Only sub views report a page name; the full page returns the empty string.
            if (showAsSubView) {
                pageName = "homeNow"
            }
        }
        mPreferencesHelper = AppContainer.getInstance().getOrCreatePreferencesHelper(requireContext())
        viewModel = ViewModelProvider(this, ContextViewModelFactory(requireContext())).get(WeatherPageViewModel::class.java)
        mSubViewCreator = SubViewCache.getInstance()
        val loader = SubViewRepository(requireContext())
        // Registers each of the user's home sub-views in the shared cache by name before
        // inflation, so addSubViews and the getters find them.
        loader.loadSubViews()?.forEach {
            if (it != null) mSubViewCreator.add(loader.getContext(), it.name)
        }
        subViewLoader = loader
        val frameLayout = FrameLayout(fragmentContext)
        AsyncLayoutInflater(fragmentContext).inflate(R.layout.fragment_home, null) { view, _, _ ->
            if (lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED) && this@HomeFragment.view === frameLayout) {
                val binding = SwipeRefreshBinding.bind(view)
                this.binding = binding
                // Sub-views are added before setupViews and setupScrollTracker, which look them up
                // through the getters.
                addSubViews()
                val backgroundView = ThemeBackgroundView(frameLayout.context, null)
                themeBackgroundView = backgroundView
                // The background is added first so it draws behind the content root.
                frameLayout.addView(backgroundView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                frameLayout.addView(binding.root)
                setupViews()
                observeViewModel()
                val pendingAddressId = PENDING_ADDRESS
                // A pending id from an earlier setAddressId call wins over the argument's id and
                // is cleared once used.
                if (pendingAddressId > 0L) {
                    setAddressId(pendingAddressId)
                    PENDING_ADDRESS = -1L
                } else {
                    viewModel?.init(addressId)
                }
                binding.nsv.clearAnimation()
            }
        }
        return frameLayout
    }
}
