/*
 * Decides which realtime notifications an address's weather calls for and posts them through
 * app.notify.RealtimeNotification. Sunrise and sunset are shown once a day per address within half
 * an hour after the event; rain, UV and visibility when the current value crosses its threshold,
 * repeated only when the value worsens or the saved state expires (RealtimeWeatherFlags). Air
 * quality is fetched and posted by RealtimeNotificationService itself. Also clears the
 * notifications and saved state of addresses that leave the realtime list.
 */
package ir.zenvedor.havashenasi.helper.realtimenotification

import android.content.Context
import app.notifications.NotificationScheduler
import app.notify.RealtimeNotification
import app.prefs.AppContainer
import app.weather.notify.RealtimeNotificationFlags
import app.weather.notify.RealtimeType
import app.weather.notify.RealtimeWeatherFlags
import app.weather.notify.WeatherMessage
import ir.zenvedor.havashenasi.BaseApplication
import ir.zenvedor.havashenasi.helper.weatherwarning.WarningType
import ir.zenvedor.havashenasi.helper.weatherwarning.WeatherWarningHelper
import ir.zenvedor.havashenasisdk.models.Address
import ir.zenvedor.havashenasisdk.models.weather.WeatherEntity
import kotlin.math.roundToInt

object RealtimeNotificationHelper {

    /** 30 minutes after sunrise or sunset the event is no longer news. */
    private const val SUN_EVENT_WINDOW_MS = 30 * 60 * 1000L

    /** A UV index of 6 starts the "high" band. */
    private const val UV_THRESHOLD = 6.0

    /** Visibility (km) at or below which driving needs care. */
    private const val VISIBILITY_THRESHOLD = 1.0

    private fun context(): Context? = BaseApplication.getAppContext()

    private fun notification(context: Context): RealtimeNotification =
        RealtimeNotification(context, 0, "", "", "", null, 0, 126, null)

    /**
     * Works out the messages for the chosen [types] (all types when null), posts each one, saves
     * its state and hands the list to [callback] with the address id. [preview] posts without
     * saving state.
     */
    @JvmOverloads
    fun checkDataForShowNotification(
        address: Address,
        weather: WeatherEntity,
        types: Map<String, RealtimeType>?,
        preview: Boolean = false,
        callback: ((Long, ArrayList<WeatherMessage>) -> Unit)? = null
    ) {
        val context = context()
        val messages = ArrayList<WeatherMessage>()
        if (context != null) {
            // The scheduler counts the next check's 30 minutes from this moment.
            if (!preview) AppContainer.getInstance().getOrCreatePreferencesHelper(context).updateRealtimeNotificationCheckTime()
            val chosen = types?.values ?: RealtimeType.getAll()
            for (type in chosen) {
                val message = buildMessage(context, type, address, weather) ?: continue
                showNotification(context, message)
                if (!preview) saveState(context, message)
                messages.add(message)
            }
        }
        callback?.invoke(address.id, messages)
    }

    private fun buildMessage(context: Context, type: RealtimeType, address: Address, weather: WeatherEntity): WeatherMessage? {
        val currently = weather.getCurrently() ?: return null
        val addressId = address.id
        val flags = RealtimeWeatherFlags.shared
        return when (type) {
            RealtimeType.SUNRISE, RealtimeType.SUNSET -> {
                val today = weather.getDaily()?.getData()?.firstOrNull() ?: return null
                val eventMs = 1000L * (if (type == RealtimeType.SUNRISE) today.sunriseTime else today.sunsetTime)
                val now = System.currentTimeMillis()
                val once = RealtimeNotificationFlags.shared
                val allowed = if (type == RealtimeType.SUNRISE) once.shouldShowSunriseNotification(context, addressId)
                else once.shouldShowSunsetNotification(context, addressId)
                if (eventMs in 1..now && now - eventMs <= SUN_EVENT_WINDOW_MS && allowed) WeatherMessage(type, address, weather, eventMs) else null
            }
            RealtimeType.RAIN_PROBABILITY -> {
                val percent = (currently.precipProbability * 100).roundToInt()
                val threshold = WeatherWarningHelper.getWarningThresholdByType(WarningType.RAIN_PROBABILITY)
                if (percent >= threshold && flags.shouldNotify(context, type, addressId, percent)) WeatherMessage(type, address, weather, percent, 4) else null
            }
            RealtimeType.UV -> {
                val uv = currently.uvIndex
                if (uv >= UV_THRESHOLD && flags.shouldNotify(context, type, addressId, uv)) WeatherMessage(type, address, weather, uv, 1) else null
            }
            RealtimeType.VISIBILITY -> {
                val visibility = currently.visibility
                if (visibility > 0 && visibility <= VISIBILITY_THRESHOLD && flags.shouldNotify(context, type, addressId, visibility)) WeatherMessage(type, address, weather, visibility, 1) else null
            }
            RealtimeType.AIR_QUALITY -> null
        }
    }

    private fun saveState(context: Context, message: WeatherMessage) {
        val addressId = message.address?.id ?: return
        when (message.type) {
            RealtimeType.SUNRISE -> RealtimeNotificationFlags.shared.saveSunriseFlag(context, addressId)
            RealtimeType.SUNSET -> RealtimeNotificationFlags.shared.saveSunsetFlag(context, addressId)
            else -> RealtimeWeatherFlags.shared.saveStateForMessage(context, message)
        }
    }

    fun showNotification(context: Context, message: WeatherMessage) {
        notification(context).showNotification(message, null)
    }

    /** Forgets the saved threshold state of [addressIds], so their next crossing notifies again. */
    fun clearAddresses(context: Context, addressIds: List<Long>) {
        RealtimeWeatherFlags.shared.resetStates(context, addressIds)
    }

    /** Removes every realtime notification and saved state of [addressIds]. */
    fun cancelNotifications(context: Context, addressIds: List<Long>) {
        NotificationScheduler.cancelForAddresses(context, addressIds)
        clearAddresses(context, addressIds)
    }

    /** Removes the [type] notifications of [addresses] (a type the user switched off). */
    fun cancelNotificationType(type: RealtimeType, addresses: List<Address>?) {
        val context = context() ?: return
        notification(context).notifyAddressesOfType(addresses?.map { it.id }, type)
    }

    fun isAddressIdSaved(addressId: Long): Boolean {
        val context = context() ?: return false
        return addressId in AppContainer.getInstance().getOrCreatePreferencesHelper(context).getRealtimeNotificationAddressIds()
    }

    /** A deleted place leaves the realtime list with its notifications. */
    fun onLocationDeleted(addressId: Long) {
        val context = context() ?: return
        val prefs = AppContainer.getInstance().getOrCreatePreferencesHelper(context)
        val ids = prefs.getRealtimeNotificationAddressIds()
        if (addressId in ids) prefs.setRealtimeNotificationAddressIds(ids - addressId)
        cancelNotifications(context, listOf(addressId))
    }

    /** The realtime list follows the home place when it held the previous one. */
    fun onHomeAddressChanged(context: Context, address: Address, previousHomeId: Long) {
        val prefs = AppContainer.getInstance().getOrCreatePreferencesHelper(context)
        val ids = prefs.getRealtimeNotificationAddressIds()
        if (previousHomeId in ids && address.id !in ids) {
            prefs.setRealtimeNotificationAddressIds(ids.map { if (it == previousHomeId) address.id else it })
            cancelNotifications(context, listOf(previousHomeId))
        }
    }

    fun onAddressIdChanged(context: Context, address: Address, previousHomeId: Long) =
        onHomeAddressChanged(context, address, previousHomeId)
}
