/*
 * Keeps the registry of home-screen widget providers and handles pinning, detecting and refreshing
 * them. When the object is first used, FeatureToggle picks one of two provider families: it fills
 * widgetInfos with label, preview and provider entries and sets allProviderClasses, which every
 * lookup and refresh walks. requestPinWidget asks the launcher to pin a provider, and first
 * records the screen and widget key in widgetName, addWidgetScreen and preferences so that code
 * running after the pin can read them. The detection and refresh methods query AppWidgetManager on
 * the IO dispatcher and send ACTION_APPWIDGET_UPDATE broadcasts to the owning provider, while
 * bindWidgetData fills the shared detail views of a RemoteViews.
 */
package app.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.RemoteViews

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope

import features.FeatureToggle

import app.core.DrawableIds
import app.core.ResourceIds
import app.core.StringRes

import app.model.WidgetData

import app.notifications.DateFormatter
import app.notifications.WeatherTextFormatter
import app.notifications.WeatherUtils

import app.prefs.AppContainer

import com.toh.weatherforecast3.ui.widgets.WidgetProvider_4x1
import com.toh.weatherforecast3.ui.widgets.WidgetProvider_4x2
import com.toh.weatherforecast3.ui.widgets.WidgetProvider_4x3
import com.toh.weatherforecast3.ui.widgets.WidgetProvider_4x4
import com.toh.weatherforecast3.ui.widgets.WidgetProvider_5x1
import com.toh.weatherforecast3.ui.widgets.WidgetProvider_5x2
import com.toh.weatherforecast3.ui.widgets.WidgetProvider_5x3
import com.toh.weatherforecast3.ui.widgets.WidgetProvider_5x4
import com.toh.weatherforecast3.ui.widgets.transparent.WidgetTransparentProvider_4x1
import com.toh.weatherforecast3.ui.widgets.transparent.WidgetTransparentProvider_4x2
import com.toh.weatherforecast3.ui.widgets.transparent.WidgetTransparentProvider_4x3
import com.toh.weatherforecast3.ui.widgets.transparent.WidgetTransparentProvider_4x4
import com.toh.weatherforecast3.ui.widgets.transparent.WidgetTransparentProvider_5x1
import com.toh.weatherforecast3.ui.widgets.transparent.WidgetTransparentProvider_5x2
import com.toh.weatherforecast3.ui.widgets.transparent.WidgetTransparentProvider_5x3
import com.toh.weatherforecast3.ui.widgets.transparent.WidgetTransparentProvider_5x4

import ir.zenvedor.havashenasi.BaseApplication
import ir.zenvedor.havashenasi.appwidgets.AddWidgetResultBroadcast
import ir.zenvedor.havashenasi.ui.main.MainActivity
import ir.zenvedor.havashenasi.ui.widgets.WidgetSelectLocationActivity

import java.util.LinkedList
import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

object WidgetUtils {

    /**
     * Entries the app can offer for pinning, filled once by the init block from exactly one
     * provider family. It is public and mutable, so anything added later is also seen by
     * findWidgetInfo and getWidgetLabel.
     */
    val widgetInfos = LinkedList<WidgetEntry>()

    /**
     * Provider classes of the family used when FeatureToggle is disabled. getWidgetKey recognizes
     * only these classes.
     */
    private val legacyProviderClasses = listOf(
        WidgetProvider_4x1::class.java,
        WidgetProvider_4x2::class.java,
        WidgetProvider_4x3::class.java,
        WidgetProvider_4x4::class.java,
        WidgetProvider_5x1::class.java,
        WidgetProvider_5x2::class.java,
        WidgetProvider_5x3::class.java,
        WidgetProvider_5x4::class.java,
        WidgetTransparentProvider_4x1::class.java,
        WidgetTransparentProvider_4x2::class.java,
        WidgetTransparentProvider_4x3::class.java,
        WidgetTransparentProvider_4x4::class.java,
        WidgetTransparentProvider_5x1::class.java,
        WidgetTransparentProvider_5x2::class.java,
        WidgetTransparentProvider_5x3::class.java,
        WidgetTransparentProvider_5x4::class.java
    )

    private val newProviderClasses = listOf(
        app.legacywidgets.LegacyWidgetProvider4x1::class.java,
        app.legacywidgets.LegacyWidgetProvider4x2::class.java,
        app.newwidgets.WidgetNewProvider4x3::class.java,
        app.newwidgets.WidgetNewProvider4x4::class.java,
        app.newwidgets.WidgetNewProvider5x1::class.java,
        app.newwidgets.WidgetNewProvider5x2::class.java,
        app.newwidgets.WidgetNewProvider5x3::class.java,
        app.newwidgets.WidgetNewProvider5x4::class.java,
        app.legacytransparent.LegacyTransparentProvider4x1::class.java,
        app.legacytransparent.LegacyTransparentProvider4x2::class.java,
        app.newtransparentwidgets.WidgetTransparentNewProvider4x3::class.java,
        app.newtransparentwidgets.WidgetTransparentNewProvider4x4::class.java,
        app.newtransparentwidgets.WidgetTransparentNewProvider5x1::class.java,
        app.newtransparentwidgets.WidgetTransparentNewProvider5x2::class.java,
        app.newtransparentwidgets.WidgetTransparentNewProvider5x3::class.java,
        app.newtransparentwidgets.WidgetTransparentNewProvider5x4::class.java,
    )

    /**
     * Runs once, on first access to the object. Kotlin runs initializers in declaration order, so
     * widgetInfos already exists here, but allProviderClasses is assigned only after this block.
     */
    init {
        if (FeatureToggle.isEnabled()) addNewWidgets() else addLegacyWidgets()
    }

    /**
     * The family that detection and refresh scan. A widget placed from the other family is never
     * found or refreshed by those methods.
     */
    private val allProviderClasses: List<Class<*>> =
        if (FeatureToggle.isEnabled()) newProviderClasses
        else legacyProviderClasses

    /**
     * Registers the toggle-enabled family in a fixed order: eight regular sizes, then eight
     * transparent ones. Regular entries keep the default category of -1, and transparent ones get
     * 1.
     */
    private fun addNewWidgets() {
        widgetInfos.add(WidgetEntry(StringRes.widget4x1Label, DrawableIds.widget4x1Preview, app.legacywidgets.LegacyWidgetProvider4x1::class.java))
        widgetInfos.add(WidgetEntry(StringRes.widget4x2Label, DrawableIds.widget4x2Preview, app.legacywidgets.LegacyWidgetProvider4x2::class.java))
        widgetInfos.add(WidgetEntry(StringRes.widget4x3Label, DrawableIds.widget4x3Preview, app.newwidgets.WidgetNewProvider4x3::class.java))
        widgetInfos.add(WidgetEntry(StringRes.widget4x4Label, DrawableIds.widget4x4Preview, app.newwidgets.WidgetNewProvider4x4::class.java))
        widgetInfos.add(WidgetEntry(StringRes.widget5x1Label, DrawableIds.widget5x1Preview, app.newwidgets.WidgetNewProvider5x1::class.java))
        widgetInfos.add(WidgetEntry(StringRes.widget5x2Label, DrawableIds.widget5x2Preview, app.newwidgets.WidgetNewProvider5x2::class.java))
        widgetInfos.add(WidgetEntry(StringRes.widget5x3Label, DrawableIds.widget5x3Preview, app.newwidgets.WidgetNewProvider5x3::class.java))
        widgetInfos.add(WidgetEntry(StringRes.widget5x4Label, DrawableIds.widget5x4Preview, app.newwidgets.WidgetNewProvider5x4::class.java))
        widgetInfos.add(WidgetEntry(StringRes.widgetTransparent4x1Label, DrawableIds.widgetTransparent4x1Preview, app.legacytransparent.LegacyTransparentProvider4x1::class.java, 1))
        widgetInfos.add(WidgetEntry(StringRes.widgetTransparent4x2Label, DrawableIds.widgetTransparent4x2Preview, app.legacytransparent.LegacyTransparentProvider4x2::class.java, 1))
        widgetInfos.add(WidgetEntry(StringRes.widgetTransparent4x3Label, DrawableIds.widgetTransparent4x3Preview, app.newtransparentwidgets.WidgetTransparentNewProvider4x3::class.java, 1))
        widgetInfos.add(WidgetEntry(StringRes.widgetTransparent4x4Label, DrawableIds.widgetTransparent4x4Preview, app.newtransparentwidgets.WidgetTransparentNewProvider4x4::class.java, 1))
        widgetInfos.add(WidgetEntry(StringRes.widgetTransparent5x1Label, DrawableIds.widgetTransparent5x1Preview, app.newtransparentwidgets.WidgetTransparentNewProvider5x1::class.java, 1))
        widgetInfos.add(WidgetEntry(StringRes.widgetTransparent5x2Label, DrawableIds.widgetTransparent5x2Preview, app.newtransparentwidgets.WidgetTransparentNewProvider5x2::class.java, 1))
        widgetInfos.add(WidgetEntry(StringRes.widgetTransparent5x3Label, DrawableIds.widgetTransparent5x3Preview, app.newtransparentwidgets.WidgetTransparentNewProvider5x3::class.java, 1))
        widgetInfos.add(WidgetEntry(StringRes.widgetTransparent5x4Label, DrawableIds.widgetTransparent5x4Preview, app.newtransparentwidgets.WidgetTransparentNewProvider5x4::class.java, 1))
    }

    /**
     * Registers the legacy family in the same order as addNewWidgets. Regular entries get category
     * 3, and transparent ones get 1.
     */
    private fun addLegacyWidgets() {
        widgetInfos.add(WidgetEntry(StringRes.widget4x1Label, DrawableIds.widget4x1Preview, WidgetProvider_4x1::class.java, 3))
        widgetInfos.add(WidgetEntry(StringRes.widget4x2Label, DrawableIds.widget4x2Preview, WidgetProvider_4x2::class.java, 3))
        widgetInfos.add(WidgetEntry(StringRes.widget4x3Label, DrawableIds.widget4x3Preview, WidgetProvider_4x3::class.java, 3))
        widgetInfos.add(WidgetEntry(StringRes.widget4x4Label, DrawableIds.widget4x4Preview, WidgetProvider_4x4::class.java, 3))
        widgetInfos.add(WidgetEntry(StringRes.widget5x1Label, DrawableIds.widget5x1Preview, WidgetProvider_5x1::class.java, 3))
        widgetInfos.add(WidgetEntry(StringRes.widget5x2Label, DrawableIds.widget5x2Preview, WidgetProvider_5x2::class.java, 3))
        widgetInfos.add(WidgetEntry(StringRes.widget5x3Label, DrawableIds.widget5x3Preview, WidgetProvider_5x3::class.java, 3))
        widgetInfos.add(WidgetEntry(StringRes.widget5x4Label, DrawableIds.widget5x4Preview, WidgetProvider_5x4::class.java, 3))
        widgetInfos.add(WidgetEntry(StringRes.widgetTransparent4x1Label, DrawableIds.widgetTransparent4x1Preview, WidgetTransparentProvider_4x1::class.java, 1))
        widgetInfos.add(WidgetEntry(StringRes.widgetTransparent4x2Label, DrawableIds.widgetTransparent4x2Preview, WidgetTransparentProvider_4x2::class.java, 1))
        widgetInfos.add(WidgetEntry(StringRes.widgetTransparent4x3Label, DrawableIds.widgetTransparent4x3Preview, WidgetTransparentProvider_4x3::class.java, 1))
        widgetInfos.add(WidgetEntry(StringRes.widgetTransparent4x4Label, DrawableIds.widgetTransparent4x4Preview, WidgetTransparentProvider_4x4::class.java, 1))
        widgetInfos.add(WidgetEntry(StringRes.widgetTransparent5x1Label, DrawableIds.widgetTransparent5x1Preview, WidgetTransparentProvider_5x1::class.java, 1))
        widgetInfos.add(WidgetEntry(StringRes.widgetTransparent5x2Label, DrawableIds.widgetTransparent5x2Preview, WidgetTransparentProvider_5x2::class.java, 1))
        widgetInfos.add(WidgetEntry(StringRes.widgetTransparent5x3Label, DrawableIds.widgetTransparent5x3Preview, WidgetTransparentProvider_5x3::class.java, 1))
        widgetInfos.add(WidgetEntry(StringRes.widgetTransparent5x4Label, DrawableIds.widgetTransparent5x4Preview, WidgetTransparentProvider_5x4::class.java, 1))
    }


    /**
     * Pins from the widget management screen with no position or address, so no location callback
     * is attached. Any exception becomes false, so callers see only success or failure.
     */
    fun requestPinWidgetFromManager(context: Context, widgetClass: Class<*>): Boolean {
        return try {
            requestPinWidget(context, widgetClass, null, null, "WIDGETS_MANAGE_SCREEN")
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Returns false below API 26 or when the launcher cannot pin. Otherwise it returns the result
     * of requestPinAppWidget, which reports that the request reached the launcher, not that the
     * user placed the widget. The callback depends on the inputs. With both position and
     * addressId, a broadcast carries them to AddWidgetResultBroadcast. With neither, a
     * MainActivity caller that has more than one address gets the location picker. In every other
     * case there is no callback.
     */
    fun requestPinWidget(context: Context, widgetClass: Class<*>, position: Int?, addressId: Long?, screenAddWidget: String): Boolean {
        val pendingIntent: PendingIntent?
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val appWidgetManager: AppWidgetManager = AppWidgetManager.getInstance(context)
            if (appWidgetManager.isRequestPinAppWidgetSupported) {

                val provider = ComponentName(context, widgetClass)

                // One device manufacturer never gets a callback PendingIntent. The pin request
                // itself is still sent.
                if (!Build.MANUFACTURER.lowercase(Locale.ROOT).contains("huawei")) {
                    // Both values are needed together. If only one is given, the code falls
                    // through to the location picker branch.
                    if (position != null && addressId != null) {

                        val intent = Intent(context, AddWidgetResultBroadcast::class.java)
                        val b = Bundle()
                        b.putInt("POSITION_ADDRESS", position)
                        b.putLong("ADDRESS_ID", addressId)
                        intent.putExtra("extra_widget_class_name", widgetClass.name)
                        intent.putExtra("BUNDLE_WIDGET", b)

                        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent per
                        // target, so each new request replaces the extras of the previous one. On
                        // API 31 and later the PendingIntent must be mutable so the launcher can
                        // add the new widget id to the callback intent.
                        pendingIntent = PendingIntent.getBroadcast(
                            context,
                            0,
                            intent,
                            PendingIntent.FLAG_UPDATE_CURRENT or
                                    if (Build.VERSION.SDK_INT > 30) PendingIntent.FLAG_MUTABLE else 0

                        )
                    } else {
                        // The address list can be read only from MainActivity. Any other context,
                        // or a list with one address or none, gets no callback.
                        if (context is MainActivity) {
                            val addresses = context.getAddresses()
                            pendingIntent = if (addresses != null && addresses.size > 1) {
                                val intent = Intent(context, WidgetSelectLocationActivity::class.java)
                                val b = Bundle()
                                intent.putExtra("extra_widget_class_name", widgetClass.name)
                                // The bundle stays empty here. Only the class name tells the
                                // picker which provider is being pinned.
                                intent.putExtra("BUNDLE_WIDGET", b)

                                PendingIntent.getActivity(
                                    context,
                                    0,
                                    intent,
                                    PendingIntent.FLAG_UPDATE_CURRENT or
                                            if (Build.VERSION.SDK_INT > 30) PendingIntent.FLAG_MUTABLE else 0

                                )
                            } else {
                                null
                            }
                        } else {
                            pendingIntent = null
                        }
                    }
                } else {
                    pendingIntent = null
                }
                // For one specific device model, a pending-pin flag is saved before the request.
                // This happens only when an address and position are given, and it applies on
                // every manufacturer branch.
                if (isSpecialDevice() && addressId != null && position != null) {
                    AppContainer.getInstance().getOrCreatePreferencesHelper(context).setAddWidgetFromHomeScreen(context, true)
                }
                // These values are stored before requestPinAppWidget so they are already in place
                // when a callback or provider update runs after the user accepts.
                addWidgetScreen = screenAddWidget
                widgetName = getWidgetKey(widgetClass)
                AppContainer.getInstance().getOrCreatePreferencesHelper(context).setAddWidgetSuccessMessage(context, screenAddWidget)

                // A null extras bundle means the provider's default options are used.
                val result = appWidgetManager.requestPinAppWidget(provider, null, pendingIntent)
                if (result) {
                    // Pending address info is saved only if the launcher accepted the request. A
                    // refused request leaves no stale entry.
                    if (addressId != null && position != null) {
                        WidgetHelper.savePendingAddInfo(context, addressId, position)
                    }
                }
                return result
            }
        }
        return false
    }

    /**
     * Linear search over widgetInfos. It returns the first entry whose provider matches exactly,
     * or null when the class is not registered, for example a class from the family the toggle did
     * not select.
     */
    fun findWidgetInfo(classWidget: Class<*>): WidgetEntry? {
        for (widgetInfo in widgetInfos) {
            if (widgetInfo.providerClass == classWidget) {
                return widgetInfo
            }
        }
        return null
    }

    /**
     * Same search as findWidgetInfo, but it resolves the label resource through the context and
     * throws instead of returning null.
     */
    fun getWidgetLabel(context: Context, classWidget: Class<*>): String {
        for (widgetInfo in widgetInfos) {
            if (widgetInfo.providerClass == classWidget) {
                return context.getString(widgetInfo.labelRes)
            }
        }
        throw NoSuchElementException("Collection contains no element matching the predicate.")
    }

    /**
     * Maps each provider class of either family to its preference key; a class of neither keeps
     * the initial value "widget4x1".
     */
    fun getWidgetKey(widgetClass: Class<*>): String {
        var widgetKey = "widget4x1"
        when (widgetClass) {
            WidgetProvider_4x1::class.java, app.legacywidgets.LegacyWidgetProvider4x1::class.java -> {
                widgetKey = "widget4x1"
            }

            WidgetProvider_4x2::class.java, app.legacywidgets.LegacyWidgetProvider4x2::class.java -> {
                widgetKey = "widget4x2"
            }

            WidgetProvider_4x3::class.java, app.newwidgets.WidgetNewProvider4x3::class.java -> {
                widgetKey = "widget4x3"
            }

            WidgetProvider_4x4::class.java, app.newwidgets.WidgetNewProvider4x4::class.java -> {
                widgetKey = "widget4x4"
            }

            WidgetProvider_5x1::class.java, app.newwidgets.WidgetNewProvider5x1::class.java -> {
                widgetKey = "widget5x1"
            }

            WidgetProvider_5x2::class.java, app.newwidgets.WidgetNewProvider5x2::class.java -> {
                widgetKey = "widget5x2"
            }

            WidgetProvider_5x3::class.java, app.newwidgets.WidgetNewProvider5x3::class.java -> {
                widgetKey = "widget5x3"
            }

            WidgetProvider_5x4::class.java, app.newwidgets.WidgetNewProvider5x4::class.java -> {
                widgetKey = "widget5x4"
            }

            WidgetTransparentProvider_4x1::class.java, app.legacytransparent.LegacyTransparentProvider4x1::class.java -> {
                widgetKey = "widgetTransparent4x1"
            }

            WidgetTransparentProvider_4x2::class.java, app.legacytransparent.LegacyTransparentProvider4x2::class.java -> {
                widgetKey= "widgetTransparent4x2"
            }

            WidgetTransparentProvider_4x3::class.java, app.newtransparentwidgets.WidgetTransparentNewProvider4x3::class.java -> {
                widgetKey = "widgetTransparent4x3"
            }

            WidgetTransparentProvider_4x4::class.java, app.newtransparentwidgets.WidgetTransparentNewProvider4x4::class.java -> {
                widgetKey = "widgetTransparent4x4"
            }

            WidgetTransparentProvider_5x1::class.java, app.newtransparentwidgets.WidgetTransparentNewProvider5x1::class.java -> {
                widgetKey =  "widgetTransparent5x1"
            }

            WidgetTransparentProvider_5x2::class.java, app.newtransparentwidgets.WidgetTransparentNewProvider5x2::class.java -> {
                widgetKey =  "widgetTransparent5x2"
            }

            WidgetTransparentProvider_5x3::class.java, app.newtransparentwidgets.WidgetTransparentNewProvider5x3::class.java -> {
                widgetKey =  "widgetTransparent5x3"
            }

            WidgetTransparentProvider_5x4::class.java, app.newtransparentwidgets.WidgetTransparentNewProvider5x4::class.java -> {
                widgetKey =  "widgetTransparent5x4"
            }
        }
        return widgetKey
    }

    /**
     * Convenience overload with no extra parent Job.
     */
    fun hasWidgetOnHomeScreen(context: Context, callback: (Boolean) -> Unit) = hasWidgetOnHomeScreen(context, null, callback)

    /**
     * Reports through callback, on the main dispatcher, whether at least one instance of any
     * provider in allProviderClasses is on the home screen. It returns at once, and the answer
     * arrives asynchronously.
     */
    fun hasWidgetOnHomeScreen(context: Context, extraContext: Job?, callback: (Boolean) -> Unit) {
        // AppWidgetManager lookups can block, so the scan runs on IO, merged with the
        // application's coroutine context.
        val dispatcher = Dispatchers.IO + BaseApplication.coroutineExceptionHandler
        // When a Job is given, it becomes the parent of the launched coroutine, so cancelling that
        // Job also cancels the check.
        val currentContext = if (extraContext != null) {
            dispatcher + extraContext
        } else {
            dispatcher
        }
        // An activity's lifecycleScope drops the work, including the callback, once the activity
        // is destroyed. Other contexts fall back to GlobalScope, which is bound to no lifecycle.
        val currentScope = if (context is AppCompatActivity) context.lifecycleScope else GlobalScope
        // Only the application context is held inside the coroutine, so the work does not use the
        // caller's context.
        val applicationContext = context.applicationContext
        currentScope.launch(currentContext) {
            var sum = false
            // Stops at the first provider with any placed instance. If the list is empty or
            // nothing is placed, the result is false.
            for (provider in allProviderClasses) {
                val appWidgetIds = AppWidgetManager.getInstance(applicationContext).getAppWidgetIds(ComponentName(applicationContext, provider))
                if (appWidgetIds.isNotEmpty()) {
                    sum = true
                    break
                }
            }
            // Copied into a val because the callback coroutine captures it. A captured var is not
            // allowed to be shared in that way here.
            val tsum = sum
            // The callback is launched in the same scope, so it is skipped if that scope was
            // cancelled during the scan.
            currentScope.launch(Dispatchers.Main) {
                callback(tsum)
            }
        }
    }

    fun isSpecialDevice(): Boolean {
        return Build.MODEL.equals("HMA-L29")
    }

    /**
     * Sends one update broadcast per provider that has placed instances, carrying all of that
     * provider's ids. Providers with no instances get nothing.
     */
    fun refreshAllWidgets(context: Context) {
        val dispatcher = Dispatchers.IO + BaseApplication.coroutineExceptionHandler
        val currentScope = if (context is AppCompatActivity) context.lifecycleScope else GlobalScope
        val applicationContext = context.applicationContext
        currentScope.launch(dispatcher) {
            allProviderClasses.forEach {
                val widgetIds = AppWidgetManager.getInstance(applicationContext).getAppWidgetIds(ComponentName(applicationContext, it))
                if (widgetIds.isNotEmpty()) {
                    sendUpdateBroadcast(context, widgetIds, it)
                }
            }
        }
    }


    /**
     * Finds the provider that owns widgetId and sends an update for that single id. Nothing is
     * sent if no provider in allProviderClasses owns it.
     */
    fun refreshWidgetId(context: Context, widgetId: Int) {
        val dispatcher = Dispatchers.IO + BaseApplication.coroutineExceptionHandler
        val currentScope = if (context is AppCompatActivity) context.lifecycleScope else GlobalScope
        val applicationContext = context.applicationContext
        currentScope.launch(dispatcher) {
            allProviderClasses.forEach {
                val widgetIds = AppWidgetManager.getInstance(applicationContext).getAppWidgetIds(ComponentName(applicationContext, it))
                if (widgetIds.isNotEmpty() && widgetId in widgetIds) {
                    sendUpdateBroadcast(context, listOf(widgetId).toIntArray(), it)
                    // A widget id belongs to exactly one provider, so the scan stops after the
                    // first match.
                    return@launch
                }
            }
        }
    }

    /**
     * Sends updates for only the requested ids, grouped by owning provider. For example, with a
     * request of [5, 7, 9], where provider A holds [7, 12] and provider B holds [5, 9], A gets
     * {7}, B gets {5, 9}, and the scan stops because nothing is left. Ids that no provider owns
     * are ignored.
     */
    fun refreshWidgetIds(context: Context, appWidgetIds: List<Int>) {
        val dispatcher = Dispatchers.IO + BaseApplication.coroutineExceptionHandler
        val currentScope = if (context is AppCompatActivity) context.lifecycleScope else GlobalScope
        // Copied before launch, so changes the caller makes to the list later do not affect the
        // background scan.
        val finalAppWidgetIds = ArrayList<Int>()
        finalAppWidgetIds.addAll(appWidgetIds)
        val applicationContext = context.applicationContext
        currentScope.launch(dispatcher) {
            allProviderClasses.forEach {
                val widgetIds = AppWidgetManager.getInstance(applicationContext).getAppWidgetIds(ComponentName(applicationContext, it))
                if (widgetIds.isEmpty()) {
                    return@forEach
                }
                // Intersects the requested ids with this provider's ids. The set removes duplicate
                // requests and keeps them in request order.
                val ids = LinkedHashSet<Int>()
                ids.addAll(finalAppWidgetIds)
                val widgetSet = LinkedHashSet<Int>()
                widgetSet.addAll(widgetIds.toList())
                ids.retainAll(widgetSet)
                if (ids.isNotEmpty()) {
                    sendUpdateBroadcast(context, ids.toIntArray(), it)
                    // removeAll drops every occurrence, including duplicates, so covered ids are
                    // not matched again by later providers.
                    finalAppWidgetIds.removeAll(ids)
                }
                // Ends the whole coroutine early once every requested id has been sent.
                if (finalAppWidgetIds.isEmpty()) {
                    return@launch
                }
            }
        }
    }

    /**
     * Sends an explicit broadcast to providerClass with the standard update action and id array.
     * The provider receives it as a normal onUpdate for just those ids.
     */
    fun sendUpdateBroadcast(context: Context, appWidgetIds: IntArray, providerClass: Class<*>) {
        val applicationContext = context.applicationContext
        val intent = Intent(applicationContext, providerClass)
        intent.action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds)
        applicationContext.sendBroadcast(intent)
    }

    /**
     * Fills the weather detail views, leaving a field untouched when its source is missing. A null
     * context does nothing.
     */
    fun bindWidgetData(context: Context?, widgetData: WidgetData, remoteViews: RemoteViews) {
        if (context == null) return

        val weatherData = widgetData.weatherEntity
        // Both an address and weather data are required. weatherData is a local val, so it
        // smart-casts to non-null inside the branch.
        val hasData = widgetData.address != null && weatherData != null

        if (hasData) {
            remoteViews.setViewVisibility(ResourceIds.weatherDetailsLayout, View.VISIBLE)

            val daily = weatherData.daily
            // Sunrise and sunset come from the first daily entry. An absent or empty daily list
            // leaves those two texts unchanged.
            val today = if (daily?.data != null && daily.data.size > 0) {
                daily.data[0]
            } else null
            if (today != null) {
                val timeZone = weatherData.getOffsetMillis()
                val timeFormat = WeatherUtils.getTimePattern(context)
                // The times are in seconds and are converted to milliseconds before formatting.
                // For example, 3600 becomes 3,600,000. They are shown in the location's offset
                // using the device's time pattern.
                remoteViews.setTextViewText(
                    ResourceIds.sunriseText,
                    DateFormatter.format(today.getSunriseTime() * 1000, timeZone, timeFormat)
                )
                remoteViews.setTextViewText(
                    ResourceIds.sunsetText,
                    DateFormatter.format(today.getSunsetTime() * 1000, timeZone, timeFormat)
                )
            }

            // UV index and wind speed come only from current conditions. If those are absent, the
            // texts keep their previous values.
            val currently = weatherData.currently
            if (currently != null) {
                remoteViews.setTextViewText(
                    ResourceIds.uvIndexText,
                    WeatherTextFormatter.formatUvIndex(context, currently.uvIndex)
                )
                remoteViews.setTextViewText(
                    ResourceIds.windSpeedText,
                    WeatherTextFormatter.formatWindSpeed(context, currently.windSpeed, true)
                )
            }

        } else {
            // INVISIBLE keeps the layout's space, so the widget does not change size when data is
            // missing. All six detail texts are reset, including the two extra fields that the
            // data branch never sets.
            remoteViews.setViewVisibility(ResourceIds.weatherDetailsLayout, View.INVISIBLE)
            remoteViews.setTextViewText(ResourceIds.sunriseText, "--")
            remoteViews.setTextViewText(ResourceIds.sunsetText, "--")
            remoteViews.setTextViewText(ResourceIds.uvIndexText, "--")
            remoteViews.setTextViewText(ResourceIds.windSpeedText, "--")
            remoteViews.setTextViewText(ResourceIds.firstExtraDetailText, "--")
            remoteViews.setTextViewText(ResourceIds.secondExtraDetailText, "--")
        }
    }

    /**
     * Shared mutable state written by requestPinWidget, holding the key of the widget last
     * requested.
     */
    var widgetName: String = ""
    /**
     * The screen name passed to the last requestPinWidget call. The same value is also saved to
     * preferences.
     */
    var addWidgetScreen: String = ""
    /**
     * Plain class, so two entries are equal only when they are the same instance. Lookups compare
     * providerClass instead.
     */
    class WidgetEntry(val labelRes: Int, val previewRes: Int, val providerClass: Class<*>, val category: Int = -1)
}
