/*
 * The prompt shown when the user leaves the home screen: a rating request, offered until the
 * user has answered it by rating or by saying they don't like the app. Its answers go to the
 * host's NavigationCallbacks.
 */
package exit

import android.app.Activity
import android.app.Dialog
import android.view.KeyEvent
import androidx.appcompat.app.AlertDialog
import ir.zenvedor.havashenasi.R
import utils.PreferenceUtils

object ExitAdHelper {
    private const val PREF_RATE_ANSWERED = "pref_exit_rate_prompt_answered"

    /** The rating prompt, not yet shown, or null when the user already answered it. */
    @JvmStatic
    fun createExitPrompt(activity: Activity, callbacks: NavigationCallbacks): Dialog? {
        if (PreferenceUtils.getBoolean(activity, PREF_RATE_ANSWERED, false)) {
            return null
        }
        val dialog = AlertDialog.Builder(activity)
            .setMessage(R.string.rate_prompt_message)
            .setPositiveButton(R.string.rate_prompt_rate_us) { _, _ ->
                PreferenceUtils.putBoolean(activity, PREF_RATE_ANSWERED, true)
                callbacks.onRateUsClicked()
            }
            .setNegativeButton(R.string.rate_prompt_dislike) { _, _ ->
                PreferenceUtils.putBoolean(activity, PREF_RATE_ANSWERED, true)
                callbacks.onDislikeClicked()
            }
            .setNeutralButton(R.string.rate_prompt_later) { _, _ -> callbacks.onGiveMeMoreTime() }
            .create()
        // Back closes the prompt without an answer; a touch outside cancels it.
        dialog.setOnKeyListener { d, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                d.dismiss()
                callbacks.onRateDialogClosed(true)
                true
            } else {
                keyCode == KeyEvent.KEYCODE_BACK
            }
        }
        dialog.setOnCancelListener { callbacks.onRateDialogCancelled() }
        return dialog
    }
}
