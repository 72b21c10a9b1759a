/*
 * Holds the saved addresses, tracks one focused address and pushes its weather, air quality and
 * warnings into LiveData for the home screen. initialize either stores the addresses from the
 * store or starts current-location detection, then focuses one address. Focusing posts the
 * address's cached weather at once and asks WeatherFetcher for fresh data. Fetch results come back
 * through the AddressUpdateListener callbacks, which reload weather, derive warnings and request
 * air quality; GetAQIDataListener callbacks then post AQI and warnings again. initialize must run
 * first to register the preference listener and EventBus subscriber, and onCleared removes both
 * along with the pending 15-minute refresh.
 */
package home.singlepage

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.location.CurrentLocationDetector
import app.location.LocationCallback
import app.notifications.ForegroundState
import app.notifications.WeatherUtils
import app.prefs.AppContainer
import base.BaseViewModel
import com.weather.airquality.AirQualityModules
import com.weather.airquality.GetAQIDataListener
import com.weather.airquality.models.aqi.AqiAllData
import app.events.AppEvent
import events.EventSettings
import events.MessageEvent
import fetcher.WeatherFetcher
import ir.zenvedor.havashenasi.BaseApplication
import ir.zenvedor.havashenasi.data.local.preference.PreferencesHelper
import ir.zenvedor.havashenasi.helper.realtimenotification.RealtimeNotificationService
import ir.zenvedor.havashenasi.helper.weatherwarning.WarningFlagStore
import ir.zenvedor.havashenasi.helper.weatherwarning.WarningMessage
import ir.zenvedor.havashenasi.helper.weatherwarning.WeatherWarningHelper
import ir.zenvedor.havashenasi.helper.weatherwarning.WeatherWarningResult
import ir.zenvedor.havashenasi.services.BadWeatherWarningNotificationService
import ir.zenvedor.havashenasisdk.models.Address
import ir.zenvedor.havashenasisdk.models.weather.WeatherEntity
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import repository.RepositoryProvider
import weather.AddressStore
import sync.LocationSyncHelper
import update.AddressUpdateListener
import com.blankj.utilcode.util.NetworkUtils
import events.WeatherEventType
import events.WeatherMessageEvent
import logging.AppLogger
import java.util.TimeZone

/**
 * ViewModel for single address weather display
 */
class HomeSingleViewModel(context: Context) : BaseViewModel(),
    LocationCallback, AddressUpdateListener, GetAQIDataListener {
    /**
     * Tag used for every android.util.Log call in this class.
     */
    private val logTag = "HomeSingleViewModel"

    // Live data fields
    val addressListLiveData = MutableLiveData<ArrayList<Address>>()
    val focusedIndexLiveData = MutableLiveData<Int>()
    val focusedAddressLiveData = MutableLiveData<Address?>()
    val weatherLiveData = MutableLiveData<WeatherEntity?>()
    val aqiLiveData = MutableLiveData<AqiAllData?>()
    /**
     * Posted 0 after a successful fetch for the focused address, -1 after an error, and 1 when the
     * focused address's data changes.
     */
    val refreshStateLiveData = MutableLiveData<Int>()
    /**
     * Shared status channel: 1 or 0 from updateLockScreenStatus, 101 while location detection
     * runs, 200 when an address id arrives and 404 on detection failure; startLocationDetection
     * reads it back to avoid a second detection.
     */
    val statusLiveData = MutableLiveData<Int>()
    val rmNotificationsLiveData = MutableLiveData<ArrayList<EventSettings>?>()
    val firebaseLoadedLiveData = MutableLiveData<Boolean>()
    val lockScreenLiveData = MutableLiveData<Boolean>()
    /**
     * The first value is 1 with an empty list when focus changes, so stale warnings are cleared,
     * and 2 once warnings are computed for the focused weather.
     */
    val warningsLiveData = MutableLiveData<Pair<Int, List<WarningMessage?>?>?>()

    /**
     * When true, onAddressId and onFailure call stopBackgroundNotifications, which resets it only
     * if the app is in the foreground.
     */
    var pendingNotify: Boolean = false

    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Set only by focusAddress; fetch and event callbacks compare its id so results for other
     * addresses are ignored.
     */
    private var focusedAddress: Address? = null
    private var focusedWeather: WeatherEntity? = null
    /**
     * Filled from the AQI module's cached data preview in onPreShowWithCacheData.
     */
    private var cachedAqi: AqiAllData? = null
    /**
     * Passed to loadAddresses from onAddressId to decide whether the current-location address gets
     * focus; cleared when detection fails.
     */
    private var detectingLocation = false
    /**
     * -1 means no request; onAddressListChanged sets it and loadAddresses consumes it once,
     * resetting it to -1.
     */
    private var pendingAddressId: Long = -1

    /**
     * The list keeps display order for focusedIndexLiveData and the first-address fallback, while
     * the map gives lookup by id; storeAddresses always rebuilds both together.
     */
    private val addressList = ArrayList<Address>()
    private val addressMap: HashMap<Long?, Address> = HashMap()
    private val locationDetector: CurrentLocationDetector = CurrentLocationDetector(context.applicationContext, this as LocationCallback)
    private val weatherFetcher: WeatherFetcher = WeatherFetcher(context, this as AddressUpdateListener)
    private val addressRepository: AddressStore = RepositoryProvider.getInstance().getAddressStore(context.applicationContext)
    private val preferencesHelper: PreferencesHelper = AppContainer.getInstance().getOrCreatePreferencesHelper(context.applicationContext)

    /**
     * Kept in a field so the same instance can be removed in onCleared; SharedPreferences holds
     * its listeners only weakly, so a lambda passed inline could be collected.
     */
    private val preferenceChangeListener: SharedPreferences.OnSharedPreferenceChangeListener = SharedPreferences.OnSharedPreferenceChangeListener { preferences: android.content.SharedPreferences?, key: String? ->
        this.onPreferenceChanged(
            preferences,
            key
        )
    }

    /**
     * Copies the active address's country code into LocationSyncHelper before syncing, so the sync
     * uses the active address; with no active address only the sync runs.
     */
    private fun syncLocationSettings() {
        val activeAddress: Address? = this.addressRepository.currentActiveAddress
        if (activeAddress != null) {
            LocationSyncHelper.setCountryCode(BaseApplication.getInstance(), activeAddress.country_code)
        }

        LocationSyncHelper.syncSettings(BaseApplication.getInstance())
    }

    /**
     * Shares statusLiveData with detection codes, so a later 1 or 0 overwrites a 101, 200 or 404.
     */
    private fun updateLockScreenStatus() {
        if (preferencesHelper.isCurrentLocationEnabled) {
            statusLiveData.postValue(1)
        } else {
            statusLiveData.postValue(0)
        }
    }

    /**
     * Removing every callback first keeps at most one refresh pending; the delay is 15 × 60 × 1000
     * = 900000 ms. It also drops any queued refreshLockScreen post.
     */
    private fun scheduleRefresh() {
        mainHandler.removeCallbacksAndMessages(null)
        mainHandler.postDelayed({ this.refreshFocusedAddress() }, 15L * 60 * 1000)
    }

    /**
     * Each run refetches and reschedules itself, so the cycle continues only while an address is
     * focused.
     */
    private fun refreshFocusedAddress() {
        if (focusedAddress != null) {
            fetchWeatherData(focusedAddress!!)
            scheduleRefresh()
        }
    }

    /**
     * Passes this as the listener, so results return through onPreShowWithCacheData,
     * onGetLocationSuccess or onGetLocationError; the test data is built from the focused address
     * rather than from the coordinates.
     */
    private fun fetchAqiData(lat: Double, lng: Double, addressId: Long, offsetMs: Int) {
        AppLogger.log("Start request Air Quality Data")
        val address = focusedAddress
        AirQualityModules.getInstance()
            .getAQIDetailByLocationId(
                lat,
                lng,
                offsetMs,
                if (address != null)
                    WeatherUtils.buildAirQualityTestData(
                        address
                    )
                else
                    null,
                this
            )
    }

    // ===== HELPERS =====
    private fun loadAddresses(focusCurrent: Boolean) {
        // Runs on the IO dispatcher because the store read may block.
        viewModelScope.launch(ioContext()) {
            val fetchedAddresses =
                addressRepository.allAddresses

            // The list and map are replaced before any focus call, so focusAddress computes its
            // index against the fresh list.
            storeAddresses(fetchedAddresses!!)
            // A pending address id always overrides focusing the current-location address.
            if (focusCurrent && pendingAddressId == -1L) {
                val current =
                    addressList.firstOrNull { it.isCurrentAddress() }
                if (current != null) {
                    focusAddress(current)
                }
            } else {
                val targetId: Long
                // Example: focused id 7 and pendingAddressId -1 refocuses 7 using the reloaded
                // object; pendingAddressId 12 instead focuses 12 and resets the pending value to
                // -1.
                var pendingFocusId: Long? = if (focusedAddress != null)
                    focusedAddress!!.id
                else
                    -1L
                if (pendingAddressId > 0) {
                    targetId = pendingAddressId
                    pendingAddressId = -1
                    pendingFocusId = targetId
                }
                // Ids of zero or below, or an id missing from the reloaded list, fall back to the
                // first address.
                if (pendingFocusId != null && pendingFocusId > 0) {
                    val target =
                        fetchedAddresses.firstOrNull { it.id == pendingFocusId }
                    if (target != null) {
                        focusAddress(target)
                    } else {
                        focusFirstAddress()
                    }
                } else {
                    focusFirstAddress()
                }
            }
            syncLocationSettings()
        }
    }

    /**
     * Prefers the offset stored with the address's weather; otherwise uses the zone's raw offset,
     * which ignores daylight saving, and an unknown zone ID resolves to GMT, giving 0. Example:
     * "Asia/Tehran" gives 12600000 ms.
     */
    private fun resolveUtcOffset(address: Address): Int {
        if (address.weatherEntity != null) {
            return address.weatherEntity!!.offsetMillis
        }
        val timeZone: TimeZone = TimeZone.getTimeZone(address.timezone)
        return timeZone.rawOffset
    }

    private fun refreshLockScreen() {
        this.updateLockScreenStatus()
    }

    private fun setAqiData(aqiData: AqiAllData?) {
        aqiLiveData.postValue(aqiData)
    }

    /**
     * Only the two keys below cause a post; any other key or a null key is ignored.
     */
    private fun onPreferenceChanged(preferences: android.content.SharedPreferences?, key: String?) {
        if (key == null) {
            return
        }
        when (key) {
            "can_check_rm_for_lock_screen_and_news" -> {
                firebaseLoadedLiveData.postValue(true)
            }
            "pref_lock_screen_enable" -> {
                lockScreenLiveData.postValue(preferencesHelper.isLockScreenEnabled())
            }
        }
    }

    /**
     * Warnings are computed from focusedWeather as it stands at call time plus the given AQI,
     * which may be null. Only when fromLocation is true and the helper asks for a notification are
     * the warning cache and stored flags cleared before the notification is shown.
     */
    fun loadWarnings(aqiData: AqiAllData?, fromLocation: Boolean = false) {
        WeatherWarningHelper
            .checkDataForShowWarning(
                focusedWeather,
                aqiData
            ) { addressId, warningMessages, showNotification, message ->

                AppLogger.logMessage(message)
                warningsLiveData.postValue(Pair(2, warningMessages))

                if (fromLocation && showNotification) {
                    val application = BaseApplication.getInstance()
                    if (application != null) {
                        WeatherWarningHelper.clearAllWarningNotification()
                        WarningFlagStore.instance.clearState(application, null)
                    }
                    WeatherWarningHelper.filterAndShowNotification(
                        message,
                        warningMessages,
                        addressId,
                        aqiAllData = aqiData
                    )
                }
            }
    }

    /**
     * Reloads the address from the store and refocuses it, which also posts its stored weather and
     * starts a new fetch.
     */
    private fun updateAddressData(addressId: Long) {
        viewModelScope.launch(ioContext()) {
            val updatedAddress =
                addressRepository.getAddress(addressId)
            if (updatedAddress != null) {
                this@HomeSingleViewModel.focusAddress(updatedAddress)
            }
        }
    }

    /**
     * associateBy keeps the last address for a repeated id in the map while the list keeps every
     * entry. The incoming list itself is posted to addressListLiveData.
     */
    private fun storeAddresses(addresses: ArrayList<Address>) {
        val map: Map<Long?, Address> =
            addresses.associateBy { it.id }
        synchronized(addressList) {
            addressList.clear()
            addressMap.clear()
            addressMap.putAll(map)
            addressList.addAll(addresses)
        }
        Log.d(logTag, "getAllAddress: " + addresses.size)
        addressListLiveData.postValue(addresses)
    }

    /**
     * Records the id to focus and reloads without preferring the current-location address.
     */
    fun onAddressListChanged(addressId: Long) {
        Log.e(logTag, "addressListChanged")
        pendingAddressId = addressId
        this.updateLockScreenStatus()
        this.loadAddresses(false)
    }

    /**
     * Starts the realtime and bad-weather notification services only while the app is in the
     * foreground; otherwise nothing happens and pendingNotify stays true, so the next detection
     * callback tries again.
     */
    fun stopBackgroundNotifications() {
        val application: BaseApplication? = BaseApplication.getInstance()

        if (application != null && ForegroundState.isInForeground(application)) {
            RealtimeNotificationService.Companion.start(
                application, true, false, null, null
            )
            BadWeatherWarningNotificationService.launcher.startService(application)
            pendingNotify = false
        }
    }

    /**
     * The outcome returns through onGetWeatherSuccess, onGetWeatherError or onWeatherDataChanged.
     */
    fun fetchWeatherData(address: Address) {
        viewModelScope.launch(ioContext()) {
            weatherFetcher.fetch(
                address.latitude, address.longitude, address.id
            )
        }
    }

    // ===== PUBLIC METHODS =====
    fun focusAddressById(addressId: Long): Address? {
        // The displayed-address preference is saved even when the id is unknown; the method then
        // returns null and focus stays unchanged.
        AppLogger.log("focusAddress $addressId")

        val address: Address? = synchronized(addressList) { addressMap[addressId] }
        preferencesHelper.setHomeScreenAddressDisplaying(addressId)
        if (address != null) {
            focusAddress(address)
        }

        return address
    }

    fun focusAddress(address: Address) {
        // Posted before the focus changes so the UI drops the previous address's warnings at once.
        warningsLiveData.postValue(Pair(1, emptyList()))
        focusedAddress = address
        focusedAddressLiveData.postValue(address)

        viewModelScope.launch(ioContext()) {
            // The stored weather is shown immediately; fresher data replaces it once the fetch
            // succeeds. The index comes from indexOf, so an address missing from the list yields
            // -1.
            focusedWeather = address.weatherEntity
            weatherLiveData.postValue(focusedWeather)
            focusedIndexLiveData.postValue(
                addressList.indexOf(focusedAddress)
            )
            fetchWeatherData(address)
        }
    }

    fun focusCurrentAddress() {
        // Does nothing when no address is focused yet or the focused one is already the
        // current-location address.
        if (focusedAddress != null && !focusedAddress!!.isCurrentAddress()) {
            val currentAddress =
                addressList.firstOrNull { it.isCurrentAddress() }
            if (currentAddress != null) {
                focusAddress(currentAddress)
            }
        }
    }

    fun focusFirstAddress() {
        val address = synchronized(addressList) { addressList.getOrNull(0) }
        if (address != null) {
            Log.d(logTag, "getAllAddress -> focus firstAddress " + address.addressName)
            focusAddress(address)
        }
    }

    /**
     * Falls back to the first address when the saved home id is not in the map; an empty list
     * leaves focus unchanged.
     */
    fun focusHomeAddress() {
        val homeId = preferencesHelper.getHomeAddressId()
        val (hasAddresses, addressObject) =
            synchronized(addressList) { Pair(addressList.isNotEmpty(), addressMap[homeId]) }
        if (hasAddresses) {
            if (addressObject != null) {
                focusAddress(addressObject)
            } else {
                focusFirstAddress()
            }
        }
    }

    // ===== AIR QUALITY CALLBACK =====
    override fun onGetLocationError(throwable: Throwable) {
        // Without AQI, warnings come from weather alone and the AQI LiveData is cleared.
        loadWarnings(null)
        setAqiData(null)
    }

    override fun onGetLocationSuccess(data: AqiAllData?) {
        loadWarnings(data)
        setAqiData(data)
    }

    // ===== EVENT BUS =====
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFirebaseLoadStateEvent(event: AppEvent) {
        // Either this event or the preference key "can_check_rm_for_lock_screen_and_news" marks
        // the data as loaded.
        if (event == AppEvent.FIREBASE_FETCH_SUCCESS) {
            firebaseLoadedLiveData.postValue(true)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onListWarningMessageChangedEvent(event: WeatherWarningResult) {
        val ts = event.timestamp
        val focused = focusedAddress ?: return
        // The event's timestamp is compared with the focused address id, so only warnings for the
        // focused address are applied; a null message list changes nothing.
        if (ts == focused.id) {
            val messages = event.warningMessages

            if (messages != null) {
                warningsLiveData.postValue(Pair(2, messages))
                val aqiData2 = event.aqiData
                if (aqiData2 != null) {
                    setAqiData(aqiData2)
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(messageEvent: MessageEvent) {
        // Only UNIT_SETTING_CHANGED events carrying a list are forwarded; the elements are cast to
        // EventSettings without checking.
        if (messageEvent.type == AppEvent.UNIT_SETTING_CHANGED) {
            val type = messageEvent.type
            val obj = messageEvent.data
            var str = "\nonMessageEvent: $type\nextraValue: $obj"
            Log.e(logTag, str)
            if (obj is ArrayList<*>) {
                rmNotificationsLiveData.postValue(obj as ArrayList<EventSettings>?)
            }
        }
    }

    /**
     * Shows cached AQI before the network response; null is ignored so existing data stays
     * visible.
     */
    override fun onPreShowWithCacheData(data: AqiAllData?) {
        if (data != null) {
            Log.e(logTag, "Show AirQuality data cached")
            cachedAqi = data
            setAqiData(data)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("LogNotTimber")
    fun onWeatherMessageEvent(messageEvent: WeatherMessageEvent) {
        val type = messageEvent.type
        if (type == WeatherEventType.CURRENT_LOCATION_DATA_CHANGED) {
            Log.e(logTag, "\nonMessageEvent: $type")

            // Only a focused current-location address is reloaded, because only it changes with
            // the device position.
            if (focusedAddress != null && focusedAddress!!.isCurrentAddress()) {
                updateAddressData(focusedAddress!!.id)
            }
        } else if (type == WeatherEventType.DISABLE_CURRENT_LOCATION || type == WeatherEventType.ACTIVE_CURRENT_LOCATION) {
            // Queued on mainHandler, so a scheduleRefresh before it runs removes this post.
            mainHandler.post { this.refreshLockScreen() }
        } else if (type == WeatherEventType.HOME_LOCATION_CHANGED) {
            Log.e(logTag, "Home Location changed, focus to it")
            focusHomeAddress()
        }
    }

    override fun onAddressId(addressId: Long) {
        // Focuses the current-location address only when detection was started from a
        // current-location change.
        statusLiveData.postValue(200)

        this.loadAddresses(detectingLocation)
        if (pendingNotify) {
            this.stopBackgroundNotifications()
        }
    }

    override fun onGetWeatherSuccess(data: String?, addressId: Long) {
        // Results for an address other than the focused one are dropped.
        val address = focusedAddress ?: return
        if (address.id != addressId) {
            return
        }

        // Any successful fetch restarts the 15-minute timer.
        this.scheduleRefresh()
        viewModelScope.launch(ioContext()) {
            val freshWeather =
                addressRepository.getWeatherEntity(addressId)
            if (freshWeather != null) {
                AppLogger.log("Get Weather data success")
                // Weather is posted only when none is shown or the stored entity's id differs,
                // avoiding reposting the same data.
                if (focusedWeather != null) {
                    if (focusedWeather!!.id != freshWeather.id) {
                        focusedWeather = freshWeather
                        weatherLiveData.postValue(focusedWeather)
                    }
                } else {
                    focusedWeather = freshWeather
                    weatherLiveData.postValue(focusedWeather)
                }
            }
            // The cache pair holds the AQI data and a flag: with the flag false the cached AQI
            // feeds the warnings, otherwise warnings use weather alone; a fresh AQI request always
            // follows.
            val aqiCache = AirQualityModules.getInstance()
                .getCacheData(address.latitude, address.longitude)
            val cachedAqi: AqiAllData? =
                aqiCache?.first as? AqiAllData
            if (cachedAqi != null) {
                val hasCacheFlag: Boolean = aqiCache!!.second as Boolean
                if (!hasCacheFlag) {
                    this@HomeSingleViewModel.loadWarnings(cachedAqi)
                } else {
                    this@HomeSingleViewModel.loadWarnings(null)
                }
            } else {
                this@HomeSingleViewModel.loadWarnings(null)
            }
            this@HomeSingleViewModel.fetchAqiData(
                address.latitude,
                address.longitude,
                addressId,
                this@HomeSingleViewModel.resolveUtcOffset(address)
            )
        }
        // Posted at once, before the coroutine above has reloaded weather.
        refreshStateLiveData.postValue(0)
    }

    override fun onGetWeatherError(errMessage: String?, addressId: Long) {
        val str = "onGetWeatherError - addressId $addressId \nerror: $errMessage"
        Log.e(logTag, str)

        if (focusedAddress == null) {
            return
        }
        val targetAddressVal = focusedAddress!!
        if (targetAddressVal.id != addressId) {
            return
        }

        // AQI is still requested after a weather error, so air quality can appear without new
        // weather.
        fetchAqiData(
            targetAddressVal.latitude,
            targetAddressVal.longitude,
            addressId,
            resolveUtcOffset(targetAddressVal)
        )
        refreshStateLiveData.postValue(-1)

    }

    override fun onFailure(error: Exception?) {
        // If nothing is loaded yet, stored addresses are shown without preferring a
        // current-location address.
        statusLiveData.postValue(404)

        detectingLocation = false
        if (addressList.isEmpty()) {
            loadAddresses(false)
        }

        if (pendingNotify) {
            stopBackgroundNotifications()
        }

    }

    override fun onWeatherDataChanged(addressId: Long) {
        super.onWeatherDataChanged(addressId)
        // Marks a pending update only for the focused address.
        if (focusedAddress != null && focusedAddress!!.id.equals(addressId)) {
            refreshStateLiveData.postValue(1)
        }
    }

    fun initialize(context: Context, startAddressId: Long) {
        viewModelScope.launch(ioContext()) {
            val fetchedAddresses =
                addressRepository.allAddresses
            // Without stored addresses, detect the current location when it is enabled and the device is online
            if (fetchedAddresses != null && !fetchedAddresses.isEmpty() ||
                !preferencesHelper.isCurrentLocationEnabled ||
                !NetworkUtils.isConnected()
            ) {
                storeAddresses(fetchedAddresses!!)
            } else {
                startLocationDetection(false)
            }

            // A positive start id focuses that address, or the home address when it is not found;
            // otherwise nothing is focused here.
            if (startAddressId > 0 && fetchedAddresses != null && !fetchedAddresses.isEmpty()) {
                val target: Address? =
                    fetchedAddresses.firstOrNull { it.id == startAddressId }
                if (target == null) {
                    focusHomeAddress()
                } else {
                    focusAddress(target)
                }
            }

            syncLocationSettings()
        }

        // Registration runs on the caller's thread, so it can complete before the coroutine above
        // has loaded anything.
        preferencesHelper.addListener(preferenceChangeListener)
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    fun startLocationDetection(fromCurrentLocationChange: Boolean) {
        val currentStatus = statusLiveData.value
        // Skips detection while status already reads 101; postValue updates value only after the
        // main thread handles it.
        if (currentStatus == null || currentStatus != 101) {
            detectingLocation = fromCurrentLocationChange
            statusLiveData.postValue(101)
            viewModelScope.launch(ioContext()) {
                locationDetector.detect()
            }
        }
    }

    /**
     * Cancels the pending refresh and unregisters both listeners so this instance stops receiving
     * callbacks.
     */
    override fun onCleared() {
        super.onCleared()
        mainHandler.removeCallbacksAndMessages(null)

        preferencesHelper.removeListener(preferenceChangeListener)
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }
}
