/*
 * Builds analytics events for clicks, app opens, screen views and rate-dialog displays, and hands
 * them to a background coroutine for delivery. Each public entry point checks a remote-config
 * flag, builds the event name and a list of key/value pairs, then calls logEventAsync, which goes
 * through pushEvent to sendEvent. sendEvent turns the pairs into a Bundle and sends it to Firebase
 * Analytics in release builds, or to the webhook logger in debug builds when a webhook URL is
 * saved. All timed events measure their seconds from the shared startTime.
 */
package app.analytics

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import app.core.BuildFlags
import app.settings2.AppPreferences
import app.settings3.RemoteConfigManager
import com.google.firebase.analytics.FirebaseAnalytics
import ir.zenvedor.havashenasi.BaseApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import utils.CollectionUtils

object FirebaseEvents {

    private val sender = WebhookLogger()
    /**
     * Reference point in elapsedRealtime milliseconds; zero means unset, so the first timed event
     * sets it to the current clock.
     */
    private var startTime: Long = 0

    private val isAnalyticsEnabled: Boolean
        get() {
            // Stays false if RemoteConfigManager cannot be reached or throws, so every gated event
            // is skipped in that case.
            var result = false
            try {
                val remoteConfigManager = RemoteConfigManager.getInstance()
                result = remoteConfigManager.isFirebaseEventsEnabled
            } catch (e: Exception) {
            }
            return result
        }

    @JvmOverloads
    fun logClickIfEnabled(event: AnalyticsEvent, extraPostfix: String = "") {
        // Gated by the test-config flag rather than isAnalyticsEnabled, so it can send clicks
        // while normal analytics is off.
        if (RemoteConfigManager.getInstance().isFirebaseEventsTestConfigEnabled) {
            sendClickEvent(event, extraPostfix)
        }
    }

    @JvmStatic
    @JvmOverloads
    fun logClick(event: AnalyticsEvent, extraPostfix: String = "") {
        if (!isAnalyticsEnabled) return
        sendClickEvent(event, extraPostfix)
    }

    private fun sendClickEvent(event: AnalyticsEvent, extraPostfix: String) {
        try {
            if (startTime == 0L) startTime = SystemClock.elapsedRealtime()
            // Whole seconds since startTime, for example 90,500 ms elapsed gives 90.
            val time = ((SystemClock.elapsedRealtime() - startTime) / 1000).toInt()

            // With screen "home", an empty parent, action "tap" and postfix "x", the name is
            // "home_tap_x"; empty parts add no underscore.
            val clickBtnEventName =
                event.screen +
                        (if (event.parent.isNotEmpty()) "_" + event.parent else "") +
                        "_" + event.action +
                        (if (extraPostfix.isNotEmpty()) "_$extraPostfix" else "")

            val params = listOf(
                Pair("click_btn_ev_name", clickBtnEventName),
                Pair("click_btn_ev_time", time)
            )
            logEventAsync("click_btn_ev", params)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    @SuppressLint("LogNotTimber")
    private fun sendEvent(eventName: String, params: List<Pair<String, Any>>?) {
        try {
            val application = BaseApplication.getInstance()
            if (application != null) {
                val bundle = Bundle()
                val log = StringBuilder()

                // Only String, Int, Long, Boolean and Float values reach the Bundle, while every
                // pair is written to the debug log text.
                params?.forEach { pair ->
                    pair?.let {
                        val key = it.first
                        val value = it.second
                        log.append("\n$key: $value")
                        when (value) {
                            is String -> bundle.putString(key, value)
                            is Int -> bundle.putInt(key, value)
                            is Long -> bundle.putLong(key, value)
                            is Boolean -> bundle.putBoolean(key, value)
                            is Float -> bundle.putFloat(key, value)
                        }
                    }
                }
                Log.d("FirebaseEvents", ".\n--- EVENT: $eventName --- $log")

                // Debug builds forward events to the configured logger instead of Firebase
                if (BuildFlags.debugMode) {
                    // With no saved webhook URL, debug builds send nothing at all.
                    if (!TextUtils.isEmpty(AppPreferences.INSTANCE.getWebhookUrl(application))) {
                        sender.logEvent(eventName, params)
                    }
                } else {
                    FirebaseAnalytics.getInstance(application).logEvent(eventName, bundle)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun logEventAsync(eventName: String, params: List<Pair<String, Any>>?) {
        // Fire-and-forget: the caller returns at once, and any failure inside sendEvent is caught
        // there and printed.
        GlobalScope.launch(Dispatchers.IO + BaseApplication.coroutineExceptionHandler) {
            async {
                pushEvent(eventName, params)
            }.await()
        }
    }

    @JvmStatic
    fun logOpenAppEvent(event: ScreenKey) {
        if (!isAnalyticsEnabled) return
        try {
            if (startTime == 0L) startTime = SystemClock.elapsedRealtime()
            // The "HH" pattern gives the hour as two digits, 00 to 23, so parseInt yields 0 to 23;
            // for example, value "push" at 14:xx gives "OAF_ev_push_14".
            val date = CollectionUtils.getDateTime(System.currentTimeMillis(), "HH")
            val hour = Integer.parseInt(date)
            val whereTime = "OAF_ev_" + event.value + "_" + hour

            val params = listOf(Pair("open_app_from_ev_where_time", whereTime))
            logEventAsync("open_app_from_ev", params)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun logScreenViewEvent(event: ScreenViewEvent) {
        if (!isAnalyticsEnabled) return
        try {
            if (startTime == 0L) startTime = SystemClock.elapsedRealtime()

            // Screen views with a zero or negative delta are dropped.
            if (event.getDeltaTime() > 0) {
                val currentTime = ((SystemClock.elapsedRealtime() - startTime) / 1000).toInt()

                val params = listOf(
                    Pair("screen_view_ev_screen_name", event.getScreenName()),
                    Pair("screen_view_ev_delta_t", event.getDeltaTime()),
                    Pair("screen_view_ev_time", currentTime)
                )
                logEventAsync("screen_view_ev", params)
            }
        } catch (e: Exception) { e.printStackTrace() }
    }

    @JvmStatic
    fun logShowRateDialog(
        where: HomeBackTimeEvent,
        eventExtraPostfix: RateUsDialogEvent?,
        showRateDialogCount: Int
    ) {
        // A count of zero or less returns before the remote-config check is made.
        if (showRateDialogCount > 0) {
            if (!isAnalyticsEnabled) return

            // For example, where label "home", count 3 and action label "rate" give "home_3_rate";
            // a null action gives "home_3".
            val whereAction =
                where.label + "_" + showRateDialogCount + (eventExtraPostfix?.let { "_${it.label}" }
                    ?: "")

            val params = listOf(
                Pair(
                    "show_rate_dialog_ev_where_action",
                    "RateDlg_ev_$whereAction"
                )
            )
            logEventAsync("show_rate_dialog_ev", params)
        }
    }

    /**
     * Runs sendEvent under the IO dispatcher together with the application's coroutine context.
     */
    private suspend fun pushEvent(eventName: String, params: List<Pair<String, Any>>?) {
        withContext(Dispatchers.IO + BaseApplication.coroutineExceptionHandler) {
            sendEvent(eventName, params)
        }
    }

    /**
     * Passing 0 makes the next timed event reset the reference to the current clock.
     */
    fun setStartTime(startTime: Long) {
        FirebaseEvents.startTime = startTime
    }
}
