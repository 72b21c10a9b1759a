/*
 * Decides whether to ask the user to exempt the app from battery optimization and, if so, shows a
 * non-cancelable dialog that leads to the system settings screen. The companion's shouldShow
 * checks, in order, a stored shown flag, the API level and current exemption, foreground state and
 * whether any of four notification options is on; only when all pass does it build and show the
 * dialog and return true. Showing the dialog stores the shown flag, so later shouldShow calls
 * return false at once. Allow sends the intent through the given launcher when one exists,
 * otherwise through startActivity; the title bar's close button calls notifyMainActivity and
 * dismisses.
 */
package app.dialog

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import android.provider.Settings
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.FragmentActivity
import app.analytics.FirebaseEvents
import app.analytics.PermissionDialogEvent
import app.core.StringRes
import app.notifications.ForegroundState
import app.prefs.AppContainer
import app.ui.TitleBarView
import app.util.ActivityExtensions
import logging.AppLogger

/**
 * launcher may be null; then the settings screen is opened with a plain startActivity, and no
 * result reaches a launcher callback.
 */
class BatteryOptimizationDialog(
    activity: FragmentActivity,
    private val launcher: ActivityResultLauncher<Intent>?
) : MainActivityDialogBase(activity) {

    @SuppressLint("BatteryLife")
    private fun requestIgnoreBatteryOptimization() {
        try {
            val intent = Intent()
            val powerManager = activity?.getSystemService(Context.POWER_SERVICE) as PowerManager

            when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> {
                    // An app that is already exempt gets the general battery-optimization settings
                    // list; one that is not gets the direct request screen for the hard-coded
                    // package, which needs the package: data URI.
                    if (powerManager.isIgnoringBatteryOptimizations("ir.zenvedor.havashenasi")) {
                        intent.action = Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS
                    } else {
                        intent.action = Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS
                        intent.data = Uri.parse("package:ir.zenvedor.havashenasi")
                    }
                }
                else -> {
                    intent.action = Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS
                    intent.data = Uri.parse("package:ir.zenvedor.havashenasi")
                }
            }
            if (launcher != null) {
                launcher.launch(intent)
            } else {
                activity?.startActivity(intent)
            }

        } catch (exc: Exception) {
            // Any exception while getting the service or starting the settings screen, such as no
            // activity able to handle the intent, is logged and not rethrown.
            AppLogger.logError(exc)
        }
    }

    private fun onAllowClicked(di: DialogInterface, i: Int) {
        FirebaseEvents.logClick(PermissionDialogEvent.IGNORE_BATTERY_OPTIMIZE_DIALOG_ALLOW)
        // Below API 23 no exemption request is made; the main activity is notified directly
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestIgnoreBatteryOptimization()
        } else {
            notifyMainActivity()
        }
    }

    fun show() {
        activity?.let {
            val builder = AlertDialog.Builder(it).apply {
                // Not cancelable, so the dialog closes only through the title bar's close button
                // or the Allow button.
                setCancelable(false)
                val titleBar = TitleBarView(context, StringRes.batteryOptimizationTitle).apply {
                    setOnCloseClickListener {
                        FirebaseEvents.logClick(PermissionDialogEvent.EXACT_ALARM_DIALOG_CANCEL)
                        notifyMainActivity()
                        dismissDialog()
                    }
                }
                setCustomTitle(titleBar)
                setMessage(StringRes.batteryOptimizationMessage)
                setPositiveButton(StringRes.allow) { di, i ->
                    onAllowClicked(di, i)
                }
            }
            // The dialog is shown and the flag stored only while the activity is alive;
            // otherwise nothing is recorded and a later shouldShow call can try again.
            if (ActivityExtensions.isAlive(it)) {
                setDialog(builder.show())
                AppContainer.getInstance().getOrCreatePreferencesHelper(it).setBatteryOptimizeDialogShown()

            }
        }
    }

    companion object {
        fun shouldShow(
            activity: FragmentActivity,
            launcher: ActivityResultLauncher<Intent>?,
        ): Boolean {
            val preferencesClient = AppContainer.getInstance().getOrCreatePreferencesHelper(activity)

            // Checked first, so once the flag is stored none of the other checks run.
            if (preferencesClient.isBatteryOptimizeDialogShown) {
                AppLogger.logDebug("Ignore battery optimization dialog is already shown")
                return false
            }
            val powerManager = activity.getSystemService(Context.POWER_SERVICE) as PowerManager
            return if (
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                !powerManager.isIgnoringBatteryOptimizations("ir.zenvedor.havashenasi")
            ) {

                // Example: on API 23 or later with the app not exempt, an activity not in the
                // foreground, or all four notification options turned off, makes this return false
                // without showing anything.
                if (!ForegroundState.isInForeground(activity)) return false
                val isAlarmEnabled =
                    preferencesClient.isDailyNotificationEnabled
                            || preferencesClient.isTomorrowNotificationEnabled
                            || preferencesClient.isBadWeatherWarningEnabled
                            || preferencesClient.isRealtimeNotificationEnabled

                if (!isAlarmEnabled) return false

                // Returns true as soon as show() is called, even if the activity is no longer alive
                // inside it and no dialog appears.
                BatteryOptimizationDialog(activity, launcher).show()
                true
            } else {
                false
            }
        }
    }
}
