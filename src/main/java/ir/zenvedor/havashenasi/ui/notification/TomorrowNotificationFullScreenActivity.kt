/*
 * The full-screen view of the tomorrow notification: the same screen as the daily one, showing the
 * forecast day it is given, without weather warnings, detail-row shortcuts or a current
 * temperature in the spoken summary.
 */
package ir.zenvedor.havashenasi.ui.notification

import android.content.Context
import android.content.Intent
import ir.zenvedor.havashenasisdk.models.Address
import ir.zenvedor.havashenasisdk.models.weather.DataDay

class TomorrowNotificationFullScreenActivity : NotificationFullScreenActivity() {

    override fun isWeatherWarningEnabled(): Boolean = false

    companion object {
        fun createIntent(context: Context, notificationId: Int, address: Address?, day: DataDay?): Intent =
            Launcher.createIntent(context, notificationId, address, day, TomorrowNotificationFullScreenActivity::class.java)
    }
}
