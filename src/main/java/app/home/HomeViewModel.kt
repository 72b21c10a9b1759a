/*
 * Holds the home screen's state: the stored address list, the selected address, the warning
 * banner, and whether current-location detection is running. Addresses load from the repository on
 * the main dispatcher into addressList and addressById, and every selection passes through
 * setCurrentAddress. setCurrentAddress clears the warning banner, then publishes the address and
 * its index. Detection is started by init or startDetectCurrentLocation, and its outcome comes
 * back through onAddressId or onFailure. init must run first, because it registers for EventBus
 * events and preference changes, and onCleared removes both.
 */
package app.home

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import base.BaseViewModel
import com.weather.airquality.models.aqi.AqiAllData
import events.WeatherEventType
import events.WeatherMessageEvent
import app.events.AppEvent
import ir.zenvedor.havashenasi.BaseApplication
import ir.zenvedor.havashenasi.helper.weatherwarning.WarningFlagStore
import ir.zenvedor.havashenasi.helper.weatherwarning.WarningMessage
import ir.zenvedor.havashenasi.helper.weatherwarning.WeatherWarningHelper
import ir.zenvedor.havashenasi.helper.weatherwarning.WeatherWarningResult
import ir.zenvedor.havashenasisdk.models.Address
import ir.zenvedor.havashenasisdk.models.weather.WeatherEntity
import kotlinx.coroutines.launch
import app.location.CurrentLocationDetector
import app.location.LocationCallback
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.prefs.AppContainer
import repository.RepositoryProvider
import sync.LocationSyncHelper
import logging.AppLogger
import utils.CollectionUtils

/**
 * ViewModel for the home / weather screen.
 *
 *   - Address list loaded from the repository
 *   - Current address selection (live data for the UI)
 *   - Warning banner state (triple: state, messages, addressId)
 *   - Current location detection (delegates to CurrentLocationDetector)
 */
class HomeViewModel(context: Context) : BaseViewModel(), LocationCallback {

    /**
     * Log tag for this class; it is also used by the SuppressLint-annotated event handler below.
     */
    private val tag = HomeViewModel::class.java.simpleName

    // ── Live data ───────────────────────────────────────────────────────
    val addressListLiveData = MutableLiveData<ArrayList<Address>>()          /** Full address list */
    val currentAddressLiveData = MutableLiveData<Address?>()                 /** Currently displayed address */
    val statusLiveData = MutableLiveData<Int>()                              /** Current location status code */
    val lockScreenLiveData = MutableLiveData<Boolean>()                      /** Lock-screen toggle status */
    val rmCheckLiveData = MutableLiveData<Boolean>()                         /** Set when the RM check may run */
    /**
     * The first element is 1 when the banner is reset with an empty list, and 2 when messages are
     * posted.
     */
    val warningLiveData = MutableLiveData<Triple<Int, List<WarningMessage>, Long>>()  /** (state, messages, addressId) */
    val weatherAqiLiveData = MutableLiveData<Pair<WeatherEntity, AqiAllData>>()       /** Weather + AQI after warning change */
    val addressIndexLiveData = MutableLiveData<Int>()                        /** Index of the current address in the list */

    /**
     * Main-looper handler; onCleared drops its pending posts so none run after the ViewModel is
     * gone.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Keeps the repository's order, and is the source for index-based selection and
     * addressIndexLiveData.
     */
    private val addressList = ArrayList<Address>()
    /**
     * Holds the same entries keyed by id for restoreSavedAddress; setAddresses rebuilds it
     * together with addressList.
     */
    private val addressById = HashMap<Long, Address>()
    private var currentAddress: Address? = null
    private val locationDetector = CurrentLocationDetector(context, this)
    private val weatherRepository = RepositoryProvider.getInstance().getAddressStore(context)
    private val preferencesHelper = AppContainer.getInstance().getOrCreatePreferencesHelper(context)
    /**
     * Remembers the force argument of the last startDetectCurrentLocation call, so onAddressId can
     * pass it to fetchAllAddresses as selectCurrent.
     */
    private var forceRefresh = false
    /**
     * -1 means no request; onAddressListChanged sets it, and fetchAllAddresses uses it once when
     * it is greater than 0.
     */
    private var pendingAddressId = -1L

    /** Watches the lock-screen toggle and the RM-check flag. */
    private val preferenceListener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
        when (key) {
            "pref_lock_screen_enable" ->
                lockScreenLiveData.value = preferencesHelper.isLockScreenEnabled()

            "can_check_rm_for_lock_screen_and_news" ->
                rmCheckLiveData.value = true
        }
    }

    /**
     * Passes the country code of the active address (if any) to [LocationSyncHelper]
     * and triggers its update.
     */
    private fun pushWidgetUpdate() {
        // The country code is only set when an active address exists, but the sync update always
        // runs.
        val active = weatherRepository.getCurrentActiveAddress()
        if (active != null) {
            LocationSyncHelper.setCountryCode(BaseApplication.getInstance(), active.country_code)
        }
        LocationSyncHelper.syncSettings(BaseApplication.getInstance())
    }

    /** Posts whether current location is enabled (1) or not (0) into [statusLiveData]. */
    private fun postLockScreenStatus() {
        // Reads the preference at call time, so the posted value follows the latest toggle.
        val status = if (preferencesHelper.isCurrentLocationEnabled)
            1
        else
            0

        statusLiveData.value = status
    }

    /**
     * Loads all addresses and resolves which one should be shown.
     * If [selectCurrent] is true and no address id is pending, picks the current-location address;
     * otherwise picks the pending or previously shown address, falling back to the first one.
     */
    private fun fetchAllAddresses(selectCurrent: Boolean) {
        // Runs on the main dispatcher, so the direct LiveData value assignments in setAddresses
        // and setCurrentAddress happen on the main thread.
        viewModelScope.launch(mainContext()) {
            val list = weatherRepository.getAllAddresses()
            setAddresses(list!!)
            // A pending id overrides selectCurrent. For example, after onAddressListChanged(12),
            // the else branch runs even when detection asked to select the current location.
            if (selectCurrent && pendingAddressId == -1L) {
                val current = addressList.firstOrNull { it.isCurrentAddress() }
                if (current != null) {
                    setCurrentAddress(current)
                }
            } else {
                // Trace: with id 7 displayed and pending 12, the target is 12 and pending is reset
                // to -1. If the new list has no id 12, the first address is shown; with nothing
                // pending, 7 is kept if it still exists.
                val previous = currentAddress?.id ?: -1L
                var targetId = previous
                if (pendingAddressId > 0) {
                    targetId = pendingAddressId
                    pendingAddressId = -1L
                }
                if (targetId > 0) {
                    val match = list.firstOrNull { it.id == targetId }
                    if (match == null) selectFirstAddress() else setCurrentAddress(match)
                } else {
                    selectFirstAddress()
                }
            }
            // Runs after the selection, whichever branch chose it.
            pushWidgetUpdate()
        }
    }

    /** Posts weather + aqi pair into [weatherAqiLiveData] for the warning banner. */
    private fun postWeatherData(aqiAllData: AqiAllData, weatherEntity: WeatherEntity) {
        weatherAqiLiveData.value = Pair(weatherEntity, aqiAllData)
    }

    /** Reloads the address with [id] from the repository and selects it. */
    private fun updateAddressData(id: Long) {
        viewModelScope.launch(mainContext()) {
            val address = weatherRepository.getAddress(id)
            if (address != null) {
                setCurrentAddress(address)
            }
        }
    }

    /** Updates the in-memory address list and broadcasts it. */
    private fun setAddresses(items: ArrayList<Address>) {
        // Both collections are cleared first, so addresses missing from the new list disappear. If
        // ids repeat, associateBy keeps the last one.
        addressList.clear()
        addressById.clear()
        addressById.putAll(items.associateBy { it.id })
        addressList.addAll(items)
        Log.d(tag, "getAllAddress: ${items.size}")
        // Publishes the caller's list object, not the internal addressList copy.
        addressListLiveData.value = items
    }

    /**
     * Stores the id before reloading with selectCurrent false, so the reload selects this id
     * instead of the current-location address.
     */
    fun onAddressListChanged(id: Long) {
        Log.d(tag, "addressListChanged")
        pendingAddressId = id
        postLockScreenStatus()
        fetchAllAddresses(false)
    }

    fun selectAddressById(id: Long): Address? {
        // The id is saved as the home-screen address even when it is not in the list; the method
        // then returns null and the selection stays unchanged.
        val address = addressList.firstOrNull { it.id == id }

        preferencesHelper.setHomeScreenAddressDisplaying(id)
        if (address != null) setCurrentAddress(address)

        return address
    }

    /** Updates in-memory currentAddress and broadcasts it via [currentAddressLiveData]. */
    fun setCurrentAddress(address: Address) {
        // Clears the banner for the new address before it becomes current. An address with a null
        // id is recorded as -1.
        warningLiveData.setValue(  // Reset warnings for the newly selected address
            Triple(
                1,
                emptyList(),
                address.id ?: -1L
            )
        )
        currentAddress = address
        currentAddressLiveData.value = address
        // indexOf returns -1 when no list entry equals the address.
        addressIndexLiveData.value = addressList.indexOf(currentAddress)
    }

    /** Selects the address at the given index. */
    fun selectAddressByIndex(index: Int) {
        // An index outside the list is ignored.
        if (index in addressList.indices) setCurrentAddress(addressList[index])
    }

    /** Switches to the current-location address when another address is displayed. */
    fun selectCurrentAddress() {
        val addr = currentAddress
        // Does nothing when no address is selected, when the current-location address is already
        // shown, or when the list has none.
        if (addr != null && !addr.isCurrentAddress()) {
            val current = addressList.firstOrNull { it.isCurrentAddress() }
            if (current != null) setCurrentAddress(current)
        }
    }

    /** Resets to the first address in the list. */
    fun selectFirstAddress() {
        if (addressList.isNotEmpty()) setCurrentAddress(addressList[0])
    }

    /** Restores the saved home-screen address, or the first address if it is not in the list. */
    fun restoreSavedAddress() {
        // An empty list leaves the selection as it is. selectFirstAddress would be a no-op here
        // anyway.
        if (addressList.isEmpty()) return
        val savedId = preferencesHelper.getHomeAddressId()
        val saved = addressById[savedId]
        if (saved != null) setCurrentAddress(saved) else selectFirstAddress()
    }

    // ──────────────────────────────────────────────────────────────────
    /**
     * Loads the address list (or starts current location detection when there is none),
     * selects [addressId] if given, and registers for events and preference changes.
     */
    fun init(context: Context, addressId: Long) {
        // The repository read runs on the main dispatcher. EventBus and preference registration
        // below happen at once, without waiting for it.
        viewModelScope.launch(mainContext()) {
            val items = weatherRepository.getAllAddresses()
            // The stored list is used when it is non-empty, or when current location is disabled
            // or unavailable. Only an empty list with location enabled and available starts
            // detection, whose result reloads the list in onAddressId.
            if (items != null && items.isNotEmpty()
                || !preferencesHelper.isCurrentLocationEnabled
                || !CollectionUtils.isGpsEnabled(context)
            ) {
                setAddresses(items!!)
            } else {
                startDetectCurrentLocation(false)
            }
            // Explicit selection happens only for a positive id and a non-empty list. An id not
            // found falls back to the saved home address, not directly to the first entry.
            if (addressId > 0 && !items.isNullOrEmpty()) {
                val match = items.firstOrNull { it.id == addressId }
                if (match == null) restoreSavedAddress() else setCurrentAddress(match)
            }
            pushWidgetUpdate()
        }

        // The check allows init to run more than once without a second EventBus registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        preferencesHelper.addListener(preferenceListener)
    }

    /** Current location detected: reloads the address list. */
    override fun onAddressId(addressId: Long) {
        // Detection may answer on its background thread, so the result is handled on the main
        // looper. 200 replaces the running value 101, so detection can be started again.
        handler.post {
            statusLiveData.value = 200
            fetchAllAddresses(forceRefresh)
        }
    }

    /**
     * With ready messages, they are posted for addressId. Without them,
     * WeatherWarningHelper.checkDataForShowWarning derives them from the weather and AQI data and reports
     * them through its callback.
     */
    fun postWeatherWarnings(
        addressId: Long,
        weatherEntity: WeatherEntity?,
        aqiAllData: AqiAllData?,
        warningMessages: ArrayList<WarningMessage>?,
        updateWidget: Boolean
    ) {

        if (warningMessages != null) {
            warningLiveData.setValue(
                Triple(
                    2,
                    warningMessages,
                    addressId
                )
            )

            // The helper is cleared, the flag store refreshed and a notification sent only when
            // asked and when WeatherWarningHelper accepts this address. The store refresh is
            // skipped if there is no application instance.
            if (updateWidget && WeatherWarningHelper.isWarningAddress(addressId)) {
                val context = BaseApplication.getInstance()
                if (context != null) {
                    WeatherWarningHelper.clearAllWarningNotification()
                    WarningFlagStore.instance.clearState(context, null)
                }
                WeatherWarningHelper.filterAndShowNotification(
                    "",
                    warningMessages,
                    addressId,
                    aqiAllData = aqiAllData
                )
            }
        } else {
            // The callback's messageTime fills the third slot of the Triple, the slot that
            // otherwise carries the address id.
            WeatherWarningHelper.checkDataForShowWarning(
                weatherEntity,
                aqiAllData
            ) { messageTime, messages, isNewMessage, logMessage ->

                AppLogger.log(logMessage)

                warningLiveData.setValue(
                    Triple(
                        2,
                        messages,
                        messageTime
                    )
                )

                // Here a notification requires isNewMessage instead of the address check used
                // above.
                if (updateWidget && isNewMessage) {
                    val context = BaseApplication.getInstance()
                    if (context != null) {
                        WeatherWarningHelper.clearAllWarningNotification()
                        WarningFlagStore.instance.clearState(context, null)
                    }
                    WeatherWarningHelper.filterAndShowNotification(
                        logMessage,
                        messages,
                        messageTime,
                        aqiAllData = aqiAllData
                    )
                }
            }
        }
    }

    /**
     * Starts current location detection unless it is already running.
     * [force] is used as selectCurrent when the address list is reloaded afterwards.
     */
    fun startDetectCurrentLocation(force: Boolean) {
        // 101 is set below while detection runs, so a second call during that time returns without
        // starting another.
        val status = statusLiveData.value
        if (status != null && status == 101) {
            return
        }
        // Both values are set before the launch, so a call arriving while detection runs sees 101
        // and returns.
        forceRefresh = force
        statusLiveData.value = 101

        // Detection runs off the main thread. Its results arrive through onAddressId or onFailure.
        viewModelScope.launch(ioContext()) {
            locationDetector.detect()
        }
    }

    /** Detection failed — falls back to static address list from DB. */
    override fun onFailure(exception: Exception?) {
        // The list is reloaded only if nothing was loaded yet, so an already displayed list and
        // selection stay in place.
        handler.post {
            statusLiveData.value = 404
            if (addressList.isEmpty()) fetchAllAddresses(false)
        }
    }

    // ── EventBus subscribers ────────────────────────────────────────────

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFirebaseLoadStateEvent(event: AppEvent) {
        // Only the FIREBASE_FETCH_SUCCESS value of AppEvent triggers the RM check; other values
        // are ignored.
        if (event === AppEvent.FIREBASE_FETCH_SUCCESS) rmCheckLiveData.value = true
    }

    /** Updates the warning banner when the warnings of the displayed address change. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onListWarningMessageChangedEvent(event: WeatherWarningResult) {
        // The banner changes only when the event's timestamp equals the displayed address id. An
        // event with null messages is ignored.
        val isCurrentAddress = event.timestamp == currentAddress?.id

        if (isCurrentAddress) {
            val messages = event.warningMessages
            if (messages != null) {
                warningLiveData.setValue(
                    Triple(
                        2,
                        messages,
                        event.timestamp
                    )
                )
                // Weather and AQI are posted only with the messages, and only when AQI data is
                // present.
                if (event.aqiData != null) {
                    postWeatherData(event.aqiData, event.weatherEntity)
                }
            }
        }
    }

    /**
     * Handles location and home-address events on the main thread. Other event types fall through
     * the when and are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("LogNotTimber")
    fun onWeatherMessageEvent(messageEvent: WeatherMessageEvent) {
        val eventType = messageEvent.type

        when {
            eventType === WeatherEventType.CURRENT_LOCATION_DATA_CHANGED -> {
                Log.e(tag, "\nonMessageEvent: $eventType")
                // Only a displayed current-location address is reloaded, by its id, through
                // updateAddressData.
                if (currentAddress != null && currentAddress!!.isCurrentAddress()) {
                    updateAddressData(currentAddress!!.id!!)
                }
            }

            /* Current location toggled — refresh the status on the main thread */
            eventType === WeatherEventType.DISABLE_CURRENT_LOCATION ||
                    eventType === WeatherEventType.ACTIVE_CURRENT_LOCATION -> {
                // Posted through the handler rather than called directly, so the status is written
                // on a later main-looper pass.
                handler.post { postLockScreenStatus() }
            }

            /* A place was added, removed or reordered: reload the pages */
            eventType === WeatherEventType.ADDRESS_LIST_CHANGED -> fetchAllAddresses(false)

            /* Focus to the saved "home" address */
            eventType === WeatherEventType.HOME_LOCATION_CHANGED -> {
                Log.e(tag, "Home Location changed, focus to it")
                // The home address id is read from preferences at this moment.
                restoreSavedAddress()
            }
        }
    }

    // ── Cleanup ─────────────────────────────────────────────────────────

    override fun onCleared() {
        super.onCleared()
        // Null removes every pending callback and message of this handler.
        handler.removeCallbacksAndMessages(null)
        // Unregistering mirrors init, which added the listener and the EventBus subscription.
        preferencesHelper.removeListener(preferenceListener)
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }
}
