/*
 * Decides when to upload the user's info, sends it at most once an hour, and can also show a
 * sample alert. sendUserInfoToServer launches a coroutine that asks isUserInfoReady. That check
 * needs a detected location, alerts and current location enabled, an FCM token, a changed location
 * and an hour since the last send. The request is enqueued, and SendUserInfoCallback clears the
 * location-changed flag and stamps the send time only after a successful response with a body. So
 * failed sends leave both gates open for the next attempt.
 */
package app.settings3

import android.content.Context
import ir.zenvedor.havashenasi.BaseApplication
import ir.zenvedor.havashenasi.data.local.preference.PreferencesHelper
import ir.zenvedor.havashenasi.services.MyFirebaseMessagingService
import json.JsonFormatter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.location.IpLocationStore
import okhttp3.ResponseBody
import org.json.JSONObject
import app.prefs.AppContainer
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import logging.AppLogger
import utils.PreferenceUtils
import java.util.UUID

object WeatherAlertHelper {
    private fun isUserInfoReady(context: Context): Boolean {
        val appContainer = AppContainer.getInstance()
        val helper: PreferencesHelper = appContainer.getOrCreatePreferencesHelper(context)
        val currentAddress =
            AppContainer.getInstance().getOrCreateRepository(context).currentAddress
        // A null address also fails here, since country_code then reads as null; a zero latitude
        // or longitude is treated as not yet detected.
        if (currentAddress?.country_code.isNullOrEmpty() ||
            currentAddress?.latitude == 0.0 ||
            currentAddress?.longitude == 0.0
        ) {
            AppLogger.log("Can't send user info because current location is not detected")
            return false
        }
        // All five must hold; the location-changed flag means an unchanged location is not resent
        // even after the hour has passed.
        return helper.isWeatherAlertEnabled() && helper.isCurrentLocationEnabled
                && isSendIntervalElapsed(context) && helper.getFcmToken().isNotEmpty()
                && IpLocationStore.isCurrentLocationChanged(context)
    }

    // User info is sent at most once per hour.
    private fun isSendIntervalElapsed(context: Context): Boolean {
        // With the default of 0, an install that never sent passes at once; e.g. a send stamped at
        // 1,000,000 ms allows the next only once the clock passes 4,600,000 ms.
        return System.currentTimeMillis() - PreferenceUtils.getLong(context, "LAST_TIME_SEND_DATA", 0L) > 3600 * 1000
    }

    // Shows a sample alert notification with a unique headline.
    fun sendTestAlert(context: Context) {
        try {
            val data = JSONObject(
                """
                {
                  "alert_end": 1606982400,
                  "instruction": "If you must travel, keep an extra flashlight, food, and water",
                  "description": "* WHAT...For the Lake Effect Snow Warning, heavy lake effect snow",
                  "alert_begin": 1606896000,
                  "headline": "Lake Effect Snow Warning",
                  "type":"alert"
                }
                """.trimIndent()
            )
            // The random suffix makes each test's headline differ from every earlier one.
            data.put("headline", "Lake Effect Snow Warning " + UUID.randomUUID())
            MyFirebaseMessagingService.companion.handleDataMessage(context, data)
        } catch (exception: Exception) {
            AppLogger.logError(exception)
        }
    }

    fun resendUserInfo(context: Context) {
        // Zeroing the stamp clears only the hourly gate; the other readiness checks still apply.
        setLastSendTime(context, 0)
        sendUserInfoToServer(context)
    }

    fun setLastSendTime(context: Context, sendTime: Long) {
        PreferenceUtils.putLong(context, "LAST_TIME_SEND_DATA", sendTime)
    }

    fun sendUserInfoToServer(context: Context) {
        GlobalScope.launch(
            Dispatchers.Main + BaseApplication.coroutineExceptionHandler
        ) {
            // The readiness check runs inside the coroutine on the main dispatcher, before any
            // request is built.
            if (isUserInfoReady(context)) {
                AppContainer.getInstance().getOrCreateRepository(context).sendUserInfo(context)
                    .enqueue(
                        SendUserInfoCallback(
                            context
                        )
                    )
            }
        }
    }

    /**
     * Handles the upload result, keeping the Context it was built with so it can update
     * preferences.
     */
    private class SendUserInfoCallback(private val context: Context) :
        Callback<ResponseBody> {
        override fun onResponse(
            call: Call<ResponseBody>,
            response: Response<ResponseBody>
        ) {
            if (response.isSuccessful) {
                // string() reads the whole body; a successful response with no body skips the
                // bookkeeping below, so the next call may send again.
                val result = response.body()?.string()
                result?.let {
                    AppLogger.log("sendUserInfoToServer result:\n" + JsonFormatter.format(it))
                    IpLocationStore.setCurrentLocationChanged(context, false)
                    // Stamping only on success means errors and failures never push the next
                    // attempt back by an hour.
                    setLastSendTime(context, System.currentTimeMillis())
                }
            } else {
                AppLogger.log(response.message())
            }
        }

        override fun onFailure(call: Call<ResponseBody>, throwable: Throwable) {
            AppLogger.log(throwable.message)
        }

    }
}
