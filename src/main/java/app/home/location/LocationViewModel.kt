/*
 * Builds the list of stored addresses paired with their cached weather and keeps it current for
 * the location list screen. registerListeners must be called first: it attaches a preference
 * listener, runs the first load and subscribes to EventBus. Loads run on the IO dispatcher, so
 * every LiveData is written with postValue. Weather and address events reload the whole list, a
 * unit settings event only passes its settings on, and a home address change posts just the new
 * id. onCleared undoes both registrations.
 */
package app.home.location

import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.prefs.AppContainer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.model.WeatherData
import repository.RepositoryProvider
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import base.BaseViewModel
import events.WeatherEventType
import events.WeatherMessageEvent
import org.greenrobot.eventbus.ThreadMode
import app.events.AppEvent
import events.EventSettings
import events.MessageEvent

class LocationViewModel(context: Context) : BaseViewModel() {
  private val preferencesHelper = AppContainer.getInstance()
      .getOrCreatePreferencesHelper(context)
  private val addressRepository = RepositoryProvider.getInstance().getAddressStore(context)
  val listDataLiveData = MutableLiveData<Pair<List<WeatherData>, Long>>()
  val homeAddressIdLiveData = MutableLiveData<Long>()
  val settingsLiveData = MutableLiveData<ArrayList<EventSettings>>()

  /**
   * A null key is ignored, and so is every key except the home address id.
   */
  private val preferenceListener = SharedPreferences.OnSharedPreferenceChangeListener { prefs, key ->
    if (key == null) return@OnSharedPreferenceChangeListener
    when (key) {
      "pref_home_address_id" -> homeAddressIdLiveData.postValue(preferencesHelper.getHomeAddressId())
    }
  }

  fun registerListeners() {
    preferencesHelper.addListener(preferenceListener)
    loadWeatherData()
    // The isRegistered check makes repeated calls harmless, since EventBus rejects registering the
    // same subscriber twice.
    if (!EventBus.getDefault()
            .isRegistered(this)
    ) {
      EventBus.getDefault()
          .register(this)
    }
  }

  private fun loadWeatherData() {
    viewModelScope.launch(Dispatchers.IO) {
      // Each call rebuilds the full list from the repository instead of patching the previous one.
      val weatherDataList = arrayListOf<WeatherData>()
      for (address in addressRepository.allAddresses) {
        weatherDataList.add(
            WeatherData(address, addressRepository.getWeatherEntity(address.id))
        )
      }
      // The home id is read after the list is built and sent in the same Pair, so the observer
      // gets both at once.
      listDataLiveData.postValue(Pair(weatherDataList, preferencesHelper.getHomeAddressId()))
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onMessageEvent(messageEvent: MessageEvent) {
    // Any other event, or data that is not an ArrayList, is ignored.
    if (messageEvent.type == AppEvent.UNIT_SETTING_CHANGED && messageEvent.data is ArrayList<*>) {
      settingsLiveData.postValue(messageEvent.data as ArrayList<EventSettings>)
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onWeatherEvent(messageEvent: WeatherMessageEvent) {
    when (messageEvent.type) {
      // Each of these types triggers a full reload; other types are ignored.
      WeatherEventType.ADDRESS_LIST_CHANGED,
      WeatherEventType.DELETE_ADDRESS,
      WeatherEventType.ACTIVE_CURRENT_LOCATION,
      WeatherEventType.DISABLE_CURRENT_LOCATION,
      WeatherEventType.CURRENT_LOCATION_DATA_CHANGED,
      WeatherEventType.WEATHER_DATA_CHANGED, -> {
        loadWeatherData()
      }
      else -> {}
    }
  }

  override fun onCleared() {
    super.onCleared()
    preferencesHelper.removeListener(preferenceListener)
    // The check lets onCleared run safely even if registerListeners was never called.
    if (EventBus.getDefault()
            .isRegistered(this)
    ) {
      EventBus.getDefault()
          .unregister(this)
    }
  }

}
