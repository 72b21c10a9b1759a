/*
 * Turns weather and air-quality data for one saved address into warning messages and shows or
 * cancels the matching notifications. checkDataForShowWarning compares AQI, UV and next-hour rain
 * against thresholds from remote config on a background coroutine and hands the resulting list to
 * a callback on the main thread. That callback is expected to pass the list to
 * filterAndShowNotification. It then keeps only the user's selected types that WarningFlagStore
 * allows and passes them to FreqCheckWeatherWarningHandler. The last message list for each address
 * is kept in warningCache so resendCachedWarning can show a single type again, and notifications
 * are keyed by an address tag plus one id per warning type.
 */
package ir.zenvedor.havashenasi.helper.weatherwarning

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationManagerCompat
import app.core.DrawableIds
import app.core.StringRes
import logging.AppLogger
import app.notifications.DateFormatter
import app.notifications.ForegroundState
import app.notifications.WeatherTextFormatter
import app.notifications.WeatherUtils
import app.notification2.WarningNotification
import app.prefs.AppContainer
import app.settings2.AppPreferences
import app.settings3.RemoteConfigManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.weather.airquality.detail.healthtips.HealthRecommendationsHelper
import com.weather.airquality.models.aqi.AqiAllData
import com.weather.airquality.utils.AirState
import ir.zenvedor.havashenasi.BaseApplication
import ir.zenvedor.havashenasi.data.models.config.WeatherWarningThresholdConfig
import ir.zenvedor.havashenasi.helper.realtimenotification.RealtimeNotificationService
import ir.zenvedor.havashenasi.services.BadWeatherWarningNotificationService
import ir.zenvedor.havashenasisdk.models.Address
import ir.zenvedor.havashenasisdk.models.weather.Currently
import ir.zenvedor.havashenasisdk.models.weather.WeatherEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object WeatherWarningHelper {

    /**
     * Read from app preferences at the start of each checkDataForShowWarning call; while true,
     * random values replace the real AQI, UV and rain readings.
     */
    private var testMode: Boolean = false
    /**
     * Exposed through getExpiryIntervalMillis: 1,800,000 ms is 30 minutes. The longer value below
     * is 10,800,000 ms, or 3 hours.
     */
    private val expiryIntervalMillis: Long = 1800000L
    private val longExpiryIntervalMillis: Long = 10800000L

    /**
     * Maps an address id to the full message list from its latest filterAndShowNotification pass;
     * each new pass for that address replaces the list. The map is created lazily and emptied when
     * warnings are disabled.
     */
    private var warningCache: HashMap<Long, ArrayList<WarningMessage>>? = null

    /**
     * Ids of zero or below, such as the -1 used when no weather response is given, yield a null
     * tag, so those notifications are posted and cancelled untagged.
     */
    fun getNotificationTag(addressId: Long): String? = addressId.takeIf { it > 0 }?.toString()

    /**
     * Each warning type has one fixed id, so a newer warning of the same type for the same address
     * tag replaces the older notification instead of stacking.
     */
    private fun getNotificationId(type: WarningType): Int {
        return when (type) {
            WarningType.UV -> 11102
            WarningType.RAIN_PROBABILITY -> 11104
            WarningType.AQI_INDEX -> 11105
        }
    }

    /**
     * Returns without doing anything when the application instance is not yet available.
     */
    fun removeAllNotificationsByAddressId(addressId: Long) {
        AppLogger.debug("removeAllNotificationByAddressId = ${addressId}")
        val ctx = BaseApplication.getInstance() ?: return
        val tag = getNotificationTag(addressId = addressId)
        val manager = NotificationManagerCompat.from(ctx)

        // Cancel all known IDs for this address tag
        manager.cancel(tag, 11102)
        manager.cancel(tag, 11104)
        manager.cancel(tag, 11105)
    }

    fun removeNotificationByAddressAndType(addressId: Long, type: WarningType) {
        AppLogger.debug("Remove notification by address id: $addressId & type: ${type.name}")
        val ctx = BaseApplication.getInstance() ?: return
        removeNotificationByAddressId(ctx, addressId, getNotificationId(type))
    }

    private fun removeNotificationByAddressId(
        context: Context,
        addressId: Long,
        notificationId: Int
    ) {
        AppLogger.debug("removeNotificationByAddressId = ${addressId}")
        val tag = getNotificationTag(addressId = addressId)
        NotificationManagerCompat.from(context).cancel(tag, notificationId)
    }

    fun removeNotificationsByTypeForAddresses(addressIds: List<Long>?, type: WarningType) {
        AppLogger.debug("Remove notification by type ${type.name} with address ids = $addressIds")
        // Checked here so an unavailable application skips the whole loop; a null list is a no-op.
        BaseApplication.getInstance() ?: return
        addressIds?.forEach { id ->
            removeNotificationByAddressAndType(id, type)
        }
    }

    @SuppressLint("MissingPermission")
    fun showNotification(
        context: Context,
        notificationId: Int,
        addressId: Long,
        warningMessageData: WarningMessage,
        warningMessages: ArrayList<WarningMessage>
    ) {
        WarningNotification(context).show(
            context,
            notificationId,
            addressId,
            warningMessageData,
            warningMessages
        )
    }

    /**
     * The stored id list is rewritten only when one already exists. Notifications for the address
     * are cancelled in every case.
     */
    fun onLocationDeleted(addressId: Long) {
        AppLogger.debug("On Location deleted $addressId")
        val preferenceHelper = AppContainer.getInstance().preferencesHelper
        val list = arrayListOf<Long>()
        preferenceHelper?.getBadWeatherWarningAddressIds()?.let {
            list.addAll(it)
            list.remove(addressId)
            preferenceHelper.setBadWeatherWarningAddressIds(list)
        }
        removeAllNotificationsByAddressId(addressId)
    }

    /**
     * Does nothing for a null address or when the id equals the previous one. Only addresses on
     * the warning list restart the realtime service and the warning service. The previous id is
     * passed to the warning service as a one-item list, or as null.
     */
    fun onAddressChanged(context: Context, addressModel: Address?, lastAddressId: Long?) {
        if (addressModel == null) {
            return
        }
        if (addressModel.id == lastAddressId) {
            return
        }
        if (isWarningAddress(addressModel.id)) {
            RealtimeNotificationService.Companion.startForAddresses(context, arrayListOf(addressModel))
            BadWeatherWarningNotificationService.launcher.startWarnings(
                context,
                lastAddressId?.let { arrayListOf(it) },
                false,
                arrayListOf(addressModel),
                false
            )
        }
    }

    fun checkDataForShowWarning(
        weatherResponse: WeatherEntity?,
        aqiAllData: AqiAllData?,
        successCallback: (
            addressId: Long,
            weatherWarningDataList: ArrayList<WarningMessage>,
            isWarningAddress: Boolean,
            msg: String
        ) -> Unit
    ) {
        // Read on the caller's thread before the coroutine starts, so one whole check runs with a
        // single mode value.
        testMode = AppPreferences.INSTANCE.isWeatherWarningTestMode(BaseApplication.getInstance())
        val list = arrayListOf<WarningMessage>()
        // A missing response gives -1, which matches no stored address and produces an untagged
        // notification.
        val addressId = weatherResponse?.addressId ?: -1
        val ctx = BaseApplication.getInstance() ?: return
        // The work runs off the main thread and this method returns at once; results arrive only
        // through successCallback.
        GlobalScope.launch(context = Dispatchers.Default + BaseApplication.coroutineExceptionHandler) {
            val isWarningAddress = isWarningAddress(addressId = addressId)
            val address: Address? = WeatherUtils.findAddress(ctx, addressId)
            val displayName = address?.shortName ?: ""

            // AQI
            aqiAllData?.aqiDetail?.let { aqiDetail ->
                val aqiIndexValue = if (testMode) (101..300).shuffled().first() else aqiDetail.reallyAqiIntValue
                if (aqiIndexValue >= getWarningThresholdByType(WarningType.AQI_INDEX)) {
                    val enumValue = AirState.fromAqiValue(aqiIndexValue)
                    val messageTitle = "${ctx.getString(StringRes.air_quality)}: ${enumValue.getNameString(context = ctx)}"
                    val recommendations =
                        HealthRecommendationsHelper.getHealthRecommendations(context = ctx, aqi = aqiIndexValue)
                    list.add(
                        WarningMessage(
                            WarningType.AQI_INDEX,
                            addressId,
                            displayName,
                            messageTitle,
                            listOf(recommendations.generalPopulation),
                            aqiIndexValue,
                            enumValue.levelInt,
                            DrawableIds.ic_warning_aqi
                        )
                    )
                } else {
                    resetWarningStateAndRemove(ctx, WarningType.AQI_INDEX, addressId, isWarningAddress)
                }
            }

            // UV, only while the current time lies within the first daily item
            weatherResponse?.currently?.let { cur ->
                if (testMode) cur.uvIndex = (5..13).shuffled().first().toDouble()

                // Checks whether the local time, shifted by the response offset, falls within the
                // first daily item, bounds inclusive. Without a daily item the result is false and
                // UV is not checked.
                val today = weatherResponse.daily?.data?.firstOrNull()?.let { dayWeatherItem ->
                    val startOfDay = DateFormatter.toLocalTime(dayWeatherItem.time * 1000, weatherResponse.offsetMillis).withTimeAtStartOfDay().millis
                    val endOfDay = startOfDay + 86_400_000L - 1
                    val now = DateFormatter.toLocalTime(System.currentTimeMillis(), weatherResponse.offsetMillis).millis
                    startOfDay <= now && now <= endOfDay
                } ?: false

                if (today) {
                    checkUvWarning(cur, ctx, addressId, displayName, list, isWarningAddress)
                }
            }

            // Rain probability of the hourly item at index 1
            weatherResponse?.let {
                // Index 1 of the filtered hours is treated as the next hour, so at least two
                // entries are required; with fewer, rain is neither added nor reset.
                val hours = WeatherTextFormatter.filterHours(weatherResponse.hourly.data, weatherResponse.offsetMillis)
                if (hours.size >= 2) {
                    val nextHour = hours[1]
                    // A probability of 0.93 gives 93. That meets the default threshold of 90 and
                    // adds a warning; 0.85 gives 85, which resets the flag instead.
                    val rainPercentInt =
                        if (testMode) (91..100).shuffled().first() else (nextHour.precipProbability * 100).toInt()
                    if (rainPercentInt >= getWarningThresholdByType(WarningType.RAIN_PROBABILITY)) {
                        val prob = if (testMode) "$rainPercentInt%" else WeatherTextFormatter.formatPrecipProbability(nextHour.precipProbability)
                        val title = "${ctx.getString(StringRes.rain_probability)}: $prob"
                        val level = ProbabilityLevel.Companion.findLevel(rainPercentInt)
                        val descriptions = level.buildDescriptions(ctx, prob)
                        list.add(
                            WarningMessage(
                                WarningType.RAIN_PROBABILITY,
                                addressId,
                                displayName,
                                title,
                                descriptions,
                                rainPercentInt,
                                level.levelNumber,
                                level.summaryRes
                            )
                        )
                    } else {
                        resetWarningStateAndRemove(ctx, WarningType.RAIN_PROBABILITY, addressId, isWarningAddress)
                    }
                }
            }
            // Switches to the main thread so the callback can touch UI, even when the list is
            // empty.
            withContext(Dispatchers.Main) {
                successCallback(addressId, list, isWarningAddress, "Weather warning has ${list.size} messages.")
            }
        }
    }

    /**
     * Works from the formatted UV text. A comma decimal separator is swapped for a dot before
     * parsing, so "7,5" becomes 7.5. Advice is built only at or above the threshold; otherwise, or
     * when the level gives no advice, the state is reset.
     */
    private fun checkUvWarning(
        currently: Currently,
        application: BaseApplication,
        addressId: Long,
        displayName: String,
        list: ArrayList<WarningMessage>,
        isWarningAddress: Boolean
    ) {
        val uv = WeatherTextFormatter.formatUvIndex(currently.uvIndex)
        val title = "${application.getString(StringRes.uv_index)}: $uv"
        val numericUV = uv.replace(",", ".").toFloat()
        val level = UvLevel.Companion.fromUvIndex(numericUV)
        val type = WarningType.UV
        val descriptions = if (numericUV >= getWarningThresholdByType(type)) {
            level.getAdvice(application)
        } else {
            emptyList()
        }
        val warningMessage = if (descriptions.isEmpty()) {
            null
        } else {
            WarningMessage(type, addressId, displayName, title, descriptions, numericUV, level.levelNumber, -1)
        }
        if (warningMessage != null) {
            list.add(warningMessage)
        } else {
            resetWarningStateAndRemove(application, type, addressId, isWarningAddress)
        }
    }

    /**
     * Always clears WarningFlagStore state for this type and address, so the next value over the
     * threshold can notify again. A notification is cancelled only for addresses on the warning
     * list.
     */
    private fun resetWarningStateAndRemove(
        ctx: Context,
        type: WarningType,
        addressId: Long,
        isWarningUvAddress: Boolean
    ) {
        AppLogger.debug("$type addressId=$addressId isWeatherWarningAddress=$isWarningUvAddress")
        WarningFlagStore.instance.resetState(ctx, addressId, type)
        if (isWarningUvAddress) {
            removeNotificationByAddressAndType(addressId, type)
        }
    }

    /**
     * Threshold used by [checkDataForShowWarning].
     */
    fun getWarningThresholdByType(type: WarningType): Int {
        val thresholdJson = RemoteConfigManager.getInstance()?.weatherWarningThreshold
        val item = thresholdJson?.let { json ->
            Gson().fromJson<WeatherWarningThresholdConfig>(
                json,
                object : TypeToken<WeatherWarningThresholdConfig>() {}.type
            )
        }
        return when(type) {
            WarningType.UV -> item?.uv ?: UvLevel.HIGH.range.first
            WarningType.RAIN_PROBABILITY -> item?.rainProbability ?: 90
            WarningType.AQI_INDEX -> item?.airQuality?.toInt() ?: AirState.UNHEALTHY_FOR_SENSITIVE_GROUPS.minMaxValues.first
        }
    }

    fun hasWarningAddresses(): Boolean {
        // False when the preferences helper is null or the stored id list is null or empty.
        return !AppContainer.getInstance().preferencesHelper?.getBadWeatherWarningAddressIds().isNullOrEmpty()
    }

    /**
     * A direct match in the stored id list returns true. Otherwise it looks up the stored ids as
     * saved addresses and compares each address's id.
     */
    fun isWarningAddress(addressId: Long): Boolean {
        val ids = AppContainer.getInstance().preferencesHelper?.getBadWeatherWarningAddressIds()
        if (ids != null && ids.contains(addressId)) {
            return true
        }
        val ctx = BaseApplication.getInstance() ?: return false
        WeatherUtils.findAddresses(context = ctx, addressIds = ids)?.forEach { address ->
            if (address.id == addressId) {
                return true
            }
        }
        return false
    }

    /**
     * Calls the callback synchronously on the caller's thread.
     */
    fun checkWarningAddress(addressId: Long, successCallback: (Boolean) -> Unit) {
        successCallback(isWarningAddress(addressId))
    }

    /**
     * Uses the given ids when supplied, else the stored warning addresses; with neither, nothing
     * is cancelled.
     */
    fun clearAllWarningNotification(addressIds: List<Long>? = null) {
        AppLogger.debug("clearAllWarningNotification")
        val ids = addressIds ?: AppContainer.getInstance().preferencesHelper?.getBadWeatherWarningAddressIds()
        ids?.forEach { id ->
            removeAllNotificationsByAddressId(id)
        }
    }

    /**
     * Leaves the map instance in place; a null cache stays null.
     */
    private fun clearWarningCache() {
        synchronized(this) { warningCache?.clear() }
    }

    /**
     * Process warning messages and trigger notifications if allowed.
     */
    fun filterAndShowNotification(
        message: String,
        messages: ArrayList<WarningMessage>,
        addressId: Long,
        loadFromDataNow: Boolean = true,
        clearAllNotification: Boolean = false,
        aqiAllData: AqiAllData?,
        callback: ((ArrayList<WarningMessage>, AqiAllData?) -> Unit)? = null
    ) {
        if (messages.isEmpty()) {
            AppLogger.debug("No warning message")
            callback?.invoke(messages, aqiAllData)
            if (clearAllNotification) {
                removeAllNotificationsByAddressId(addressId)
            }
            return
        }

        val ctx = BaseApplication.getInstance() ?: return
        GlobalScope.launch(Dispatchers.Default) {
            // Requires both notification permission and the user setting. When either fails,
            // every cached address is cleared, not just this one.
            if (!isWeatherWarningEnabled()) {
                AppLogger.warn("Weather warning notification is disable")
                clearWarningCache()
                callback?.invoke(messages, aqiAllData)
                return@launch
            }

            val preferencesHelper = AppContainer.getInstance().getOrCreatePreferencesHelper(ctx)

            if (!isWarningAddress(addressId)) {
                AppLogger.info("$addressId is not warning address. Bad warning address id = ${preferencesHelper.getBadWeatherWarningAddressIds()}")
                callback?.invoke(messages, aqiAllData)
                return@launch
            }

            // Caching happens only after the enabled and address checks pass, so
            // resendCachedWarning sees only messages that reached filtering.
            synchronized(this@WeatherWarningHelper) {
                if (warningCache == null) {
                    warningCache = hashMapOf()
                }
                warningCache!![addressId] = messages
            }
            AppLogger.info(message)
            AppLogger.info("Start filter messages can show...")

            // Only when loading from current data are the stored selected types applied
            var selectedTypes: Map<String, WarningType>? = null
            // With loadFromDataNow false, selectedTypes stays null and every type is allowed. With
            // it true and no stored selection, the map is empty and every message is filtered out.
            if (loadFromDataNow) {
                val selectedIndexBadWeatherWarningList = arrayListOf<WarningType>()
                preferencesHelper.getSelectedIndexBadWeatherWarning()?.let {
                    // The stored selection is a JSON array of WarningType names, and the map is
                    // keyed by those names for lookup in filterMessagesAndShow.
                    Gson().fromJson<ArrayList<WarningType>>(it, object : TypeToken<ArrayList<WarningType>>() {}.type)
                }?.toCollection(selectedIndexBadWeatherWarningList)
                selectedTypes = selectedIndexBadWeatherWarningList.associateBy { it.name }
            }

            callback?.invoke(messages, aqiAllData)

            filterMessagesAndShow(messages, selectedTypes, ctx, addressId)
        }
    }

    /**
     * A message passes only if its type is selected (or no selection applies) and
     * WarningFlagStore.shouldShow accepts its level and value. Its state is saved right away, so
     * the next check compares against this one. Both the passing list and the full list are handed
     * on.
     */
    private fun filterMessagesAndShow(
        messages: ArrayList<WarningMessage>,
        selectedTypes: Map<String, WarningType>?,
        application: BaseApplication,
        addressId: Long
    ) {
        val list = arrayListOf<WarningMessage>()
        for (warningMessage in messages) {
            if (selectedTypes == null || selectedTypes.containsKey(warningMessage.messageType.name)) {
                val showByInterval = WarningFlagStore.instance.shouldShow(
                    application,
                    warningMessage.messageType,
                    addressId,
                    warningMessage.level,
                    warningMessage.value
                )
                // Saving before the notification is shown means a failure further on still counts
                // as shown until the interval allows it again.
                if (showByInterval) {
                    list.add(warningMessage)
                    WarningFlagStore.instance.saveState(
                        application,
                        addressId,
                        warningMessage.messageType,
                        warningMessage.level,
                        warningMessage.value
                    )
                    continue
                }
            }
            // Also logged for messages skipped because their type is not selected.
            AppLogger.info("${warningMessage.messageType.name} is not expired")
        }

        FreqCheckWeatherWarningHandler.instance.showWarningNotifications(list, messages)
    }

    fun isWeatherWarningEnabled(): Boolean {
        val ctx = BaseApplication.getInstance() ?: return false
        val isEnableBadWeather = ForegroundState.hasNotificationPermission(ctx) &&
                AppContainer.getInstance().preferencesHelper?.isBadWeatherWarningEnabled == true
        return isEnableBadWeather
    }

    /**
     * The action set by createMainIntent is replaced with the current time. PendingIntent matching
     * compares actions, so each warning gets its own PendingIntent and its own extras instead of
     * reusing an older one. The extras carry the tapped message, the address id and the full list.
     */
    fun createWarningPendingIntent(
        context: Context,
        requestCode: Int,
        addressId: Long,
        warningMessage: WarningMessage,
        warningMessages: ArrayList<WarningMessage>
    ): PendingIntent {
        val intent: Intent = WeatherUtils.createMainIntent(context, addressId, "NOTIFY_WEATHER_WARNING", 0).also {
            it.action = System.currentTimeMillis().toString()
            it.putExtra("extra_weather_warning_data", warningMessage)
            it.putExtra("address_id", addressId)
            it.putExtra("extra_list_weather_warning_data", warningMessages)
        }
        return PendingIntent.getActivity(
            context,
            requestCode,
            intent,
            WeatherUtils.getPendingIntentFlags()
        )
    }

    fun getExpiryIntervalMillis(): Long = expiryIntervalMillis

    fun getLongExpiryIntervalMillis(): Long = longExpiryIntervalMillis

    /**
     * Returns a JSON array of the names of all warning types.
     */
    fun getWarningTypesJson(): String {
        val list = WarningType.entries.map { it.name }
        return Gson().toJson(list, List::class.java) ?: ""
    }

    /**
     * Does nothing when no cache exists or the address has no entry. Each cached message of the
     * given type and address is shown alone, with the whole cached list as context.
     */
    fun resendCachedWarning(warningType: WarningType, addressId: Long) {
        warningCache?.let {
            val messages = it[addressId]
            messages?.forEach { warningMessage ->
                if (warningMessage.messageType == warningType) {
                    if (warningMessage.addressId == addressId) {
                        FreqCheckWeatherWarningHandler.instance.showWarningNotifications(arrayListOf(warningMessage), messages)
                    }
                }
            }
        }
    }
}
