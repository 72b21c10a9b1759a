/*
 * Holds the state of one weather page: it loads a stored address and its weather entity on a
 * background dispatcher, publishes them through LiveData, and asks the weather fetcher for fresh
 * data. Fetch progress comes back through the address-update callbacks, which post status codes
 * and reload the stored entity. That reload in turn starts an air-quality lookup whose result
 * feeds the AQI LiveData. A main-thread handler repeats the fetch while auto refresh is on, and
 * EventBus subscriptions react to settings, layout and location events. init must run before
 * events arrive, and onCleared undoes its registrations.
 */
package app.selection

import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.customlayout.SubViewRepository
import app.location.CurrentLocationDetector
import app.location.LocationCallback
import app.notifications.WeatherUtils
import app.prefs.AppContainer
import update.AddressUpdateListener
import base.BaseViewModel
import com.blankj.utilcode.util.NetworkUtils
import com.weather.airquality.AirQualityModules
import com.weather.airquality.GetAQIDataListener
import com.weather.airquality.models.aqi.AqiAllData
import app.events.AppEvent
import events.EventSettings
import events.MessageEvent
import fetcher.WeatherFetcher
import ir.zenvedor.havashenasi.data.local.preference.PreferencesHelper
import ir.zenvedor.havashenasisdk.models.Address
import ir.zenvedor.havashenasisdk.models.weather.WeatherEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.AppLogger
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import repository.RepositoryProvider
import weather.AddressStore
import events.WeatherEventType
import events.WeatherMessageEvent

class WeatherPageViewModel(context: Context) : BaseViewModel(), LocationCallback,
    AddressUpdateListener {

    private val logTag = WeatherPageViewModel::class.java.simpleName

    /**
     * The address currently shown; refresh, AQI requests and the update callbacks all read or
     * compare against it, and a null value stops the periodic refresh chain.
     */
    private var address: Address? = null
    val addressLiveData = MutableLiveData<Address>()
    val aqiLiveData = MutableLiveData<AqiAllData?>()
    val weatherLiveData = MutableLiveData<WeatherEntity>()
    /**
     * Fetch status: 1 when an update for the shown address starts, 0 when any update finishes, -1
     * when the shown address's update fails.
     */
    val weatherStatusLiveData = MutableLiveData<Int>()
    val settingsLiveData = MutableLiveData<ArrayList<EventSettings>?>()
    val currentLocationStatusLiveData = MutableLiveData<Int>()
    /**
     * AQI status: 0 with data, -1 when data is missing or the lookup fails, and 1 when init
     * switches to a different address.
     */
    val aqiStatusLiveData = MutableLiveData<Int?>()
    val layoutChangedLiveData = MutableLiveData<Boolean?>()
    val hideWidgetLiveData = MutableLiveData<Unit?>()
    /**
     * Last entity shown; requestAqiData takes its coordinates from it, and getWeatherDataAndShow
     * compares ids against it to avoid reposting the same entity.
     */
    private var weatherEntity: WeatherEntity? = null
    val widgetBackgroundLiveData = MutableLiveData<Unit?>()

    private val aqiFetcher: CurrentLocationDetector = CurrentLocationDetector(context, this)
    private val weatherFetcher: WeatherFetcher = WeatherFetcher(context, this)
    private val widgetTracker = SubViewRepository(context)

    private val weatherRepository: AddressStore =
        RepositoryProvider.getInstance().getAddressStore(context)
    private val preferencesHelper: PreferencesHelper =
        AppContainer.getInstance().getOrCreatePreferencesHelper(context)
    private var lastAddressId: Long = -1

    /**
     * Gates both the periodic refresh and the delayed fetch in fetchWeatherData; pauseRefresh
     * clears it.
     */
    private var autoRefreshEnabled: Boolean = false
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * When true, getWeatherDataAndShow skips the cached AQI preview and only shows the requested
     * result.
     */
    private var initialLoad: Boolean = false

    /**
     * Kept in a field so the same listener instance added in init can be removed in onCleared.
     */
    private val preferenceListener =
        SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
            onPreferenceChanged(key)
        }

    private fun setAddress(address: Address?) {
        this.address = address
    }

    private fun setWeatherEntity(weatherEntity: WeatherEntity?) {
        this.weatherEntity = weatherEntity
    }

    private fun cancelScheduledRefresh() {
        // A null token removes every pending callback on this handler, so only one scheduled
        // refresh stays queued.
        mainHandler.removeCallbacksAndMessages(null)
    }

    // Refreshes the weather again after 15 minutes.
    private fun scheduleRefresh() {
        cancelScheduledRefresh()
            mainHandler.postDelayed(
                { refreshWeatherIfSet() },
                900000L
            )
    }

    private fun refreshWeatherIfSet() {
        // Each run reschedules itself, so refreshing repeats until the address is null or the
        // callbacks are cancelled.
        address?.let {
            fetchWeatherData()
            scheduleRefresh()
        }
    }

    /**
     * Unlike setAutoRefresh(true), this also starts the timer.
     */
    private fun enableAutoRefresh() {
        autoRefreshEnabled = true
        scheduleRefresh()
    }

    fun init(addressId: Long, initialLoad: Boolean = false) {
        this.initialLoad = initialLoad
        // The previous id is captured before the address is cleared so the coroutine can tell
        // whether the page switched addresses.
        val lastId = address?.id
        // Clearing first makes the update callbacks and refresh ignore the old address until the
        // new one is loaded.
        setAddress(null)
        lastAddressId = addressId
        viewModelScope.launch(ioContext()) {
            weatherRepository.getAddress(addressId)?.let { currentAddress ->
                lastId?.let {
                    // Example: moving from address 3 to 5 posts AQI status 1; a first load with no
                    // previous address, or reloading 5, posts nothing.
                    if (it > 0L && lastId != addressId) {
                        aqiStatusLiveData.postValue(1)
                    }
                }
                setAddress(currentAddress)
                addressLiveData.postValue(currentAddress)
                // Stored weather is shown straight away; no network fetch is started here.
                weatherRepository.getWeatherEntity(addressId)?.let {
                    setWeatherEntity(it)
                    weatherLiveData.postValue(it)
                }
            }
        }

        // init can run repeatedly, so the EventBus registration is guarded against a second
        // register call.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        preferencesHelper.addListener(preferenceListener)
    }

    private fun updateAqiStatus(aqiAllData: AqiAllData?) {
        // Status is posted before the data, mapping null to -1 and any data to 0.
        aqiStatusLiveData.postValue(if (aqiAllData == null) -1 else 0)
        aqiLiveData.postValue(aqiAllData)
    }

    override fun onAddressId(addressId: Long) {
        viewModelScope.launch(ioContext()) {
            // The passed id is not used; the store's current active address is loaded, shown and
            // fetched.
            weatherRepository.getCurrentActiveAddress()?.let {
                setAddress(it)
                addressLiveData.postValue(it)
                fetchWeatherData()
            }
        }
    }

    private fun onPreferenceChanged(key: String?) {
        // Only the two widget background keys post a background change; other keys and a null key
        // are ignored.
        when (key) {
            "PREF_TRANSPARENT_WIDGET_BACKGROUND", "PREF_OPACITY_BACKGROUND_WIDGET" -> {
                widgetBackgroundLiveData.postValue(Unit)
            }
        }
    }

    private fun updateAddressData(addressId: Long, fetch: Boolean) {
        viewModelScope.launch(ioContext()) {
            // Like the load in init, but it posts no AQI status, and it ends with a network fetch
            // when asked (a moved current location), not after stored weather changed.
            weatherRepository.getAddress(addressId)?.let { currentAddress ->
                setAddress(currentAddress)
                addressLiveData.postValue(currentAddress)
                weatherRepository.getWeatherEntity(addressId)?.let {
                    setWeatherEntity(it)
                    weatherLiveData.postValue(it)
                }
                if (fetch) fetchWeatherData()
            }
        }
    }


    override fun onAddressUpdateStarted(addressId: Long) {
        super<AddressUpdateListener>.onAddressUpdateStarted(addressId)
        val currentAddress = address
        // Status is posted only for the address on screen; updates for other addresses are
        // ignored.
        if (currentAddress != null && currentAddress.id == addressId) {
            weatherStatusLiveData.postValue(1)
        }
    }

    override fun onGetWeatherSuccess(tag: String?, addressId: Long) {
        // Posted before the id check, so an update for any address ends the loading state.
        weatherStatusLiveData.postValue(0)
        val currentAddress = address
        if (currentAddress != null && currentAddress.id == addressId) {
            getWeatherDataAndShow(currentAddress)
        }
    }


    override fun onGetWeatherError(tag: String?, addressId: Long) {
        Log.e(logTag, "onGetWeatherError - addressId $addressId \nerror: $tag")
        val currentAddress = address
        if (currentAddress != null && currentAddress.id == addressId) {
            // After a failure the stored entity, if any, is still shown and AQI is still
            // requested.
            weatherStatusLiveData.postValue(-1)
            getWeatherDataAndShow(currentAddress)
        }
    }

    override fun onFailure(throwable: Exception) {
        // A location failure falls back to fetching weather for the address already held, if any.
        fetchWeatherData()
    }

    fun requestAqiData() {
        // Nothing happens until a weather entity is held; its latitude, longitude and offset
        // define the request.
        this.weatherEntity?.let {
            AppLogger.log("Start request Air Quality Data")
            AirQualityModules.getInstance().getAQIDetailByLocationId(
                it.latitude,
                it.longitude,
                it.offsetMillis,
                address?.let { WeatherUtils.buildAirQualityTestData(it) },
                object : GetAQIDataListener {
                    override fun onPreShowWithCacheData(data: AqiAllData?) {
                        updateAqiStatus(data)
                    }

                    override fun onGetLocationSuccess(data: AqiAllData?) {
                        updateAqiStatus(data)
                    }

                    override fun onGetLocationError(e: Throwable?) {
                        // A failed lookup posts status -1 and clears the shown AQI to null.
                        updateAqiStatus(null)
                    }

                })
        }
    }

    fun fetchWeatherData(address: Address? = null) {
        // Passing an address replaces the held one and, when auto refresh is off, turns it on and
        // starts the timer.
        address?.let {
            setAddress(it)
            if (!autoRefreshEnabled) {
                enableAutoRefresh()
            }
        }
        // Without an argument the held address is used; with none held nothing happens.
        this.address?.let {
            viewModelScope.launch(mainContext()) {
                // Short pause before the request is started.
                withContext(Dispatchers.IO) {
                    Thread.sleep(500)
                }
                // Checked after the 500 ms pause, so a pauseRefresh during the pause cancels this
                // fetch; results come back through the update callbacks.
                if (autoRefreshEnabled) {
                    // The held address must have a non-null id, or this throws.
                    weatherFetcher.fetch(it.latitude, it.longitude, it.id!!)
                }
            }
        }
    }

    private fun getWeatherDataAndShow(address1: Address) {

        viewModelScope.launch(ioContext()) {
            // Reads the stored entity for the address rather than taking a value from the
            // callback.
            weatherRepository.getWeatherEntity(address1.id!!)?.let { entity ->
                AppLogger.log("Get Weather data success")
                this@WeatherPageViewModel.weatherEntity?.let {
                    // The entity is reposted only when its id differs from the one held, or when
                    // none is held.
                    if (it.id != entity.id) {
                        setWeatherEntity(entity)
                        weatherLiveData.postValue(entity)
                    }
                } ?: run {
                    setWeatherEntity(entity)
                    weatherLiveData.postValue(entity)
                }

                // Offline, the AQI status becomes -1 and no request is made.
                if (!NetworkUtils.isConnected()) {
                    updateAqiStatus(null)
                    return@launch
                }

                if (!initialLoad) {
                    val cacheAqi = AirQualityModules.getInstance().getCacheData(
                        address1.latitude,
                        address1.longitude
                    )
                    // A cache pair whose second value is true counts as no data, giving status -1;
                    // otherwise the cached first value is shown before the request below runs.
                    updateAqiStatus(if (cacheAqi.second) null else cacheAqi.first)
                }
                // requestAqiData reads the entity set above, so it uses the new coordinates.
                requestAqiData()
            }
        }
    }

    fun resumeRefresh() {
        enableAutoRefresh()
        // Fetches at once only when nothing has been shown yet; otherwise the timer handles the
        // next refresh.
        if (this.weatherEntity == null) {
            fetchWeatherData()
        }
    }

    fun hideHomeWidget() {
        widgetTracker.hideSubView("HOME_SCREEN_WIDGET")
        // This instance subscribes to the same event, so while registered it also receives it in
        // onMessageEvent and posts hideWidgetLiveData.
        EventBus.getDefault().post(
            MessageEvent(
                AppEvent.HIDE_HOME_WIDGET_VIEW,
                null
            )
        )
    }

    fun pauseRefresh() {
        autoRefreshEnabled = false
        cancelScheduledRefresh()
    }

    fun setAutoRefresh(enabled: Boolean) {
        if (enabled) {
            // Only sets the flag; unlike resumeRefresh it does not start the timer.
            autoRefreshEnabled = true
        } else pauseRefresh()
    }

    fun isAutoRefreshLogged() = autoRefreshEnabled

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        when (event.type) {
            AppEvent.UNIT_SETTING_CHANGED -> {
                Log.e(logTag, "\nonMessageEvent: ${event.type}\nextraValue: ${event.data}")
                // The element type cannot be checked at runtime, so only the list type is verified
                // before the cast.
                if (event.data is ArrayList<*>) {
                    @Suppress("UNCHECKED_CAST")
                    val settings = event.data as ArrayList<EventSettings>
                    settingsLiveData.postValue(settings)
                }
            }
            AppEvent.CHANGE_LAYOUT_HOME -> {
                layoutChangedLiveData.postValue(true)
            }
            AppEvent.HIDE_HOME_WIDGET_VIEW -> {
                hideWidgetLiveData.postValue(Unit)
            }
            else -> {}
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWeatherMessageEvent(event: WeatherMessageEvent) {
        when (event.type) {
            WeatherEventType.CURRENT_LOCATION_DATA_CHANGED,
            WeatherEventType.WEATHER_DATA_CHANGED -> {
                Log.e(logTag, "\nonMessageEvent: ${event.type}")
                address?.let { address ->
                    if (address.isCurrentAddress() || address.id == event.addressId)
                        updateAddressData(address.id!!, event.type == WeatherEventType.CURRENT_LOCATION_DATA_CHANGED)
                }
            }
            WeatherEventType.ACTIVE_CURRENT_LOCATION -> {
                currentLocationStatusLiveData.postValue(1)
            }
            WeatherEventType.DISABLE_CURRENT_LOCATION -> {
                currentLocationStatusLiveData.postValue(0)
            }
            else -> {}
        }
    }


    override fun onCleared() {
        super.onCleared()
        // Drops the pending refresh so it cannot run after the ViewModel is cleared.
        mainHandler.removeCallbacksAndMessages(null)
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        preferencesHelper.removeListener(preferenceListener)
    }
}
