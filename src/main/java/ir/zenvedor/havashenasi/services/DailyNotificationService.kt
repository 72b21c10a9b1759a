/*
 * Foreground service that, when a daily alarm starts it at the right minute, loads weather for
 * every saved address and posts one notification per address, with air-quality data when that can
 * be fetched. onStartCommand turns the intent action into a TimeModel, checks the push preference
 * and the time window, and calls initData, which starts one job per address. Each address ends in
 * onWeatherLoaded, whose AQI callback posts the notification and counts the address as done. When
 * all are done the slot's time flag is saved, the service stops and the daily schedule is
 * refreshed.
 */
package ir.zenvedor.havashenasi.services

import android.annotation.SuppressLint
import android.app.NotificationManager
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.Toast
import app.core.StringRes
import app.model.ForegroundNotification
import app.model.TimeModel
import app.notifications.NotificationScheduler
import app.notifications.ForegroundState
import app.prefs.AppContainer
import logging.AppLogger
import utils.CollectionUtils
import app.weather.service.BaseWeatherDataService
import com.weather.airquality.AirQualityModules
import com.weather.airquality.GetAQIDataListener
import com.weather.airquality.models.aqi.AqiAllData
import ir.zenvedor.havashenasisdk.models.Address
import ir.zenvedor.havashenasisdk.models.weather.WeatherEntity
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import notification.DailyNotificationWrapper

open class DailyNotificationService : BaseWeatherDataService() {
    protected lateinit var dailyNotificationWrapper: DailyNotificationWrapper
    /**
     * Time slot for this run, taken from the first start intent that carries an action; later
     * actions do not replace it.
     */
    private var pushTimeModel: TimeModel? = null
    /**
     * True while initData is working through addresses, so repeated starts during that time do not
     * begin a second load.
     */
    private var isDataLoading = false
    /**
     * addressList holds this run's addresses and completedAddressList holds those whose
     * notification is posted; equal sizes mean the run is finished.
     */
    private val addressList: MutableList<Address> = ArrayList()
    private val completedAddressList: MutableList<Address> = ArrayList()

    /**
     * Reports the address, shows cached weather from the repository at once if there is any, then
     * asks for fresh weather. When the address is the current location and
     * WeatherUtils.isFeatureEnabled is true, it calls detectCurrentLocation and returns without
     * requesting an update.
     */
    private fun getDataAndShow(address: Address) {
        serviceScope.launch {
            onAddressSelected(address)
        }
        var weatherEntity: WeatherEntity? = repository?.getWeatherEntity(address.id)
        weatherEntity?.let {
            serviceScope.launch {
                onCachedWeatherLoaded(address, it)
            }
        }
        if (address.isCurrentAddress() && ForegroundState.hasLocationPermission(applicationContext)) {
            detectCurrentLocation()
            return
        }
        requestWeatherUpdate(address = address);
    }

    @SuppressLint("InlinedApi")
    override fun createForegroundNotification(): ForegroundNotification {
        return ForegroundNotification(
            foregroundId,
            "Weather Forecast Foreground Service",
            "default_foreground_channel_id",
            NotificationManager.IMPORTANCE_DEFAULT,
            getString(StringRes.foreground_notification_title),
            getString(titleResId),
        )
    }

    protected open val titleResId: Int
        get() = StringRes.daily_notification_content;

    override fun getAddresses(): MutableList<Address>? {
        return loadAddresses(this@DailyNotificationService);
    }

    override fun getChosenAddressIds(): List<Long>? = preferencesHelper.dailyNotificationAddressIds

    protected open val foregroundId: Int
        get() = dailyNotificationWrapper.notificationId

    override fun initData() {
        initServices()
        // Awaiting these jobs only waits for each getDataAndShow call to return; the coroutines it
        // launches and the weather request go on finishing afterwards.
        val weatherJobs: MutableList<Deferred<Unit>> = ArrayList()
        serviceScope.launch {
            val addresses = this@DailyNotificationService.getAddresses()
            addresses?.let { list ->
                completedAddressList.clear()
                addressList.clear()
                addressList.addAll(list)
                if (list.isNotEmpty()) {
                    this@DailyNotificationService.isDataLoading = true
                }
                for (address in list) {
                    if (address == null) continue
                    weatherJobs.add(async {
                        getDataAndShow(address)
                    })
                }
                for (job in weatherJobs) {
                    job.await()
                }
                isDataLoading = false
            }
        }
    }

    override fun onNoAddress() {
    }

    override fun onAddressWithoutWeather(address: Address) {
    }

    override fun onWeatherLoaded(address: Address, weatherEntity: WeatherEntity) {
        // Both AQI outcomes post the notification and mark the address done, so a failed AQI
        // lookup still lets the run finish; the cached-data callback posts nothing.
        AirQualityModules.getInstance().getAQIDetailByLocationId(
            address.latitude,
            address.longitude,
            weatherEntity.offsetMillis,
            object : GetAQIDataListener {
                override fun onGetLocationError(cause: Throwable?) {
                    dailyNotificationWrapper.showNotification(address, weatherEntity)
                    markAddressDone(address)
                }

                override fun onGetLocationSuccess(aqiDetailModel: AqiAllData) {
                    super.onGetLocationSuccess(aqiDetailModel)
                    dailyNotificationWrapper.showNotification(address, weatherEntity, aqiDetailModel)
                    markAddressDone(address)
                }

                override fun onPreShowWithCacheData(aqiDetailModel: AqiAllData) {
                    super.onPreShowWithCacheData(aqiDetailModel)
                }
            })
    }

    /**
     * Example: for a 07:30 slot the check passes at 07:30 or 07:31 (a 07:59 slot at 07:59 or 08:00)
     * if that slot's trimmed time flag has not been saved yet. At 07:32, or once the flag is saved,
     * it fails and onStartCommand stops the service without notifying.
     */
    protected open fun isTimeToNotify(timeModel: TimeModel): Boolean {
        val timeFlag = NotificationScheduler.getTrimmedTimeString(timeModel)
        val currentTimeMillis = System.currentTimeMillis()
        val currentHour =
            CollectionUtils.getDateTime(currentTimeMillis, "HH").toInt()
        val currentMinute =
            CollectionUtils.getDateTime(currentTimeMillis, "mm").toInt()
        val scheduledMinutes = timeModel.getHour() * 60 + timeModel.getMinute()
        val currentMinutes = currentHour * 60 + currentMinute
        return (currentMinutes == scheduledMinutes || currentMinutes == (scheduledMinutes + 1) % (24 * 60)) &&
                !AppContainer.getInstance().getOrCreatePreferencesHelper(this@DailyNotificationService)
                    .isDailyNotificationFlag(timeFlag)
    }

    /**
     * Counts one finished address; the call that makes the completed count equal the address count
     * stops the service.
     */
    protected fun markAddressDone(address: Address) {
        completedAddressList.add(address)
        if (addressList.size == completedAddressList.size) {
            stopServiceWithPushFlag()
        }
    }

    private fun stopServiceWithPushFlag() {
        // Saving the trimmed time flag makes isTimeToNotify reject the same slot if the alarm
        // fires again inside its two-minute window; rescheduleAlarm then refreshes the daily
        // schedule.
        pushTimeModel?.let { timeModel ->
            val pushTimeFlag = NotificationScheduler.getTrimmedTimeString(timeModel)
            saveTimeFlag(pushTimeFlag)
        }
        stopForegroundService()
        rescheduleAlarm()
    }

    /**
     * Stops and refreshes the schedule like a normal finish but saves no time flag; an empty
     * message shows no toast. The toast goes to the main thread: the AQI error callback that can
     * lead here runs on a worker thread, which has no Looper for a Toast.
     */
    fun showErrorAndStop(error: String) {
        if (error.isNotEmpty()) {
            Handler(Looper.getMainLooper()).post { CollectionUtils.showToast(applicationContext, error, Toast.LENGTH_LONG) }
        }
        stopForegroundService()
        rescheduleAlarm()
    }

    override fun onCreate() {
        // Assigned before super.onCreate because foregroundId and createForegroundNotification
        // read this lateinit wrapper, and reading it before assignment throws.
        dailyNotificationWrapper = createNotificationWrapper()
        super.onCreate()
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.d("JohnDoe", "(DailyNotificationService.kt:) onDestroy :")
    }

    protected open fun createTimeModelFromAction(action: String): TimeModel =
        NotificationScheduler.loadDailyTimeForTag(this, action)

    protected open fun createNotificationWrapper(): DailyNotificationWrapper {
        return DailyNotificationWrapper(this);
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        intent?.let {
            val action = it.action
            if (action != null) {
                AppLogger.debug("action: $action");
                if (pushTimeModel==null) {
                    pushTimeModel = createTimeModelFromAction(action);
                }
            }
        }
        updateForegroundNotification();
        // While a load is running, a new start only refreshes the notification. Otherwise a
        // missing slot, push turned off, or a time outside the window stops the service at once.
        if (!isDataLoading) {
            pushTimeModel?.let {
                if (isPushEnabled() && isTimeToNotify(it)) {
                    initData()
                } else{
                    stopForegroundService()
                }
            } ?: run{
                stopForegroundService()
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    // Check if push notifications are enabled
    protected open fun isPushEnabled(): Boolean = preferencesHelper.isDailyNotificationEnabled;

    protected open fun saveTimeFlag(pushTimeFlag: String){
        preferencesHelper.setDailyNotificationFlag(pushTimeFlag);
    }

    protected open fun rescheduleAlarm(){
        NotificationScheduler.refreshDailyNotifications(applicationContext)
    }

}
