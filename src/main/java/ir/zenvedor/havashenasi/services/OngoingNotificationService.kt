/*
 * Keeps an ongoing weather notification in step with the first stored address. onStartCommand
 * shows a default notification and then calls initData. initData loads the address, shows any
 * cached weather, and either asks for the device location or fetches weather directly. The fetcher
 * and location callbacks then read the stored weather and redraw the notification, and a
 * main-thread Handler schedules the next fetch fifteen minutes after each finished fetch. EventBus
 * events and WeatherCard callbacks re-run initData, and a local broadcast stops the notification;
 * the companion uses that broadcast to stop the service and starts it only when the preference is
 * on.
 */
package ir.zenvedor.havashenasi.services

import app.analytics.OngoingNotificationEvent
import app.analytics.ScreenKey
import app.analytics.FirebaseEvents
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Looper
import app.notifications.ForegroundState
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.weather.service.NotificationHost
import app.settings3.RemoteConfigManager
import events.WeatherEventType
import events.WeatherMessageEvent
import fetcher.WeatherFetcher
import app.notifications.WeatherUtils
import app.notifications.WidgetNotificationHelper
import ir.zenvedor.havashenasi.data.local.preference.PreferencesHelper
import ir.zenvedor.havashenasisdk.models.Address
import ir.zenvedor.havashenasisdk.models.weather.WeatherEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import update.AddressUpdateListener
import app.location.CurrentLocationDetector
import app.location.LocationCallback
import logging.AppLogger
import notification.WeatherOngoingNotification
import theme.WeatherCard
import theme.WeatherObserver
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.prefs.AppContainer
import repository.RepositoryProvider
import weather.AddressStore

class OngoingNotificationService : NotificationHost(),
    AddressUpdateListener, LocationCallback, WeatherCard {

    /**
     * Reads address when it fires, not when it is posted, so it fetches whatever address is
     * current then, and does nothing if that is null.
     */
    private val refreshRunnable = Runnable { address?.let { fetchWeather(it) } }
    /**
     * Assigned in onCreate, which must run before onStartCommand or any callback touches it.
     */
    private lateinit var mNotificationWrapper: WeatherOngoingNotification
    lateinit var mPreferencesHelper: PreferencesHelper

    /**
     * The three collaborators below stay null until initDependencies first runs from initData.
     */
    private var weatherRepository: AddressStore? = null
    private var weatherLoader: WeatherFetcher? = null
    private var locationPresenter: CurrentLocationDetector? = null
    /**
     * The address the notification shows; incoming addressId values are compared against its id.
     */
    private var address: Address? = null
    /**
     * Null means no weather is held for the current address, which makes initData show the bare
     * address and onGetWeatherCompleted draw a notification without data.
     */
    private var weatherEntity: WeatherEntity? = null

    /**
     * Removing first keeps at most one pending refresh; 900_000 ms is fifteen minutes.
     */
    private fun scheduleRefresh() {
        handler.removeCallbacks(refreshRunnable)
        handler.postDelayed(refreshRunnable, 900_000L)
    }

    private fun startLocationUpdates() {
        locationPresenter?.detectLocation(this)
    }

    /**
     * Cancels the pending refresh because a fetch is starting; the next one is scheduled when the
     * fetch reports success or completion.
     */
    private fun fetchWeather(address: Address) {
        handler.removeCallbacks(refreshRunnable)
        weatherLoader?.fetch(address.latitude, address.longitude, address.id)
    }

    /**
     * Dependencies are set up synchronously before the coroutine so fetchWeather inside it finds a
     * loader.
     */
    private fun initData() {
        initDependencies()

        serviceScope.launch {
            val newAddress = loadAddresses(this@OngoingNotificationService).firstOrNull()

            // On a switch of address, old weather and the pending refresh are dropped; e.g.
            // showing id 3 while the first stored is now 5 clears weatherEntity, so the check
            // below shows address 5 alone.
            address?.let {
                if (newAddress != null && it.id != newAddress.id) {
                    weatherEntity = null
                    handler.removeCallbacks(refreshRunnable)
                }
            }
            // With weather already held for the same address, the current notification is left as
            // it is.
            if (weatherEntity == null && newAddress != null) {
                mNotificationWrapper.showAddress(newAddress)
            }

            address = newAddress
            // A current-location address shows its cached weather at once; with the feature on,
            // the fetch waits for onDetectLocationSuccess, otherwise it starts here.
            newAddress?.let { addr ->
                if (addr.isCurrentAddress()) {
                    addr.weatherEntity?.let { entity ->
                        weatherEntity = entity
                        mNotificationWrapper.showOngoingNotification(addr, entity)
                    }

                    if (ForegroundState.hasLocationPermission(applicationContext)) {
                        startLocationUpdates()
                    } else {
                        fetchWeather(addr)
                    }
                } else {
                    fetchWeather(addr)
                }
            }

            // An empty or null address list falls back to the default text.
            if (address == null) {
                weatherEntity = null
                mNotificationWrapper.updateDefaultText()
            }
        }
    }

    /**
     * Each collaborator is built once and reused, but the cache time is set again on every call so
     * a changed remote value takes effect at the next initData.
     */
    private fun initDependencies() {
        if (weatherRepository == null) {
            weatherRepository = RepositoryProvider.getInstance().getAddressStore(this)
        }
        if (weatherLoader == null) {
            weatherLoader = WeatherFetcher(this, this).apply {
                tag = "OngoingNotificationService"
            }
        }
        if (locationPresenter == null) {
            locationPresenter = CurrentLocationDetector(this, this)
        }
        weatherLoader?.interval = RemoteConfigManager.getInstance().cacheTimeOfFunctions.getOngoingNotifyInterval()
    }

    /**
     * The action string must match the one stopService broadcasts.
     */
    private val stopReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                "ACTION_STOP_ONGOING_NOTIFICATION" -> stopForegroundService()
            }
        }
    }

    private fun registerStopReceiver() {
        try {
            LocalBroadcastManager.getInstance(this)
                .registerReceiver(stopReceiver, IntentFilter("ACTION_STOP_ONGOING_NOTIFICATION"))
        } catch (e: Exception) {
        }
    }

    private fun unregisterStopReceiver() {
        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(stopReceiver)
        } catch (e: Exception) {
        }
    }

    /**
     * The addressId argument is not used; the active address is read from the store, and only
     * while the current-location preference is on.
     */
    override fun onAddressId(addressId: Long) {
        if (mPreferencesHelper.isCurrentLocationEnabled) {
            serviceScope.launch {
                val newAddress = weatherRepository?.getCurrentActiveAddress()
                newAddress?.let {
                    address = it
                    fetchWeather(it)
                }
            }
        }
    }

    /**
     * Results for other addresses are ignored; e.g. with address.id 7 and addressId 7 the refresh
     * is rescheduled, then stored weather for 7 is read after a one-second wait.
     */
    override fun onGetWeatherSuccess(source: String?, addressId: Long) {
        address?.let {
            if (it.id != null && it.id == addressId) {
                scheduleRefresh()
                serviceScope.launch {
                    // Wait one second off the main thread before reading the stored weather
                    withContext(Dispatchers.IO) {
                        // Sleeping on the IO dispatcher keeps the wait off the service's own
                        // thread.
                        Thread.sleep(1000)
                    }
                    val newWeatherEntity = weatherRepository?.getWeatherEntity(addressId)
                    if (newWeatherEntity != null) {
                        weatherEntity = newWeatherEntity
                        updateForeground(false)
                        mNotificationWrapper.showOngoingNotification(it, newWeatherEntity)
                    }
                }
            }
        }
    }

    /**
     * Starts a new fetch for the current address straight away.
     */
    override fun onFailure(exception: Exception?) {
        address?.let { fetchWeather(it) }
    }

    /**
     * Also reschedules the refresh; if no weather is held yet, the notification is drawn with null
     * data so the placeholder gets replaced.
     */
    override fun onGetWeatherCompleted(source: String?, addressId: Long) {
        address?.let {
            if (it.id != null && it.id == addressId) {
                scheduleRefresh()
                if (weatherEntity == null) {
                    updateForeground(false)
                    mNotificationWrapper.showOngoingNotification(it, null)
                }
            }
        }

    }

    /**
     * Service lifecycle management
     */
    override fun onCreate() {
        // The notification wrapper is created and the default notification shown before anything
        // else, so every later step can update it.
        super.onCreate()
        mNotificationWrapper = WeatherOngoingNotification(this, ScreenKey.NOTIFY_ONGOING)
        mNotificationWrapper.showDefaultNotification()
        mPreferencesHelper =
            AppContainer.getInstance().getOrCreatePreferencesHelper(this@OngoingNotificationService)
        registerStopReceiver()
        // The isRegistered check avoids registering twice, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this@OngoingNotificationService)
        WeatherObserver.register(this)

    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the pending refresh so no fetch runs after the service is gone.
        handler.removeCallbacksAndMessages(null)
        WeatherObserver.unregister(this)
        unregisterStopReceiver()
        WidgetNotificationHelper.INSTANCE.refreshWidgets(this@OngoingNotificationService, false, null)
        if (EventBus.getDefault().isRegistered(this@OngoingNotificationService))
            EventBus.getDefault().unregister(this@OngoingNotificationService)
    }

    /**
     * The default notification is shown on every start, then replaced once data arrives or removed
     * when the preference is off.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        onStartIntent(intent)
        val needRefresh = shouldRefresh()
        if (needRefresh) {
            FirebaseEvents.logClick(OngoingNotificationEvent.REFRESH)
        }

        mNotificationWrapper.showDefaultNotification()
        if (mPreferencesHelper.isOngoingNotificationEnabled) {
            initData()
            if (shouldRefresh()) {
                // initData updates address inside a launched coroutine, so this line can see the
                // address from an earlier run.
                address?.let { mNotificationWrapper.showOngoingNotification(it, weatherEntity) }
            }
        } else {
            stopForegroundService()
        }
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * Delivered on the main thread; initData itself launches its work on serviceScope.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWeatherEvent(messageEvent: WeatherMessageEvent) {
        val eventType = messageEvent.type
        val addressId = messageEvent.addressId
        // A snapshot taken once so every branch compares against the same address.
        val currentAddress = address
        when (eventType) {
            WeatherEventType.HOME_LOCATION_CHANGED ->
                initData()

            WeatherEventType.ACTIVE_CURRENT_LOCATION,
            WeatherEventType.DISABLE_CURRENT_LOCATION,
            WeatherEventType.CURRENT_LOCATION_DATA_CHANGED -> {
                // A current-location address always reloads; otherwise only an event for the
                // ongoing or daily notification address does.
                if (currentAddress != null && currentAddress.isCurrentAddress()) {
                    initData()
                } else {
                    AppContainer.getInstance().preferencesHelper?.let {
                        if (addressId == it.getOngoingNotificationAddressId() || addressId == it.getDailyNotificationAddressId())
                            initData()
                    }
                }
            }

            WeatherEventType.ADDRESS_LIST_CHANGED -> {
                // Address list changes only matter while nothing is shown.
                if (address == null) {
                    initData()
                }
            }

            WeatherEventType.DELETE_ADDRESS -> {
                if (currentAddress?.id == addressId) {
                    initData()
                }
            }

            WeatherEventType.WEATHER_DATA_CHANGED -> {
                if (currentAddress != null && currentAddress.id == addressId) {
                    initData()
                }
            }

            else -> {
            }
        }
    }

    /**
     * Static entry points used by other code to start or stop the service.
     */
    companion object Factory {
        fun startService(context: Context) {
            val preferencesHelper =
                AppContainer.getInstance().getOrCreatePreferencesHelper(context)
            // The start is skipped entirely when the ongoing-notification preference is off.
            if (preferencesHelper.isOngoingNotificationEnabled) {
                val startIntent = Intent(context, OngoingNotificationService::class.java)

                // The start is posted to the main looper rather than run in the caller's thread.
                Handler(Looper.getMainLooper()).post {
                    startServiceSafely(
                        context,
                        startIntent
                    )
                }

            }
        }

        private fun startServiceSafely(context: Context, intent: Intent) {
            try {
                // A refused start is logged instead of thrown to the caller.
                ContextCompat.startForegroundService(context, intent)
            } catch (e: Exception) {
                AppLogger.logException(e)
            }
        }

        /**
         * Stops through the local broadcast, which only a running instance with its receiver
         * registered will act on.
         */
        fun stopService(context: Context) {
            val intent = Intent("ACTION_STOP_ONGOING_NOTIFICATION")
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
        }
    }

    /** The place picked for the ongoing notification, else the home place. */
    override fun getChosenAddressIds(): List<Long> =
        listOf(mPreferencesHelper.getOngoingNotificationAddressId().takeIf { it > 0 } ?: mPreferencesHelper.getHomeAddressId())

    /**
     * Location settings and page changes both reload the address and weather from the start.
     */
    override fun refresh() {
        initData()
    }

    override fun refreshWithState(state: Int) {
        initData()
    }
}
