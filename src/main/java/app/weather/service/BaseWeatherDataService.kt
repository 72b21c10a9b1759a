/*
 * Abstract base service that picks the first stored address, shows its cached weather and then
 * asks for fresh data, either by fetching at the address coordinates or by running the
 * current-location detector. Results arrive through the listener callbacks, which reload the
 * address and weather from the repository and pass them to subclass hooks on the main scope.
 * onCreate must run before initData and the callbacks, because it sets the preferences helper and
 * notification fields they read. A local broadcast receiver, registered in onCreate and removed in
 * onDestroy, calls refresh when its action matches getBroadcastAction.
 */
package app.weather.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.location.CurrentLocationDetector
import app.location.LocationCallback
import app.model.ForegroundNotification
import app.notifications.ForegroundState
import app.prefs.AppContainer
import fetcher.WeatherFetcher
import ir.zenvedor.havashenasi.data.local.preference.PreferencesHelper
import ir.zenvedor.havashenasisdk.models.Address
import ir.zenvedor.havashenasisdk.models.weather.WeatherEntity
import kotlinx.coroutines.launch
import notification.WeatherOngoingNotification
import repository.RepositoryProvider
import update.AddressUpdateListener
import weather.AddressStore

abstract class BaseWeatherDataService : NotificationHost(),
    AddressUpdateListener, LocationCallback {

    var currentWeather: WeatherEntity? = null

    /** Location Updater - responsible for update location weather info*/
    private var locationUpdater: WeatherFetcher? = null
    private var scheduler: CurrentLocationDetector? = null
    protected lateinit var mForegroundNotification: ForegroundNotification

    /**
     * 30 * 60 * 1000 = 1,800,000 ms, i.e. 30 minutes; the product fits in Int before conversion,
     * and initServices copies it to the fetcher interval.
     */
    var refreshInterval: Long = (30 * 60 * 1000).toLong()
    /**
     * Empty by default; subclasses override it to choose which local broadcast action triggers
     * refresh, since the filter and the receiver both use it.
     */
    open fun getBroadcastAction() = ""
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            intent?.let {
                if (it.action == getBroadcastAction()) {
                    stopForegroundService()
                }
            }
        }
    }



    var currentAddress: Address? = null
    var repository : AddressStore? = null
    /**
     * Runs on the IO scope. With both address and weather it stores currentWeather and calls
     * onWeatherLoaded on the main scope; with only the address it calls onAddressWithoutWeather;
     * with no address, or no repository, nothing is called.
     */
    private fun getWeatherDataAndShow(addressId: Long) {
        runInBackground {
            val address: Address? = repository?.getAddress(addressId)
            val weatherEntity: WeatherEntity? = repository?.getWeatherEntity(addressId)
            if (address != null && weatherEntity != null) {
                currentWeather = weatherEntity
                serviceScope.launch { onWeatherLoaded(address, weatherEntity) }
            } else if (address != null){
                serviceScope.launch {
                    onAddressWithoutWeather(address)
                }
            }
        }
    }


    /** Use this function to initialize all of needed objects */
    open fun initData() {
        // Must come first so repository, fetcher and detector exist before the coroutine below
        // uses them.
        initServices()
        // Start refreshing data
        runInBackground {
            val addresses = getAddresses()
            // Only the first address is used; a null or empty list leaves currentAddress null and
            // ends in onNoAddress.
            currentAddress = addresses?.firstOrNull()
            val address = currentAddress
            if (address != null) {
                serviceScope.launch { onAddressSelected(address) }
                val weatherEntity = repository?.getWeatherEntity(address.id)
                if (weatherEntity != null)
                    serviceScope.launch { onCachedWeatherLoaded(address, weatherEntity) }
                // For a current-location address, a true isFeatureEnabled routes through
                // detectCurrentLocation, which runs the location detector; otherwise the stored
                // coordinates are fetched directly.
                if (address.isCurrentAddress()) {
                    // Current Address
                    if (ForegroundState.hasLocationPermission(applicationContext))
                        detectCurrentLocation()
                    else requestWeatherUpdate(address)
                } else {
                    requestWeatherUpdate(address)
                }
            }
            if (currentAddress == null)
                onNoAddress()
        }
    }

    /** Will call when we should update weather info. */
    open fun onAddressSelected(address: Address) {}

    /** Will call when we have only Address without WeatherData. */
    abstract fun onAddressWithoutWeather(address: Address)

    /** Will call when we have WeatherData. */
    open fun onCachedWeatherLoaded(address: Address, weatherEntity: WeatherEntity) {}

    abstract fun getAddresses(): List<Address>?
    abstract fun onWeatherLoaded(address: Address, weatherEntity: WeatherEntity)

    /** Will call when we don't have any address. */
    abstract fun onNoAddress()

    /** Asks the location detector for the current location. */
    fun detectCurrentLocation() {
        // Passes this service as the LocationCallback; does nothing if initServices has not yet
        // created the detector.
        scheduler?.detectLocation(this)
    }


    /**
     * Each helper is created only when null, so repeated calls keep the existing instances and
     * only reassign the fetch interval.
     */
    protected fun initServices() {
        if (repository == null)
            repository = RepositoryProvider.getInstance().getAddressStore(this)

        if (locationUpdater == null) {
            locationUpdater = WeatherFetcher(this, this)
                .apply {
                    // Tags the fetcher with the concrete subclass name, not this base class.
                    tag = this@BaseWeatherDataService.javaClass.simpleName
                }
        }
        if (scheduler == null)
            scheduler = CurrentLocationDetector(this, this)

        // Start refreshing data
        locationUpdater?.interval = refreshInterval
    }

    /** Request Update weather info */
    fun requestWeatherUpdate(address: Address) {
        locationUpdater?.fetch(address.latitude, address.longitude, address.id)
    }

    /**
     * Any failure triggers another fetch for currentAddress; nothing happens when it is null.
     */
    override fun onFailure(e: Exception?) {
        /** Request Update weather info */
        currentAddress?.let {
            requestWeatherUpdate(it)
        }
    }

    /**
     * The addressId argument is not read; with current location enabled the repository's active
     * address is selected and fetched, otherwise the whole initData flow is rerun.
     */
    override fun onAddressId(addressId: Long) {
        // Check user has currentLocation enabled!
        if (preferencesHelper.isCurrentLocationEnabled) {
            val address: Address? = repository?.currentActiveAddress
            if (address != null) {
                currentAddress = address
                onAddressSelected(address)
                // Request for get new WeatherInfo for currentLocation
                requestWeatherUpdate(address)
            }
        } else {
            initData()
        }
    }

    /**
     * The fetcher ends every fetch, fresh, cached or failed, with this callback, so the stored
     * weather is loaded once per fetch here; the action argument makes no difference.
     */
    override fun onGetWeatherCompleted(action: String?, addressId: Long) {
        getWeatherDataAndShow(addressId)
    }


    /** Create and Set your own Foreground Notification content and behaviour */
    abstract fun createForegroundNotification(): ForegroundNotification
    /** Update Weather info. It means you can update foreground notification content over this function. */
    open fun updateForegroundNotification() {
        // Reads title and content from mForegroundNotification; both lateinit fields must be set
        // first, as onCreate does, or an UninitializedPropertyAccessException is thrown.
        mForegroundNotification.run {
            notificationWrapper.showTextNotification(title, content)
        }
    }

    override fun onCreate() {
        super.onCreate()
        // The !! throws if the container returns null, stopping onCreate before anything else is
        // set.
        preferencesHelper = AppContainer.getInstance().getOrCreatePreferencesHelper(this)
        notificationWrapper = WeatherOngoingNotification(this)
        // The notification must be created before updateForegroundNotification reads it.
        mForegroundNotification = createForegroundNotification()
        updateForegroundNotification()
        registerReceiver()
        isInitialized = true
    }


    /**
     * Any exception is caught and ignored, so a failed registration leaves the service running
     * without the refresh receiver.
     */
    private fun registerReceiver() {
        try {
            val filter = IntentFilter(getBroadcastAction())
            LocalBroadcastManager.getInstance(this)
                .registerReceiver(receiver, filter)
        } catch (e: Exception) {
        }
    }

    private fun unregisterReceiver() {
        try {
            LocalBroadcastManager.getInstance(this)
                .unregisterReceiver(receiver)
        } catch (e: Exception) {
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver()
    }


    companion object
}
