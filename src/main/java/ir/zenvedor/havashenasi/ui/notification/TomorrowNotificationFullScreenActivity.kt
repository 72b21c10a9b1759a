/*
 * The full-screen view of the tomorrow notification: the same screen as the daily one, showing the
 * forecast day it is given, without weather warnings, detail-row shortcuts or a current
 * temperature in the spoken summary. Its buttons report tomorrow events and open the main screen
 * on the tomorrow forecast.
 */
package ir.zenvedor.havashenasi.ui.notification

import android.content.Context
import android.content.Intent
import app.analytics.FirebaseEvents
import app.analytics.FullScreenTomorrowNotificationEvent
import app.analytics.ScreenKey
import app.notifications.WeatherUtils
import ir.zenvedor.havashenasisdk.models.Address
import ir.zenvedor.havashenasisdk.models.weather.DataDay

class TomorrowNotificationFullScreenActivity : NotificationFullScreenActivity() {

    override fun isWeatherWarningEnabled(): Boolean = false

    override fun bindClickListeners(address: Address?, isPreview: Boolean) {
        super.bindClickListeners(address, isPreview)
        val binding = getBinding() ?: return
        binding.llContent.setOnClickListener {
            if (!WeatherUtils.isClickAllowed()) return@setOnClickListener
            openTomorrowDetail(address)
        }
        binding.ivClose.setOnClickListener {
            if (!WeatherUtils.isClickAllowed()) return@setOnClickListener
            FirebaseEvents.logClick(FullScreenTomorrowNotificationEvent.CLOSE)
            finish()
        }
        binding.ivSetting.setOnClickListener {
            if (!WeatherUtils.isClickAllowed()) return@setOnClickListener
            FirebaseEvents.logClick(FullScreenTomorrowNotificationEvent.SETTING)
            openSetting(ScreenKey.NOTIFY_TOMORROW_FULL_SETTING)
        }
        binding.ivInfo.setOnClickListener {
            if (!WeatherUtils.isClickAllowed()) return@setOnClickListener
            FirebaseEvents.logClick(FullScreenTomorrowNotificationEvent.EXPLAIN)
            openExplain(ScreenKey.NOTIFY_TOMORROW_FULL_EXPLAIN)
        }
        binding.tvMoreDetail.setOnClickListener {
            if (!WeatherUtils.isClickAllowed()) return@setOnClickListener
            if (isPreview) {
                finish()
                return@setOnClickListener
            }
            FirebaseEvents.logClick(FullScreenTomorrowNotificationEvent.MORE_DETAIL)
            openTomorrowDetail(address)
        }
    }

    /** Opens the main screen on this place's tomorrow forecast and closes this view. */
    private fun openTomorrowDetail(address: Address?) {
        address ?: return
        val intent = createIntent(ScreenKey.NOTIFY_TOMORROW_FULL_SCREEN)
        intent.putExtra("address_id", address.id.toLong())
        intent.putExtra("extra_tomorrow_weather", "")
        startActivity(intent)
        finish()
    }

    companion object {
        fun createIntent(context: Context, notificationId: Int, address: Address?, day: DataDay?): Intent =
            Launcher.createIntent(context, notificationId, address, day, TomorrowNotificationFullScreenActivity::class.java)
    }
}
