/*
 * Schedules the app's background notification checks with AlarmManager and provides helpers for
 * notification sound and channels. The weather-warning and realtime checks use a countdown: the
 * public check functions work out how much of a 30-minute window remains since the last check and
 * set one alarm for the rest. The daily and tomorrow alarms are rebuilt from clock times held in
 * the preferences. Every alarm goes through a single PendingIntent factory, so cancelling works by
 * rebuilding an identical PendingIntent. When exact alarms are not allowed, an inexact repeating
 * alarm is used instead.
 */
package app.notifications

import android.annotation.SuppressLint
import android.app.AlarmManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.AudioAttributes
import android.net.Uri
import android.os.Build
import android.os.SystemClock
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import app.core.SoundResources
import app.model.TimeModel
import app.notify.RealtimeNotification
import app.prefs.AppContainer
import logging.AppLogger
import com.blankj.utilcode.util.LogUtils
import ir.zenvedor.havashenasi.BaseApplication
import ir.zenvedor.havashenasi.data.local.preference.PreferencesHelper
import ir.zenvedor.havashenasi.helper.realtimenotification.RealtimeNotificationService
import ir.zenvedor.havashenasi.services.BadWeatherWarningNotificationService
import ir.zenvedor.havashenasi.services.DailyNotificationService
import ir.zenvedor.havashenasi.services.OngoingNotificationService
import ir.zenvedor.havashenasi.services.TomorrowNotificationService
import java.util.Calendar
import java.util.Random
import utils.CollectionUtils

/**
 * مدیریت زمان‌بندی اعلان‌ها با AlarmManager و کمکی‌های کانال اعلان.
 */
object NotificationScheduler {

    /**
     * 30 * 60 * 1000 = 1,800,000 ms. It is both the minimum spacing between weather-warning checks
     * and the repeat interval of the inexact fallback alarm.
     */
    private const val BAD_WEATHER_CHECK_INTERVAL = 30 * 60 * 1000L
    private const val REALTIME_CHECK_INTERVAL = 30 * 60 * 1000L
    private const val SECOND = 1000L
    private const val MINUTE_MS = 60 * SECOND
    /**
     * 24 * 60 * 60,000 = 86,400,000 ms. It moves a daily alarm to the next day and is the repeat
     * interval of the daily and tomorrow fallback alarms.
     */
    private const val ONE_DAY_MS = 24 * 60 * MINUTE_MS

    // -------------------------------
    // AlarmManager Scheduling Helpers
    // -------------------------------

    @SuppressLint("ShortAlarm")
    private fun scheduleBadWeatherWarning(context: Context, delayMillis: Long) {
        // Sets a single alarm that starts the weather-warning service delayMillis after now. The
        // alarm uses the fixed action and request code 0, so each call replaces the previous
        // pending alarm instead of adding another.
        AppLogger.log("scheduleBadWeatherWarningNotification $delayMillis")
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val pendingIntent =
            createServicePendingIntent(
                context = context,
                serviceClass = BadWeatherWarningNotificationService::class.java,
                action = "ACTION_CHECK_WEATHER_WARNING",
                requestCode = 0
            )

        // The current seconds are replaced by a random 0–58 while the milliseconds stay, so the
        // target can move up to about a minute either way. For example, if now is 12:00:40.5, a
        // random 5 and a 10 ms delay give 12:00:05.51. A target in the past fires at once.
        val cal = Calendar.getInstance()
        cal.set(Calendar.SECOND, Random().nextInt(59))

        val timeInMillis = cal.timeInMillis + delayMillis
        // The exact path uses setAlarmClock on Android 7.0 and later, setExactAndAllowWhileIdle
        // only on 6.0, and plain setExact below that.
        if (canUseExactAlarms(alarmManager)) {
            when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.N -> {
                    alarmManager.setAlarmClock(
                        AlarmManager.AlarmClockInfo(timeInMillis, pendingIntent),
                        pendingIntent
                    )
                }

                Build.VERSION.SDK_INT == Build.VERSION_CODES.M -> {
                    alarmManager.setExactAndAllowWhileIdle(
                        AlarmManager.RTC_WAKEUP,
                        timeInMillis,
                        pendingIntent
                    )
                }

                else -> {
                    alarmManager.setExact(
                        AlarmManager.RTC_WAKEUP,
                        timeInMillis,
                        pendingIntent
                    )
                }
            }
            val alarmTime =
                CollectionUtils.getDateTime(timeInMillis, "yyyy/MM/dd HH:mm:ss")
            val currentTime = CollectionUtils.getDateTime(
                System.currentTimeMillis(),
                "yyyy/MM/dd HH:mm:ss"
            )
            LogUtils.d(
                "Start schedule alarm time: $alarmTime",
                "Alarm time: $alarmTime - CurrentTime: $currentTime"
            )
        } else {
            // The fallback alarm uses the elapsed-realtime clock, so the wall-clock target is
            // turned back into a delay from now. The check interval is used as the repeat
            // interval.
            setInexactFallbackAlarm(
                alarmManager,
                timeInMillis - System.currentTimeMillis(),
                BAD_WEATHER_CHECK_INTERVAL,
                pendingIntent
            )
        }
    }

    /**
     * Sets the alarm for one daily slot at its stored hour and minute. It picks today or tomorrow,
     * depending on whether that time has already passed or the preferences already mark it as
     * handled.
     */
    private fun scheduleDailyAlarm(
        context: Context,
        alarmManager: AlarmManager,
        time: TimeModel,
        tag: String
    ) {
        val pendingIntent =
            createDailyPendingIntent(context, time.hour, tag)

        val now = System.currentTimeMillis()
        val currentHour =
            CollectionUtils.getDateTime(now, "HH").toInt()
        val currentMinute =
            CollectionUtils.getDateTime(now, "mm").toInt()
        val dailyAlarmDate =
            getTrimmedTimeString(time)
        // The key is built by getTrimmedTimeString from today's date plus the slot's hour and
        // minute. A match with the stored flag pushes the alarm to tomorrow even when the time is
        // still ahead today.
        val isPassed =
            AppContainer.getInstance().getOrCreatePreferencesHelper(context).isDailyNotificationFlag(dailyAlarmDate)
        val dateToSet: Long
        // The comparison uses minutes only, so a slot equal to the current minute stays on today.
        // For example, at 14:30 a 09:15 slot has currentHour 14 > 9, so it moves to tomorrow. At
        // 08:50 it stays today.
        dateToSet = if (currentHour > time.hour
            || (currentHour == time.hour && currentMinute > time.minute)
            || isPassed
        )
            now + ONE_DAY_MS
        else
            now

        // Only the day is taken from dateToSet. Hour, minute and seconds are then overwritten with
        // the slot's values, and the milliseconds stay those of now.
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = dateToSet
        calendar[Calendar.HOUR_OF_DAY] = time.hour
        calendar[Calendar.MINUTE] = time.minute
        calendar[Calendar.SECOND] = time.second

        val timeInMillis = calendar.timeInMillis
        if (canUseExactAlarms(alarmManager)) {
            when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.N -> {
                    alarmManager.setAlarmClock(
                        AlarmManager.AlarmClockInfo(timeInMillis, pendingIntent),
                        pendingIntent
                    )
                }

                Build.VERSION.SDK_INT == Build.VERSION_CODES.M -> {
                    alarmManager.setExactAndAllowWhileIdle(
                        AlarmManager.RTC_WAKEUP,
                        timeInMillis,
                        pendingIntent
                    )
                }

                else -> {
                    alarmManager.setExact(
                        AlarmManager.RTC_WAKEUP,
                        timeInMillis,
                        pendingIntent
                    )
                }
            }
        } else {
            // Without exact alarms, the slot repeats every 24 hours from its first target. A
            // negative delay is clamped to zero in setInexactFallbackAlarm.
            setInexactFallbackAlarm(
                alarmManager,
                timeInMillis - System.currentTimeMillis(),
                ONE_DAY_MS,
                pendingIntent
            )
        }
    }

    /**
     * Cancelling first clears the old morning and afternoon alarms before new ones are set. Each
     * loadDailyTime call draws new random seconds, but seconds are not part of the PendingIntent
     * match, so cancel and reschedule still target the same alarms.
     */
    private fun scheduleDailyNotifications(context: Context) {
        cancelDailyNotifications(context)
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val morningTime =
            loadDailyTime(context, "MORNING_DAILY_NOTIFICATION")
        // A daily alarm's request code is its hour, so the two slots stay distinct only while
        // their hours differ.
        scheduleDailyAlarm(context, alarmManager, morningTime, "MORNING_DAILY_NOTIFICATION")
        val afternoonTime =
            loadDailyTime(context, "AFTERNOON_DAILY_NOTIFICATION")
        scheduleDailyAlarm(context, alarmManager, afternoonTime, "AFTERNOON_DAILY_NOTIFICATION")
    }

    /**
     * Mirrors scheduleBadWeatherWarning, but starts the realtime notification service with its own
     * action. Request code 0 does not collide with the weather alarm because the service class
     * differs.
     */
    @SuppressLint("ShortAlarm")
    private fun scheduleRealtimeNotification(context: Context, delayMillis: Long) {
        AppLogger.log("scheduleRealtimeNotification $delayMillis")
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val pendingIntent =
            createServicePendingIntent(
                context = context,
                serviceClass = RealtimeNotificationService::class.java,
                action = "ACTION_CHECK_REALTIME_NOTIFICATION",
                requestCode = 0
            )

        val cal = Calendar.getInstance()
        cal.set(Calendar.SECOND, Random().nextInt(59))

        val timeInMillis = cal.timeInMillis + delayMillis
        if (canUseExactAlarms(alarmManager)) {
            when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.N -> {
                    alarmManager.setAlarmClock(
                        AlarmManager.AlarmClockInfo(timeInMillis, pendingIntent),
                        pendingIntent
                    )
                }

                Build.VERSION.SDK_INT == Build.VERSION_CODES.M -> {
                    alarmManager.setExactAndAllowWhileIdle(
                        AlarmManager.RTC_WAKEUP,
                        timeInMillis,
                        pendingIntent
                    )
                }

                else -> {
                    alarmManager.setExact(
                        AlarmManager.RTC_WAKEUP,
                        timeInMillis,
                        pendingIntent
                    )
                }
            }
            val alarmTime =
                CollectionUtils.getDateTime(timeInMillis, "yyyy/MM/dd HH:mm:ss")
            val currentTime = CollectionUtils.getDateTime(
                System.currentTimeMillis(),
                "yyyy/MM/dd HH:mm:ss"
            )
            LogUtils.d(
                "Start schedule check realtime notification alarm time: $alarmTime",
                "Alarm time: $alarmTime - CurrentTime: $currentTime"
            )
        } else {
            setInexactFallbackAlarm(
                alarmManager,
                timeInMillis - System.currentTimeMillis(),
                REALTIME_CHECK_INTERVAL,
                pendingIntent
            )
        }
    }

    /**
     * Works the same way as scheduleDailyAlarm. The slot comes from the tomorrow-notification time
     * and the handled check uses the tomorrow flag.
     */
    private fun scheduleTomorrowAlarm(
        context: Context,
        alarmManager: AlarmManager,
        time: TimeModel
    ) {
        val pendingIntent =
            createTomorrowPendingIntent(context, time.hour)

        val now = System.currentTimeMillis()
        val currentHour =
            CollectionUtils.getDateTime(now, "HH").toInt()
        val currentMinute =
            CollectionUtils.getDateTime(now, "mm").toInt()
        val tomorrowAlarmDate =
            getTrimmedTimeString(time)
        val isPassed =
            AppContainer.getInstance().getOrCreatePreferencesHelper(context).isTomorrowNotificationFlag(
                tomorrowAlarmDate
            )
        val dateToSet: Long
        // Example: a stored time of 20:00 checked at 21:10 gives 21 > 20, so the alarm is set for
        // 20:00 on the following day.
        dateToSet = if (currentHour > time.hour
            || (currentHour == time.hour && currentMinute > time.minute)
            || isPassed
        )
            now + ONE_DAY_MS
        else
            now

        val calendar = Calendar.getInstance()
        calendar.timeInMillis = dateToSet
        calendar[Calendar.HOUR_OF_DAY] = time.hour
        calendar[Calendar.MINUTE] = time.minute
        calendar[Calendar.SECOND] = time.second

        val timeInMillis = calendar.timeInMillis
        if (canUseExactAlarms(alarmManager)) {
            when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.N -> {
                    alarmManager.setAlarmClock(
                        AlarmManager.AlarmClockInfo(timeInMillis, pendingIntent),
                        pendingIntent
                    )
                }

                Build.VERSION.SDK_INT == Build.VERSION_CODES.M -> {
                    alarmManager.setExactAndAllowWhileIdle(
                        AlarmManager.RTC_WAKEUP,
                        timeInMillis,
                        pendingIntent
                    )
                }

                else -> {
                    alarmManager.setExact(
                        AlarmManager.RTC_WAKEUP,
                        timeInMillis,
                        pendingIntent
                    )
                }
            }
        } else {
            setInexactFallbackAlarm(
                alarmManager,
                timeInMillis - System.currentTimeMillis(),
                ONE_DAY_MS,
                pendingIntent
            )
        }
    }

    /**
     * Runs in the same order as scheduleDailyNotifications: it cancels the alarm for the currently
     * stored hour, then sets a new one.
     */
    private fun scheduleTomorrowNotifications(context: Context) {
        cancelTomorrowNotification(context)
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val tomorrowTime = loadTomorrowTime(context)
        scheduleTomorrowAlarm(context, alarmManager, tomorrowTime)
    }

    // ---------------------------------
    // Alarm Cancellation Helpers
    // ---------------------------------

    private fun cancelDailyNotifications(context: Context) {
        // Cancellation rebuilds each PendingIntent from the stored time's hour. It therefore
        // matches only an alarm that was scheduled while that hour was stored.
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

        // Morning
        val morningTag =
            "MORNING_DAILY_NOTIFICATION"
        val morningModel =
            loadDailyTime(context, morningTag)
        val morningIntent =
            createDailyPendingIntent(context, morningModel.hour, morningTag)
        // AlarmManager.cancel matches on the service, action and request code. The Intent extras
        // and the PendingIntent flags do not matter.
        alarmManager.cancel(morningIntent)

        // Afternoon
        val afternoonTag =
            "AFTERNOON_DAILY_NOTIFICATION"
        val afternoonModel =
            loadDailyTime(context, afternoonTag)
        val afternoonIntent =
            createDailyPendingIntent(context, afternoonModel.hour, afternoonTag)
        alarmManager.cancel(afternoonIntent)
    }

    /**
     * Rebuilds the same PendingIntent used by scheduleBadWeatherWarning, with the same service,
     * action and request code 0, so the pending check is removed.
     */
    private fun cancelBadWeatherWarningNotification(context: Context) {
        AppLogger.log("cancelScheduleBadWeatherWarningNotification")
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val pendingIntent =
            createServicePendingIntent(
                context,
                BadWeatherWarningNotificationService::class.java,
                "ACTION_CHECK_WEATHER_WARNING",
                0
            )

        alarmManager.cancel(pendingIntent)
    }

    private fun cancelRealtimeNotification(context: Context) {
        AppLogger.log("cancelScheduleRealtimeNotification")
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val pendingIntent =
            createServicePendingIntent(
                context = context,
                serviceClass = RealtimeNotificationService::class.java,
                action = "ACTION_CHECK_REALTIME_NOTIFICATION",
                requestCode = 0
            )

        alarmManager.cancel(pendingIntent)
    }

    /**
     * The tomorrow PendingIntent always has the same action, so the match depends only on the
     * stored hour used as the request code.
     */
    private fun cancelTomorrowNotification(context: Context) {
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val tomorrowModel = loadTomorrowTime(context)
        val intent = createTomorrowPendingIntent(context, tomorrowModel.hour)
        alarmManager.cancel(intent)
    }

    /**
     * Builds the PendingIntent that every alarm and cancellation in this object depends on. Two
     * calls with the same service class, action and request code resolve to the same
     * PendingIntent. FLAG_UPDATE_CURRENT refreshes it instead of creating a second one.
     */
    @Suppress("SameParameterValue")
    private fun createServicePendingIntent(
        context: Context,
        serviceClass: Class<*>,
        action: String,
        requestCode: Int
    ): PendingIntent {
        val intent = Intent(context, serviceClass).apply { this.action = action }
        return when {
            // From Android 8.0 the service is started as a foreground service. By the platform's
            // rules, such a service must call startForeground shortly after it starts.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> {
                PendingIntent.getForegroundService(
                    context,
                    requestCode,
                    intent,
                    WeatherUtils.addImmutableFlag(PendingIntent.FLAG_UPDATE_CURRENT)
                )
            }

            else -> {
                PendingIntent.getService(
                    context,
                    requestCode,
                    intent,
                    WeatherUtils.addImmutableFlag(PendingIntent.FLAG_UPDATE_CURRENT)
                )
            }
        }
    }

    /**
     * The action is the slot's morning or afternoon tag, so the service reads that slot's time
     * even when a stored default falls in the other half of the day; the hour is the request code.
     */
    private fun createDailyPendingIntent(context: Context, requestCode: Int, tag: String): PendingIntent =
        createServicePendingIntent(
            context = context,
            serviceClass = DailyNotificationService::class.java,
            action = tag,
            requestCode = requestCode
        )

    /**
     * Unlike the daily intents, the action is fixed and only the hour-based request code varies.
     */
    private fun createTomorrowPendingIntent(context: Context, requestCode: Int): PendingIntent =
        createServicePendingIntent(
            context = context,
            serviceClass = TomorrowNotificationService::class.java,
            action = "ACTION_SHOW_TOMORROW_NOTIFICATION",
            requestCode = requestCode
        )

    // ---------------------------------
    // Time & Persistence Helpers
    // ---------------------------------

    private fun loadDailyTime(context: Context, tag: String): TimeModel {
        val prefs: PreferencesHelper =
            AppContainer.getInstance().getOrCreatePreferencesHelper(context)
        // Any tag other than the morning tag reads the afternoon time, so an unknown tag never
        // fails.
        val timeInMillis = when (tag) {
            "MORNING_DAILY_NOTIFICATION" -> prefs.getMorningNotificationTime()
            else -> prefs.getAfternoonNotificationTime()
        }
        val cal = Calendar.getInstance()
        cal.timeInMillis = timeInMillis
        val hour = cal[Calendar.HOUR_OF_DAY]
        val minute = cal[Calendar.MINUTE]
        // Only the hour and minute of the stored time are kept. The seconds are a random 0–58,
        // chosen again on every call.
        val second = Random().nextInt(59)
        return TimeModel(hour, minute, second)
    }

    /**
     * Sets a repeating alarm on the elapsed-realtime clock as the fallback when exact alarms are
     * not allowed. A zero or negative delay makes the first firing immediate.
     */
    private fun setInexactFallbackAlarm(
        alarmManager: AlarmManager,
        delayMillis: Long,
        intervalMillis: Long,
        pendingIntent: PendingIntent
    ) {
        LogUtils.e("Can not use exact alarm. Use setInexactRepeating fire at time $delayMillis with interval $intervalMillis")
        // The platform may shift inexact repeating alarms, so firings only approximate the
        // requested first time and interval.
        alarmManager.setInexactRepeating(
            AlarmManager.ELAPSED_REALTIME_WAKEUP,
            SystemClock.elapsedRealtime() + (if (delayMillis > 0) delayMillis else 0L),
            intervalMillis,
            pendingIntent
        )
    }

    // ---------------------------------
    // Notification Composition Helpers
    // ---------------------------------

    @Suppress("DEPRECATION")
    fun applyBuilderSound(
        context: Context,
        builder: NotificationCompat.Builder,
        enableSound: Boolean
    ) {
        // Applies only before Android 8.0. From 8.0 the channel controls sound, so the builder is
        // left unchanged. The sound URI is built from the package name and
        // SoundResources.defaultSound.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            if (enableSound) {
                builder.setSilent(true)
                builder.setSound(
                    Uri.parse(
                        "android.resource://" + context.packageName + "/" + SoundResources.defaultSound
                    )
                )
            } else {
                builder.setSilent(false)
            }
        }
    }

    @Suppress("DEPRECATION")
    fun applyBuilderSoundForDayMode(
        context: Context,
        builder: NotificationCompat.Builder
    ) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // Chooses the sound from isDaytime, which is false at night and when the sound
            // preference is off.
            applyBuilderSound(context, builder, !isDaytime(context))
        }
    }

    /**
     * Acts only on Android 8.0 and later, and only when enableSound is true. In that case it turns
     * vibration off and sets a null sound with ringtone-usage attributes. When enableSound is
     * false the channel is not changed.
     */
    fun muteChannelSound(notificationChannel: NotificationChannel, enableSound: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (enableSound) {
                val audioAttributes = AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                notificationChannel.apply {
                    enableVibration(false)
                    setSound(null, audioAttributes.build())
                }
            }
        }
    }

    /**
     * Returns true on any version below Android 12, or when the platform grants exact alarms.
     */
    fun canUseExactAlarms(alarmManager: AlarmManager): Boolean {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.S || alarmManager.canScheduleExactAlarms()
    }

    /**
     * Returns false from 22:00 through 06:00 inclusive. At other times it returns the user's
     * notification-sound preference, so a disabled preference also counts as not daytime.
     */
    fun isDaytime(context: Context): Boolean {
        val currentCalendar = Calendar.getInstance()
        val currentHour = currentCalendar[Calendar.HOUR_OF_DAY]
        val currentMinutes = currentCalendar[Calendar.MINUTE]
        // Examples: 05:59 and 06:00 give false, 06:01 and 21:59 go to the preference, and 22:00
        // gives false.
        return if (currentHour >= 22 || currentHour < 6 || (currentHour == 6 && currentMinutes == 0)) {
            false
        } else {
            AppContainer.getInstance().getOrCreatePreferencesHelper(context).isSoundNotificationEnabled()
        }
    }

    // -------------------------------
    // Public Scheduling Entrypoints
    // -------------------------------

    @JvmStatic
    @JvmOverloads
    fun checkBadWeatherWarning(
        context: Context,
        lastWeatherWarningCheck: Long = -1,
        instantly: Boolean = false
    ) {
        // Uses the application context so that the alarm and its PendingIntent are not tied to a
        // short-lived component.
        val appContext = context.applicationContext
        if (AppContainer.getInstance().getOrCreatePreferencesHelper(appContext).isBadWeatherWarningEnabled) {
            val elapsedTime = (SystemClock.elapsedRealtime() - (if (lastWeatherWarningCheck > 0) lastWeatherWarningCheck else AppContainer.getInstance().getOrCreatePreferencesHelper(
                context
            ).lastWeatherWarningCheck))
            // A positive lastWeatherWarningCheck argument overrides the stored value. Either value
            // is subtracted from SystemClock.elapsedRealtime, so it must be on that clock.
            // Example: last check 10 minutes ago gives a delay of 30 − 10 = 20 minutes.
            if (!instantly && elapsedTime > 0 && elapsedTime < BAD_WEATHER_CHECK_INTERVAL) {
                scheduleBadWeatherWarning(appContext, BAD_WEATHER_CHECK_INTERVAL - elapsedTime)
            } else {
                // Used when the check is forced, when no time has passed or the elapsed time is
                // negative (for example after a reboot resets the clock), or when the interval has
                // already run out. The 10 ms delay plus the random seconds fires almost at once.
                scheduleBadWeatherWarning(appContext, 10L)
            }
        } else {
            cancelBadWeatherWarningNotification(appContext)
        }
    }

    fun refreshDailyNotifications(context: Context) {
        val appContext = context.applicationContext
        // Any exception from reading the preferences or scheduling is caught and dropped, so a
        // failure leaves the existing alarms unchanged.
        try {
            if (AppContainer.getInstance().getOrCreatePreferencesHelper(appContext).isDailyNotificationEnabled) {
                this.scheduleDailyNotifications(appContext)
            } else {
                cancelDailyNotifications(appContext)
            }
        } catch (_: Exception) {
        }
    }

    /**
     * Starts or stops the ongoing notification service according to the preference. Calling it
     * again with the same setting repeats the same call.
     */
    fun updateOngoingNotification(context: Context) {
        if (AppContainer.getInstance().getOrCreatePreferencesHelper(context).isOngoingNotificationEnabled) {
            OngoingNotificationService.startService(context)
        } else {
            OngoingNotificationService.stopService(context)
        }
    }

    @JvmStatic
    @JvmOverloads
    fun checkRealtimeNotification(
        context: Context,
        lastRealtimeNotificationCheck: Long = -1,
        instantly: Boolean = false
    ) {
        AppLogger.log("checkEnableRealtimeNotification | instantly=$instantly")
        val appContext = context.applicationContext
        if (AppContainer.getInstance().getOrCreatePreferencesHelper(appContext).isRealtimeNotificationEnabled) {
            // A forced check starts the realtime service directly instead of through an alarm.
            if (instantly) {
                RealtimeNotificationService.Companion.start(appContext, false, false, null, null)
            } else {
                val elapsedTime = (SystemClock.elapsedRealtime() - (if (lastRealtimeNotificationCheck > 0) lastRealtimeNotificationCheck else AppContainer.getInstance().getOrCreatePreferencesHelper(
                    context
                ).getLastRealtimeNotificationCheck()))
                // 1 <= elapsedTime accepts the same values as elapsedTime > 0 for a Long. A stored
                // time 25 minutes back gives a 5-minute delay. A stored time 40 minutes back, or
                // one from a reset clock, gives the 10 ms path.
                if ((1 <= elapsedTime) && (elapsedTime < REALTIME_CHECK_INTERVAL)) {
                    scheduleRealtimeNotification(context, REALTIME_CHECK_INTERVAL - elapsedTime)
                } else {
                    scheduleRealtimeNotification(context, 10L)
                }
            }
        } else {
            cancelRealtimeNotification(context)
        }
    }

    /**
     * Removes the posted realtime notifications of [addressIds], whatever their type.
     */
    fun cancelForAddresses(context: Context, addressIds: List<Long>) {
        RealtimeNotification(context, 0, "", "", "", null, 0, 126, null).notifyAddresses(addressIds)
    }

    /**
     * Works the same way as refreshDailyNotifications for the single tomorrow alarm, and also
     * drops any exception.
     */
    fun refreshTomorrowNotification(context: Context) {
        val appContext = context.applicationContext
        try {
            if (AppContainer.getInstance().getOrCreatePreferencesHelper(appContext).isTomorrowNotificationEnabled) {
                this.scheduleTomorrowNotifications(appContext)
            } else {
                cancelTomorrowNotification(appContext)
            }
        } catch (_: Exception) {
        }
    }

    /**
     * Calls NotificationHelper.wakeScreen only when isDaytime is false, which includes the daytime
     * hours when sound is disabled.
     */
    fun dismissOutsideDaytime(context: Context) {
        if (!isDaytime(context)) {
            NotificationHelper.wakeScreen(context)
        }
    }

    /**
     * The channel is set up only if no channel with this id exists yet. Settings here do not
     * affect an existing channel, so changing them reaches only ids created later.
     */
    fun createNotificationChannel(context: Context, channelId: String, channelName: String) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager = NotificationManagerCompat.from(context)
            if (notificationManager.getNotificationChannel(channelId) == null) {
                val notificationChannel =
                    NotificationChannel(
                        channelId,
                        channelName,
                        NotificationManager.IMPORTANCE_HIGH
                    )
                // Depends on the suffixes added by channelIdFor. An id containing "update" gets no
                // vibration, lights or badge, and both "update" and "silent" ids go through
                // muteChannelSound.
                val isUpdateChannel = channelId.contains("update")
                notificationChannel.apply {
                    enableVibration(!isUpdateChannel)
                    enableLights(!isUpdateChannel)
                    setShowBadge(!isUpdateChannel)
                }
                muteChannelSound(
                    notificationChannel,
                    isUpdateChannel || channelId.contains("silent")
                )
                notificationManager.createNotificationChannel(notificationChannel)
            }
        }
    }

    /**
     * The update suffix takes priority over the night check. For example, "weather" at 23:00
     * becomes "weather silent", and with isUpdate it becomes "weather update" at any hour.
     */
    @JvmStatic
    @JvmOverloads
    fun channelIdFor(context: Context, channelId: String, isUpdate: Boolean = false): String {
        return when {
            isUpdate -> "$channelId update"
            !isDaytime(context) -> "$channelId silent"
            else -> channelId
        }
    }

    /**
     * Only the exact morning tag selects the morning time; every other value falls back to the
     * afternoon time, as in loadDailyTime.
     */
    fun loadDailyTimeForTag(context: Context, tag: String): TimeModel =
        if (tag == "MORNING_DAILY_NOTIFICATION") {
            loadDailyTime(context, "MORNING_DAILY_NOTIFICATION")
        } else {
            loadDailyTime(context, "AFTERNOON_DAILY_NOTIFICATION")
        }

    /**
     * Hours 0–11 map to the morning tag and 12–23 to the afternoon tag. The mapping comes from the
     * hour, not from which preference the time was loaded from.
     */
    fun getDailyTag(hour: Int): String =
        if (hour < 12) "MORNING_DAILY_NOTIFICATION" else "AFTERNOON_DAILY_NOTIFICATION"

    /**
     * Builds the key used with the preference flags: today's date as yyyy-MM-dd, a space, then
     * hour and minute without zero padding. For example, 9:05 gives "<today> 9:5", so 9:05 and
     * 9:50 get distinct keys.
     */
    fun getTrimmedTimeString(model: TimeModel): String {
        val dailyAlarmDate =
            "${
                CollectionUtils.getDateTime(
                    System.currentTimeMillis(),
                    "yyyy-MM-dd"
                )
            } " +
                    "${model.hour}:${model.minute}"
        // Strip leading and trailing characters with a code up to the space character.
        var startIndex = 0
        var endIndex = dailyAlarmDate.length - 1
        var startFound = false
        // A single loop first moves startIndex past leading characters and, after the first
        // visible one, moves endIndex back past trailing ones. If the string were entirely
        // whitespace, startIndex would pass endIndex and an empty string would result.
        while (startIndex <= endIndex) {
            val startChar =
                if (startFound) dailyAlarmDate[endIndex] else dailyAlarmDate[startIndex]
            val isWhitespace = startChar.code <= 32
            if (!startFound) {
                if (!isWhitespace) startFound = true else startIndex++
            } else {
                if (!isWhitespace) break else endIndex--
            }
        }
        return dailyAlarmDate.subSequence(startIndex, endIndex + 1).toString()
    }

    /**
     * Reads the tomorrow-notification time and keeps its hour and minute, with random seconds from
     * 0 to 58. Those seconds change on each call but do not affect the PendingIntent used to
     * cancel.
     */
    fun loadTomorrowTime(context: Context): TimeModel {
        val prefs: PreferencesHelper =
            AppContainer.getInstance().getOrCreatePreferencesHelper(context)
        val cal = Calendar.getInstance()
        cal.timeInMillis = prefs.getTomorrowNotificationTime()
        val hour = cal[Calendar.HOUR_OF_DAY]
        val minute = cal[Calendar.MINUTE]
        val second = Random().nextInt(59)
        return TimeModel(hour, minute, second)
    }
}
