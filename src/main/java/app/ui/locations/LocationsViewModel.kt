/*
 * Backs a screen listing saved locations: it loads the current-location entry plus active
 * addresses from AddressStore into LiveData, then fetches missing weather one address at a time. A
 * stack of waiting addresses drives the fetching; each fetch runs on the IO dispatcher, and the
 * AddressUpdateListener callbacks pop the next address, so requests run one after another.
 * Removing an address or turning off current location records which notification settings
 * referenced it in pending flags, which cleanupRemovedAddress and the next reload use. EventBus
 * events trigger reloads, and the subscription is dropped in onCleared.
 */
package app.ui.locations

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import base.BaseViewModel
import repository.RepositoryProvider
import events.WeatherEventType
import events.WeatherMessageEvent
import ir.zenvedor.havashenasi.BaseApplication
import ir.zenvedor.havashenasi.data.local.preference.PreferencesHelper
import ir.zenvedor.havashenasi.helper.realtimenotification.RealtimeNotificationHelper
import ir.zenvedor.havashenasi.helper.weatherwarning.WeatherWarningHelper
import ir.zenvedor.havashenasi.services.BadWeatherWarningNotificationService
import ir.zenvedor.havashenasisdk.models.Address
import java.util.Stack
import kotlinx.coroutines.launch
import update.AddressUpdateListener
import fetcher.WeatherFetcher
import app.notifications.WidgetNotificationHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.prefs.AppContainer
import weather.AddressStore
import app.widget.WidgetUtils

/**
 * ViewModel for the locations screen.
 * Manages address list loading, weather data fetching via WeatherFetcher,
 * address deletion and updates through AddressStore, and notification state management.
 */
class LocationsViewModel(context: Context) : BaseViewModel(), AddressUpdateListener {

    val addressesLiveData = MutableLiveData<ArrayList<Address>>()
    val refreshLiveData = MutableLiveData<Boolean>()
    val activeAddressesLiveData = MutableLiveData<ArrayList<Address>>()
    /**
     * Holds 0, -1 or 1. Only onWeatherDataChanged sets 1, and while it is 1, reloads and forced
     * refreshes publish their list without starting a fetch.
     */
    val navigationStateLiveData = MutableLiveData<Int>()

    /**
     * Addresses still waiting for a weather fetch, ordered so pop returns them in list order. Each
     * reload or forced refresh clears and rebuilds it.
     */
    private val addressStack: Stack<Address> = Stack()
    private val preferences: PreferencesHelper
    private val addressHelper: AddressStore
    /**
     * The fetcher is given this view model as its AddressUpdateListener, so its callbacks land in
     * onGetWeatherSuccess, onWeatherDataChanged and onGetWeatherCompleted.
     */
    private val weatherFetcher = WeatherFetcher(context, this)
    /**
     * When false, onWeatherEvent ignores every bus event.
     */
    private var eventsEnabled = true
    /**
     * Set by getNewDataListAddress. While true, each onGetWeatherSuccess posts
     * FORCED_GET_NEW_WEATHER_DATA. It is cleared once the stack runs empty.
     */
    private var forceRefresh = false
    /**
     * The four pending flags mark which notification settings referenced an address being removed.
     * They are set in deleteAddress or toggleCurrentLocation and read by cleanupRemovedAddress and
     * the next reload.
     */
    private var warningNotifyPending = false
    private var realtimePending = false
    private var favoritePending = false
    private var otherFavoritePending = false
    /**
     * True while current location is being turned off. It holds back the realtime notification
     * update in the next reload, which then resets it.
     */
    private var currentLocationChanging = false

    init {
        preferences = AppContainer.getInstance().getOrCreatePreferencesHelper(context)
        addressHelper = RepositoryProvider.getInstance().getGreenDAOHelperWithCheck(context)

        // The check avoids registering the same instance twice, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Does nothing when no application instance is available.
     */
    private fun updateWidgets() {
        val app = BaseApplication.getInstance()
        if (app != null) {
            WidgetUtils.refreshAllWidgets(app)
        }
    }

    /**
     * Removes the address id from each notification setting whose flag is set. The daily and
     * tomorrow lists are copied before removal and written back, and a null list is left
     * unchanged. The flags themselves are not reset here.
     */
    private fun cleanupRemovedAddress(address: Address) {
        if (warningNotifyPending) {
            WeatherWarningHelper.onLocationDeleted(address.id)
        }
        if (realtimePending) {
            RealtimeNotificationHelper.onLocationDeleted(address.id)
        }
        if (favoritePending) {
            val dailyIds = preferences.dailyNotificationAddressIds
            if (dailyIds != null) {
                val updated = ArrayList(dailyIds)
                updated.remove(address.id)
                preferences.setDailyNotificationAddressIds(updated)
            }
        }
        if (otherFavoritePending) {
            val tomorrowIds = preferences.getTomorrowNotificationAddressIds()
            if (tomorrowIds != null) {
                val updated = ArrayList(tomorrowIds)
                updated.remove(address.id)
                preferences.setTomorrowNotificationAddressIds(updated)
            }
        }
    }

    /**
     * Loads addresses from storage and fetches weather data for addresses missing it.
     */
    private fun getAllAddressWithCurrentLocation() {
        // Runs on the main dispatcher because LiveData.setValue must be called on the main thread.
        viewModelScope.launch(mainContext()) {
            val activeAddresses = loadActiveAddresses()
            // An empty list is published, and the method returns before any notification handling
            // or fetching.
            if (activeAddresses.isEmpty()) {
                addressesLiveData.setValue(activeAddresses)
                return@launch
            }

            val homeAddressId = preferences.getHomeAddressId()
            WidgetNotificationHelper.INSTANCE.selectDefaultAddress(activeAddresses)
            // Null when no active address has the home id; the helpers below still receive it.
            val defaultAddress = activeAddresses.find { it.id == homeAddressId }

            if (warningNotifyPending) {
                // If the app instance is missing, the flag stays set and a later reload tries
                // again.
                val app = BaseApplication.getInstance()
                if (app != null) {
                    val warningHelper = WeatherWarningHelper
                    if (warningHelper.hasWarningAddresses()) {
                        BadWeatherWarningNotificationService.launcher.startService(app)
                        warningHelper.onAddressChanged(app, defaultAddress, homeAddressId)
                    }
                    // Cleared whether or not any warning addresses remain.
                    warningNotifyPending = false
                }
            }

            if (realtimePending) {
                val app = BaseApplication.getInstance()
                if (app != null && !currentLocationChanging) {
                    if (defaultAddress != null) RealtimeNotificationHelper
                        .onAddressIdChanged(app, defaultAddress, homeAddressId)
                    realtimePending = false
                }
            }

            // Reset unconditionally, after cleanupRemovedAddress has already used them.
            favoritePending = false
            otherFavoritePending = false
            currentLocationChanging = false

            // Only addresses without weatherEntity are queued. contains relies on Address equality
            // to skip duplicates.
            addressStack.clear()
            for (addr in activeAddresses) {
                if (addr.weatherEntity == null && !addressStack.contains(addr)) {
                    addressStack.add(addr)
                }
            }

            // Stack.pop takes the last element, so the list is reversed. For example, [A, B, C]
            // becomes [C, B, A], and the first pop returns A.
            if (addressStack.size > 1) {
                addressStack.reverse()
            }

            addressesLiveData.setValue(activeAddresses)

            // A null state counts as "not 1", so the first load always starts fetching.
            val navState = navigationStateLiveData.getValue()
            if (navState == null || navState != 1) {
                fetchNextInStack()
            }
        }
    }

    /**
     * Keeps the current-location entry and active addresses, in the order getAllAddress(true)
     * returns them.
     */
    private fun loadActiveAddresses(): ArrayList<Address> {
        val addresses = ArrayList<Address>()
        val allAddresses = addressHelper.queryAddresses(true)
        for (address in allAddresses) {
            if (address.isCurrentAddress() || address.isActive) {
                addresses.add(address)
            }
        }
        return addresses
    }

    /**
     * If another address is waiting, its fetch starts and the state is left alone. Otherwise
     * fetchNextInStack first sets 0, and this method then sets 0 or -1, so with hasUpdates false
     * observers see 0 followed by -1.
     */
    private fun setNavigationState(hasUpdates: Boolean) {
        if (!fetchNextInStack()) {
            navigationStateLiveData.setValue(if (hasUpdates) 0 else -1)
        }
    }

    /**
     * Starts at most one fetch per call; the next one starts only from a later listener callback.
     */
    private fun fetchNextInStack(): Boolean {
        return if (addressStack.isNotEmpty()) {
            val address = addressStack.pop()
            fetchWeatherData(address)
            true
        } else {
            if (forceRefresh) {
                forceRefresh = false
            }
            navigationStateLiveData.setValue(0)
            false
        }
    }

    /**
     * Checks if the number of listed addresses exceeds the minimum threshold.
     */
    fun hasEnoughAddresses(): Boolean {
        // With current location enabled, two listed addresses pass the check (2 > 1). With it
        // disabled, three are needed (2 > 2 is false).
        val currentList = addressesLiveData.getValue()
        val count = currentList?.size ?: 0
        val threshold = if (preferences.isCurrentLocationEnabled) 1 else 2
        return count > threshold
    }

    fun deleteAddress(address: Address) {
        viewModelScope.launch(mainContext()) {
            val prefs = preferences
            val warningHelper = WeatherWarningHelper
            // The flags are captured before the store changes, so cleanupRemovedAddress knows
            // which settings to clean afterwards. A null daily or tomorrow list leaves that flag
            // at its previous value.
            warningNotifyPending = warningHelper.isWarningAddress(address.id)

            val realtimeHelper = RealtimeNotificationHelper
            realtimePending = realtimeHelper.isAddressIdSaved(address.id)

            val dailyIds = prefs.dailyNotificationAddressIds
            if (dailyIds != null) {
                favoritePending = dailyIds.contains(address.id)
            }

            val tomorrowIds = prefs.getTomorrowNotificationAddressIds()
            if (tomorrowIds != null) {
                otherFavoritePending = tomorrowIds.contains(address.id)
            }

            val helper = addressHelper
            WidgetNotificationHelper.INSTANCE.saveCurrentAddress(address, true)

            // The current-location entry is disabled rather than deleted, and its preference is
            // switched off.
            if (address.isCurrentAddress()) {
                helper.disableCurrentAddress()
                prefs.setCurrentLocationEnabled(false)
            } else {
                helper.deleteAddress(address)
            }

            refreshLiveData.setValue(true)
            cleanupRemovedAddress(address)
        }
    }

    /**
     * Does nothing when enabled already matches the preference. When disabling, only
     * currentLocationChanging is set right away. The preference write, store change, flag setting
     * and cleanup all wait until the checkWarningAddress callback runs.
     */
    fun toggleCurrentLocation(address: Address, enabled: Boolean) {
        if (enabled != preferences.isCurrentLocationEnabled) {
            val helper = addressHelper
            if (enabled) {
                helper.activateCurrentAddress()
                preferences.setCurrentLocationEnabled(true)
                updateWidgets()
            } else {
                currentLocationChanging = true
                val warningHelper = WeatherWarningHelper
                warningHelper.checkWarningAddress(address.id) { hasWarning ->
                    preferences.setCurrentLocationEnabled(false)
                    helper.disableCurrentAddress()
                    // Unlike the other flags below, this one is overwritten either way, and the
                    // others are only ever set to true here.
                    warningNotifyPending = hasWarning

                    val realtimeHelper = RealtimeNotificationHelper
                    if (realtimeHelper.isAddressIdSaved(address.id)) {
                        realtimePending = true
                    }

                    val dailyIds = preferences.dailyNotificationAddressIds
                    if (dailyIds != null && dailyIds.contains(address.id)) {
                        favoritePending = true
                    }

                    val tomorrowIds = preferences.getTomorrowNotificationAddressIds()
                    if (tomorrowIds != null && tomorrowIds.contains(address.id)) {
                        otherFavoritePending = true
                    }

                    cleanupRemovedAddress(address)
                    updateWidgets()
                }
            }
        }
    }

    /**
     * The result is not returned here; it comes back through the listener callbacks.
     */
    fun fetchWeatherData(address: Address) {
        viewModelScope.launch(ioContext()) {
            weatherFetcher.fetch(address.latitude, address.longitude, address.id)
        }
    }

    /**
     * Unlike reloadAddresses, this only publishes the list, with no notification handling and no
     * weather fetching.
     */
    fun getAllAddress() {
        viewModelScope.launch(mainContext()) {
            val activeAddresses = loadActiveAddresses()
            if (activeAddresses.isEmpty()) {
                addressesLiveData.setValue(activeAddresses)
            } else {
                WidgetNotificationHelper.INSTANCE.selectDefaultAddress(activeAddresses)
                addressesLiveData.setValue(activeAddresses)
            }
        }
    }

    /**
     * The flag and the cleared stack take effect immediately, before the coroutine runs. Every
     * given address is queued, including ones that already have weather.
     */
    fun getNewDataListAddress(addressList: List<Address>) {
        forceRefresh = true
        addressStack.clear()

        viewModelScope.launch(mainContext()) {
            WidgetNotificationHelper.INSTANCE.selectDefaultAddress(addressList)
            addressStack.addAll(addressList)

            if (addressStack.size > 1) {
                addressStack.reverse()
            }

            val navState = navigationStateLiveData.getValue()
            if (navState == null || navState != 1) {
                fetchNextInStack()
            }
        }
    }

    fun reloadAddresses() {
        getAllAddressWithCurrentLocation()
    }

    fun setEventsEnabled(enabled: Boolean) {
        eventsEnabled = enabled
    }

    /**
     * The posted ADDRESS_LIST_CHANGED also reaches this view model's onWeatherEvent when events
     * are enabled, which triggers a full reload.
     */
    fun updateLocationList(addresses: List<Address>) {
        viewModelScope.launch(mainContext()) {
            addressHelper.updateAddresses(addresses)
            EventBus.getDefault().post(WeatherMessageEvent(WeatherEventType.ADDRESS_LIST_CHANGED))
        }
    }

    /**
     * Republishes the active addresses, posts the forced event while forceRefresh is set, and then
     * moves the chain on with hasUpdates true. It uses setValue, so it must be called on the main
     * thread.
     */
    override fun onGetWeatherSuccess(tag: String?, addressId: Long) {
        activeAddressesLiveData.setValue(loadActiveAddresses())
        if (forceRefresh) {
            EventBus.getDefault().post(WeatherMessageEvent(WeatherEventType.FORCED_GET_NEW_WEATHER_DATA))
        }
        setNavigationState(true)
    }

    /**
     * Runs the interface's default implementation, then sets state 1. This stops later reloads
     * from starting new fetches until another callback changes the state.
     */
    override fun onWeatherDataChanged(addressId: Long) {
        super<AddressUpdateListener>.onWeatherDataChanged(addressId)
        navigationStateLiveData.setValue(1)
    }

    /**
     * Advances the chain; if nothing is left, the state ends at -1.
     */
    override fun onGetWeatherCompleted(tag: String?, addressId: Long) {
        setNavigationState(false)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWeatherEvent(messageEvent: WeatherMessageEvent) {
        if (!eventsEnabled) return

        // Main-thread delivery is what allows the setValue calls below.
        when (messageEvent.type) {
            // These three events all refresh the screen, reload with fetching, and update widgets.
            WeatherEventType.ADDRESS_LIST_CHANGED,
            WeatherEventType.DISABLE_CURRENT_LOCATION,
            WeatherEventType.DELETE_ADDRESS -> {
                refreshLiveData.setValue(true)
                getAllAddressWithCurrentLocation()
                updateWidgets()
            }
            // This class's own onGetWeatherSuccess also posts this event during a forced refresh, so
            // each such callback publishes the active addresses twice.
            WeatherEventType.FORCED_GET_NEW_WEATHER_DATA -> {
                activeAddressesLiveData.setValue(loadActiveAddresses())
            }
            else -> {}
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Unregistering means the bus no longer holds this view model once it is cleared.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }
}
