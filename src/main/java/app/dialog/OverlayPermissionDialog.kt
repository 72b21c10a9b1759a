/*
 * Asks for the "display over other apps" permission the lock-screen weather needs. With the
 * permission already held nothing is shown and true tells the caller to go on; otherwise the
 * explanation is shown and false returned: Allow runs onAllow, Cancel runs onDeny and lets
 * MainActivity's start-up queue go on.
 */
package app.dialog

import android.app.Activity
import android.app.AlertDialog
import app.core.StringRes
import app.notifications.ForegroundState
import ir.zenvedor.havashenasi.R
import ir.zenvedor.havashenasi.ui.main.MainActivity

object OverlayPermissionDialog {

    fun showOverlayPermission(activity: Activity, onAllow: () -> Unit, onDeny: () -> Unit): Boolean {
        if (ForegroundState.hasOverlayPermission(activity)) {
            return true
        }
        AlertDialog.Builder(activity)
            .setCancelable(false)
            .setTitle(R.string.overlayPermissionTitle)
            .setMessage(R.string.overlayPermissionMessage)
            .setPositiveButton(StringRes.allow) { _, _ -> onAllow() }
            .setNegativeButton(R.string.cancel) { _, _ -> onDeny(); (activity as? MainActivity)?.hidePermissionFlow() }
            .show()
        return false
    }
}
