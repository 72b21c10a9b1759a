/*
 * Asks the user, on Android 12 and later, to grant the exact-alarm permission. shouldShow returns
 * false below API 31, when none of four notification options is on, or when NotificationScheduler
 * reports exact alarms already usable; otherwise it builds and shows the dialog and returns true.
 * The dialog is non-cancelable: Allow opens the system exact-alarm screen, and the title bar's
 * close button calls notifyMainActivity and dismisses. Unlike the battery dialog, nothing is
 * stored, so it can appear again on every check until exact alarms become usable.
 */
package app.dialog

import android.app.Activity
import android.app.AlarmManager
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.provider.Settings
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import app.analytics.ExactAlarmDialogEvent
import app.analytics.FirebaseEvents
import app.core.StringRes
import app.notifications.NotificationScheduler
import app.prefs.AppContainer
import app.ui.TitleBarView
import app.util.ActivityExtensions

class ExactAlarmDialog(
    activity: FragmentActivity,
    private val launcher: ActivityResultLauncher<Intent>?
) : MainActivityDialogBase(activity) {

    private fun requestExactAlarmPermission(activity: Activity) {
        // ACTION_REQUEST_SCHEDULE_EXACT_ALARM exists only from API 31, so on older versions a tap
        // on Allow does nothing beyond the analytics event.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val intent = Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM)
            if (launcher != null) {
                launcher.launch(intent)
            } else {
                activity.startActivity(intent)
            }
        }
    }

    private fun onAllowClicked(activity: FragmentActivity, di: DialogInterface, i: Int) {
        FirebaseEvents.logClick(ExactAlarmDialogEvent.EXACT_ALARM_DIALOG_ALLOW)
        requestExactAlarmPermission(activity)
    }

    fun show() {
        activity?.let { activity ->
            val builder = AlertDialog.Builder(activity)
            builder.setCancelable(false)
            builder.setMessage(StringRes.exactAlarmMessage)
            builder.setPositiveButton(StringRes.allow) { di, i ->
                onAllowClicked(activity, di, i)
            }
            val titleBar = TitleBarView(builder.context, StringRes.exactAlarmTitle).apply {
                setOnCloseClickListener {
                    FirebaseEvents.logClick(ExactAlarmDialogEvent.EXACT_ALARM_DIALOG_CANCEL)
                    notifyMainActivity()
                    dismissDialog()
                }
            }
            builder.setCustomTitle(titleBar)
            // If the activity is no longer alive the dialog is not shown, yet shouldShow still
            // returns true.
            if (ActivityExtensions.isAlive(activity)) {
                setDialog(builder.show())
            }
        }
    }

    companion object {
        @JvmOverloads
        fun shouldShow(
            activity: AppCompatActivity,
            launcher: ActivityResultLauncher<Intent>? = null
        ): Boolean {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) return false
            val preferencesHelper = AppContainer.getInstance().getOrCreatePreferencesHelper(activity)

            val isAlarmEnabled = preferencesHelper.isDailyNotificationEnabled
                    || preferencesHelper.isTomorrowNotificationEnabled
                    || preferencesHelper.isBadWeatherWarningEnabled
                    || preferencesHelper.isRealtimeNotificationEnabled

            if (!isAlarmEnabled) return false
            val alarmManager =
                activity.getSystemService(Context.ALARM_SERVICE) as AlarmManager

            // Example: on API 31 with only the daily notification enabled, a true result from
            // canUseExactAlarms means no dialog and a false return.
            if (NotificationScheduler.canUseExactAlarms(alarmManager)) return false

            ExactAlarmDialog(activity, launcher).show()

            return true // Dialog shown
        }
    }
}
