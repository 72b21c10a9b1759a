/*
 * Keeps the home-screen widgets current while any widget or weather notification is on
 * (WidgetNotificationHelper starts and stops it): it redraws every widget when the minute
 * changes (the widget clock), when the screen comes on (updates are skipped while it is off) and
 * when the time or time zone is set. Settings screens ask it to redraw all widgets at once.
 */
package ir.zenvedor.havashenasi.services

import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.IBinder
import androidx.core.content.ContextCompat
import app.widget.WidgetUtils
import logging.AppLogger

class WidgetsControllerService : Service() {

    private val tickReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            WidgetUtils.refreshAllWidgets(context)
        }
    }

    override fun onCreate() {
        super.onCreate()
        val filter = IntentFilter().apply {
            addAction(Intent.ACTION_TIME_TICK)
            addAction(Intent.ACTION_SCREEN_ON)
            addAction(Intent.ACTION_TIME_CHANGED)
            addAction(Intent.ACTION_TIMEZONE_CHANGED)
        }
        ContextCompat.registerReceiver(this, tickReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int = START_STICKY

    override fun onDestroy() {
        unregisterReceiver(tickReceiver)
        super.onDestroy()
    }

    override fun onBind(intent: Intent?): IBinder? = null

    companion object {
        @JvmStatic
        fun start(context: Context) {
            try {
                context.startService(Intent(context, WidgetsControllerService::class.java))
            } catch (e: IllegalStateException) {
                // Android refuses background starts; the widgets' own updates still run.
                AppLogger.warning("[WidgetsControllerService] not started: ${e.message}")
            }
        }

        /** [forceUpdate] redraws every widget now; otherwise the running service goes on as it is. */
        @JvmStatic
        fun refresh(context: Context, pauseDownload: Boolean, forceUpdate: Boolean) {
            if (forceUpdate) WidgetUtils.refreshAllWidgets(context)
        }

        @JvmStatic
        fun stop(context: Context) {
            context.stopService(Intent(context, WidgetsControllerService::class.java))
        }

        @JvmStatic
        @JvmOverloads
        fun updateWidgets(context: Context, forceUpdate: Boolean = false) {
            WidgetUtils.refreshAllWidgets(context)
        }

        @JvmStatic
        @JvmOverloads
        fun refreshWidgets(context: Context, pauseDownload: Boolean = false, forceUpdate: Boolean = false) {
            WidgetUtils.refreshAllWidgets(context)
        }
    }
}
