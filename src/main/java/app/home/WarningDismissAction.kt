/*
 * Dismiss callback for warning messages that clears the activity's stored warning, whatever the
 * flag.
 */
package app.home

import ir.zenvedor.havashenasi.ui.main.MainActivity

internal class WarningDismissAction(private val activity: MainActivity) :
    (Boolean) -> Unit {
    override fun invoke(dismissed: Boolean) {
        activity.warningMessage = null
    }
}
