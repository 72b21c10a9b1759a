/*
 * Re-arms the app's notification work whenever this receiver gets a broadcast. On Android 12 and
 * later it first logs whether exact alarms may be scheduled. It then asks NotificationScheduler to
 * refresh the daily and tomorrow notifications and to re-check the bad-weather and realtime ones,
 * each only when its own preference is on. The four checks are independent, so any mix of them can
 * run.
 */
package ir.zenvedor.havashenasi.receivers

import android.annotation.SuppressLint
import android.app.AlarmManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import app.notifications.NotificationScheduler
import app.prefs.AppContainer
import com.blankj.utilcode.util.LogUtils
import ir.zenvedor.havashenasi.BaseApplication

//Handler state when the user grants or revokes permission
class ExactAlarmPermissionReceiver : BroadcastReceiver() {
    @SuppressLint("UnsafeProtectedBroadcastReceiver")
    override fun onReceive(context: Context?, intent: Intent?) {
        // A null context falls back to the application's context; if that is also null, the
        // receiver does nothing.
        val context = context ?: BaseApplication.getAppContext() ?: return
        // canScheduleExactAlarms exists only from API 31 (S), so older devices skip the log and go
        // straight to rescheduling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            val state =
                if(alarmManager.canScheduleExactAlarms()) "Enable" else "Disable"
            LogUtils.e("ExactAlarmPermissionReceiver - state: $state")
        }
        if (AppContainer.getInstance().getOrCreatePreferencesHelper(context).isDailyNotificationEnabled) {
            NotificationScheduler.refreshDailyNotifications(context)
        }
        if (AppContainer.getInstance().getOrCreatePreferencesHelper(context).isTomorrowNotificationEnabled) {
            NotificationScheduler.refreshTomorrowNotification(context)
        }
        if (AppContainer.getInstance().getOrCreatePreferencesHelper(context)
                .isBadWeatherWarningEnabled
        ) {
            NotificationScheduler.checkBadWeatherWarning(context)
        }
        if (AppContainer.getInstance().getOrCreatePreferencesHelper(context)
                .isRealtimeNotificationEnabled
        ) {
            NotificationScheduler.checkRealtimeNotification(context)
        }
    }
}
