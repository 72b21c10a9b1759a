/*
 * Builds and posts the daily weather notification, and rebuilds it later when the text-to-speech
 * state changes. showNotification checks the preference and foreground state, gathers weather
 * warnings, then calls the companion's buildNotification and showNotificationBuilder.
 * buildNotification puts custom small and big views into a builder, and for non-silent builds it
 * saves a NotificationData record under the notification id. pushUpdateIconTextToSpeech later
 * reads that record back and rebuilds the notification silently, using the daily builder or
 * TomorrowNotification depending on the id range. Ids come from the address id plus 2000 for daily
 * and plus 3000 for tomorrow, and isDailyCode maps an id back to its kind.
 */
package notification

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import ir.zenvedor.havashenasi.R
import app.locale.LocaleHelper
import app.model.NotificationData
import app.notifications.DateFormatter
import app.notifications.ForegroundState
import app.notifications.NotificationScheduler
import app.notifications.WeatherTextFormatter
import app.notifications.WeatherUtils
import app.prefs.AppContainer
import app.settings3.RemoteConfigManager
import app.settings3.TextToSpeechHelper
import app.notification.NotificationCustomView
import com.weather.airquality.models.aqi.AqiAllData
import ir.zenvedor.havashenasi.helper.weatherwarning.WarningMessage
import ir.zenvedor.havashenasi.helper.weatherwarning.WeatherWarningHelper
import ir.zenvedor.havashenasi.receivers.NotificationCancelReceiver
import ir.zenvedor.havashenasi.services.DailyNotificationService
import ir.zenvedor.havashenasi.ui.notification.NotificationFullScreenActivity
import ir.zenvedor.havashenasi.ui.notification.TomorrowNotificationFullScreenActivity
import ir.zenvedor.havashenasi.ui.text_to_speech.TextToSpeechGuideActivity
import ir.zenvedor.havashenasisdk.models.Address
import ir.zenvedor.havashenasisdk.models.weather.Currently
import ir.zenvedor.havashenasisdk.models.weather.DataDay
import ir.zenvedor.havashenasisdk.models.weather.WeatherEntity
import java.util.ArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Wraps a DailyNotificationService, whose scope, preferences and showErrorAndStop it uses;
 * subclasses can override the id, the enabled flag, the permission check and notification
 * creation.
 */
open class DailyNotificationWrapper(private val service: DailyNotificationService) {
    private val title: String = "Weather Daily Notification"

    open val notificationId: Int = 102

    private val enabled: Boolean = true

    private val channelId: String = "daily_notification_channel_id"

    /**
     * Posts nothing and stops the service with an error if the user turned the daily notification
     * off or the app is not in the foreground.
     */
    fun showNotification(address: Address, weatherEntity: WeatherEntity, aqiAllData: AqiAllData? = null) {
        // The alarm starts the service with the app in the background, so the check is whether
        // notifications may be posted at all.
        if (!canNotify() || !ForegroundState.hasNotificationPermission(service)) {
            var error = ""
            // The error text is only filled in when posting is not allowed; a disabled
            // preference alone stops the service with the initial value.
            if (!ForegroundState.hasNotificationPermission(service)) error = service.getString(R.string.error_notification_up_down)
            service.showErrorAndStop(error)
            return
        }
        // Runs on the service's own coroutine scope, so the work is tied to that scope rather than
        // to the caller.
        service.serviceScope.launch {
            // Only the warning list from the callback is used; the build is skipped when the
            // entity has no current conditions.
            WeatherWarningHelper.checkDataForShowWarning(weatherEntity, aqiAllData) { _, listWeatherWarning, _, _ ->
                if (weatherEntity.currently == null) return@checkDataForShowWarning
                // isEnabled is passed as the isDaily flag below; with the base value true, the
                // daily id, channel and full-screen activity are chosen.
                val pair = createNotification(weatherEntity, listWeatherWarning, aqiAllData, address)
                showNotificationBuilder(service, pair.first, pair.second, address, isEnabled, false)
            }
        }
    }

    /**
     * Default creation is a normal, non-silent, unpadded daily build, so it also stores the
     * NotificationData that later rebuilds need.
     */
    protected open fun createNotification(
        weatherEntity: WeatherEntity,
        listWeatherWarning: ArrayList<WarningMessage>,
        aqiAllData: AqiAllData?,
        address: Address
    ): Pair<NotificationCompat.Builder, DataDay?> = buildNotification(
        service, weatherEntity, listWeatherWarning,
        aqiAllData, address, false, false
    )

    open val isEnabled: Boolean
        get() = enabled

    /**
     * Base permission check reads the daily-notification preference; subclasses swap in their own.
     */
    protected open fun canNotify(): Boolean = service.preferencesHelper.isDailyNotificationEnabled

    companion object {
        /**
         * Cancels id 123446, the fixed id that showTextToSpeechGuide posts under, not an
         * address-based weather notification.
         */
        fun cancelNotification(context: Context) {
            NotificationManagerCompat.from(context).cancel(123446)
        }

        /**
         * Cancels a posted weather notification by its id; with [clearShowing] its full-screen
         * "showing" mark is cleared too.
         */
        @JvmStatic
        fun cancelNotification(context: Context, notificationId: Int, clearShowing: Boolean) {
            NotificationManagerCompat.from(context).cancel(notificationId)
            if (clearShowing) AppContainer.getInstance().getOrCreatePreferencesHelper(context).setNotificationShowing(notificationId, false)
        }

        /**
         * Returns the builder and the first forecast day; the day is null for silent builds, which
         * also skip saving NotificationData so a rebuild never overwrites the stored record.
         */
        fun buildNotification(
            service: Context,
            weatherEntity: WeatherEntity,
            listWeatherWarning: ArrayList<WarningMessage>,
            aqiAllData: AqiAllData?,
            address: Address,
            isSilent: Boolean = false,
            shouldPad: Boolean = false
        ): Pair<NotificationCompat.Builder, DataDay?> {
            val currentDataWeather: Currently? = weatherEntity.getCurrently()
            // Hour in the location's own offset, e.g. a local time of 14:30 gives 14, so the icon
            // lookup can pick day or night art.
            val hourOfDay = DateFormatter.format(System.currentTimeMillis(), weatherEntity.offsetMillis, "HH").toInt()
            val applicationContext = LocaleHelper.wrapContext(service)
            val normalIconResource = R.drawable.ic_weather_default
            // Falls back to the default weather icon when there are no current conditions.
            val weatherIcon = currentDataWeather?.let { WeatherTextFormatter.getIconResource(it.icon, hourOfDay) } ?: normalIconResource
            // The channel depends on isSilent, so silent rebuilds go to a different channel than
            // the first post.
            val channelId = NotificationScheduler.channelIdFor(applicationContext, "daily_notification_channel_id", isSilent)
            val notificationBuilder = NotificationCompat.Builder(service, channelId)
            val preferencesHelper = AppContainer.getInstance().getOrCreatePreferencesHelper(applicationContext)
            // Always the daily id here, e.g. address id 5 gives 2005, whatever the caller will
            // show it as.
            val notificationId = getNotificationId(address.id, true)
            // Collapsed view: no AQI detail and the compact flag false.
            val smallView = NotificationCustomView(
                applicationContext,
                notificationId,
                address,
                weatherEntity,
                null,
                listWeatherWarning,
                false,
                preferencesHelper,
                weatherEntity.offsetMillis,
                WeatherUtils.getTimePattern(applicationContext),
                false,
                shouldPad
            ).build()
            // Expanded view differs only by carrying the AQI detail and the expanded flag true.
            val bigView = NotificationCustomView(
                applicationContext,
                notificationId,
                address,
                weatherEntity,
                aqiAllData?.aqiDetail,
                listWeatherWarning,
                true,
                preferencesHelper,
                weatherEntity.offsetMillis,
                WeatherUtils.getTimePattern(applicationContext),
                false,
                shouldPad
            ).build()
            notificationBuilder.setColor(Color.WHITE)
            notificationBuilder.setCustomContentView(smallView)
            notificationBuilder.setCustomBigContentView(bigView)
            notificationBuilder.setStyle(NotificationCompat.DecoratedCustomViewStyle())
            notificationBuilder.setSmallIcon(weatherIcon)
            notificationBuilder.setAutoCancel(true)
            // Tapping opens the main screen for this address, with an auto-cancel on tap.
            notificationBuilder.setContentIntent(createPendingIntent(applicationContext, notificationId, address.id, address.isCurrentAddress()))
            // Day-mode sound is applied first; a silent build then calls applyBuilderSound again
            // with true.
            NotificationScheduler.applyBuilderSoundForDayMode(service, notificationBuilder)
            var dataDay: DataDay? = null
            if (isSilent) {
                NotificationScheduler.applyBuilderSound(applicationContext, notificationBuilder, true)
            } else {
                // Lazily loaded daily data and its list are used when the cached fields are null.
                val daily = weatherEntity.daily ?: weatherEntity.getDaily()
                val dailyList = daily.data ?: daily.getData()
                dataDay = dailyList?.first()
                // Saved under the notification id so pushUpdateIconTextToSpeech can rebuild this
                // exact notification later without fetching weather again.
                AppContainer.getInstance().getOrCreatePreferencesHelper(service).setNotificationData(notificationId, NotificationData(address, weatherEntity, dataDay, listWeatherWarning, aqiAllData))
            }
            return notificationBuilder to dataDay
        }

        /**
         * Address 5 gives 2005 for daily and 3005 for tomorrow.
         */
        fun getNotificationId(addressId: Long, isDaily: Boolean): Int = if (isDaily) toDailyId(addressId) else toTomorrowId(addressId)

        /**
         * The request code is the notification id, so each address keeps its own content
         * PendingIntent instead of sharing one.
         */
        fun createPendingIntent(context: Context, notificationId: Int, addressId: Long, isCurrentAddress: Boolean): PendingIntent {
            val type = "NOTIFY_DAILY"
            val intent = WeatherUtils.createMainIntent(context, addressId, type, Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            intent.putExtra("extra_is_current_address", isCurrentAddress)
            return PendingIntent.getActivity(context, notificationId, intent, WeatherUtils.getPendingIntentFlags())
        }

        /**
         * Posts a built notification under the address-based id, adding full-screen behaviour when
         * the device is locked and remote config allows it for this kind.
         */
        @SuppressLint("MissingPermission")
        fun showNotificationBuilder(context: Context, notificationBuilder: NotificationCompat.Builder, dataDay: DataDay?, address: Address, isDaily: Boolean, shouldPad: Boolean = false) {
            val notificationId = getNotificationId(address.id, isDaily)
            // A padded call, which pushUpdateIconTextToSpeech makes, leaves any current speech
            // running; a fresh post stops speech tied to this id.
            if (!shouldPad) TextToSpeechHelper.getInstance()?.stopForNotification(context, notificationId)
            // Full-screen mode needs both the remote-config switch for daily or tomorrow and a
            // locked device.
            if ((if (isDaily) RemoteConfigManager.factory.getOrCreate().isDailyNotifyFullScreenEnabled else RemoteConfigManager.factory.getOrCreate().isTomorrowNotifyFullScreenEnabled) && ForegroundState.isDeviceLocked(context)) {
                notificationBuilder.setPriority(NotificationCompat.PRIORITY_MAX)
                val fullScreenIntent = if (isDaily) {
                    PendingIntent.getActivity(context, notificationId, NotificationFullScreenActivity.createIntent(context, notificationId, address, dataDay), WeatherUtils.getPendingIntentFlags())
                } else {
                    PendingIntent.getActivity(context, notificationId, TomorrowNotificationFullScreenActivity.createIntent(context, notificationId, address, dataDay), WeatherUtils.getPendingIntentFlags())
                }
                // Marks the id as showing; the delete intent below sends the same id to
                // NotificationCancelReceiver when the user dismisses it.
                AppContainer.getInstance().getOrCreatePreferencesHelper(context).setNotificationShowing(notificationId, true)
                notificationBuilder.setFullScreenIntent(fullScreenIntent, true)
                val cancelIntent = Intent(context, NotificationCancelReceiver::class.java).apply {
                    putExtra("EXTRA_NOTIFICATION_ID", notificationId)
                }
                // Uses the notification id as request code so each notification's dismiss
                // broadcast carries its own id extra.
                val deletePendingIntent = PendingIntent.getBroadcast(context, notificationId, cancelIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
                notificationBuilder.setDeleteIntent(deletePendingIntent)
                notificationBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                notificationBuilder.setCategory(NotificationCompat.CATEGORY_CALL)
            }
            val title = if (isDaily) "Weather Daily Notification" else "Weather Tomorrow Notification"
            notificationBuilder.setStyle(NotificationCompat.DecoratedCustomViewStyle())
            notificationBuilder.setTicker(title)
            // shouldPad selects the channel variant; callers pass the same flag that picked the
            // builder's channel in buildNotification, so the created channel matches.
            val notificationChannelId = if (isDaily) {
                NotificationScheduler.channelIdFor(context, "daily_notification_channel_id", shouldPad)
            } else {
                NotificationScheduler.channelIdFor(context, "tomorrow_notification_channel_id", shouldPad)
            }
            // The channel is created before notify so the post has a channel to land in on Android
            // versions that need one.
            NotificationScheduler.createNotificationChannel(context, notificationChannelId, title)
            val finalNotification = notificationBuilder.build()
            NotificationManagerCompat.from(context).notify(notificationId, finalNotification)
            // Runs after every post, including silent rebuilds.
            NotificationScheduler.dismissOutsideDaytime(context)
        }

        /**
         * Posts a one-off guide that opens the text-to-speech guide screen, under the fixed id
         * 123446, on the daily or tomorrow channel picked from the given id.
         */
        @SuppressLint("MissingPermission")
        fun showTextToSpeechGuide(context: Context, notificationId: Int) {
            val screenIntent: Intent = Intent(context, TextToSpeechGuideActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            val screenPendingIntent = PendingIntent.getActivity(context, 123446, screenIntent, WeatherUtils.getPendingIntentFlags())

            // e.g. 2005 picks the daily channel and 3005 the tomorrow channel.
            val isDaily = isDailyCode(notificationId)
            val notificationChannelId = if (isDaily) {
                NotificationScheduler.channelIdFor(context, "daily_notification_channel_id", false)
            } else {
                NotificationScheduler.channelIdFor(context, "tomorrow_notification_channel_id", false)
            }

            val notificationBuilder = NotificationCompat.Builder(context, notificationChannelId)
                .setSmallIcon(R.drawable.ic_text_to_speech)
                .setContentTitle(context.getString(R.string.tts_notification_guide_message_title))
                .setContentText(context.getString(R.string.tts_notification_guide_message_content))
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setContentIntent(screenPendingIntent)
                .setGroup("1")
                .setAutoCancel(true)

            // Same locked-device and remote-config condition as for weather notifications.
            if ((if (isDaily) RemoteConfigManager.factory.getOrCreate().isDailyNotifyFullScreenEnabled else RemoteConfigManager.factory.getOrCreate().isTomorrowNotifyFullScreenEnabled) && ForegroundState.isDeviceLocked(context)) {
                notificationBuilder.setPriority(NotificationCompat.PRIORITY_MAX)
                val fullScreenIntent = PendingIntent.getActivity(
                    context,
                    123446, screenIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
                notificationBuilder.setFullScreenIntent(fullScreenIntent, true)
                notificationBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                notificationBuilder.setCategory(NotificationCompat.CATEGORY_CALL)
            }

            val title = if (isDaily) "Weather Daily Notification" else "Weather Tomorrow Notification"
            notificationBuilder.setStyle(NotificationCompat.DecoratedCustomViewStyle())
            notificationBuilder.setTicker(title)
            NotificationScheduler.createNotificationChannel(context, notificationChannelId, title)
            val finalNotification = notificationBuilder.build()
            // Cancels then reposts under the fixed id, so at most one guide notification shows.
            NotificationManagerCompat.from(context).cancel(123446)
            NotificationManagerCompat.from(context).notify(123446, finalNotification)
        }

        /**
         * Rebuilds a posted notification from its stored NotificationData, silently and with
         * padding, so its text-to-speech icon can change without sound.
         */
        fun pushUpdateIconTextToSpeech(context: Context, notificationId: Int, shouldPad: Boolean) {
            // Runs on GlobalScope with the default dispatcher, so it is not tied to any service
            // lifetime.
            GlobalScope.launch(Dispatchers.Default) {
                val notificationData = AppContainer.getInstance().getOrCreatePreferencesHelper(context).getNotificationData(notificationId)
                // Returns quietly when no record was saved for this id or it lacks an address or
                // weather entity.
                val address = notificationData?.address ?: return@launch
                val weatherEntity = notificationData.weatherEntity ?: return@launch
                val isDaily = isDailyCode(notificationId)
                val listWeatherWarning = notificationData.listWeatherWarning!!
                val aqiAllData = notificationData.aqiData
                // Ids below 3000 go through the daily builder and the rest through
                // TomorrowNotification, both with isSilent true and the caller's padding flag.
                val pair = if (isDaily) buildNotification(context, weatherEntity, listWeatherWarning, aqiAllData, address, true, shouldPad) else TomorrowNotification.companion.buildTomorrowNotification(context, weatherEntity, listWeatherWarning, aqiAllData, address, true, shouldPad)
                // Posts with shouldPad true, which keeps running speech going and uses the padded
                // channel variant.
                showNotificationBuilder(context, pair.first, pair.second, address, isDaily, true)
            }
        }

        /**
         * Adds the daily offset, e.g. 7 gives 2007.
         */
        private fun toDailyId(addressId: Long): Int = addressId.toInt() + 2000

        /**
         * Adds the tomorrow offset, e.g. 7 gives 3007.
         */
        private fun toTomorrowId(addressId: Long): Int = addressId.toInt() + 3000

        // Daily ids are below the tomorrow id range, which starts at 3000
        private fun isDailyCode(notificationId: Int): Boolean = notificationId < 3000
    }
}
