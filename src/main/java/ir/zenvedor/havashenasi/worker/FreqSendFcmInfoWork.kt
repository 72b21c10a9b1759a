/*
 * Periodic background job, on while weather alerts are enabled: about once an hour it sends the
 * user's push token and location to the weather-alert server (WeatherAlertHelper decides whether
 * anything is due). schedule keeps one job under a unique name; cancel removes it.
 */
package ir.zenvedor.havashenasi.worker

import android.content.Context
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.settings3.WeatherAlertHelper
import java.util.concurrent.TimeUnit

class FreqSendFcmInfoWork(context: Context, params: WorkerParameters) : Worker(context, params) {

    override fun doWork(): Result {
        WeatherAlertHelper.sendUserInfoToServer(applicationContext)
        return Result.success()
    }

    companion object {
        private const val WORK_NAME = "FreqSendFcmInfoWork"

        @JvmStatic
        fun schedule(context: Context) {
            val request = PeriodicWorkRequestBuilder<FreqSendFcmInfoWork>(1, TimeUnit.HOURS)
                .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                .build()
            WorkManager.getInstance(context)
                .enqueueUniquePeriodicWork(WORK_NAME, ExistingPeriodicWorkPolicy.KEEP, request)
        }

        @JvmStatic
        fun cancel(context: Context) {
            WorkManager.getInstance(context).cancelUniqueWork(WORK_NAME)
        }
    }
}
