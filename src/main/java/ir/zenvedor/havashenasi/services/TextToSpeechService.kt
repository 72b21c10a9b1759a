/*
 * Turns taps on the daily and tomorrow weather notifications into spoken summaries, or into
 * closing those notifications. onStartCommand reads the saved NotificationData for the tapped
 * notification id and builds a sentence with TextToSpeechHelper.buildWeatherSummary. It passes
 * that sentence to the shared helper's speak. The helper's callbacks then update the stored
 * text-to-speech notification id and the notification icons. The stored id in preferences is
 * shared by the start callbacks, the close action and releaseResources. It holds the notification
 * whose speech last completed successfully, or -1 when there is none.
 */
package ir.zenvedor.havashenasi.services

import app.analytics.DailyNotificationEvent
import app.analytics.FirebaseEvents
import app.analytics.TomorrowNotificationEvent
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.os.IBinder
import android.util.Log
import androidx.core.app.NotificationManagerCompat
import com.weather.airquality.models.aqi.AqiAllData
import app.core.StringRes
import notification.DailyNotificationWrapper
import app.events.AppEvent
import ir.zenvedor.havashenasi.helper.weatherwarning.WarningMessage
import ir.zenvedor.havashenasisdk.models.Address
import ir.zenvedor.havashenasisdk.models.weather.DataDay
import ir.zenvedor.havashenasisdk.models.weather.WeatherEntity
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import app.model.NotificationData
import app.prefs.AppContainer
import app.weather.service.NotificationHost
import app.settings3.TextToSpeechHelper
import app.notifications.WeatherTextFormatter
import kotlin.math.roundToInt

/**
 * Service that is started only, never bound: onBind returns null. Each start intent is dispatched
 * by its action string.
 */
class TextToSpeechService : NotificationHost() {
    /**
     * Taken from the helper's getInstance() when the service is constructed. Every use goes
     * through ?., so a null helper turns speaking, stopping and shutdown into no-ops.
     */
    private var speechManager: TextToSpeechHelper? = TextToSpeechHelper.getInstance()
    /**
     * The notification id handled by the most recent command, starting at -1. A repeat tap is
     * recognised by comparing the incoming extra against this value.
     */
    private var notificationId = -1
    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    /**
     * Destruction and task removal share one cleanup, so the stored id and the icon are reset
     * whichever way the service ends.
     */
    override fun onDestroy() {
        releaseResources()
        super.onDestroy()
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        releaseResources()
        super.onTaskRemoved(rootIntent)
    }

    /**
     * Clears the stored speaking id before shutting the helper down. This leaves no notification
     * marked as speaking. If the stored id is -1, only the shutdown runs.
     */
    private fun releaseResources() {
        val notId =
            AppContainer.getInstance().getOrCreatePreferencesHelper(this@TextToSpeechService).getNotificationIdPlayingTextToSpeech()
        if (notId != -1) {
            AppContainer.getInstance().getOrCreatePreferencesHelper(this@TextToSpeechService)
                .resetNotificationIdPlayingTextToSpeech()
            // Pushes false for the previously speaking notification so that its icon goes back to
            // the idle state.
            DailyNotificationWrapper.pushUpdateIconTextToSpeech(this@TextToSpeechService, notId, false)
        }
        speechManager?.shutdownService()
    }


    @SuppressLint("MissingPermission")
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A null intent skips all handling and goes straight to the base result. The body is
        // wrapped in runInBackground from the base service.
        intent?.let {
            runInBackground {
                // Falls back to -1 when the extra is absent. That id is then used both as the
                // preferences key and in the comparison with the field.
                val notificationId: Int = it.getIntExtra("EXTRA_NOTIFICATION_ID", -1)
                if (it.action == "ACTION_CLICK_DAILY_NOTIFICATION_TEXT_TO_SPEECH" || it.action == "ACTION_CLICK_TOMORROW_NOTIFICATION_TEXT_TO_SPEECH") {
                    if (it.action == "ACTION_CLICK_DAILY_NOTIFICATION_TEXT_TO_SPEECH") {
                        FirebaseEvents.logClick(DailyNotificationEvent.TEXT_TO_SPEECH)
                    } else if (it.action == "ACTION_CLICK_TOMORROW_NOTIFICATION_TEXT_TO_SPEECH") {
                        FirebaseEvents.logClick(TomorrowNotificationEvent.TEXT_TO_SPEECH)
                    }
                    // The daily action speaks current conditions from weatherEntity. The tomorrow
                    // action speaks the day forecast from dataDay.
                    val isControlledByDaily =
                        it.action == "ACTION_CLICK_DAILY_NOTIFICATION_TEXT_TO_SPEECH"


                    // Same notification tapped again while it is being spoken: no new text is built
                    val textToSpeak = if (this@TextToSpeechService.notificationId == notificationId && (speechManager?.isSpeaking() == true)) {
                        ""
                    } else {
                        // Every piece of content comes from the data saved for this id. When
                        // nothing is saved, all the derived strings below keep their empty
                        // defaults.
                        val notificationData: NotificationData? =
                            AppContainer.getInstance().getOrCreatePreferencesHelper(this@TextToSpeechService)
                                .getNotificationData(notificationId)
                        val address: Address? = notificationData?.address
                        val weatherEntity: WeatherEntity? = notificationData?.weatherEntity
                        val weatherAirPolutionData: AqiAllData? = notificationData?.aqiData
                        val listWeatherWarning: ArrayList<WarningMessage>? =
                            notificationData?.listWeatherWarning
                        val dataDay: DataDay? = notificationData?.dataDay

                        val isCelsius = AppContainer.getInstance()
                            .getOrCreatePreferencesHelper(this@TextToSpeechService)
                            .isTemperatureUnitCelsius()

                        var currentSummary = ""
                        var hazardSummary = ""
                        var precipProbability = ""
                        var currentTemp = ""
                        var tempLabel = ""
                        var windSpeed = ""
                        // Filled from the air quality data for both actions. It stays empty when
                        // any link in the chain is null.
                        var airQualityValue =
                            weatherAirPolutionData?.aqiDetail?.reallyAqiIntValue?.toString() ?: ""
                        val username = address
                        var minTemperature = ""
                        var maxTemperature = ""

                        // Only the daily branch fills hazardSummary, using the first warning's
                        // title. The tomorrow branch never speaks a warning.
                        if (isControlledByDaily && weatherEntity != null) {

                            val rawSummary =
                                weatherEntity.currently.summary
                            currentSummary = WeatherTextFormatter.translateSummary(this@TextToSpeechService,rawSummary)
                            precipProbability =
                                WeatherTextFormatter.formatPrecipProbability(weatherEntity.currently.precipProbability)
                            windSpeed =
                                WeatherTextFormatter.formatWindSpeed(this@TextToSpeechService, weatherEntity.currently.windSpeed, padded = true)
                            hazardSummary =
                                if (!listWeatherWarning.isNullOrEmpty()) listWeatherWarning.first().title else ""
                        } else if (!isControlledByDaily && dataDay != null) {

                            val rawSummary = dataDay.summary
                            currentSummary = WeatherTextFormatter.translateSummary(this@TextToSpeechService, rawSummary)
                            precipProbability =
                                WeatherTextFormatter.formatPrecipProbability(dataDay.precipProbability)
                            windSpeed =
                                WeatherTextFormatter.formatWindSpeed(
                                    this@TextToSpeechService,
                                    dataDay.windSpeed,
                                    padded = true
                                )
                        }

                        // The unit preference chooses the formatter. formatTemperature is used for
                        // Celsius and a_2.a otherwise.
                        if (isCelsius) {

                            // The current temperature exists only for the daily action with a
                            // weatherEntity present. For the daily action without a weatherEntity,
                            // tempLabel is still set, so currentTemp below becomes just the unit
                            // string.
                            currentTemp =
                                if (isControlledByDaily && weatherEntity != null) {
                                    WeatherTextFormatter.formatTemperature(weatherEntity.currently.temperature)
                                        .toString()
                                } else ""
                            tempLabel =
                                if (isControlledByDaily) this@TextToSpeechService.getString(StringRes.unit_celsius) else ""

                            // Min and max come from dataDay for either action whenever it is
                            // present. In Celsius the number and unit are joined with no space: a
                            // formatted 21 gives "21" followed directly by unit_celsius.
                            if (dataDay != null) {
                                minTemperature =
                                    WeatherTextFormatter.formatTemperature(dataDay.temperatureMin).toString() +
                                        this@TextToSpeechService.getString(StringRes.unit_celsius)

                                maxTemperature =
                                    WeatherTextFormatter.formatTemperature(dataDay.temperatureMax).toString() +
                                        this@TextToSpeechService.getString(StringRes.unit_celsius)
                            }
                        } else {
                            currentTemp =
                                if (isControlledByDaily && weatherEntity != null) {
                                    weatherEntity.currently.temperature.roundToInt()
                                        .toString()
                                } else ""

                            tempLabel =
                                if (isControlledByDaily) this@TextToSpeechService.getString(StringRes.unit_fahrenheit) else ""

                            // In Fahrenheit a single space separates the number and unit. This
                            // differs from the Celsius strings above.
                            if (dataDay != null) {
                                minTemperature =
                                    dataDay.temperatureMin.roundToInt().toString() + " " +
                                        this@TextToSpeechService.getString(StringRes.unit_fahrenheit)

                                maxTemperature =
                                    dataDay.temperatureMax.roundToInt().toString() + " " +
                                        this@TextToSpeechService.getString(StringRes.unit_fahrenheit)
                            }
                        }
                        // The tomorrow action passes isNowWeather false and an empty currentTemp,
                        // because both currentTemp and tempLabel stay empty for it.
                        // Nothing saved for this id leaves nothing to speak.
                        if (username == null) "" else TextToSpeechHelper.Companion.buildWeatherSummary(
                            this@TextToSpeechService,
                            isControlledByDaily,
                            username,
                            currentSummary,
                            "$currentTemp$tempLabel",
                            minTemperature,
                            maxTemperature,
                            hazardSummary,
                            windSpeed,
                            precipProbability,
                            airQualityValue
                        )
                    }
                    // Recorded after the text is chosen, so the repeat-tap check above compares
                    // against the previous command's id.
                    this@TextToSpeechService.notificationId = notificationId
                    Log.d("JohnDoe", "(TextToSpeechService.kt:) onStartCommand : $textToSpeak")
                    // The service id is passed along with the text, and the helper hands it back
                    // to both callbacks as idNotification.
                    speechManager?.speak(
                        this@TextToSpeechService,
                        textToSpeak,
                        this@TextToSpeechService.notificationId,
                        { idNotification ->
                            serviceScope.launch {
                                // On API level S and above the guide notification is shown after a
                                // 1000 ms delay through the base handler. On older releases the
                                // system dialogs are closed by broadcast and the guide screen is
                                // opened instead.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                                    handler.postDelayed({
                                        DailyNotificationWrapper.showTextToSpeechGuide(
                                            context = this@TextToSpeechService,
                                            notificationId = idNotification
                                        )
                                    }, 1000)
                                } else {
                                    sendBroadcast(Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))
                                    TextToSpeechHelper.Companion.openGuideScreen(this@TextToSpeechService)
                                }
                            }
                        },
                        { isSuccess, idNotification ->
                            DailyNotificationWrapper.cancelNotification(this@TextToSpeechService)
                            val currentIdText = AppContainer.getInstance()
                                .getOrCreatePreferencesHelper(this@TextToSpeechService)
                                .getNotificationIdPlayingTextToSpeech()
                            if (currentIdText != idNotification && currentIdText != -1) {
                                DailyNotificationWrapper.pushUpdateIconTextToSpeech(
                                    this@TextToSpeechService,
                                    currentIdText,
                                    false
                                )
                            }
                            AppContainer.getInstance()
                                .getOrCreatePreferencesHelper(this@TextToSpeechService).setNotificationIdPlayingTextToSpeech(
                                    if (isSuccess) {
                                        // A failed run stores -1, so releaseResources and the
                                        // close action later see no active speech.
                                        idNotification
                                    } else {
                                        -1
                                    }
                                )

                            EventBus.getDefault()
                                .post(AppEvent.STOP_SPEECH_FULL_SCREEN_NOTIFICATION)
                            DailyNotificationWrapper.pushUpdateIconTextToSpeech(
                                this@TextToSpeechService,
                                idNotification,
                                isSuccess
                            )
                        },
                    )
                } else if (it.action == "ACTION_CLICK_DAILY_NOTIFICATION_CLOSE" || it.action == "ACTION_CLICK_TOMORROW_NOTIFICATION_CLOSE") {
                    // Closing logs a click for whichever notification type was tapped, then stops
                    // speech only if that notification is the stored one.
                    FirebaseEvents.logClick(
                        if (it.action == "ACTION_CLICK_DAILY_NOTIFICATION_CLOSE")
                            DailyNotificationEvent.CLOSE
                        else TomorrowNotificationEvent.CLOSE
                    )
                    this@TextToSpeechService.notificationId = notificationId
                    val currentTextToSpeechNotificationId =
                        AppContainer.getInstance().getOrCreatePreferencesHelper(this@TextToSpeechService)
                            .getNotificationIdPlayingTextToSpeech()
                    // Speech belonging to another notification keeps playing. The tapped
                    // notification is cancelled either way.
                    if (this@TextToSpeechService.notificationId == currentTextToSpeechNotificationId) {
                        speechManager?.stopSpeech(this@TextToSpeechService)
                    }
                    NotificationManagerCompat.from(this@TextToSpeechService).cancel(this@TextToSpeechService.notificationId)
                }
            }
        }
        // The base class's result is returned for every intent, including a null one.
        return super.onStartCommand(intent, flags, startId)
    }
}
