/*
 * Notification helpers that are not about building one notification: lighting the screen when a
 * notification arrives without sound, whether custom notifications get an expanded view, and the
 * explanation of the full-screen daily notification once it is allowed.
 */
package app.notifications

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.PowerManager
import androidx.activity.result.ActivityResultLauncher
import app.core.StringRes

object NotificationHelper {

    /** How long the screen stays lit for a silent notification. */
    private const val WAKE_MILLIS = 3000L

    /**
     * Turns the screen on for a few seconds when it is off, so a notification posted without sound
     * is still noticed.
     */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun wakeScreen(context: Context) {
        val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        if (powerManager.isInteractive) return
        val wakeLock = powerManager.newWakeLock(
            PowerManager.SCREEN_BRIGHT_WAKE_LOCK or PowerManager.ACQUIRE_CAUSES_WAKEUP,
            "havashenasi:notification"
        )
        wakeLock.acquire(WAKE_MILLIS)
    }

    /** Expanded custom notification views are shown from Android 7.0, where the decorated style exists. */
    @JvmStatic
    fun isExpandedViewEnabled(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N

    /**
     * Tells what the full-screen daily notification does, for a user who already allowed it (so
     * [launcher] has nothing to ask for): OK runs [onAccepted], Back runs [onDismissed].
     */
    @JvmStatic
    fun showFullScreenExplain(activity: Activity, launcher: ActivityResultLauncher<Intent>?, onAccepted: Runnable, onDismissed: Runnable) {
        AlertDialog.Builder(activity)
            .setTitle(StringRes.fullscreenDialogTitle)
            .setMessage(StringRes.fullscreenDialogMessage)
            .setPositiveButton(android.R.string.ok) { _, _ -> onAccepted.run() }
            .setOnCancelListener { onDismissed.run() }
            .show()
    }
}
