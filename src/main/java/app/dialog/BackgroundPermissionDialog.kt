/*
 * Explains why the app must run in the background, for the lock-screen weather (lockScreen true)
 * or the daily weather news (false). Allow runs onAllow, which asks for the permission; Cancel
 * runs onCancel.
 */
package app.dialog

import android.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import app.core.StringRes
import ir.zenvedor.havashenasi.R

class BackgroundPermissionDialog {

    companion object {
        fun show(lockScreen: Boolean, activity: FragmentActivity, onAllow: () -> Unit, onCancel: () -> Unit) {
            AlertDialog.Builder(activity)
                .setCancelable(false)
                .setTitle(R.string.backgroundPermissionTitle)
                .setMessage(if (lockScreen) R.string.backgroundPermissionLockScreenMessage else R.string.backgroundPermissionDailyNewsMessage)
                .setPositiveButton(StringRes.allow) { _, _ -> onAllow() }
                .setNegativeButton(R.string.cancel) { _, _ -> onCancel() }
                .show()
        }
    }
}
