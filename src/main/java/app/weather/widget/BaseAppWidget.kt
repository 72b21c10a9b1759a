/*
 * Renders home-screen weather widgets: each update resolves which saved address a widget shows,
 * reads its cached weather, queues a background fetch if the data is missing or stale, and then
 * draws the widget through the subclass's layout and renderer. Address lookup and data access run
 * on an IO coroutine, while binding click intents, rendering and pushing the RemoteViews happen
 * back on the main dispatcher. Taps come back as broadcasts to the same provider class and are
 * told apart by a "widget_action" extra. Lifecycle callbacks each ask the notification helper to
 * refresh widget service state, some with downloads paused.
 */
package app.weather.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.widget.RemoteViews
import app.analytics.FirebaseEvents
import app.analytics.WidgetAddedEvent
import app.analytics.WidgetEvent
import app.core.ResourceIds
import app.core.StringRes
import app.notifications.ForegroundState
import app.notifications.WeatherUtils
import app.notifications.WidgetNotificationHelper
import app.prefs.AppContainer
import app.settings2.AppPreferences
import app.settings3.RemoteConfigManager
import app.widget.WidgetHelper
import app.widget.WidgetUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.blankj.utilcode.util.ToastUtils
import ir.zenvedor.havashenasi.BaseApplication
import ir.zenvedor.havashenasi.services.WidgetDataService
import ir.zenvedor.havashenasisdk.models.Address
import ir.zenvedor.havashenasisdk.models.weather.WeatherEntity
import java.util.Arrays
import repository.RepositoryProvider
import app.model.AddressMapping
import app.model.WidgetData
import app.locale.LocaleHelper
import logging.AppLogger
import utils.CollectionUtils
import app.presets.BackgroundPresets

abstract class BaseAppWidget : AppWidgetProvider() {
    /**
     * Only its size is used, as the bound when cycling the test-mode weather state.
     */
    private var addressIndexes = BackgroundPresets.getPresets()
    /**
     * Mirrors the value stored in preferences; it is reloaded from preferences before every change
     * rather than trusted across broadcasts.
     */
    private var addressIndex = 0

    /**
     * Called on the main dispatcher after the click intents are bound, so an implementation can
     * draw into views that already carry their handlers.
     */
    abstract fun renderWidget(context: Context, data: WidgetData, views: RemoteViews)

    abstract fun getLayoutId(context: Context): Int

    /**
     * The provider class that receives this widget's own click broadcasts and update requests, and
     * supplies the key used to match the pending widget-added analytics.
     */
    abstract val widgetClass: Class<*>

    private fun checkWidgetServiceState(context: Context?, pauseDownload: Boolean = false) {
        if (context != null) {
            WidgetNotificationHelper.INSTANCE.refreshWidgets(context, pauseDownload, null)
        }
    }

    private fun refreshIfStale(context: Context, weatherInfo: WeatherEntity, addressId: Long, appWidgetId: Int) {
        // Fetches only when the time since the entity's updated value exceeds the remote-config
        // cache time; for example, with a cache time of 600000 and a difference of 700000, a fetch
        // is queued.
        if (SystemClock.elapsedRealtime() - weatherInfo.updated > RemoteConfigManager.factory.getOrCreate().cacheTimeOfFunctions.widgetsInterval) {
            fetchWidgetData(context, addressId, appWidgetId)
        }
    }

    private fun fetchWidgetData(context: Context, addressId: Long, appWidgetId: Int) {
        // Both guards must pass: the helper must allow this widget and address pair, and the
        // screen must be interactive with notifications enabled; otherwise nothing is queued and
        // the cached data stays on screen.
        if (WidgetHelper.canProcess(appWidgetId, addressId)) {
            if (WeatherUtils.isScreenInteractive(context) && ForegroundState.hasNotificationPermission(context)) {
                WidgetHelper.addActiveWidget(appWidgetId)
                WidgetDataService.enqueueFetch(context, addressId, appWidgetId)
            }
        }
    }

    /**
     * Unlike the normal update path, this skips the staleness check and passes true to the fetch,
     * and it sends an update broadcast even when no address resolves, so the widget is still
     * redrawn.
     */
    private fun forceRefreshWidget(context: Context, appWidgetId: Int) {
        GlobalScope.launch(Dispatchers.IO + BaseApplication.coroutineExceptionHandler) {
            val address = resolveAddress(context, loadWidgetConfig(context, appWidgetId))
            if (address != null) {
                WidgetHelper.addActiveWidget(appWidgetId)
                WidgetDataService.enqueueFetch(context, address.id, appWidgetId, true)
            }
            WidgetUtils.sendUpdateBroadcast(context, intArrayOf(appWidgetId), widgetClass)
        }
    }

    /**
     * Picks the address in priority order: the stored mapping, then pending add info when no id is
     * stored, then the default address, then a position in the full list. Every branch that
     * returns an address saves the mapping again, so later updates find it directly.
     */
    private fun resolveAddress(context: Context, config: AddressMapping): Address? {
        var targetAddressId = config.addressId

        // A negative id means no mapping was saved for this widget yet, which is what
        // loadWidgetConfig returns on a miss, so a just-added widget takes the address chosen when
        // it was added. The pending info is cleared once used.
        if (targetAddressId < 0) {
            val pendingInfo = WidgetHelper.getPendingAddInfo(context)
            if (pendingInfo != null) {
                targetAddressId = pendingInfo.addressId
                config.addressIndex = pendingInfo.addressIndex
                config.addressId = pendingInfo.addressId

                WidgetHelper.clearPendingAddInfo(context)
            }
        }

        val dataStore = RepositoryProvider.getInstance().getAddressStore(context)
        val allAddresses = dataStore.allAddresses

        // An id of zero skips this step and falls through to the default address.
        if (targetAddressId > 0) {
            val requestedAddress = dataStore.getAddress(targetAddressId)
            val showCurrentAddress = AppContainer.getInstance().getOrCreatePreferencesHelper(context).isCurrentLocationNameShown

            // The current-location address is only accepted when the preference to show it is on;
            // otherwise the widget falls back to the default address.
            if (requestedAddress != null && (!requestedAddress.isCurrentAddress() || showCurrentAddress)) {
                val foundIndex = allAddresses.indexOf(requestedAddress)
                WidgetHelper.saveAddressMapping(context, config.widgetId, requestedAddress.id, foundIndex)
                return requestedAddress
            }
        }

        val defaultId = AppContainer.getInstance().getOrCreatePreferencesHelper(context).getHomeAddressId()
        val defaultAddress = dataStore.getAddress(defaultId)
        if (defaultAddress != null) {
            WidgetHelper.saveAddressMapping(context, config.widgetId, defaultAddress.id, allAddresses.indexOf(defaultAddress))
            return defaultAddress
        }

        if (allAddresses.isNotEmpty()) {
            // The saved index is clamped into the list: with 3 addresses, index -1 becomes 0 and
            // index 5 becomes 2, so a deleted address moves the widget to a nearby entry.
            val safeIndex = config.addressIndex.let { if (it >= 0) it else 0 }
            val fallbackIndex = if (safeIndex >= allAddresses.size) allAddresses.size - 1 else safeIndex
            val fallbackAddress = allAddresses[fallbackIndex]

            WidgetHelper.saveAddressMapping(context, config.widgetId, fallbackAddress.id, fallbackIndex)
            return fallbackAddress
        }

        return null
    }

    private fun loadWidgetConfig(context: Context, widgetId: Int): AddressMapping {
        // A missing mapping becomes id -1 and index -1, which makes resolveAddress look for
        // pending add info.
        return WidgetHelper.getAddressMapping(context, widgetId) ?: AddressMapping(widgetId, -1, -1)
    }

    private fun showNextAddress(context: Context, appWidgetId: Int) {
        if (AppPreferences.INSTANCE.isWidgetBackgroundTestMode(context)) {
            addressIndex = AppPreferences.INSTANCE.getWeatherStateTest(context)
            // Wraps around: with three entries, state 2 becomes 0. Outside test mode only the
            // refresh of all widgets happens.
            if (addressIndex < addressIndexes.size - 1) addressIndex++ else addressIndex = 0
            AppPreferences.INSTANCE.setWeatherStateTest(context, addressIndex)
        }
        WidgetUtils.refreshAllWidgets(context)
    }

    private fun showPreviousAddress(context: Context, appWidgetId: Int) {
        if (AppPreferences.INSTANCE.isWidgetBackgroundTestMode(context)) {
            addressIndex = AppPreferences.INSTANCE.getWeatherStateTest(context)
            // Wraps backwards: state 0 becomes the last entry, size minus 1.
            if (addressIndex > 0) addressIndex-- else addressIndex = addressIndexes.size - 1
            AppPreferences.INSTANCE.setWeatherStateTest(context, addressIndex)
        }
        WidgetUtils.refreshAllWidgets(context)
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager?, appWidgetIds: IntArray?) {
        // The localized context is what gets passed on, so strings inflated while rendering follow
        // the app's chosen locale.
        val localizedContext = LocaleHelper.wrapContext(context)
        super.onUpdate(localizedContext, appWidgetManager, appWidgetIds)
        checkWidgetServiceState(localizedContext)
        // The service-state refresh above still runs, but no widget is redrawn while the screen is
        // off; the next update after the screen turns on does the drawing.
        if (WeatherUtils.isScreenOff(context)) {
            AppLogger.debug("[${widgetClass.simpleName}] RETURN update when isScreenLock")
            return
        }
        AppLogger.info("[${widgetClass.simpleName}] onUpdate - appWidgetIds: ${Arrays.toString(appWidgetIds)}")
        appWidgetIds?.forEach { updateWidget(localizedContext, appWidgetManager, it) }
    }

    private fun updateWidget(context: Context?, appWidgetManager: AppWidgetManager?, appWidgetId: Int) {
        if (context == null || appWidgetManager == null) return
        // Built before the coroutine starts and filled in later on the main dispatcher; each
        // widget id gets its own RemoteViews.
        val views = RemoteViews(context.packageName, getLayoutId(context))

        GlobalScope.launch(Dispatchers.IO + BaseApplication.coroutineExceptionHandler) {
            val address = resolveAddress(context, loadWidgetConfig(context, appWidgetId))
            val dataStore = RepositoryProvider.getInstance().getAddressStore(context)

            var weatherInfo: WeatherEntity? = null

            // With no resolvable address, weatherInfo stays null and the renderer still runs, so
            // the layout can show an empty state.
            if (address != null) {
                weatherInfo = dataStore.getWeatherEntity(address.id)
                if (weatherInfo != null) {
                    refreshIfStale(context, weatherInfo, address.id, appWidgetId)
                } else {
                    fetchWidgetData(context, address.id, appWidgetId)
                }
            }

            // Passed to the renderer, presumably to decide whether the next and previous buttons
            // make sense.
            val hasMultipleAddresses = dataStore.allAddresses.size > 1

            withContext(Dispatchers.Main) {
                val widgetData = WidgetData(appWidgetId, address, weatherInfo, hasMultipleAddresses)
                bindClickIntents(context, views, appWidgetId, address)
                renderWidget(context, widgetData, views)
                safeUpdateAppWidget(appWidgetManager, appWidgetId, views)

                val utils = WidgetUtils
                val screenName = utils.addWidgetScreen

                // The widget-added event is sent only when a source screen was recorded and the
                // recorded widget name matches this class's key, so other widget types ignore it.
                if (screenName != "" && utils.widgetName == utils.getWidgetKey(widgetClass)) {
                    val widgetKey = utils.getWidgetKey(widgetClass)
                    val layoutCode = RemoteConfigManager.factory.getOrCreate().widgetLayoutCode

                    when (screenName) {
                        "HOME_SCREEN" -> FirebaseEvents.logClick(WidgetAddedEvent.WIDGET_ADDED_FROM_HOME.apply { action = "widgetAdded_${widgetKey}_${layoutCode}_fromHome" })
                        "DIALOG_SUGGEST_ADD_WIDGET" -> FirebaseEvents.logClick(WidgetAddedEvent.WIDGET_ADDED_FROM_DIALOG_SUGGEST.apply { action = "widgetAdded_${widgetKey}_${layoutCode}_fromDialog" })
                        "WIDGETS_MANAGE_SCREEN" -> FirebaseEvents.logClick(WidgetAddedEvent.WIDGET_ADDED_FROM_WIDGETS_MANAGE.apply { action = "widgetAdded_${widgetKey}_fromManage" })
                    }

                    // The confirmation toast appears only on one manufacturer's devices.
                    val manufacturer = android.os.Build.MANUFACTURER
                    if (manufacturer.lowercase().contains("xiaomi")) {
                        val label = utils.getWidgetLabel(context, widgetClass)
                        val msg = "${label} ${context.getString(StringRes.widgetAddedToast)}"
                        ToastUtils.showShort(msg)
                    }
                }

                // Cleared after every update, whether or not an event was sent, so the added event
                // fires at most once per recorded add.
                utils.widgetName = ""
                utils.addWidgetScreen = ""
            }
        }
    }

    /**
     * Every intent shares request code 0, so the action string carries the widget id to keep one
     * widget's PendingIntents from replacing another's; intent matching compares actions but not
     * extras. The broadcast returns to widgetClass, where onReceive reads the "widget_action"
     * extra.
     */
    protected fun createActionIntent(context: Context, appWidgetId: Int, action: String): PendingIntent {
        val intent = Intent(context, widgetClass).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            putExtra("widget_action", action)
            setAction("$action$appWidgetId")
        }

        return PendingIntent.getBroadcast(context, 0, intent, WeatherUtils.getPendingIntentFlags())
    }

    /**
     * Open so subclasses can add or replace handlers; the refresh-animation intent uses a fixed id
     * instead of the widget id.
     */
    open fun bindClickIntents(context: Context, views: RemoteViews, appWidgetId: Int, address: Address?) {
        val actionIntent = createActionIntent(context, appWidgetId, "ir.zenvedor.havashenasi.ACTION_REFRESH_WIDGET")
        val refreshAnimIntent = createActionIntent(context, -404, "refresh_anim")
        val nextAddressIntent = createActionIntent(context, appWidgetId, "ACTION_NEXT_ADDRESS")
        val prevAddressIntent = createActionIntent(context, appWidgetId, "ACTION_PREV_ADDRESS")
        val powerSaveWarningIntent = createActionIntent(context, appWidgetId, "ACTION_POWER_SAVE_MODE_WARNING")

        views.setOnClickPendingIntent(ResourceIds.refreshWidgetButton, actionIntent)
        views.setOnClickPendingIntent(ResourceIds.refreshAnimView, refreshAnimIntent)
        views.setOnClickPendingIntent(ResourceIds.nextAddressButton, nextAddressIntent)
        views.setOnClickPendingIntent(ResourceIds.prevAddressButton, prevAddressIntent)
        views.setOnClickPendingIntent(ResourceIds.powerSaveWarningButton, powerSaveWarningIntent)

        // The settings and open-app activities use different request codes, so their
        // PendingIntents stay separate.
        val widgetSettingIntent = WeatherUtils.createMainIntent(context, -1L, "WIDGET_SETTING", Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK).apply {
            action = "ACTION_OPEN_WIDGET_SETTINGS"
        }

        views.setOnClickPendingIntent(
            ResourceIds.widgetSettingsButton,
            PendingIntent.getActivity(context, 114, widgetSettingIntent, WeatherUtils.getPendingIntentFlags())
        )

        val addressId = address?.id ?: -1L
        val clickIntent = WeatherUtils.createMainIntent(context, addressId, "WIDGET", Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK).apply {
            // The action includes both the widget id and the address id, so each widget's open-app
            // PendingIntent stays distinct and carries its own address; with no address the id is
            // -1.
            action = "${appWidgetId}_$addressId"
            putExtra("address_id", addressId)
        }

        val mainAppPendingIntent = PendingIntent.getActivity(context, 113, clickIntent, WeatherUtils.getPendingIntentFlags())
        // All three open-app areas share one PendingIntent, so they behave the same.
        views.setOnClickPendingIntent(ResourceIds.openAppAreaPrimary, mainAppPendingIntent)
        views.setOnClickPendingIntent(ResourceIds.openAppAreaSecondary, mainAppPendingIntent)
        views.setOnClickPendingIntent(ResourceIds.openAppAreaTertiary, mainAppPendingIntent)
    }

    override fun onEnabled(context: Context?) {
        super.onEnabled(context)
        checkWidgetServiceState(context, true)
    }

    override fun onAppWidgetOptionsChanged(context: Context?, appWidgetManager: AppWidgetManager?, appWidgetId: Int, newOptions: Bundle?) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions)
        if (newOptions != null && context != null) {
            // Only reacts when new options are present, for example after a resize, and lets
            // WidgetUtils redraw that one widget id.
            WidgetUtils.refreshWidgetId(context, appWidgetId)
        }
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // The superclass still handles the standard widget broadcasts, such as update and delete;
        // custom actions are recognized only by the extra, and intents without it return here,
        // skipping the service-state refresh at the end.
        super.onReceive(context, intent)
        if (intent != null) {
            val action = intent.getStringExtra("widget_action").orEmpty()
            if (action.isEmpty()) return

            // Checked before the widget id is read, so this warning works even without a valid id.
            if (action == "ACTION_POWER_SAVE_MODE_WARNING") {
                FirebaseEvents.logClick(WidgetEvent.WIDGET_WARNING)
                CollectionUtils.showMessage(context, StringRes.powerSaveModeWarning)
                return
            }

            val appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1)
            AppLogger.debug("[${widgetClass.simpleName}] appWidgetId: $appWidgetId - action: $action")

            // Ids of zero or below are ignored, which also covers the -1 default when the extra is
            // missing.
            if (appWidgetId > 0 && context != null) {
                when (action) {
                    "ACTION_NEXT_ADDRESS" -> showNextAddress(context, appWidgetId)
                    "ACTION_PREV_ADDRESS" -> showPreviousAddress(context, appWidgetId)
                    "ir.zenvedor.havashenasi.ACTION_REFRESH_WIDGET" -> {
                        FirebaseEvents.logClick(WidgetEvent.WIDGET_REFRESH)
                        forceRefreshWidget(context, appWidgetId)
                    }
                }
            }
        }

        // Runs for a null intent and after every handled custom action except the power-save
        // warning, which returns earlier.
        checkWidgetServiceState(context)
    }

    override fun onDeleted(context: Context?, appWidgetIds: IntArray?) {
        super.onDeleted(context, appWidgetIds)
        // Runs before the deleted ids are passed to the helper and marked inactive, both with
        // downloads paused.
        checkWidgetServiceState(context, true)
        WidgetHelper.onWidgetsDeleted(context, appWidgetIds)
        if (context != null && appWidgetIds != null) {
            // Each deleted id is marked inactive in preferences, so the active set stops including
            // removed widgets.
            appWidgetIds.forEach { AppContainer.getInstance().getOrCreatePreferencesHelper(context).setWidgetAddedToHomeScreen(it, false) }
        }
    }

    override fun onDisabled(context: Context?) {
        super.onDisabled(context)
        checkWidgetServiceState(context, true)
    }

    /**
     * Any exception from the manager is logged instead of thrown, so one failed update doesn't
     * crash the main-dispatcher block.
     */
    open fun safeUpdateAppWidget(
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
        views: RemoteViews
    ) {
        try {
            appWidgetManager.updateAppWidget(appWidgetId, views)
        } catch (e: Exception) {
            AppLogger.error(e)
        }
    }

    companion object
}
