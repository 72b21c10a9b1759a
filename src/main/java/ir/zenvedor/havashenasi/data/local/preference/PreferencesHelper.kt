/*
 * Wraps the app's default SharedPreferences in typed getters and setters for weather settings,
 * notification options, widget state, permission prompts and address choices. Every write goes
 * through the private set helpers or putString, which call apply(). That updates memory at once
 * and writes to disk later. The one preferenceListener registered at construction passes each
 * change on to the weakly held listeners added through addListener, unless setMigrating(true) has
 * turned that off. Address-id lists and notification payloads are stored as JSON text through
 * Gson. migrateIfNeeded compares a stored version code with a toggle-dependent target to decide
 * whether the caller's migration callback runs.
 */
package ir.zenvedor.havashenasi.data.local.preference

import android.content.Context
import android.content.SharedPreferences
import android.content.SharedPreferences.Editor
import android.content.SharedPreferences.OnSharedPreferenceChangeListener
import android.os.SystemClock
import android.preference.PreferenceManager
import app.core.BuildFlags
import com.google.gson.reflect.TypeToken
import app.settings3.RemoteConfigManager
import app.settings3.WeatherAlertHelper
import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import ir.zenvedor.havashenasi.helper.weatherwarning.WeatherWarningHelper
import ir.zenvedor.havashenasi.worker.FreqSendFcmInfoWork
import ir.zenvedor.havashenasisdk.models.Address
import events.WeatherEventType
import events.WeatherMessageEvent
import org.greenrobot.eventbus.EventBus
import migration.ToggleOffMigration
import migration.ToggleOnMigration
import app.model.LengthUnit
import app.model.NotificationData
import app.model.PressureUnit
import app.model.SpeedUnit
import app.model.TimeModel
import app.model.WindSpeedUnit
import app.weather.notify.RealtimeType
import repository.RepositoryProvider
import events.EventSettings
import features.FeatureToggle
import logging.AppLogger
import utils.PreferenceUtils
import java.lang.ref.WeakReference
import java.lang.reflect.Type
import java.util.Calendar

/**
 * Each instance registers its own listener on the same default preferences file, so two instances
 * would each pass the same change to their own listener maps.
 */
class PreferencesHelper(private val context: Context) {
    private val preferences: SharedPreferences
    /**
     * Keyed by the listener's hashCode as decimal text. Values are weak references, so a listener
     * referenced only here can be collected. Its entry then stays in the map and is skipped during
     * dispatch.
     */
    private val listenerMap = HashMap<String, WeakReference<OnSharedPreferenceChangeListener>>()
    /**
     * Kept in a field because SharedPreferences holds registered listeners only weakly. A lambda
     * passed straight to register could be collected, and changes would stop arriving.
     */
    private val preferenceListener = OnSharedPreferenceChangeListener { p: SharedPreferences?, s: String? ->
        dispatchPreferenceChanged(this, p, s)
    }
    /**
     * While true, dispatchPreferenceChanged drops every change event. Only setMigrating changes it
     * and nothing here resets it, so the caller that sets it must also clear it.
     */
    private var migrating = false

    init {
        preferences = PreferenceManager.getDefaultSharedPreferences(context)
        // Registered after preferences is assigned. It fires for every write to this default file,
        // including writes that do not go through this class.
        preferences.registerOnSharedPreferenceChangeListener(preferenceListener)
    }

    private fun getInt(key: String, defaultValue: Int): Int {
        return preferences.getInt(key, defaultValue)
    }

    private fun setInt(key: String, value: Int) {
        val edit: Editor = preferences.edit()
        edit.putInt(key, value)
        // apply() updates the in-memory map before returning and writes to disk in the background,
        // so a read right after sees the new value.
        edit.apply()
    }

    private fun getFloat(key: String, defaultValue: Float): Float {
        return preferences.getFloat(key, defaultValue)
    }

    private fun setFloat(key: String, value: Float) {
        val edit: Editor = preferences.edit()
        edit.putFloat(key, value)
        edit.apply()
    }

    private fun getLong(key: String, defaultValue: Long): Long {
        return preferences.getLong(key, defaultValue)
    }

    private fun setLong(key: String, value: Long) {
        val edit: Editor = preferences.edit()
        edit.putLong(key, value)
        edit.apply()
    }

    /**
     * Returns null only when the key is absent and defaultValue is null.
     */
    fun getString(key: String, defaultValue: String?): String? {
        return preferences.getString(key, defaultValue)
    }

    /**
     * A null value removes the key. The address-list setters rely on this so that reads fall back
     * to the home-address default.
     */
    fun putString(key: String, value: String?) {
        val edit: Editor = preferences.edit()
        edit.putString(key, value)
        edit.apply()
    }

    /**
     * True for any value stored under the key, whatever its type.
     */
    fun hasKey(key: String): Boolean {
        return preferences.contains(key)
    }

    /**
     * Duplicates are detected by hashCode text only. A second listener whose hashCode equals an
     * existing entry's is not added, and the first one stays.
     */
    fun addListener(listener: OnSharedPreferenceChangeListener) {
        val key = listener.hashCode().toString()
        if (!listenerMap.containsKey(key)) {
            listenerMap.put(key, WeakReference(listener))
        }
    }

    /**
     * Removes whichever entry shares the listener's hashCode, even an entry whose weak referent
     * has already been collected.
     */
    fun removeListener(listener: OnSharedPreferenceChangeListener) {
        val key = listener.hashCode().toString()
        if (listenerMap.containsKey(key)) {
            listenerMap.remove(key)
        }
    }

    /**
     * Stores the flag first. Enabling then schedules the periodic FCM info work and disabling
     * cancels it. In debug builds, enabling also sends a test alert.
     */
    fun setWeatherAlertEnabled(value: Boolean) {
        setBoolean(PREF_WEATHER_ALERT_ENABLE, value)
        if (value) {
            FreqSendFcmInfoWork.schedule(context)
            if (BuildFlags.debugMode) {
                WeatherAlertHelper.sendTestAlert(context)
            }
        } else {
            FreqSendFcmInfoWork.cancel(context)
        }
    }

    fun isWeatherAlertEnabled(): Boolean {
        return getBoolean(PREF_WEATHER_ALERT_ENABLE, false)
    }

    fun setWeatherAlertDialogExplain(value: Boolean) {
        setBoolean(WEATHER_ALERT_DIALOG_EXPLAIN, value)
    }

    /**
     * Defaults to true, so the explanation counts as pending until
     * setWeatherAlertDialogExplain(false) is called.
     */
    fun shouldShowWeatherAlertDialogExplain(): Boolean {
        return getBoolean(WEATHER_ALERT_DIALOG_EXPLAIN, true)
    }

    /**
     * Reads the JSON stored under PREF_DATA_NOTIFICATION followed by the index; for example, index
     * 2 reads key PREF_DATA_NOTIFICATION2. Missing or empty text gives null.
     */
    fun getNotificationData(index: Int): NotificationData? {
        val json = getString(PREF_DATA_NOTIFICATION + index, null)
        if (json == null || json.length == 0) {
            return null
        }
        // The strategy skips every field named time in any class while parsing, so those fields
        // keep what the NotificationData constructor set. setNotificationData applies the same
        // rule when writing, so time values never reach storage.
        val gson: Gson = GsonBuilder()
            .setExclusionStrategies(object : ExclusionStrategy {
                override fun shouldSkipField(f: FieldAttributes): Boolean {
                    return (f.name == "time")
                }

                override fun shouldSkipClass(clazz: Class<*>?): Boolean {
                    return false
                }
            })
            .create()
        val typeToken = object : TypeToken<NotificationData?>() {}.type
        return gson.fromJson(json, typeToken)
    }

    /**
     * Nothing is stored when the notification has no address. Otherwise a coroutine loads the
     * address's weather entity, writes it into the passed object, and then serialises it. The
     * stored value therefore appears some time after this call returns, and a read made straight
     * away can still return the previous data.
     */
    fun setNotificationData(index: Int, notification: NotificationData) {
        if (notification.address != null) {
            GlobalScope.launch(Dispatchers.IO) {
                // The address is non-null-asserted inside the coroutine, while the null check ran
                // before launch. The object's address must stay set until the coroutine runs.
                notification.weatherEntity = RepositoryProvider.getInstance().addressStore.getWeatherEntity(notification.address!!.id)
                notification.weatherEntity?.currently
                notification.weatherEntity?.daily?.data
                val typeToken = object : TypeToken<NotificationData?>() {}.type
                val gson: Gson = GsonBuilder()
                    .setExclusionStrategies(object : ExclusionStrategy {
                        override fun shouldSkipField(f: FieldAttributes): Boolean {
                            return (f.name == "time")
                        }

                        override fun shouldSkipClass(clazz: Class<*>?): Boolean {
                            return false
                        }
                    })
                    .create()
                // Written through putString, so the helper's listeners are told about the indexed
                // key.
                putString(PREF_DATA_NOTIFICATION + index, gson.toJson(notification, typeToken))
            }
        }
    }

    /**
     * Writes through the editor directly rather than setBoolean, with the same effect.
     * clearFullscreenNotificationExplain removes the key, so the getter falls back to false.
     */
    fun markFullscreenNotificationExplainShown() {
        preferences.edit().putBoolean(PREF_MUST_SHOW_FULL_SCREEN_NOTIFICATION_EXPLAIN, true).apply()
    }

    val isFullscreenNotificationExplainShown: Boolean
        get() = preferences.getBoolean(PREF_MUST_SHOW_FULL_SCREEN_NOTIFICATION_EXPLAIN, false)

    fun clearFullscreenNotificationExplain() {
        preferences.edit().remove(PREF_MUST_SHOW_FULL_SCREEN_NOTIFICATION_EXPLAIN).apply()
    }

    val isBackgroundPermissionAgreed: Boolean
        get() = getBoolean(PREF_USER_AGREED_ENABLE_RUNNING_BACKGROUND_PERMISSION, false)

    fun acceptRunningBackgroundPermission() {
        setBoolean(PREF_USER_AGREED_ENABLE_RUNNING_BACKGROUND_PERMISSION, true)
    }

    /**
     * -1 stands for no stored address id. The other address-id getters use the same default.
     */
    fun getDailyNotificationAddressId(): Long {
        return getLong(PREF_ADDRESS_ID_DAILY_NOTIFICATION, -1)
    }

    fun setWeatherNewsAddressId(value: Long) {
        setLong(PREF_ADDRESS_ID_WEATHER_NEWS, value)
    }

    fun getWeatherNewsAddressId(): Long {
        return getLong(PREF_ADDRESS_ID_WEATHER_NEWS, -1)
    }

    fun setWelcomeScreenShown(value: Boolean) {
        setBoolean(PREF_MUST_SHOW_WELCOME_SCREEN, value)
    }

    /**
     * Reads the must-show key with a default of true, so a fresh install returns true until
     * setWelcomeScreenShown(false) runs.
     */
    /** How many times the app was opened, as OpenCounter counts them in the same file. */
    fun getLaunchCount(): Int {
        return getInt("pref_count_open_time", 0)
    }

    fun isWelcomeScreenShown(): Boolean {
        return getBoolean(PREF_MUST_SHOW_WELCOME_SCREEN, true) == true
    }

    fun setSoundNotificationEnabled(value: Boolean) {
        setBoolean(PREF_ENABLE_SOUND_NOTIFICATION, value)
    }

    fun isSoundNotificationEnabled(): Boolean {
        return getBoolean(PREF_ENABLE_SOUND_NOTIFICATION, false)
    }

    fun setNotificationStyle(value: Int) {
        setInt(PREF_NOTIFICATION_STYLE, value)
    }

    /**
     * Style 1 when nothing has been stored.
     */
    fun getNotificationStyle(): Int {
        return getInt(PREF_NOTIFICATION_STYLE, 1)
    }

    fun setDarkBackgroundEnabled(value: Boolean) {
        setBoolean(PREF_DARK_BACKGROUND_ENABLE, value)
    }

    fun isDarkBackgroundEnabled(): Boolean {
        return getBoolean(PREF_DARK_BACKGROUND_ENABLE, false)
    }

    fun setLockScreenEnabled(value: Boolean) {
        setBoolean(PREF_LOCK_SCREEN_ENABLE, value)
    }

    fun isLockScreenEnabled(): Boolean {
        return getBoolean(PREF_LOCK_SCREEN_ENABLE, false)
    }

    fun setTemperatureUnit(value: Boolean) {
        setBoolean(PREF_TEMPERATURE_UNIT, value)
    }

    /**
     * True means Celsius, and Celsius is the default.
     */
    fun isTemperatureUnitCelsius(): Boolean {
        return getBoolean(PREF_TEMPERATURE_UNIT, true)
    }

    /** The temperature unit as the charts take it: "C" or "F". */
    fun getUnit(): String = if (isTemperatureUnitCelsius()) "C" else "F"

    /**
     * The id is stored before the event is handed to EventBus's default instance, so a subscriber
     * that reads getHomeAddressId gets the new id. Passing isPost as false stores the id with no
     * event.
     */
    fun setHomeAddressId(addressId: Long, isPost: Boolean = true) {
        setLong(PREF_HOME_ADDRESS_ID, addressId)
        if (isPost) EventBus.getDefault().post(
            WeatherMessageEvent(WeatherEventType.HOME_LOCATION_CHANGED)
                .withAddressId(addressId)
        )
    }

    fun getHomeAddressId(): Long {
        return getLong(PREF_HOME_ADDRESS_ID, -1)
    }

    fun setHomeScreenAddressDisplaying(addressId: Long) {
        setLong(PREF_HOME_SCREEN_ADDRESS_DISPLAYING, addressId)
    }

    fun getHomeScreenAddressDisplaying(): Long {
        return getLong(PREF_HOME_SCREEN_ADDRESS_DISPLAYING, -1)
    }

    fun setGpsDoNotShowAgain(value: Boolean) {
        setBoolean(PREF_GPS_DO_NOT_SHOW_AGAIN, value)
    }

    fun isGpsDoNotShowAgain(): Boolean {
        return getBoolean(PREF_GPS_DO_NOT_SHOW_AGAIN, false)
    }

    fun setLocationPermissionNotAskedAgain(value: Boolean) {
        setBoolean(PREF_LOCATION_PERMISSION_DO_NOT_ASKED_AGAIN, value)
    }

    fun isLocationPermissionNotAskedAgain(): Boolean {
        return getBoolean(PREF_LOCATION_PERMISSION_DO_NOT_ASKED_AGAIN, false)
    }

    fun setBackgroundLocationPermissionNotAskedAgain(value: Boolean) {
        setBoolean(PREF_BACKGROUND_LOCATION_PERMISSION_DO_NOT_ASKED_AGAIN, value)
    }

    fun isBackgroundLocationPermissionNotAskedAgain(): Boolean {
        return getBoolean(PREF_BACKGROUND_LOCATION_PERMISSION_DO_NOT_ASKED_AGAIN, false)
    }

    /**
     * Counts denials starting from 0, so the first call stores 1.
     */
    fun incrementLocationPermissionDenied() {
        setInt(
            PREF_DO_NOT_ALLOW_LOCATION_PERMISSION,
            getInt(PREF_DO_NOT_ALLOW_LOCATION_PERMISSION, 0) + 1
        )
    }

    /**
     * True only while the denial counter is still 0, that is, before
     * incrementLocationPermissionDenied has run. From the first increment on it is false.
     */
    val isLocationPermissionBlocked: Boolean
        get() = getInt(PREF_DO_NOT_ALLOW_LOCATION_PERMISSION, 0) < 1

    fun setCurrentLocationEnabled(value: Boolean) {
        setBoolean(PREF_CURRENT_LOCATION_ENABLE, value)
    }

    val isCurrentLocationEnabled: Boolean
        get() = getBoolean(PREF_CURRENT_LOCATION_ENABLE, false)

    /**
     * Writes false. isFirstCheckConfig defaults to true, so it returns true only until this has
     * run once.
     */
    fun handleFirstCheckConfig() {
        setBoolean(PREF_FIRST_CHECK_CONFIG, false)
    }

    fun isFirstCheckConfig(): Boolean {
        return getBoolean(PREF_FIRST_CHECK_CONFIG, true)
    }

    fun setDailyNotificationEnabled(value: Boolean) {
        setBoolean(PREF_DAILY_NOTIFICATION_ENABLE, value)
    }

    /**
     * When the key has never been written, the default is true only if the remote daily toggle is
     * on and isWelcomeScreenShown returns false. Once setDailyNotificationEnabled writes a value,
     * the remote toggle stops mattering. The toggle is queried on every read.
     */
    val isDailyNotificationEnabled: Boolean
        get() = getBoolean(
            PREF_DAILY_NOTIFICATION_ENABLE,
            RemoteConfigManager.factory.getOrCreate().defaultFunctionsState.dailyNotifyEnable && !isWelcomeScreenShown()
        )

    fun clearNotificationPermissionRequired() {
        setBoolean(PREF_MUST_REQUEST_NOTIFICATION_PERMISSION, false)
    }

    fun setNotificationPermissionRequired() {
        setBoolean(PREF_MUST_REQUEST_NOTIFICATION_PERMISSION, true)
    }

    /**
     * False until setNotificationPermissionRequired runs; clearNotificationPermissionRequired
     * writes false rather than removing the key.
     */
    fun isNotificationPermissionRequired(): Boolean {
        return getBoolean(PREF_MUST_REQUEST_NOTIFICATION_PERMISSION, false)
    }

    fun setDailyNewsEndTime(value: Long) {
        setLong(PREF_DAILY_NEWS_END_TIME, value)
    }

    /**
     * The default is a fixed epoch-millisecond constant. getDailyNewsEndClock uses only its local
     * hour and minute.
     */
    fun getDailyNewsEndTime(): Long {
        return getLong(PREF_DAILY_NEWS_END_TIME, 1691978400000L)
    }

    /**
     * Keeps only the hour and minute, read in the device's default time zone. A stored instant
     * showing 14:30 local time gives TimeModel(14, 30, 0) whatever its date, and a time-zone
     * change shifts the result.
     */
    fun getDailyNewsEndClock(): TimeModel {
        val milliseconds: Long = getDailyNewsEndTime()
        val calendar: Calendar = Calendar.getInstance()
        calendar.setTimeInMillis(milliseconds)
        val hour: Int = calendar.get(Calendar.HOUR_OF_DAY)
        val minute: Int = calendar.get(Calendar.MINUTE)
        return TimeModel(hour, minute, 0)
    }

    fun setDailyNewsStartTime(value: Long) {
        setLong(PREF_DAILY_NEWS_START_TIME, value)
    }

    fun getDailyNewsStartTime(): Long {
        return getLong(PREF_DAILY_NEWS_START_TIME, 1691964000000L)
    }

    /**
     * Same conversion as getDailyNewsEndClock, applied to the start time.
     */
    fun getDailyNewsStartClock(): TimeModel {
        val milliseconds: Long = getDailyNewsStartTime()
        val calendar: Calendar = Calendar.getInstance()
        calendar.setTimeInMillis(milliseconds)
        val hour: Int = calendar.get(Calendar.HOUR_OF_DAY)
        val minute: Int = calendar.get(Calendar.MINUTE)
        return TimeModel(hour, minute, 0)
    }

    fun setBatteryOptimizeDialogShown() {
        setBoolean(PREF_PERMISSION_IGNORE_BATTERY_OPTIMIZE_SHOWN, true)
    }

    val isBatteryOptimizeDialogShown: Boolean
        get() = getBoolean(PREF_PERMISSION_IGNORE_BATTERY_OPTIMIZE_SHOWN, false)

    /**
     * Stores false, so isFullScreenDailyNotificationDialogShown, which defaults to true, returns
     * false from then on.
     */
    fun setFullScreenDailyNotificationDialogShown() {
        setBoolean(PREF_SHOW_DIALOG_DESCRIPTION_FULL_SCREEN_DAILY_NOTIFICATION, false)
    }

    fun isFullScreenDailyNotificationDialogShown(): Boolean {
        return getBoolean(
            PREF_SHOW_DIALOG_DESCRIPTION_FULL_SCREEN_DAILY_NOTIFICATION,
            true
        )
    }

    /**
     * isDailyNotificationFlag compares this text for exact equality.
     */
    fun setDailyNotificationFlag(value: String) {
        putString(PREF_DAILY_NOTIFICATION_FLAG, value)
    }

    /**
     * Goes through PreferenceUtils with the context the caller passes, instead of the preferences
     * field.
     */
    fun setAddWidgetFromHomeScreen(context: Context?, show: Boolean) {
        PreferenceUtils.putBoolean(context, PREF_ADD_WIDGET_FROM_HOME_SCREEN, show)
    }

    /**
     * Reads through PreferenceUtils with the helper's own context. The setter uses whatever
     * context its caller passes.
     */
    val isAddWidgetFromHomeScreen: Boolean
        get() = PreferenceUtils.getBoolean(context, PREF_ADD_WIDGET_FROM_HOME_SCREEN, false)

    val notificationChannelId: Int
        get() = getInt(PREF_NOTIFICATION_CHANNEL_ID, 0)

    /**
     * Reads the current id, starting from 0, and stores one more, so the first call stores 1.
     */
    fun incrementNotificationChannelId() {
        setInt(PREF_NOTIFICATION_CHANNEL_ID, notificationChannelId + 1)
    }

    /**
     * -1 means no notification is playing speech. resetNotificationIdPlayingTextToSpeech writes -1
     * back rather than removing the key.
     */
    fun getNotificationIdPlayingTextToSpeech(): Int {
        return getInt(PREF_NOTIFICATION_ID_PLAYING_TEXT_TO_SPEECH, -1)
    }

    fun setNotificationIdPlayingTextToSpeech(notificationId: Int) {
        setInt(PREF_NOTIFICATION_ID_PLAYING_TEXT_TO_SPEECH, notificationId)
    }

    fun resetNotificationIdPlayingTextToSpeech() {
        setInt(PREF_NOTIFICATION_ID_PLAYING_TEXT_TO_SPEECH, -1)
    }

    val isTransparentWidgetBackground: Boolean
        get() = getBoolean(PREF_TRANSPARENT_WIDGET_BACKGROUND, true)

    fun setTransparentWidgetBackground(enable: Boolean) {
        setBoolean(PREF_TRANSPARENT_WIDGET_BACKGROUND, enable)
    }

    /**
     * 0.3 when nothing has been stored. The setter stores its argument as passed, with no range
     * check.
     */
    fun getWidgetBackgroundOpacity(): Float {
        return getFloat(PREF_OPACITY_BACKGROUND_WIDGET, 0.3f)
    }

    fun setWidgetBackgroundOpacity(percentage: Float) {
        setFloat(PREF_OPACITY_BACKGROUND_WIDGET, percentage)
    }

    fun setSettingsOptionOnWidget(enable: Boolean) {
        setBoolean(PREF_SHOW_SETTINGS_OPTION_ON_WIDGET, enable)
    }

    val isSettingsOptionOnWidget: Boolean
        get() = getBoolean(PREF_SHOW_SETTINGS_OPTION_ON_WIDGET, true)

    fun setCurrentLocationNameShown(enable: Boolean) {
        setBoolean(PREF_SHOW_CURRENT_LOCATION_NAME, enable)
    }

    val isCurrentLocationNameShown: Boolean
        get() = getBoolean(PREF_SHOW_CURRENT_LOCATION_NAME, true)

    fun setTimeFormat(enable: Boolean) {
        setBoolean(PREF_TIME_FORMAT, enable)
    }

    val isTimeFormatEnabled: Boolean
        get() = getBoolean(PREF_TIME_FORMAT, false)

    fun setOpenAlarmClockOnTimeClick(enable: Boolean) {
        setBoolean(PREF_OPEN_ALARM_CLOCK_WHEN_CLICK_ON_TIME, enable)
    }

    val isOpenAlarmClockOnTimeClick: Boolean
        get() = getBoolean(PREF_OPEN_ALARM_CLOCK_WHEN_CLICK_ON_TIME, true)

    fun setOpenCalendarOnDateClick(enable: Boolean) {
        setBoolean(PREF_OPEN_CALENDAR_WHEN_CLICK_ON_DATE, enable)
    }

    val isOpenCalendarOnDateClick: Boolean
        get() = getBoolean(PREF_OPEN_CALENDAR_WHEN_CLICK_ON_DATE, true)

    fun setBadWeatherWarningEnabled(value: Boolean) {
        setBoolean(PREF_BAD_WEATHER_WARNING_ENABLE, value)
    }

    /**
     * When no value is stored, falls back to the home id read at call time. No method in this
     * class writes this key.
     */
    fun getBadWeatherWarningAddressId(): Long {
        return getLong(PREF_ADDRESS_NOTIFICATION_BAD_WEATHER_WARNING, getHomeAddressId())
    }

    /**
     * Same default rule as isDailyNotificationEnabled, using the remote bad-weather-warning
     * toggle.
     */
    val isBadWeatherWarningEnabled: Boolean
        get() = getBoolean(PREF_BAD_WEATHER_WARNING_ENABLE, RemoteConfigManager.factory.getOrCreate().defaultFunctionsState.badWeatherWarningEnable && !isWelcomeScreenShown())

    fun setTomorrowNotificationEnabled(value: Boolean) {
        setBoolean(PREF_TOMORROW_NOTIFICATION_ENABLE, value)
    }

    fun getTomorrowNotificationAddressId(): Long {
        return getLong(PREF_ADDRESS_ID_TOMORROW_NOTIFICATION, -1)
    }

    /**
     * Same default rule as isDailyNotificationEnabled, using the remote tomorrow toggle.
     */
    val isTomorrowNotificationEnabled: Boolean
        get() = getBoolean(PREF_TOMORROW_NOTIFICATION_ENABLE, RemoteConfigManager.factory.getOrCreate().defaultFunctionsState.tomorrowNotifyEnable && !isWelcomeScreenShown())

    fun setTomorrowNotificationFlag(value: String) {
        putString(PREF_TOMORROW_NOTIFICATION_FLAG, value)
    }

    fun setTomorrowNotificationTime(value: Long) {
        setLong(PREF_TOMORROW_NOTIFICATION_TIME, value)
    }

    /**
     * The default is a fixed epoch-millisecond constant, returned unchanged.
     */
    fun getTomorrowNotificationTime(): Long {
        return getLong(
            PREF_TOMORROW_NOTIFICATION_TIME,
            1691586000000L
        )
    }

    fun setPressureUnit(format: String) {
        putString(PREF_PRESSURE_UNIT, format)
    }

    /**
     * The default is the name of PressureUnit.mBar. The elvis operator also maps a stored null to
     * that name, so the result is never null.
     */
    fun getPressureUnit(): String {
        return getString(PREF_PRESSURE_UNIT, PressureUnit.mBar.toString()) ?: PressureUnit.mBar.toString()
    }

    fun setPrecipitationUnit(format: String) {
        putString(PREF_PRECIPITATION_UNIT, format)
    }

    /**
     * valueOf throws IllegalArgumentException when the stored text matches no LengthUnit constant
     * name. Whatever setPrecipitationUnit stores must be an exact constant name such as mm.
     */
    val precipitationUnitEnum: LengthUnit
        get() = LengthUnit.valueOf(precipitationUnit)

    val precipitationUnit: String
        get() = getString(PREF_PRECIPITATION_UNIT, LengthUnit.mm.toString()) ?: LengthUnit.mm.toString()

    fun setWindSpeedUnit(format: String) {
        putString(PREF_WIND_SPEED_UNIT, format)
    }

    /**
     * Defaults to the name of WindSpeedUnit.Kmh. The text is returned as stored, with no enum
     * check.
     */
    val windSpeedUnit: String
        get() = getString(PREF_WIND_SPEED_UNIT, WindSpeedUnit.Kmh.toString()) ?: WindSpeedUnit.Kmh.toString()

    fun setVisibilitySpeedUnit(format: String) {
        putString(PREF_VISIBILITY_SPEED_UNIT, format)
    }

    /**
     * Defaults to the name of SpeedUnit.Kmh, returned as stored.
     */
    val visibilitySpeedUnit: String
        get() = getString(PREF_VISIBILITY_SPEED_UNIT, SpeedUnit.Kmh.toString()) ?: SpeedUnit.Kmh.toString()

    fun setDateFormat(value: String) {
        putString(PREF_DATE_FORMAT, value)
    }

    /**
     * The default pattern applies when nothing is stored. Stored text is returned without checking
     * that it is a valid date pattern.
     */
    fun getDateFormat(): String {
        return getString(PREF_DATE_FORMAT, "MMM dd, yyyy") ?: "MMM dd, yyyy"
    }

    fun setOngoingNotificationEnabled(value: Boolean) {
        setBoolean(PREF_ONGOING_NOTIFICATION_ENABLE, value)
    }

    /** Whether the ongoing notification is rebuilt from the last shown place and weather (off unless set). */
    fun useCachedNotification(): Boolean {
        return getBoolean("pref_use_cached_notification", false)
    }

    fun getOngoingNotificationAddressId(): Long {
        return getLong(PREF_ADDRESS_ID_FOR_ON_GOING_NOTIFICATION, -1)
    }

    fun setOngoingNotificationAddressId(value: Long) {
        setLong(PREF_ADDRESS_ID_FOR_ON_GOING_NOTIFICATION, value)
    }

    /**
     * Same default rule as isDailyNotificationEnabled, using the remote ongoing toggle.
     */
    val isOngoingNotificationEnabled: Boolean
        get() = getBoolean(PREF_ONGOING_NOTIFICATION_ENABLE, RemoteConfigManager.factory.getOrCreate().defaultFunctionsState.ongoingNotifyEnable && !isWelcomeScreenShown())

    /**
     * The default JSON is built from RealtimeType.all() on every call, even when a value is
     * stored. If h0 yields null the default is null, so the result can be null.
     */
    fun getSelectedIndexRealtime(): String? {
        val list = RealtimeType.all().toList()
        return getString(
            PREF_LIST_SELECTED_INDEX_NOTIFICATION_REALTIME,
            if (list != null) Gson().toJson(list, List::class.java) else null
        )
    }

    fun setSelectedIndexRealtime(listViewJson: String) {
        putString(PREF_LIST_SELECTED_INDEX_NOTIFICATION_REALTIME, listViewJson)
    }

    /**
     * The default JSON comes from WeatherWarningHelper.getWarningTypesJson, evaluated on every
     * call.
     */
    fun getSelectedIndexBadWeatherWarning(): String? {
        return getString(
            PREF_LIST_SELECTED_INDEX_NOTIFICATION_BAD_WEATHER_WARNING,
            WeatherWarningHelper.getWarningTypesJson()
        )
    }

    fun setSelectedIndexBadWeatherWarning(listViewJson: String) {
        putString(PREF_LIST_SELECTED_INDEX_NOTIFICATION_BAD_WEATHER_WARNING, listViewJson)
    }

    /**
     * Returns an empty string rather than null when nothing is stored.
     */
    fun getHomeListView(): String? {
        return getString(PREF_LIST_VIEW_HOME, "")
    }

    fun setHomeListView(listViewJson: String) {
        putString(PREF_LIST_VIEW_HOME, listViewJson)
    }

    /**
     * Missing or empty JSON gives a one-element list holding the home id, which is -1 when no home
     * is set. Otherwise Gson parses the stored array with a List<Long> type token.
     */
    val dailyNotificationAddressIds: List<Long>
        get() {
            val pref: String? = getString(PREF_LIST_ADDRESS_DAILY_NOTIFICATION, null)
            if (pref == null || pref.length == 0) return listOf(getHomeAddressId())
            val listType: Type = object : TypeToken<List<Long>>() {}.type
            return Gson().fromJson(pref, listType)
        }

    /**
     * An empty list stores null, which removes the key. A later read then returns the home id
     * instead of an empty list; for example, storing [] with home id 5 reads back as [5].
     */
    fun setDailyNotificationAddressIds(listAddressId: List<Long>) {
        if (listAddressId.isEmpty()) putString(
            PREF_LIST_ADDRESS_DAILY_NOTIFICATION,
            null
        )
        else putString(PREF_LIST_ADDRESS_DAILY_NOTIFICATION, Gson().toJson(listAddressId, List::class.java))
    }

    /**
     * Same rule as dailyNotificationAddressIds: missing or empty JSON yields a list with only the
     * home id.
     */
    fun getTomorrowNotificationAddressIds(): List<Long> {
        val pref: String? = getString(PREF_LIST_ADDRESS_TOMORROW_NOTIFICATION, null)
        if (pref == null || pref.length == 0) return listOf(getHomeAddressId())
        val listType: Type = object : TypeToken<List<Long>>() {}.type
        return Gson().fromJson(pref, listType)
    }

    /**
     * As with setDailyNotificationAddressIds, an empty list removes the key, so a read falls back
     * to the home id.
     */
    fun setTomorrowNotificationAddressIds(listAddressId: List<Long>) {
        if (listAddressId.isEmpty()) putString(
            PREF_LIST_ADDRESS_TOMORROW_NOTIFICATION,
            null
        )
        else putString(PREF_LIST_ADDRESS_TOMORROW_NOTIFICATION, Gson().toJson(listAddressId, List::class.java))
    }

    /**
     * Missing or empty JSON yields a list with only the home id.
     */
    fun getBadWeatherWarningAddressIds(): List<Long> {
        val pref: String? =
            getString(PREF_LIST_ADDRESS_NOTIFICATION_BAD_WEATHER_WARNING, null)
        if (pref == null || pref.length == 0) return listOf(getHomeAddressId())
        val listType: Type = object : TypeToken<List<Long>>() {}.type
        return Gson().fromJson(pref, listType)
    }

    /**
     * An empty list stores null and removes the key, so the getter returns the home id afterward.
     */
    fun setBadWeatherWarningAddressIds(listAddressId: List<Long>) {
        putString(
            PREF_LIST_ADDRESS_NOTIFICATION_BAD_WEATHER_WARNING,
            if (listAddressId.isEmpty()) null else Gson().toJson(listAddressId, List::class.java)
        )
    }

    /**
     * Missing or empty JSON yields a list with only the home id.
     */
    fun getRealtimeNotificationAddressIds(): List<Long> {
        val pref: String? =
            getString(PREF_LIST_ADDRESS_NOTIFICATION_REALTIME, null)
        if (pref == null || pref.length == 0) return listOf(getHomeAddressId())
        val listType: Type = object : TypeToken<List<Long>>() {}.type
        return Gson().fromJson(pref, listType)
    }

    /**
     * An empty list removes the key, so the getter falls back to the home id.
     */
    fun setRealtimeNotificationAddressIds(listAddressId: List<Long>) {
        putString(
            PREF_LIST_ADDRESS_NOTIFICATION_REALTIME,
            if (listAddressId.isEmpty()) null else Gson().toJson(listAddressId, List::class.java)
        )
    }

    fun setAppLanguage(languageCode: String) {
        putString(PREF_APP_LANGUAGE, languageCode)
    }

    /**
     * Returns an empty string when no language has been stored.
     */
    fun getAppLanguage(context: Context): String? {
        return getString(PREF_APP_LANGUAGE, "")
    }

    private fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        return preferences.getBoolean(key, defaultValue)
    }

    private fun setBoolean(key: String, value: Boolean) {
        val edit: Editor = preferences.edit()
        edit.putBoolean(key, value)
        edit.apply()
    }

    fun setFirstTimeFullscreenPermissionDialog(value: Int) {
        setInt(PREF_FIRST_TIME_FULL_SCREEN_PERMISSION_DIALOG, value)
    }

    /**
     * -1 until setFirstTimeFullscreenPermissionDialog stores a value.
     */
    fun getFirstTimeFullscreenPermissionDialog(): Int {
        return getInt(PREF_FIRST_TIME_FULL_SCREEN_PERMISSION_DIALOG, -1)
    }

    /**
     * Reads the count through the property, which defaults to 0, and stores one more.
     */
    fun incrementFullscreenPermissionDialogCount() {
        setInt(
            PREF_NUMBER_OF_SHOW_FULL_SCREEN_PERMISSION_DIALOG,
            fullscreenPermissionDialogCount + 1
        )
    }

    val fullscreenPermissionDialogCount: Int
        get() = getInt(PREF_NUMBER_OF_SHOW_FULL_SCREEN_PERMISSION_DIALOG, 0)

    companion object {
        private const val FIRST_VERSION = 1
        private const val DEVELOPING_VERSION = 2

        // The migration version depends on the feature toggle
        private val migrationVersion: Int = if (FeatureToggle.isEnabled()) FIRST_VERSION else DEVELOPING_VERSION
        private const val DETECT_LOCATION_FOREGROUND_DESCRIPTION_TEMPLATE =
            "background_detect_location_description_shown"

        // Runs for every change to the default preferences file while the helper is registered.
        // While migrating is true it only logs and returns; listeners miss those changes and are
        // not told about them later. Otherwise each listener whose weak reference is still set
        // gets the same preferences and key, in the map's iteration order.
        private fun dispatchPreferenceChanged(
            helper: PreferencesHelper,
            p: SharedPreferences?,
            s: String?
        ) {
            if (helper.migrating) {
                AppLogger.log("Is on Migrate processing. Stop push preferences changed event")
                // Don't need to fire change event
                return
            }
            for (item in helper.listenerMap.values) {
                val referenced: OnSharedPreferenceChangeListener? = item.get()
                referenced?.onSharedPreferenceChanged(p, s)
            }
        }

        // ---------------- Central place for all PREF_ *keys ----------------
        private const val PREF_FCM_TOKEN: String = "fcm_token"
        private const val PREF_BAD_WEATHER_WARNING_ENABLE: String =
            "PREF_BAD_WEATHER_WARNING_ENABLE_v146"
        private const val PREF_BACKGROUND_LOCATION_PERMISSION_DO_NOT_ASKED_AGAIN: String =
            "pref_background_location_permission_do_not_asked_again"
        private const val PREF_CURRENT_LOCATION_ENABLE: String = "pref_current_location_enable"
        private const val PREF_DAILY_NEWS_END_TIME: String = "pref_daily_news_end_time"
        private const val PREF_DAILY_NEWS_START_TIME: String = "pref_daily_news_start_time"
        private const val PREF_DAILY_NOTIFICATION_ENABLE: String = "pref_daily_notification_enable"
        private const val PREF_DAILY_NOTIFICATION_FLAG: String = "pref_daily_notification_flag"
        private const val PREF_DARK_BACKGROUND_ENABLE: String = "pref_dark_background_enable"
        private const val PREF_DO_NOT_ALLOW_LOCATION_PERMISSION: String =
            "pref_do_not_allow_location_permission"
        private const val PREF_DAILY_NOTIFICATION_TIME_MORNING: String =
            "PREF_DAILY_NOTIFICATION_MORNING_TIME"
        private const val PREF_DAILY_NOTIFICATION_TIME_AFTERNOON: String =
            "PREF_DAILY_NOTIFICATION_AFTERNOON_TIME"
        private const val PREF_TOMORROW_NOTIFICATION_TIME: String = "pref_tomorrow_notification_time"
        private const val PREF_ENABLE_SOUND_NOTIFICATION: String = "PREF_ENABLE_SOUND_NOTIFICATION"
        private const val PREF_FIRST_CHECK_CONFIG: String = "pref_first_check_config"
        private const val PREF_HOME_ADDRESS_ID: String = "pref_home_address_id"
        private const val PREF_ADDRESS_ID_DAILY_NOTIFICATION: String =
            "pref_address_id_for_daily_notification"
        private const val PREF_ADDRESS_ID_WEATHER_NEWS: String = "pref_address_id_for_weather_news"
        private const val PREF_ADDRESS_ID_TOMORROW_NOTIFICATION: String =
            "pref_address_id_for_tomorrow_notification"
        private const val PREF_LIST_ADDRESS_DAILY_NOTIFICATION: String =
            "PREF_LIST_ADDRESS_DAILY_NOTIFICATION"
        private const val PREF_LIST_ADDRESS_TOMORROW_NOTIFICATION: String =
            "PREF_LIST_ADDRESS_TOMORROW_NOTIFICATION"
        private const val PREF_ADDRESS_NOTIFICATION_BAD_WEATHER_WARNING: String =
            "PREF_ADDRESS_NOTIFICATION_BAD_WEATHER_WARNING"
        private const val PREF_LIST_ADDRESS_NOTIFICATION_BAD_WEATHER_WARNING: String =
            "PREF_LIST_ADDRESS_NOTIFICATION_BAD_WEATHER_WARNING"
        private const val PREF_LIST_ADDRESS_NOTIFICATION_REALTIME: String =
            "PREF_LIST_ADDRESS_NOTIFICATION_REALTIME_NOTIFICATION"
        // A prefix. Callers append the notification index to form the real key.
        private const val PREF_DATA_NOTIFICATION: String = "PREF_DATA_NOTIFICATION"
        private const val PREF_LIST_SELECTED_INDEX_NOTIFICATION_REALTIME: String =
            "PREF_LIST_SELECTED_INDEX_NOTIFICATION_REALTIME"
        private const val PREF_LIST_SELECTED_INDEX_NOTIFICATION_BAD_WEATHER_WARNING: String =
            "PREF_LIST_SELECTED_INDEX_NOTIFICATION_BAD_WEATHER_WARNING"
        private const val PREF_LIST_VIEW_HOME: String = "PREF_LIST_VIEW_HOME"
        private const val PREF_OPEN_ALARM_CLOCK_WHEN_CLICK_ON_TIME: String =
            "PREF_OPEN_ALARM_CLOCK_WHEN_CLICK_ON_TIME"
        private const val PREF_OPEN_CALENDAR_WHEN_CLICK_ON_DATE: String =
            "PREF_OPEN_CALENDAR_WHEN_CLICK_ON_DATE"
        private const val PREF_SHOW_CURRENT_LOCATION_NAME: String = "PREF_SHOW_CURRENT_LOCATION_NAME"
        private const val PREF_TIME_FORMAT: String = "pref_time_format"
        private const val PREF_LAST_TIME_CHECK_REALTIME_NOTIFICATION: String =
            "PREF_LAST_TIME_CHECK_REALTIME_NOTIFICATION"
        private const val PREF_LAST_TIME_CHECK_WEATHER_WARNING: String =
            "PREF_LAST_TIME_CHECK_WEATHER_WARNING"
        private const val PREF_TOMORROW_NOTIFICATION_ENABLE: String = "pref_tomorrow_notification_enable"
        private const val PREF_TOMORROW_NOTIFICATION_FLAG: String = "pref_tomorrow_notification_flag"
        private const val PREF_MUST_SHOW_FULL_SCREEN_NOTIFICATION_EXPLAIN: String =
            "pref_must_show_fullscreen_notification_explain"
        private const val PREF_LOCATION_PERMISSION_DO_NOT_ASKED_AGAIN: String =
            "pref_location_permission_do_not_asked_again"
        private const val PREF_LOCK_SCREEN_ENABLE: String = "pref_lock_screen_enable"
        private const val PREF_MUST_REQUEST_NOTIFICATION_PERMISSION: String =
            "pref_must_request_notification_permission"
        private const val PREF_MUST_SHOW_WELCOME_SCREEN: String = "pref_must_show_welcome_screen"
        private const val PREF_NOTIFICATION_STYLE: String = "pref_notification_style"
        private const val PREF_ONGOING_NOTIFICATION_ENABLE: String = "pref_ongoing_notification_enable"
        private const val PREF_ADDRESS_ID_FOR_ON_GOING_NOTIFICATION: String =
            "pref_address_id_for_on_going_notification"
        private const val PREF_PERMISSION_IGNORE_BATTERY_OPTIMIZE_SHOWN: String =
            "pref_permission_ignore_battery_optimize_shown"
        private const val PREF_PRESSURE_UNIT: String = "pref_pressure_unit"
        private const val PREF_PRECIPITATION_UNIT: String = "pref_precipitation_unit"
        private const val PREF_WIND_SPEED_UNIT: String = "pref_wind_speed_unit"
        private const val PREF_VISIBILITY_SPEED_UNIT: String = "pref_visibility_speed_unit"
        private const val PREF_DATE_FORMAT: String = "pref_date_format"
        private const val PREF_TEMPERATURE_UNIT: String = "pref_temperature_unit"
        private const val PREF_USER_AGREED_ENABLE_RUNNING_BACKGROUND_PERMISSION: String =
            "PREF_USER_AGREED_ENABLE_RUNNING_BACKGROUND_PERMISSION"
        private const val PREF_REALTIME_NOTIFICATION_ENABLE: String =
            "PREF_ENABLE_REALTIME_NOTIFICATION_v146"
        private const val PREF_WEATHER_NEWS_ENABLE: String = "pref_weather_news_enable"
        private const val PREF_SHOW_EXIT_DIALOG: String = "pref_show_exit_dialog"
        private const val PREF_VERSION_CODE: String = "PREF_VERSION_CODE"
        private const val PREF_HOME_SCREEN_ADDRESS_DISPLAYING: String =
            "PREF_HOME_SCREEN_ADDRESS_DISPLAYING"
        // This key and the hourly one are prefixes; the widget id is appended to make one key per
        // widget.
        private const val PREF_WIDGET_START_INDEX_DAILY: String = "PREF_WIDGET_START_INDEX_DAILY"
        private const val PREF_WIDGET_START_INDEX_HOURLY: String = "PREF_WIDGET_START_INDEX_HOURLY"
        private const val PREF_WIDGET_ADDRESS_LOCATION: String = "PREF_WIDGET_ADDRESS_LOCATION"
        private const val PREF_WIDGET_ADDED_TO_HOME_SCREEN: String = "PREF_WIDGET_ADDED_TO_HOME_SCREEN"
        // A prefix. The notification id is appended, giving one flag per notification.
        private const val PREF_NOTIFICATION_IS_SHOWING: String = "PREF_NOTIFICATION_IS_SHOWING"
        private const val PREF_NOTIFICATION_ID_PLAYING_TEXT_TO_SPEECH: String =
            "PREF_NOTIFICATION_ID_PLAYING_TEXT_TO_SPEECH"
        private const val PREF_WEATHER_ALERT_ENABLE: String = "pref_weather_alert_enable"
        private const val WEATHER_ALERT_DIALOG_EXPLAIN: String = "pref_weather_alert_dialog_explain"
        private const val PREF_GPS_DO_NOT_SHOW_AGAIN: String = "pref_enable_gps_do_not_show_again"
        private const val PREF_SHOW_DIALOG_DESCRIPTION_FULL_SCREEN_DAILY_NOTIFICATION: String =
            "PREF_SHOW_DIALOG_DESCRIPTION_FULL_SCREEN_DAILY_NOTIFICATION"
        private const val PREF_ADD_WIDGET_FROM_HOME_SCREEN: String = "PREF_ADD_WIDGET_FROM_HOME_SCREEN"
        private const val PREF_NOTIFICATION_CHANNEL_ID: String = "PREF_NOTIFICATION_CHANNEL_ID"
        private const val PREF_TRANSPARENT_WIDGET_BACKGROUND: String =
            "PREF_TRANSPARENT_WIDGET_BACKGROUND"
        private const val PREF_OPACITY_BACKGROUND_WIDGET: String = "PREF_OPACITY_BACKGROUND_WIDGET"
        private const val PREF_SHOW_SETTINGS_OPTION_ON_WIDGET: String =
            "PREF_SHOW_SETTINGS_OPTION_ON_WIDGET"
        private const val PREF_SHOULD_SHOW_MSG_ADD_WIDGET_SUCCESSFULLY: String =
            "PREF_SHOULD_SHOW_MSG_ADD_WIDGET_SUCCESSFULLY"
        private const val PREF_TIMES_OPEN_APP_SHOW_DIALOG_ADD_WIDGET: String =
            "PREF_TIMES_OPEN_APP_SHOW_DIALOG_ADD_WIDGET"
        private const val PREF_FIRST_TIME_FULL_SCREEN_PERMISSION_DIALOG: String =
            "pref_first_time_show_fullscreen_permission_dialog"
        private const val PREF_NUMBER_OF_SHOW_FULL_SCREEN_PERMISSION_DIALOG: String =
            "pref_number_of_show_fullscreen_permission_dialog"
        private const val PREF_RADAR_LAYER_TYPE: String = "pref_radar_layer_type"
        private const val PREF_APP_LANGUAGE: String = "PREF_LANGUAGE_APP"
        private const val CAN_CHECK_RM_FOR_LOCK_SCREEN_AND_NEWS: String =
            "can_check_rm_for_lock_screen_and_news"
        private const val PREF_BACKGROUND_DETECT_LOCATION_ENABLE: String =
            "background_detect_location_enable"
    }

    fun setWeatherNewsEnabled(value: Boolean) {
        setBoolean(PREF_WEATHER_NEWS_ENABLE, value)
    }

    /**
     * Same default rule as isDailyNotificationEnabled, using the remote weather-news toggle.
     */
    val isWeatherNewsEnabled: Boolean
        get() = getBoolean(PREF_WEATHER_NEWS_ENABLE, RemoteConfigManager.factory.getOrCreate().defaultFunctionsState.dailyNewsEnable && !isWelcomeScreenShown())

    fun setExitDialogShown(value: Boolean) {
        setBoolean(PREF_SHOW_EXIT_DIALOG, value)
    }

    /**
     * Defaults to true until setExitDialogShown stores a value.
     */
    fun isExitDialogShown(): Boolean {
        return getBoolean(PREF_SHOW_EXIT_DIALOG, true)
    }

    fun setMorningNotificationTime(value: Long) {
        setLong(PREF_DAILY_NOTIFICATION_TIME_MORNING, value)
    }

    /**
     * The default is a fixed epoch-millisecond constant, returned unchanged. The afternoon getter
     * below works the same way.
     */
    fun getMorningNotificationTime(): Long {
        return getLong(
            PREF_DAILY_NOTIFICATION_TIME_MORNING,
            1691542800000L
        )
    }

    fun setAfternoonNotificationTime(value: Long) {
        setLong(PREF_DAILY_NOTIFICATION_TIME_AFTERNOON, value)
    }

    fun getAfternoonNotificationTime(): Long {
        return getLong(
            PREF_DAILY_NOTIFICATION_TIME_AFTERNOON,
            1691557200000L
        )
    }

    /**
     * The key is the prefix followed by the widget id, so widget 12 reads
     * PREF_WIDGET_START_INDEX_HOURLY12. Each widget's index defaults to 0.
     */
    fun getWidgetStartIndexHourly(widgetId: Int): Int {
        return getInt(PREF_WIDGET_START_INDEX_HOURLY + widgetId, 0)
    }

    fun setWidgetStartIndexHourly(widgetId: Int, startIndex: Int) {
        setInt(PREF_WIDGET_START_INDEX_HOURLY + widgetId, startIndex)
    }

    /**
     * Per-widget key built as in getWidgetStartIndexHourly, defaulting to 0.
     */
    fun getWidgetStartIndexDaily(widgetId: Int): Int {
        return getInt(PREF_WIDGET_START_INDEX_DAILY + widgetId, 0)
    }

    fun setWidgetStartIndexDaily(widgetId: Int, startIndex: Int) {
        setInt(PREF_WIDGET_START_INDEX_DAILY + widgetId, startIndex)
    }

    /**
     * Returns an empty string when the widget has no stored address.
     */
    fun getWidgetAddress(widgetId: Int): String? {
        return getString(PREF_WIDGET_ADDRESS_LOCATION + widgetId, "")
    }

    fun setWidgetAddress(widgetId: Int, address: String) {
        putString(PREF_WIDGET_ADDRESS_LOCATION + widgetId, address)
    }

    /**
     * Keyed per widget id. This class has no reader for the flag.
     */
    fun setWidgetAddedToHomeScreen(widgetId: Int, isAdded: Boolean) {
        setBoolean(PREF_WIDGET_ADDED_TO_HOME_SCREEN + widgetId, isAdded)
    }

    fun setRealtimeNotificationEnabled(value: Boolean) {
        setBoolean(PREF_REALTIME_NOTIFICATION_ENABLE, value)
    }

    /**
     * Same default rule as isDailyNotificationEnabled, using the remote realtime toggle.
     */
    val isRealtimeNotificationEnabled: Boolean
        get() = getBoolean(PREF_REALTIME_NOTIFICATION_ENABLE, RemoteConfigManager.factory.getOrCreate().defaultFunctionsState.realtimeNotifyEnable && !isWelcomeScreenShown())

    fun setNotificationShowing(id: Int, isShowing: Boolean) {
        setBoolean(PREF_NOTIFICATION_IS_SHOWING + id, isShowing)
    }

    /**
     * Keyed per notification id; for example, id 7 reads PREF_NOTIFICATION_IS_SHOWING7. Defaults
     * to false.
     */
    fun isNotificationShowing(id: Int): Boolean {
        return getBoolean(PREF_NOTIFICATION_IS_SHOWING + id, false)
    }

    /**
     * The stored value and the default both come from SystemClock.elapsedRealtime, which counts
     * time since boot. With nothing stored, the caller gets the current moment, so the elapsed
     * interval since the last check is zero.
     */
    fun getLastRealtimeNotificationCheck(): Long {
        return getLong(PREF_LAST_TIME_CHECK_REALTIME_NOTIFICATION, SystemClock.elapsedRealtime())
    }

    fun updateRealtimeNotificationCheckTime() {
        setLong(PREF_LAST_TIME_CHECK_REALTIME_NOTIFICATION, SystemClock.elapsedRealtime())
    }

    private val tomorrowNotificationFlag: String
        get() = getString(PREF_TOMORROW_NOTIFICATION_FLAG, "") ?: ""

    /**
     * Same boot-relative clock and now-as-default rule as getLastRealtimeNotificationCheck.
     */
    val lastWeatherWarningCheck: Long
        get() = getLong(PREF_LAST_TIME_CHECK_WEATHER_WARNING, SystemClock.elapsedRealtime())

    fun updateWeatherWarningCheckTime() {
        setLong(PREF_LAST_TIME_CHECK_WEATHER_WARNING, SystemClock.elapsedRealtime())
    }

    /**
     * Read through PreferenceUtils with the caller's context; false when unset.
     */
    fun canCheckRmForLockScreenAndNews(context: Context?): Boolean {
        return PreferenceUtils.getBoolean(context, CAN_CHECK_RM_FOR_LOCK_SCREEN_AND_NEWS, false)
    }

    fun setCanCheckRmForLockScreenAndNews(context: Context?, enable: Boolean) {
        PreferenceUtils.putBoolean(context, CAN_CHECK_RM_FOR_LOCK_SCREEN_AND_NEWS, enable)
    }

    /**
     * Stores the layer type before handing RADAR_LAYER_TYPE_CHANGED to EventBus's default
     * instance, so a subscriber that reads radarLayerType sees the new value.
     */
    fun setRadarLayerType(layerType: String) {
        putString(PREF_RADAR_LAYER_TYPE, layerType)
        EventBus.getDefault().post(EventSettings.RADAR_LAYER_TYPE_CHANGED)
    }

    /**
     * "wind" when nothing has been stored.
     */
    val radarLayerType: String
        get() = getString(PREF_RADAR_LAYER_TYPE, "wind") ?: "wind"

    /**
     * Turns listener dispatch off while true and back on when false; see
     * dispatchPreferenceChanged.
     */
    fun setMigrating(migrating: Boolean) {
        this.migrating = migrating
    }

    fun getContext(): Context {
        return context
    }

    fun isBackgroundLocationDetectEnabled(context: Context?): Boolean {
        return PreferenceUtils.getBoolean(
            context,
            PREF_BACKGROUND_DETECT_LOCATION_ENABLE,
            false
        )
    }

    fun setBackgroundLocationDetectEnabled(context: Context?, enable: Boolean) {
        PreferenceUtils.putBoolean(context, PREF_BACKGROUND_DETECT_LOCATION_ENABLE, enable)
    }

    /**
     * Negates the stored flag, so it returns true until markBackgroundLocationDescriptionShown
     * runs.
     */
    fun shouldShowBackgroundLocationDescription(context: Context?): Boolean {
        return !PreferenceUtils.getBoolean(
            context,
            DETECT_LOCATION_FOREGROUND_DESCRIPTION_TEMPLATE,
            false
        )
    }

    fun markBackgroundLocationDescriptionShown(context: Context?) {
        PreferenceUtils.putBoolean(context, DETECT_LOCATION_FOREGROUND_DESCRIPTION_TEMPLATE, true)
    }

    /**
     * Exact string equality. An unset flag reads as an empty string, so an empty argument matches
     * when nothing has been stored.
     */
    fun isTomorrowNotificationFlag(flag: String): Boolean {
        return flag == tomorrowNotificationFlag
    }

    fun isDailyNotificationFlag(flag: String): Boolean {
        return flag == dailyNotificationFlag
    }

    /**
     * False when the address has no id. With no home set the comparison is against -1, so only an
     * address whose id is -1 would match.
     */
    fun isHomeAddress(address: Address): Boolean {
        val id = address.id
        val homeAddressId = getHomeAddressId()
        return id != null && id == homeAddressId
    }

    private val dailyNotificationFlag: String
        get() = getString(PREF_DAILY_NOTIFICATION_FLAG, "") ?: ""

    /**
     * The stored version defaults to 0 on a fresh install. The target, migrationVersion, is fixed
     * when the companion initialises: 1 with the toggle on, 2 with it off. onSkipMigration is
     * optional, and every skip path passes it the same message.
     */
    fun migrateIfNeeded(onMigrate: (Int, Int) -> Unit, onSkipMigration: ((String) -> Unit)?) {
        val oldVersion: Int = getInt(PREF_VERSION_CODE, 0)
        val newVersion: Int = migrationVersion
        if (oldVersion < newVersion) {
            // A stored 1 can be below the target only when the target is 2, meaning the toggle was
            // off at companion init. The toggle is read again here. If it is now on, the method
            // skips without updating the version, so the same check runs on the next call.
            if (oldVersion == FIRST_VERSION) {
                if (FeatureToggle.isEnabled()) {
                    onSkipMigration?.invoke("Not need migrate data")
                } else {
                    onMigrate(oldVersion, newVersion)
                    // The version is written only after onMigrate returns. If onMigrate throws,
                    // the old version stays and the migration runs again on the next call.
                    setInt(PREF_VERSION_CODE, newVersion)
                }
                return
            }
            // Skip migration when the install matching the feature toggle reports false
            val isNotNeedMigrate: Boolean = FeatureToggle.isEnabled()
                    && !ToggleOnMigration.MigrationPrefs.isMigrated(context) ||
                    !FeatureToggle.isEnabled() && !ToggleOffMigration.MigrationPrefs.isMigrated(
                context
            )
            // Skips when the migration preferences matching the current toggle report not
            // migrated. Example: toggle off, stored 0, target 2, ToggleOff not migrated; the
            // callback is not run and 2 is stored, so later calls take the final else branch.
            if (isNotNeedMigrate) {
                onSkipMigration?.invoke("Not need migrate data")
                setInt(PREF_VERSION_CODE, newVersion)
                return
            }
            // Reached only when the migration preferences matching the current toggle report
            // migrated.
            onMigrate(oldVersion, newVersion)
            setInt(PREF_VERSION_CODE, newVersion)
        } else {
            // The stored version is already at or above the target. Nothing is written.
            onSkipMigration?.invoke("Not need migrate data")
        }
    }

    /**
     * Returns the count after incrementing, so the first call on a fresh install returns 1.
     */
    fun incrementOpenAppDialogCount(): Int {
        val newCount: Int = getInt(PREF_TIMES_OPEN_APP_SHOW_DIALOG_ADD_WIDGET, 0) + 1
        setInt(PREF_TIMES_OPEN_APP_SHOW_DIALOG_ADD_WIDGET, newCount)
        return newCount
    }

    /**
     * Stores the screen text through PreferenceUtils with the given context. This class has no
     * reader for it.
     */
    fun setAddWidgetSuccessMessage(context: Context, screen: String) {
        PreferenceUtils.putString(context, PREF_SHOULD_SHOW_MSG_ADD_WIDGET_SUCCESSFULLY, screen)
    }

    /**
     * Returns an empty string when no token has been stored.
     */
    fun getFcmToken(): String {
        return getString(
            PREF_FCM_TOKEN,
            ""
        ) ?: ""
    }

    fun setFcmToken(token: String) {
        putString(PREF_FCM_TOKEN, token)
    }
}
