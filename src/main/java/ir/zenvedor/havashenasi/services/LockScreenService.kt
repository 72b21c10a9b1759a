/*
 * Foreground service that draws a weather view over the lock screen through WindowManager and
 * keeps its notification in step with the weather that view shows. Starts go through
 * startLockScreen, which posts to the main thread. Each start shows the view and reloads data only
 * if the lock-screen preference is on and ForegroundState allows foreground work; otherwise the
 * service stops. Weather callbacks from BaseWeatherDataService, cached or fresh, bind into
 * LockScreenView and then update the notification. A local broadcast with the stop action, or
 * losing audio focus while the phone rings or is in a call, ends the service.
 */
package ir.zenvedor.havashenasi.services

import android.annotation.SuppressLint
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.media.AudioManager
import android.os.Handler
import android.os.Looper
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.media.AudioAttributesCompat
import androidx.media.AudioFocusRequestCompat
import androidx.media.AudioManagerCompat
import app.core.StringRes
import app.lockscreen.LockScreenView
import app.model.ForegroundNotification
import app.notifications.ForegroundState
import app.notifications.WidgetNotificationHelper
import logging.AppLogger
import app.weather.service.BaseWeatherDataService
import ir.zenvedor.havashenasisdk.models.Address
import ir.zenvedor.havashenasisdk.models.weather.WeatherEntity
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

class LockScreenService : BaseWeatherDataService() {
    private lateinit var audioManager: AudioManager
    private var audioFocusRequest: AudioFocusRequestCompat? = null

    /**
     * Same action string that sendStopBroadcast sends locally.
     */
    override fun getBroadcastAction(): String {
        return "ACTION_STOP_LOCK_SCREEN_SERVICE"
    }

    @SuppressLint("InlinedApi")
    override fun createForegroundNotification(): ForegroundNotification {
        return ForegroundNotification(
            1003,
            "Weather Lock Screen",
            "lock_screen_channel_id",
            NotificationManager.IMPORTANCE_DEFAULT,
            getString(StringRes.foreground_notification_title),
            getString(StringRes.lock_screen_notification_content),
        )
    }

    companion object {

        /**
         * Accepts any thread and a null context: a null context returns at once, otherwise the
         * start is posted to the main looper.
         */
        fun startLockScreen(context: Context?) {
            context ?: return
            Handler(Looper.getMainLooper()).post { startServiceSafely(context) }
        }

        /**
         * Any exception from starting the service is printed and swallowed, so callers never see a
         * failed start.
         */
        private fun startServiceSafely(context: Context) {
            try {
                val intent = Intent(context, LockScreenService::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                ContextCompat.startForegroundService(context, intent)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }

        /**
         * Sent through LocalBroadcastManager, so it reaches only receivers inside this app's
         * process.
         */
        fun sendStopBroadcast(context: Context?) {
            context?.let {
                val intent = Intent("ACTION_STOP_LOCK_SCREEN_SERVICE");
                LocalBroadcastManager.getInstance(it).sendBroadcast(intent);
            }
        }

    }

    /**
     * Only AUDIOFOCUS_LOSS_TRANSIENT is acted on. The mode check runs 100 ms later on a new
     * single-thread scheduler rather than on the listener's thread, and focus gains or permanent
     * losses change nothing.
     */
    private fun requestAudioFocus() {
        val request = AudioFocusRequestCompat.Builder(AudioManager.AUDIOFOCUS_GAIN)
            .setAudioAttributes(
                AudioAttributesCompat.Builder()
                    .setLegacyStreamType(AudioManager.STREAM_MUSIC)
                    .setContentType(AudioAttributesCompat.CONTENT_TYPE_MUSIC)
                    .build()
            )
            .setOnAudioFocusChangeListener { focusChange: Int ->
                // If focus is lost temporarily, check the phone mode after a short delay
                if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                    val sched = Executors.newSingleThreadScheduledExecutor()
                    sched.schedule(
                        {
                            AppLogger.debug("onAudioFocusChange defer mode = " + audioManager.mode)
                            // If the phone mode is in a ringing or call state, stop the service
                            val mode = audioManager.mode
                            if (mode == AudioManager.MODE_RINGTONE || mode == AudioManager.MODE_IN_CALL) {
                                stopLockScreenService()
                            }
                        },
                        100,
                        TimeUnit.MILLISECONDS
                    )
                    sched.shutdown()
                }
            }
            .build()

        audioFocusRequest = request
        val requestResult = AudioManagerCompat.requestAudioFocus(audioManager, request)

        // The grant result is only logged; the service runs the same whether focus was granted or
        // not.
        AppLogger.info("Audio Focus Granted: " + (requestResult == AudioManager.AUDIOFOCUS_REQUEST_GRANTED))
    }

    override fun getAddresses(): MutableList<Address> {
        return loadAddresses(this@LockScreenService);
    }

    /**
     * Shows the view's content and does a full notification refresh, not the lighter update the
     * other callbacks use.
     */
    override fun onNoAddress() {
        lockScreenView.showContent();
        notificationWrapper.updateNotification()
    }

    override fun onAddressWithoutWeather(address: Address) {
        lockScreenView.showAddress(address);
        notificationWrapper.updateNotification();
    }

    override fun onAddressSelected(address: Address) {
        lockScreenView.updateAddress(address);
    }

    override fun onWeatherLoaded(address: Address, weatherEntity: WeatherEntity) {
        updateLockScreenView(address, weatherEntity)
    }

    override fun onCachedWeatherLoaded(address: Address, weatherEntity: WeatherEntity) {
        updateLockScreenView(address, weatherEntity)
    }

    /**
     * The base foreground notification is used only until isInitialized is set; after that only
     * the wrapper's notification is updated.
     */
    override fun updateForegroundNotification() {
        if (!isInitialized){
            super.updateForegroundNotification()
        }
        notificationWrapper.updateNotification();
    }

    fun stopLockScreenService() {
        stopForegroundService()
    }

    private fun updateLockScreenView(address: Address, weatherEntity: WeatherEntity) {
        lockScreenView.bindWeather(address, weatherEntity)
        notificationWrapper.updateNotification();
    }

    /**
     * Both are assigned in onCreate, and the view is built from windowManager, so they must be set
     * in that order before any callback touches the view.
     */
    private lateinit var windowManager: WindowManager
    private lateinit var lockScreenView: LockScreenView

    /**
     * After a configuration change the overlay is hidden and shown again, then weather is reloaded
     * into it.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        lockScreenView.hide()
        lockScreenView.show()
        initData()
    }

    override fun onCreate() {
        super.onCreate()
        windowManager = getSystemService(WINDOW_SERVICE) as WindowManager
        lockScreenView = LockScreenView(this, windowManager)
        audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // Audio focus is requested only when foreground work is allowed, the same condition
        // onStartCommand uses to show the view.
        if (ForegroundState.hasOverlayPermission(this)) {
            requestAudioFocus()
        }
    }

    override fun onDestroy() {
        // The overlay is removed and widgets are refreshed before the base teardown runs.
        lockScreenView.hide()
        audioFocusRequest?.let { AudioManagerCompat.abandonAudioFocusRequest(audioManager, it) }
        audioFocusRequest = null
        WidgetNotificationHelper.INSTANCE.refreshWidgets(this, false, null)
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // handleIntent runs first, so the base class gets the intent before the show-or-stop
        // decision.
        onStartIntent(intent);
        updateForegroundNotification()
        if (preferencesHelper.isLockScreenEnabled() && ForegroundState.hasOverlayPermission(this))  {
            lockScreenView.show();
            initData();
        }else{
            stopForegroundService();
        }
        return super.onStartCommand(intent, flags, startId)
    }



}
