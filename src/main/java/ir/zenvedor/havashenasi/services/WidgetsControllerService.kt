/*
 * Runs while a widget is placed or a notification, lock-screen or weather-news feature is on
 * (WidgetNotificationHelper starts, refreshes and stops it as the settings change). It holds the
 * ScreenStateReceiver, since screen on/off and unlock reach only a receiver registered at run time,
 * and re-renders every placed widget when asked.
 */
package ir.zenvedor.havashenasi.services

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.core.content.ContextCompat
import app.notifications.WidgetNotificationHelper
import app.widget.WidgetUtils
import ir.zenvedor.havashenasi.receivers.ScreenStateReceiver
import ir.zenvedor.havashenasi.services.base.BaseService
import logging.AppLogger

class WidgetsControllerService : BaseService() {

    private val screenStateReceiver = ScreenStateReceiver()

    override fun onCreate() {
        super.onCreate()
        val filter = IntentFilter().apply {
            addAction(Intent.ACTION_SCREEN_ON)
            addAction(Intent.ACTION_SCREEN_OFF)
            addAction(Intent.ACTION_USER_PRESENT)
            addAction(Intent.ACTION_USER_UNLOCKED)
        }
        ContextCompat.registerReceiver(this, screenStateReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        if (intent?.action == ACTION_REFRESH_WIDGETS) {
            WidgetUtils.refreshAllWidgets(this)
        }
        return START_STICKY
    }

    override fun onDestroy() {
        unregisterReceiver(screenStateReceiver)
        super.onDestroy()
    }

    companion object {
        private const val ACTION_REFRESH_WIDGETS = "ACTION_REFRESH_WIDGETS"

        /** A start the system refuses (from the background on newer releases) is only logged. */
        private fun startSafely(context: Context, intent: Intent) {
            try {
                context.startService(intent)
            } catch (e: Exception) {
                AppLogger.logException(e)
            }
        }

        @JvmStatic
        fun start(context: Context) {
            startSafely(context, Intent(context, WidgetsControllerService::class.java))
        }

        @JvmStatic
        fun stop(context: Context) {
            context.stopService(Intent(context, WidgetsControllerService::class.java))
        }

        /**
         * Re-renders every placed widget through the running service; the widgets fetch stale data
         * themselves, so neither flag changes the re-render.
         */
        @JvmStatic
        @JvmOverloads
        fun refreshWidgets(context: Context, pauseDownload: Boolean = false, forceUpdate: Boolean = false) {
            startSafely(context, Intent(context, WidgetsControllerService::class.java).setAction(ACTION_REFRESH_WIDGETS))
        }

        /**
         * Keeps the running service going; WidgetNotificationHelper asks this on each widget update,
         * so it re-renders no widget (a re-render would ask again).
         */
        @JvmStatic
        fun refresh(context: Context, pauseDownload: Boolean, forceUpdate: Boolean) {
            start(context)
        }

        /** Starts, refreshes or stops the service as the widgets and settings now ask. */
        @JvmStatic
        @JvmOverloads
        fun updateWidgets(context: Context, forceUpdate: Boolean = false) {
            WidgetNotificationHelper.INSTANCE.refreshWidgets(context, forceUpdate, null)
        }
    }
}
