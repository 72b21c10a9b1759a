/*
 * Supplies the UI with the current address and its weather, refreshing them when event-bus
 * messages report changes. The view model registers itself with the default EventBus on creation
 * and unregisters in onCleared, so events reach it only during its lifetime. loadWeather reads the
 * current address on the dispatcher from BaseViewModel, records its id in addressId and posts the
 * pair to weatherData; that id then filters later WEATHER_DATA_CHANGED events.
 * onSuggestionConfirmed writes the preference and activates the address but does not itself
 * reload.
 */
package suggested

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.prefs.AppContainer
import events.WeatherEventType
import events.WeatherMessageEvent
import ir.zenvedor.havashenasisdk.models.Address
import ir.zenvedor.havashenasisdk.models.weather.WeatherEntity
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import repository.RepositoryProvider
import base.BaseViewModel

/**
 * ViewModel for the suggested location.
 *
 * Listens for weather data changes related to the current suggested address
 * and provides actions when the user confirms using the suggestion.
 */
class SuggestedLocationViewModel(context: Context) : BaseViewModel() {

    /** LiveData holding address and its weather data for UI. */
    val weatherData = MutableLiveData<Pair<Address, WeatherEntity>>()

    /** Preferences helper for persisting user choices (e.g., current location enabled). */
    private val preferencesHelper = AppContainer.getInstance().getOrCreatePreferencesHelper(context)

    /** Address persistence/query facade. */
    private val repository = RepositoryProvider.getInstance().getAddressStore(context)

    /** Currently tracked address id (matches events to update). */
    @Volatile
    private var addressId: Long = -1L

    /** Serialises loads so that their results are posted in order. */
    private val loadMutex = Mutex()

    init {
        // The isRegistered check avoids the exception EventBus throws when the same subscriber is
        // registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Refreshes on address list changes and on weather changes for the tracked address.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Suppress("unused")
    fun onWeatherDataEvent(messageEvent: WeatherMessageEvent) {
        when (messageEvent.type) {
            WeatherEventType.WEATHER_DATA_CHANGED -> {
                // Until loadWeather has found an address, addressId is -1, so weather events are
                // ignored unless their id is also -1 and only ADDRESS_LIST_CHANGED triggers a
                // load.
                if (messageEvent.addressId == addressId) {
                    loadWeather()
                }
            }

            WeatherEventType.ADDRESS_LIST_CHANGED -> {
                loadWeather()
            }

            else -> Unit
        }
    }

    /** Unregisters from the event bus when the ViewModel is cleared. */
    override fun onCleared() {
        super.onCleared()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /** Confirms the suggestion: enable current-location mode and activate the current address. */
    fun onSuggestionConfirmed() {
        preferencesHelper.setCurrentLocationEnabled(true)
        repository.activateCurrentAddress()
    }

    /**
     * Loads the current address and fetches its weather snapshot from the repository.
     * Posts a [Pair]<Address, WeatherEntity> to [weatherData].
     */
    fun loadWeather() {
        viewModelScope.launch(ioContext()) {
            loadMutex.withLock {
                // When there is no current address nothing is posted, so weatherData keeps its
                // previous value.
                repository.getCurrentAddress()?.let { address ->
                    addressId = address.id.toLong()
                    // addressId is set before the weather lookup, so events for this address
                    // already match while the lookup runs.
                    val weatherEntity = repository.getWeatherEntity(address.id.toLong())
                    weatherData.postValue(Pair(address, weatherEntity))
                }
            }
        }
    }
}
