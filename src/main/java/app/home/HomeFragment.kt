/*
 * Hosts the home screen: a pager of per-address forecast pages driven by HomeViewModel, plus
 * header buttons, a clock, and lock-screen and warning controls. onCreateView builds the view
 * model and binding, and onViewCreated wires the views, then the observers, then loads data
 * starting from the address id given to newInstance, so the observers exist before the first
 * emissions. Location detection runs through detectCurrentLocation, requestLocationIfNeeded, the
 * GPS dialog and the permission results. The inherited active flag lets locationReceiver resume
 * detection once location services turn on. Delayed UI work goes through the main handler, and all
 * pending posts are dropped in onDestroyView together with both broadcast receivers.
 */
package app.home

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.ViewModelProvider
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.tohsoft.customviews.viewpager3.widget.ViewPager3
import com.weather.airquality.models.aqi.AqiAllData
import org.greenrobot.eventbus.EventBus
import app.notifications.DateFormatter
import app.notifications.ForegroundState
import app.notifications.PermissionRequestQueue
import app.notifications.WeatherUtils
import app.core.DrawableIds
import app.core.StringRes
import app.prefs.AppContainer
import app.analytics.FirebaseEvents
import app.analytics.HomeScreenEvent
import app.settings3.RemoteConfigManager
import app.address.SearchLocationFragment
import app.dialog.GpsDialog
import app.ui.binding.PagerScreenBinding
import radar.WeatherRadarFragment
import app.style.StyleFragment
import app.selection.HomeFragment as ForecastPageFragment
import logging.AppLogger
import utils.CollectionUtils
import app.events.AppEvent
import events.MessageEvent
import features.FeatureToggle
import extensions.gone
import extensions.hide
import extensions.invisible
import extensions.setVisible
import extensions.visible
import ir.zenvedor.havashenasi.BaseApplication
import ir.zenvedor.havashenasi.data.local.preference.PreferencesHelper
import ir.zenvedor.havashenasi.helper.weatherwarning.WarningMessage
import ir.zenvedor.havashenasi.helper.weatherwarning.WarningType
import ir.zenvedor.havashenasi.ui.main.MainActivity
import ir.zenvedor.havashenasisdk.models.Address
import ir.zenvedor.havashenasisdk.models.weather.WeatherEntity

class HomeFragment : BaseHomeFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so every use goes through a null check and
     * callbacks that run after the view is gone do nothing.
     */
    private var binding: PagerScreenBinding? = null
    private var viewModel: HomeViewModel? = null
    /**
     * Guards against registering or unregistering the time-tick receiver twice, since lifecycle
     * calls and address-list changes both toggle it.
     */
    private var timeTickRegistered = false
    private var pagerAdapter: AddressPagerAdapter? = null
    /**
     * Starts at -1 so the first onPageSelected, fired when the pager first shows a page, only
     * records the position. Later swipes, e.g. from 0 to 2, also select address 2 in the view
     * model.
     */
    private var selectedPagePosition = -1
    private val logTag = "HomeFragment"

    /**
     * Rebinds the visible page to the fragment's current address; the address-index observer posts
     * it with a 100 ms delay.
     */
    private val refreshRunnable = Runnable { findCurrentPage()?.loadAddress(getAddress()) }
    private val showContentRunnable = Runnable { showContent() }
    /**
     * Listens for location provider changes (registered in onViewCreated) so that detection which
     * waited for location services can resume.
     */
    private val locationReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (isDetached || context == null) return
            val prefs = AppContainer.getInstance().preferencesHelper
            // Proceeds only when the active flag is set, location services are now on and
            // current-location tracking is enabled in preferences.
            if (!isActive() || !CollectionUtils.isGpsEnabled(context) || prefs == null || !prefs.isCurrentLocationEnabled) return
            // Clearing the flag first makes the receiver start detection once, not on every later
            // provider change.
            setActive(false)
            if (ForegroundState.isInForeground(fragmentContext)) {
                viewModel?.startDetectCurrentLocation(true)
            }
        }
    }
    /**
     * Refreshes the header clock on each TIME_TICK broadcast, which the system sends once a
     * minute.
     */
    private val timeTickReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (isDetached) return
            updateClock()
        }
    }

    private fun setupViews() {
        val activity = getMainActivity() ?: return
        val ui = binding ?: return
        pagerAdapter = AddressPagerAdapter(childFragmentManager, lifecycle).also {
            ui.viewPager.adapter = it
        }
        // Keeps one neighbour page alive on API 23 and lower, and three on newer versions.
        ui.viewPager.offscreenPageLimit = if (Build.VERSION.SDK_INT <= 23) 1 else 3
        ui.iconTwo.hide()
        // Stays hidden until showContent finds more than one address.
        ui.indicator.visibility = View.INVISIBLE
        ui.indicator.setViewPager(ui.viewPager)
        // The indicator follows adapter changes, so its dot count matches the address list.
        pagerAdapter!!.registerAdapterDataObserver(ui.indicator.adapterDataObserver)
        ui.viewPager.registerOnPageChangeCallback(object : ViewPager3.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Broadcasts every position change, including the first one.
                EventBus.getDefault().post(MessageEvent(AppEvent.UPDATE_SELECTED_PAGE_POSITION, position))
                if (selectedPagePosition >= 0) {
                    viewModel?.selectAddressByIndex(position)
                }
                selectedPagePosition = position
            }
        })
        updateClock()
        // Seeds the status with 1 or 0 from the current-location preference before any view-model
        // status arrives.
        handleLocationStatus(if (AppContainer.getInstance().getOrCreatePreferencesHelper(activity).isCurrentLocationEnabled) 1 else 0)
        ui.label4.setOnClickListener {
            FirebaseEvents.logClick(HomeScreenEvent.HOME_MANAGE_LOCATION)
            openManageLocations()
        }
        ui.thirdContainer.setOnClickListener {
            FirebaseEvents.logClick(HomeScreenEvent.HOME_MANAGE_LOCATION)
            openManageLocations()
        }
        ui.label1.setOnClickListener {
            FirebaseEvents.logClick(HomeScreenEvent.HOME_ADD_LOCATION)
            openAddLocation()
        }
        ui.iconThree.setOnClickListener {
            FirebaseEvents.logClick(HomeScreenEvent.HOME_MENU)
            activity.openDrawer()
        }
        ui.iconOne.setOnClickListener {
            FirebaseEvents.logClick(HomeScreenEvent.HOME_DETECT_CURRENT_LOCATION)
            // The detect-location icon reuses the same path as the screen becoming visible.
            onBecomeVisible()
        }
        ui.iconTwo.setOnClickListener {
            FirebaseEvents.logClick(HomeScreenEvent.HOME_GIFT_ADS)
            (getMainActivity())?.showBackPressAd()
            ui.iconTwo.hide()
        }
        ui.actionText.setOnClickListener {
            // Clicks are ignored while the label is not visible.
            if (ui.actionText.visibility == View.VISIBLE) {
                (getMainActivity())?.logLockScreenState()
            }
        }
        ui.iconFour.setOnClickListener {
            FirebaseEvents.logClick(HomeScreenEvent.HOME_THEMES)
            if (WeatherUtils.isClickAllowed()) {
                (getMainActivity())?.addFragment(StyleFragment.newInstance(StyleFragment.FromScreen.HOME_THEME))
            }
        }
    }

    /**
     * Must run after setupViews because the observers use pagerAdapter and the binding. All of
     * them observe with viewLifecycleOwner, so they stop with the view.
     */
    private fun observeViewModel() {
        val viewModel = viewModel ?: return
        viewModel.statusLiveData.observe(viewLifecycleOwner, LiveDataObserverWrapper { obj: Any? ->
            handleLocationStatus(obj as Int)
        })
        viewModel.weatherAqiLiveData.observe(viewLifecycleOwner, LiveDataObserverWrapper { obj: Any? ->
            val weatherAqi = obj as Pair<WeatherEntity?, AqiAllData?>
            // Weather is attached to the current address id, or to -1 when none is set.
            updateWeatherData(getAddress()?.getId() ?: -1L, weatherAqi.first, weatherAqi.second)
        })
        viewModel.currentAddressLiveData.observe(viewLifecycleOwner, LiveDataObserverWrapper { obj: Any? ->
            val address = obj as Address?
            setAddress(address)
            // Jumps without animation to the page of the new address and hides the spinner 250 ms
            // later. If the adapter does not hold the address, the pager stays where it is.
            val currentIndex = pagerAdapter?.getPositionOfAddress(address!!) ?: -1
            if (currentIndex >= 0) {
                binding?.viewPager?.setCurrentItem(currentIndex, false)
                getMainHandler().postDelayed({ binding?.progressBar?.hide() }, 250L)
            }
        })

        viewModel.addressListLiveData.observe(viewLifecycleOwner, LiveDataObserverWrapper { obj: Any? ->
            val addressList = obj as ArrayList<Address>
            // getLastUpdateTime holds the address id passed to newInstance. With no id (-1), the
            // current address is selected only when none is set and the list is non-empty. With an
            // id, e.g. 42, that address is selected once and the id is reset to -1, so later list
            // updates do not reselect it.
            if (getLastUpdateTime() <= 0L) {
                if (getAddress() == null && addressList.isNotEmpty()) {
                    viewModel.selectCurrentAddress()
                }
            } else {
                setAddress(viewModel.selectAddressById(getLastUpdateTime()))
                setLastUpdateTime(-1L)
            }
            Log.d(logTag, "observerDataChanged - addressList: " + addressList.size)
            pagerAdapter?.setAddresses(addressList)
            // Cancels any pending showContent, so a later empty list is not overwritten by an
            // earlier non-empty one.
            getMainHandler().removeCallbacks(showContentRunnable)
            // An empty list shows the empty-state container with a ticking clock. A non-empty list
            // shows the pager after 250 ms and stops the minute ticks.
            if (addressList.isEmpty()) {
                binding?.let {
                    it.progressBar.hide()
                    it.viewPager.visibility = View.INVISIBLE
                    it.indicator.visibility = View.INVISIBLE
                    it.firstContainer.visibility = View.VISIBLE
                }
                updateClock()
                registerTimeTickReceiver()
            } else {
                getMainHandler().postDelayed(showContentRunnable, 250L)
                unregisterTimeTickReceiver()
            }
        })
        viewModel.lockScreenLiveData.observe(viewLifecycleOwner, LiveDataObserverWrapper { obj: Any? ->
            updateLockScreenIcon()
        })
        viewModel.warningLiveData.observe(viewLifecycleOwner, LiveDataObserverWrapper { obj: Any? ->
            val warningState = obj as Triple<Int, List<WarningMessage>, Long>
            AppLogger.log("Show Weather warning state " + warningState.second.size)
            showWarningOverlay(warningState.third, warningState)
        })
        viewModel.rmCheckLiveData.observe(viewLifecycleOwner, LiveDataObserverWrapper { obj: Any? ->
            updateLockScreenButton()
        })
        viewModel.addressIndexLiveData.observe(viewLifecycleOwner, LiveDataObserverWrapper { obj: Any? ->
            findCurrentPage()?.setAddressPosition(obj as Int)
            // Removing and then posting collapses rapid index changes into one rebind, 100 ms
            // after the last change.
            getMainHandler().removeCallbacks(refreshRunnable)
            getMainHandler().postDelayed(refreshRunnable, 100L)
        })
    }

    /**
     * Compares the codes as they stand. 101 only shows a toast, and only when both the
     * network-error and permission-denied flags are set. 404 shows an error dialog if the
     * network-error flag is set. 404 and 200 both reset state and clear the network-error flag,
     * and 200 first refreshes the current location when the permission-denied flag is set. Any
     * other value only updates the stored index and the indicator.
     */
    private fun handleLocationStatus(currentIndex: Int) {
        setCurrentIndex(currentIndex)
        if (currentIndex == 101 && isNetworkError()) {
            if (isPermissionDenied()) {
                CollectionUtils.showToast(requireContext(), getString(StringRes.locationDetecting))
            }
        } else if (currentIndex == 404) {
            if (isNetworkError()) {
                CollectionUtils.showToast(requireContext(), getString(StringRes.locationDetectFailed))
            }
            setPermissionDenied(false)
            setNetworkError(false)
        } else if (currentIndex == 200) {
            if (isPermissionDenied()) {
                viewModel?.startDetectCurrentLocation(true)
            }
            setPermissionDenied(false)
            setNetworkError(false)
        }
        // Runs for every code, so the indicator tracks each status.
        setKeepScreenOn(currentIndex)
    }

    private fun updateClock() {
        val prefs = AppContainer.getInstance().preferencesHelper
        val currentDate: Long = System.currentTimeMillis()
        // With the 24-hour preference the pattern is EEE HH:mm, otherwise EEE hh:mm a. A missing
        // preferences helper also falls back to the 12-hour form.
        val format = "EEE " + (if (prefs != null && prefs.isTimeFormatEnabled) "HH:mm" else "hh:mm a")
        val binding = this.binding
        val label3 = binding?.label3
        // Formatted with the offset from getTimeZoneOffset rather than the device zone.
        label3?.text = DateFormatter.format(currentDate, getTimeZoneOffset(), format)
    }

    private fun setKeepScreenOn(value: Int) {
        // Status 0 maps to 4, and any other status maps to 0.
        binding?.progressBar?.visibility = if (value != 0) 0 else 4
    }

    private fun openAddLocation() {
        // MainActivity checks the network first and opens the search over the manage list.
        getMainActivity()?.openSearchLocation()
    }

    private fun openManageLocations() {
        getMainActivity()?.openManageLocations()
    }

    private fun updateLockScreenIcon() {
        val ui = binding ?: return
        val prefs = AppContainer.getInstance().getOrCreatePreferencesHelper(requireContext())
        updateLockScreenButton()
        if (prefs.isLockScreenEnabled()) {
            ui.actionText.setCompoundDrawablesWithIntrinsicBounds(DrawableIds.lockScreenOn, 0, 0, 0)
        } else {
            ui.actionText.setCompoundDrawablesWithIntrinsicBounds(DrawableIds.lockScreenOff, 0, 0, 0)
        }
    }

    /**
     * Returns true only when an activity exists, tracking is on, location permission is missing
     * and the activity reports that it showed its permission prompt. Callers stop there and wait
     * for the permission result.
     */
    private fun shouldShowLocationPrompt(): Boolean {
        val activity = getMainActivity()
        return if (activity == null || !AppContainer.getInstance().getOrCreatePreferencesHelper(activity).isCurrentLocationEnabled || ForegroundState.hasLocationPermission(activity)) false
        else activity.isPermissionFlowIdle(false, true)
    }

    /**
     * Shows the GPS dialog. Its first callback clears the active flag and starts detection at
     * once. Its second sets the flag, so locationReceiver starts detection when the providers
     * change.
     */
    private fun requestLocationPermission(activity: FragmentActivity): Boolean {
        return GpsDialog(activity).requestGps(true, {
            setActive(false)
            detectCurrentLocation()
        }, {
            setActive(true)
        })
    }

    /**
     * Returns true only when detection was started with location services on. It returns false
     * when there is no activity, when requestPermissionIfNeeded reports a pending request, or when
     * tracking is off. It also returns false when location services are off, though detection is
     * still started then, with the permission-denied flag as its argument.
     */
    private fun detectCurrentLocation(): Boolean {
        val activity = activity
        if (activity == null) {
            return false
        }
        if (shouldShowLocationPrompt()) {
            return false
        }
        var handled = false
        if (AppContainer.getInstance().getOrCreatePreferencesHelper(activity).isCurrentLocationEnabled) {
            if (CollectionUtils.isGpsEnabled(activity)) {
                setActive(false)
                viewModel?.startDetectCurrentLocation(false)
                handled = true
            } else {
                viewModel?.startDetectCurrentLocation(isPermissionDenied())
            }
        }
        return handled
    }

    /**
     * Entry point when the screen becomes visible. A shown permission prompt wins, then the GPS
     * dialog when permission is held and a request is possible, and otherwise direct detection.
     */
    private fun requestLocationIfNeeded() {
        if (shouldShowLocationPrompt()) {
            return
        }
        val activity = getMainActivity()
        if (activity != null) {
            if (ForegroundState.hasLocationPermission(activity) && ForegroundState.canRequestLocation(activity, true)) {
                requestLocationPermission(activity)
            } else {
                detectCurrentLocation()
            }
        }
    }

    override fun refreshData() {
        // The visible page reloads its address and fetches its weather again.
        findCurrentPage()?.onRefresh()
    }

    override fun updateLoadingState(isVisibleToUser: Boolean) {
        // False while another screen covers the home, true when it is on top again.
        setActive(isVisibleToUser)
        if (isVisibleToUser) onBecomeVisible()
    }

    override fun reloadAddresses() {
        viewModel?.onAddressListChanged(-1L)
    }

    override fun handlePendingAction() {
        findCurrentPage()?.routeToPage()
    }

    override fun refreshUi() {
        viewModel?.selectCurrentAddress()
    }

    override fun getAddresses(): ArrayList<Address>? {
        // Reads the latest list straight from LiveData, so this is null before the first emission.
        return viewModel?.addressListLiveData?.value as ArrayList<Address>?
    }

    override fun getDefaultAddress(): Address? {
        return findCurrentPage()?.currentAddress
    }

    override fun getHeaderView(): View? {
        return binding?.headerContainer
    }

    /**
     * Marks data ready, reapplies the stored status and may start detection. It returns false
     * after starting detection when the activity's permission checker needs no prompt. It returns
     * true otherwise, including when there is no activity or no checker.
     */
    override fun isDataAvailable(): Boolean {
        setDataReady(true)
        handleLocationStatus(getUnitIndex())
        val activity = getMainActivity()
        if (activity != null) {
            val checker = activity.permissionFlow
            if (checker != null && !checker.isLocationPromptNeeded()) {
                detectCurrentLocation()
                return false
            }
        }
        return true
    }

    override fun requestLocationUpdate() {
        val context = getActivity()
        if (context == null) return
        // Dismisses a GPS dialog still open and forgets it before
        // refreshing.
        getWarningView()?.dismissDialog()
        setWarningView(null)
        val prefs = AppContainer.getInstance().getOrCreatePreferencesHelper(context)
        val tracker = BaseApplication.getActivityTracker()
        // Because && binds tighter than ||, the block runs when some activity is running or when
        // the feature flag is on.
        if (tracker != null && !tracker.noActivitiesRunning() || ForegroundState.isInForeground(fragmentContext)) {
            var handled = false
            if (getAddress() != null) {
                val address = getAddress()
                // A saved address that is not the device location, or tracking being off, reloads
                // that page. Otherwise detection runs below when tracking is enabled.
                if (address == null || !address.isDefaultCurrentLocation() || !prefs.isCurrentLocationEnabled) {
                    findCurrentPage()?.loadAddress()
                    handled = true
                }
            }
            if (!handled && prefs.isCurrentLocationEnabled) {
                viewModel?.startDetectCurrentLocation(true)
            }
            // The visible page refreshes its weather in both cases.
            findCurrentPage()?.requestWeatherRefresh()
        }
    }

    override fun refreshWeather() {
    }

    override fun onNetworkStateChanged(available: Boolean) {
        val forecast = findCurrentPage()
        // Forces the air-quality view to redraw with the new network state.
        forecast?.showAirQualityView(expanded = available, force = true)
    }

    override fun detectCurrentLocationWhenResume(isDetected: Boolean) {
        val prefs = PreferencesHelper(fragmentContext)
        // Detection needs tracking enabled, a network connection and location services on. If any
        // of these is missing nothing changes, not even the active flag.
        if (!prefs.isCurrentLocationEnabled || !NetworkUtils.isConnected() || !CollectionUtils.isGpsEnabled(fragmentContext)) {
            return
        }
        setActive(false)
        setLocationAllowed(true)
        viewModel?.startDetectCurrentLocation(false)
    }

    override fun loadWeather(addressId: Long) {
        viewModel?.selectAddressById(addressId)
    }

    override fun showError(subViewName: String) {
        // This and the similar callbacks below act on whichever page is current 200 ms later, not
        // at call time.
        getMainHandler().postDelayed({ openSubView(subViewName) }, 200L)
    }

    override fun onScrollTop() {
        getMainHandler().postDelayed({ showDailyForecast() }, 200L)
    }

    override fun onRefreshComplete() {
        getMainHandler().postDelayed({ scrollToMainDetails() }, 200L)
    }

    override fun onTimeChanged(weatherTime: Long?) {
        val activity = getMainActivity() ?: return
        if (WeatherUtils.isClickAllowed()) {
            // The radar takes the shown place's id (-1 without one), not the time.
            activity.addFragment(WeatherRadarFragment.newInstance(getAddress()?.id ?: -1L))
        }
    }

    override fun onWarningReceived(warningType: WarningType) {
        getMainHandler().postDelayed({ showWarningDetail(warningType) }, 200L)
    }

    override fun onWeatherWarning(addressId: Long, weatherWarning: WarningMessage) {
        val viewModel = viewModel ?: return
        // The overlay reuses, with state 2, the emitted warning list when it is non-empty and its
        // first warning belongs to addressId. Home hears a place's warnings only from the warning
        // check's event, so without them the given (tapped) warning is shown on its own.
        val value = viewModel.warningLiveData.value as Triple<Int, List<WarningMessage>?, Long>?
        val list = value?.second
        if (list != null && list.isNotEmpty() && list.first().addressId == addressId) {
            showWarningOverlay(addressId, Triple(2, list, addressId))
        } else if (weatherWarning.addressId == addressId) {
            showWarningOverlay(addressId, Triple(2, listOf(weatherWarning), addressId))
        }
    }

    /**
     * Waits for the next layout pass of thirdContainer. It then shows the activity's stored
     * warning message only if it belongs to addressId, the state in result is 2 and the list is
     * non-empty.
     */
    private fun showWarningOverlay(
        addressId: Long,
        result: Triple<Int, List<WarningMessage>, Long>
    ) {
        val activity = getMainActivity() ?: return
        val view = binding?.thirdContainer ?: return
        val observer = view.viewTreeObserver ?: return
        observer.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val view = this@HomeFragment.binding?.thirdContainer
                if (view != null) {
                    val observer = view.viewTreeObserver
                    if (observer != null) {
                        // The listener removes itself so it fires once, while each call to this
                        // method adds a new listener.
                        observer.removeOnGlobalLayoutListener(this)
                    }
                }
                if (activity.warningMessage != null) {
                    val message = activity.warningMessage!!
                    if (message.addressId == addressId && result.first == 2 && result.second.isNotEmpty()) {
                        val mainActivity = this@HomeFragment.getMainActivity()
                        if (mainActivity != null) {
                            val list = result.second
                            val warningMessage = activity.warningMessage!!
                            // WarningDismissAction clears the stored message when the warning is
                            // dismissed.
                            mainActivity.showWarningDialog(addressId, list, warningMessage, WarningDismissAction(activity))
                        }
                    }
                }
            }
        })
    }

    /**
     * Passes true, which detectCurrentLocationWhenResume does not read.
     */
    fun retryLocationFromUi() {
        detectCurrentLocationWhenResume(true)
    }

    fun updateWeatherData(
        addressId: Long,
        weatherEntity: WeatherEntity?,
        aqiData: AqiAllData?,
        weatherWarnings: ArrayList<WarningMessage>? = null
    ) {
        // When the location-allowed flag is set, this becomes a one-shot post with the final
        // argument true, and the flag is then cleared.
        if (isLocationAllowed()) {
            viewModel?.postWeatherWarnings(addressId, weatherEntity, aqiData, weatherWarnings, true)
            setLocationAllowed(false)
            return
        }
        val currentAddressId = findCurrentPage()?.currentAddress?.getId()
        val currentAddress = getAddress()
        // Otherwise data is posted only when the visible page and the fragment agree on the
        // address id. Two null ids also count as equal.
        if (currentAddressId == (currentAddress?.getId())) {
            viewModel?.postWeatherWarnings(addressId, weatherEntity, aqiData, weatherWarnings, false)
        }
    }

    override fun onBecomeVisible() {
        // Sets the network-error flag to the connection state, which handleLocationStatus later
        // reads.
        setNetworkError(NetworkUtils.isConnected())
        // While status 101 is current, only a toast is shown and no new detection starts.
        if (getCurrentIndex() == 101) {
            setDataReady(true)
            CollectionUtils.showToast(requireContext(), getString(StringRes.locationDetecting))
            return
        }
        requestLocationIfNeeded()
    }

    override fun onFirstLoad() {
        findCurrentPage()?.pauseWebRadar()
    }

    override fun onAppResume() {
        findCurrentPage()?.resumeWebRadar()
    }

    private fun findCurrentPage(): ForecastPageFragment? {
        val adapter = pagerAdapter
        if (adapter == null) return null
        // With no binding the first page is used. as? yields null for a page that is not a
        // ForecastPageFragment.
        val index = binding?.viewPager?.currentItem ?: 0
        return adapter.getFragment(index) as? ForecastPageFragment
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Code 102 is handled as the location permission result. Every other code is handed to the
        // permission checker as a notification request.
        if (requestCode == 102) {
            val activity = getMainActivity()
            if (activity != null) {
                if (ForegroundState.hasLocationPermission(activity)) {
                    if (!isPermissionDenied()) {
                        retryLocationFromUi()
                    }
                    val checker = activity.permissionFlow
                    // Pending checker requests take precedence, and the permission flow is hidden
                    // only when the activity has no permission check pending.
                    if (checker != null && checker.hasPendingRequests()) {
                        if (!activity.pendingPermissionCheck) {
                            activity.hidePermissionFlow()
                        }
                        return
                    } else if (isPermissionDenied() && ForegroundState.canRequestLocation(activity, true)) {
                        requestLocationPermission(activity)
                        return
                    } else if (detectCurrentLocation()) {
                        activity.hidePermissionFlow()
                    }
                } else {
                    CollectionUtils.showMessage(activity, StringRes.locationPermissionDenied)
                    if (Build.VERSION.SDK_INT >= 23 && permissions.isNotEmpty()) {
                        // After a denial on API 23+, a false rationale result means the user chose
                        // not to be asked again, and this is saved in preferences.
                        val neverAskAgain = !shouldShowRequestPermissionRationale(permissions[0])
                        AppContainer.getInstance().getOrCreatePreferencesHelper(activity)
                            .setLocationPermissionNotAskedAgain(neverAskAgain)
                        LogUtils.d("Permission Denied - neverAskAgainSelected: $neverAskAgain")
                        val prefs = getPreferencesHelper()
                        // With weather news disabled, the permission flow closes after a denial.
                        if (prefs != null && !prefs.isWeatherNewsEnabled) {
                            activity.hidePermissionFlow()
                        }
                    }
                }
            }
        } else {
            val activity = getMainActivity()
            activity?.permissionFlow?.onPermissionResult(PermissionRequestQueue.RequestType.POST_NOTIFICATION, requestCode)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1103) {
            val activity = getMainActivity()
            if (activity != null) {
                val checker = activity.permissionFlow
                // Code 1103 is forwarded only while the checker's queue still has work, which then
                // goes on past the notification step.
                if (checker != null && !checker.isQueueDone) {
                    checker.onPermissionResult(PermissionRequestQueue.RequestType.POST_NOTIFICATION, requestCode)
                    checker.advance()
                }
            }
        }
    }

    override fun onCreate(bundle: android.os.Bundle?) {
        super.onCreate(bundle)
        // Tied to the fragment's lifecycle rather than the view's, so results arriving while the
        // view is being recreated are still handled.
        setFragmentResultListener("manage_locations_result") { _, result ->
            val addressId = result.getLong("address_id", -1L)
            // A changed list or location state reloads the list around the returned id. A plain
            // pick of an id above 0 only selects it.
            if (result.containsKey("current_location_state_changed") || result.containsKey("address_list_changed")) {
                viewModel?.onAddressListChanged(addressId)
            } else if (addressId > 0L) {
                viewModel?.selectAddressById(addressId)
            }
            // Any id above 0 also resets the drawer.
            if (addressId > 0L) {
                getMainActivity()?.collapseDrawerMenu()
            }
            val prefs = getPreferencesHelper()
            if (prefs != null && prefs.isCurrentLocationEnabled) {
                val addresses = getAddresses()
                if (addresses != null) {
                    // Detection restarts when tracking is on and the list holds the default
                    // current-location entry.
                    if (addresses.firstOrNull { it.isDefaultCurrentLocation() } != null) {
                        detectCurrentLocation()
                    }
                }
            }
        }
        setFragmentResultListener("FRAGMENT_WELCOME_RESULT") { requestKey: String, bundle2: android.os.Bundle ->
            if (requestKey == "FRAGMENT_WELCOME_RESULT") {
                setRefreshing(bundle2.getBoolean("extra_gps_dialog_shown"))
                if (getActivity() != null) {
                    viewModel?.onAddressListChanged(-1L)
                    // Detection starts at once when location services are on. Otherwise the active
                    // flag lets locationReceiver start it later.
                    if (bundle2.getBoolean("start_detect_location", false)) {
                        if (CollectionUtils.isGpsEnabled(getActivity())) {
                            setActive(false)
                            viewModel?.startDetectCurrentLocation(true)
                        } else {
                            setActive(true)
                        }
                    }
                    setPendingLoad(true)
                    getMainActivity()?.onWelcomeFinished()
                }
            }
        }
    }

    override fun onCreateView(
        layoutInflater: LayoutInflater,
        container: ViewGroup?,
        bundle: android.os.Bundle?
    ): View {
        if (requireActivity() is MainActivity) {
            setMainActivity(requireActivity() as MainActivity)
        }
        val factory = HomeViewModelFactory(requireContext())
        // Scoped to this fragment, so the same view model is returned when the view is recreated.
        viewModel = ViewModelProvider(this, factory).get(HomeViewModel::class.java)
        setPreferencesHelper(AppContainer.getInstance().getOrCreatePreferencesHelper(requireContext()))
        // Inflated without attaching, because the fragment manager adds the root to the container.
        binding = PagerScreenBinding.inflate(layoutInflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, bundle: android.os.Bundle?) {
        super.onViewCreated(view, bundle)
        setupViews()
        observeViewModel()
        val addressId = arguments?.getLong("address_id", -1L)
        // The id from newInstance, or -1, must be stored before loadData so the address-list
        // observer can pick that address on the first list.
        setLastUpdateTime(addressId!!)
        viewModel?.init(requireContext(), getLastUpdateTime())
        // Registered here and dropped again once a non-empty address list arrives.
        registerTimeTickReceiver()
        registerLocationReceiver()
        updateLockScreenIcon()
    }

    override fun onResume() {
        super.onResume()
        if (Build.VERSION.SDK_INT >= 23) {
            val prefs = AppContainer.getInstance().getOrCreatePreferencesHelper(requireContext())
            if (prefs.isLockScreenEnabled()) {
                // On API 23+, an enabled lock-screen preference is reset to whether overlay
                // permission is still granted, so revoking that permission turns it off.
                prefs.setLockScreenEnabled(Settings.canDrawOverlays(context))
            }
        }
        updateLockScreenIcon()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        // Drops every pending post on the main handler, including the show-content and refresh
        // runnables, so none of them touch a released view.
        getMainHandler().removeCallbacksAndMessages(null)
        unregisterTimeTickReceiver()
        unregisterLocationReceiver()
    }

    /**
     * The label is made invisible, keeping its space, when the preference check fails. With the
     * feature toggle on, it shows when either the preference or remote config enables it and is
     * removed from layout otherwise. With the toggle off, only remote config decides.
     */
    private fun updateLockScreenButton() {
        val ui = binding ?: return
        val prefs = AppContainer.getInstance().getOrCreatePreferencesHelper(fragmentContext)
        if (!prefs.canCheckRmForLockScreenAndNews(fragmentContext)) {
            ui.actionText.invisible()
        } else if (FeatureToggle.isEnabled()) {
            if (prefs.isLockScreenEnabled() || RemoteConfigManager.getInstance().isLockscreenEnabled()) {
                ui.actionText.setVisible(true)
            } else {
                ui.actionText.gone()
            }
        } else {
            ui.actionText.setVisible(RemoteConfigManager.getInstance().isLockscreenEnabled())
        }
    }

    private fun registerTimeTickReceiver() {
        try {
            if (timeTickRegistered) return
            timeTickRegistered = true
            // Any exception from registering is swallowed.
            requireContext().registerReceiver(timeTickReceiver, IntentFilter("android.intent.action.TIME_TICK"))
        } catch (ignored: Exception) {
        }
    }

    private fun unregisterTimeTickReceiver() {
        try {
            if (!timeTickRegistered) return
            timeTickRegistered = false
            requireContext().unregisterReceiver(timeTickReceiver)
        } catch (ignored: Exception) {
        }
    }

    /**
     * Has no registration flag. Unregistering a receiver that is not registered throws
     * IllegalArgumentException, which the catch absorbs.
     */
    private fun registerLocationReceiver() {
        try {
            requireContext().registerReceiver(locationReceiver, IntentFilter("android.location.PROVIDERS_CHANGED"))
        } catch (ignored: Exception) {
        }
    }

    private fun unregisterLocationReceiver() {
        try {
            requireContext().unregisterReceiver(locationReceiver)
        } catch (ignored: Exception) {
        }
    }

    private fun showContent() {
        val ui = binding ?: return
        ui.firstContainer.visibility = View.GONE
        ui.viewPager.visibility = View.VISIBLE
        val adapter = pagerAdapter
        // The page indicator appears only with two or more pages.
        if (adapter != null && adapter.itemCount > 1) {
            ui.indicator.visibility = View.VISIBLE
        } else {
            ui.indicator.visibility = View.INVISIBLE
        }
    }

    private fun openSubView(s: String) {
        findCurrentPage()?.openSubView(s)
    }

    private fun scrollToMainDetails() {
        findCurrentPage()?.scrollToHourlyView()
    }

    private fun showDailyForecast() {
        findCurrentPage()?.scrollToDetailView()
    }

    private fun showWarningDetail(warningType: WarningType) {
        findCurrentPage()?.scrollToWarning(warningType)
    }

    companion object {
        /**
         * onViewCreated reads the id back as the address to select first. Values of 0 or below
         * select the current address instead.
         */
        fun newInstance(n: Long): HomeFragment {
            val fragment = HomeFragment()
            val bundle = android.os.Bundle()
            bundle.putLong("address_id", n)
            fragment.setArguments(bundle)
            return fragment
        }
    }
}
