/*
 * Shows a full-screen weather summary for one saved address, and can appear over the lock screen.
 * It is started either from a notification intent built by the companion Launcher or as a settings
 * preview. checkDataFromIntentAndShow reads the address, the optional day and the notification id
 * from the intent, loads the stored WeatherEntity off the main thread, then sets up click handlers
 * and fills the views through bindWeatherEntity, bindDayContent and the asynchronous bindAqi. The
 * text values written during binding are later joined by readOutText into one spoken summary for
 * the shared TextToSpeechHelper. Playback progress drives the play icon and the keep-screen-on
 * flag. EventBus events re-bind the views on a unit change and stop speech on request.
 */
package ir.zenvedor.havashenasi.ui.notification

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.weather.airquality.AirQualityModules
import com.weather.airquality.GetAQIDataListener
import com.weather.airquality.models.aqi.AqiAllData
import app.analytics.FirebaseEvents
import app.analytics.FullScreenDailyNotificationEvent
import app.analytics.FullScreenTomorrowNotificationEvent
import app.analytics.ScreenKey as OpenAppEvent
import base.HostActivity
import app.core.DrawableIds
import app.core.StringRes
import core.StyleIds
import repository.RepositoryProvider
import databinding.ActivityNotificationFullScreenBinding
import app.events.AppEvent
import events.MessageEvent
import extensions.getParcelableExtraCompat
import extensions.hideIf
import extensions.isViewVisible
import extensions.show
import app.notifications.DateFormatter
import app.notifications.WeatherTextFormatter
import app.notifications.WeatherUtils
import ir.zenvedor.havashenasi.BaseApplication
import ir.zenvedor.havashenasi.helper.weatherwarning.WarningMessage
import ir.zenvedor.havashenasi.helper.weatherwarning.WeatherWarningHelper
import ir.zenvedor.havashenasi.services.RenvaNixService
import ir.zenvedor.havashenasisdk.models.Address
import ir.zenvedor.havashenasisdk.models.weather.DataDay
import ir.zenvedor.havashenasisdk.models.weather.WeatherEntity
import notification.DailyNotificationWrapper
import app.prefs.AppContainer
import screen.ScreenStateManager
import app.settings3.TextToSpeechHelper
import utils.CollectionUtils
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Open so a subclass can override isWeatherWarningEnabled and bindClickListeners. When warnings
 * are disabled, the warning, AQI and detail-row click handlers are not installed, speech uses the
 * alternate intro, and speech leaves out the current temperature.
 */
@SuppressLint("LogNotTimber")
open class NotificationFullScreenActivity : HostActivity() {

    /**
     * Null until onCreate inflates the layout. Every binding step reads it through a null check,
     * so callbacks that arrive before inflation do nothing.
     */
    private var binding: ActivityNotificationFullScreenBinding? = null

    /**
     * The last list delivered by WeatherWarningHelper. Tapping the warning row passes its first
     * entry and the whole list to the main screen.
     */
    private var weatherWarnings: ArrayList<WarningMessage>? = null
    /**
     * Re-read from preferences on every bindDayContent call, so re-binding after
     * UNIT_SETTING_CHANGED picks up the new unit.
     */
    private var useImperialUnits = false
    private var speechController: TextToSpeechHelper? = null

    /**
     * Set only from the EXTRA_PREVIEW_MODE intent flag. In preview the info and settings icons are
     * shown, no speech controller is created, EventBus events are ignored, and detail taps just
     * close the screen.
     */
    private var isPreviewMode = false
    /**
     * Loaded from the address store in checkDataFromIntentAndShow and kept, so a unit change can
     * re-bind without loading it again.
     */
    private var weatherEntity: WeatherEntity? = null
    /**
     * Optional day passed in the intent. When it is null, the screen shows current conditions and
     * uses the first daily entry for the min/max range.
     */
    private var dayData: DataDay? = null
    private var address: Address? = null
    /**
     * These three strings feed only readOutText. bindDayContent writes them only when it has the
     * matching value, so a missing input leaves the earlier text in place.
     */
    private var currentTemperatureText = ""
    private var maxTemperatureText = ""
    private var minTemperatureText = ""
    /**
     * Title of the first warning. readOutText appends it to the spoken text whenever it is
     * non-empty.
     */
    private var warningTitle = ""
    /**
     * Placeholder shown for a missing value. readOutText compares view texts against it to skip
     * fields that have no data.
     */
    private val noValueText = "--"
    /**
     * Cached spoken text. It is built the first time it is blank, reused on later taps, and
     * cleared on a unit change so the next tap rebuilds it with the new units.
     */
    private val speechBuffer = StringBuilder()
    /**
     * -1 means the intent carried no id, as with preview intents. The id is compared with the last
     * id stored in preferences to pick the play icon, and it is used to cancel the posted
     * notification and to key speech.
     */
    private var notificationId = -1

    /**
     * Used only by onDestroy, which drops any callbacks pending on the main looper.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Returns false and finishes when the intent carries no address. Otherwise it returns true at
     * once while the entity loads in lifecycleScope, so the caller cannot tell whether binding
     * later succeeds.
     */
    private fun checkDataFromIntentAndShow(intent: Intent?): Boolean {
        address = intent?.getParcelableExtraCompat("EXTRA_ADDRESS", Address::class.java)
        dayData = intent?.getSerializableExtra("EXTRA_DAY_DATA") as? DataDay
        // With a null intent the id and preview flag keep their earlier values, which matters when
        // this is called again from onNewIntent.
        if (intent != null) {
            notificationId = intent.getIntExtra("EXTRA_NOTIFICATION_ID", -1)
            isPreviewMode = intent.getBooleanExtra("EXTRA_PREVIEW_MODE", false)
        }
        if (address == null) {
            finish()
            return false
        }
        // The store read runs on IO. Binding switches back to Main because views may only be
        // touched on the UI thread, and it is skipped if the layout has not been inflated yet.
        lifecycleScope.launch(Dispatchers.IO + BaseApplication.coroutineExceptionHandler) {
            val repo = RepositoryProvider.getInstance().getAddressStore(this@NotificationFullScreenActivity)
            weatherEntity = repo.getWeatherEntity(address!!.id.toLong())
            weatherEntity?.let { weatherEntity ->
                withContext(Dispatchers.Main) {
                    if (binding != null) {
                        bindClickListeners(address, isPreviewMode)
                        bindWeatherEntity(
                            weatherEntity, address, dayData, isPreviewMode
                        )
                    }
                }
            }
            // An address whose id has no stored entity closes the screen, since there is nothing
            // to show.
            if (weatherEntity == null) finish()
        }
        return true
    }

    /**
     * Sets the icon by resource id. setPlayIconDrawable shows the same two icons through a loaded
     * Drawable and is the variant that setKeepScreenOn uses.
     */
    private fun setPlayIconState(isPlaying: Boolean) {
        val icon = if (isPlaying) DrawableIds.speechPlaying else DrawableIds.speechIdle
        binding?.ivSpeech?.setImageResource(icon)
    }

    /**
     * Shows the playing icon only when this screen's notification id equals the last id recorded
     * in preferences.
     */
    private fun refreshPlayIcon() {
        setPlayIconState(isCurrentNotificationShown())
    }

    private fun setPlayIconDrawable(isPlaying: Boolean) {
        val icon = if (isPlaying) DrawableIds.speechPlaying else DrawableIds.speechIdle
        binding?.ivSpeech?.setImageDrawable(ContextCompat.getDrawable(this@NotificationFullScreenActivity, icon))
    }

    /**
     * Requests AQI for the address coordinates with the entity's offset. Both the success and the
     * error path hop to the UI thread and call bindAqi; the error path passes null, so "--" is
     * shown and the air-quality row is hidden. A null address does nothing.
     */
    private fun loadAqiData(address: Address?, weatherEntity: WeatherEntity) {
        address?.let { data ->
            AirQualityModules.getInstance().getAQIDetailByLocationId(
                data.latitude,
                data.longitude,
                weatherEntity.offsetMillis,
                WeatherUtils.buildAirQualityTestData(data),
                object : GetAQIDataListener {
                    override fun onGetLocationSuccess(aqiResult: AqiAllData) {
                        super.onGetLocationSuccess(aqiResult)
                        runOnUiThread {
                            bindAqi(weatherEntity, aqiResult)
                        }
                    }

                    override fun onGetLocationError(throwable: Throwable?) {
                        runOnUiThread {
                            bindAqi(weatherEntity, null)
                        }
                    }
                })
        }
    }

    /**
     * Reads the id most recently recorded in preferences. isCurrentNotificationShown compares it
     * with this screen's id, and readOutText uses it to cancel that notification.
     */
    private fun getCurrentNotificationId(): Int {
        return AppContainer.getInstance().getOrCreatePreferencesHelper(this).getNotificationIdPlayingTextToSpeech()
    }

    /**
     * Opens the main screen with the address id and then finishes, so this view does not stay
     * behind the app. A null address does nothing.
     */
    private fun openMoreDetail(address: Address?) {
        address?.let {
            val i = createIntent(OpenAppEvent.NOTIFY_DAILY_FULL_FULL_SCREEN)
            i.putExtra(
                "address_id", address.id.toLong()
            )
            startActivity(i)
            finish()
        }
    }

    /**
     * Also swaps the speech icon, so the icon and the screen-on window flag always change
     * together.
     */
    private fun setKeepScreenOn(isPlaying: Boolean) {
        setPlayIconDrawable(isPlaying)
        if (isPlaying) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    private fun isCurrentNotificationShown(): Boolean {
        return notificationId == getCurrentNotificationId()
    }

    /**
     * Runs 1.5 s after each resume and removes the posted notification while this screen is
     * visible.
     */
    private fun cancelNotification() {
        val notificationManager = NotificationManagerCompat.from(applicationContext)
        notificationManager.cancel(notificationId)
    }

    /**
     * Fills the temperature, wind, humidity and precipitation views. currentTemperature is null
     * when a specific day is shown; the current-temperature block then turns invisible, keeping
     * its layout space, and the weather-state view is hidden. Both units go through
     * WeatherTextFormatter.roundTemperature, which turns the stored °F values into the chosen unit.
     */
    private fun bindDayContent(
        context: NotificationFullScreenActivity,
        humidity: Double,
        precipProbability: Double,
        windSpeed: Double,
        windBearing: Double,
        currentTemperature: Double?,
        summaryText: String?,
        weatherDay: DataDay?,
        offsetMillis: Int,
    ) {
        val binding = binding ?: return
        useImperialUnits = !AppContainer.getInstance().getOrCreatePreferencesHelper(this)
            .isTemperatureUnitCelsius()
        // The temperatureDegree string is appended to the displayed min/max, while the spoken
        // strings use the unit strings instead.
        val titleTypeSpeed = context.getString(StringRes.temperatureDegree)

        summaryText?.let {
            binding.tvSummary.text = WeatherTextFormatter.translateSummary(context, summaryText)
        }

        // INVISIBLE rather than GONE keeps the layout from shifting when there is no current
        // temperature.
        binding.llCurrentTemperature.visibility =
            if (currentTemperature == null) View.INVISIBLE else View.VISIBLE
        binding.ivWeatherState.hideIf(currentTemperature == null)
        val imperialUnits = getString(StringRes.temperatureUnitImperial)
        val metricUnits = getString(StringRes.temperatureUnitMetric)
        if (useImperialUnits) {
            currentTemperature?.let {
                val temperature = WeatherTextFormatter.roundTemperature(it)
                binding.tvTemperature.text = temperature.toString()
                // The spoken current temperature joins the number and the imperial unit with no
                // space, while the imperial min and max put a space between them.
                currentTemperatureText = "$temperature$imperialUnits"
            }
            val minWeatherDay = if (weatherDay != null) {
                String.format(
                    "%s%s", WeatherTextFormatter.roundTemperature(weatherDay.temperatureMin)
                        .toString(), titleTypeSpeed
                )
            } else {
                noValueText
            }

            val maxWeatherDay = if (weatherDay != null) {
                String.format(
                    "%s%s", WeatherTextFormatter.roundTemperature(weatherDay.temperatureMax)
                        .toString(), titleTypeSpeed
                )
            } else {
                noValueText
            }
            // Spoken min/max are overwritten only when a day exists. Otherwise the views show "--"
            // but the earlier spoken values remain.
            if (weatherDay != null) {
                minTemperatureText = WeatherTextFormatter.roundTemperature(weatherDay.temperatureMin)
                    .toString() + " " + imperialUnits
                maxTemperatureText = WeatherTextFormatter.roundTemperature(weatherDay.temperatureMax)
                    .toString() + " " + imperialUnits
            }
            binding.tvTemperatureMin.text = minWeatherDay
            binding.tvTemperatureMax.text = maxWeatherDay
        } else {
            currentTemperature?.let {
                // The same converted value is used for the view and for speech.
                binding.tvTemperature.text = WeatherTextFormatter.roundTemperature(it).toString()
                currentTemperatureText = WeatherTextFormatter.roundTemperature(it).toString() + metricUnits

            }
            val minWeatherDay = if (weatherDay != null) {
                String.format(
                    "%s%s", WeatherTextFormatter.roundTemperature(weatherDay.temperatureMin)
                        .toString(), titleTypeSpeed
                )
            } else {
                noValueText
            }

            val maxWeatherDay = if (weatherDay != null) {
                String.format(
                    "%s%s", WeatherTextFormatter.roundTemperature(weatherDay.temperatureMax)
                        .toString(), titleTypeSpeed
                )
            } else {
                noValueText
            }

            // In metric mode the spoken min and max hold only the number, with no unit appended.
            if (weatherDay != null) {
                minTemperatureText =
                    WeatherTextFormatter.roundTemperature(weatherDay.temperatureMin).toString()
                maxTemperatureText =
                    WeatherTextFormatter.roundTemperature(weatherDay.temperatureMax).toString()
            }
            binding.tvTemperatureMin.text = minWeatherDay
            binding.tvTemperatureMax.text = maxWeatherDay
        }

        binding.tvWindSpeed.text = WeatherTextFormatter.formatWindSpeed(context, windSpeed, true)
        binding.tvWindDirection.text = WeatherTextFormatter.formatWindBearing(context, windBearing)
        binding.tvTemperatureUnit.text =
            context.getString(if (useImperialUnits) StringRes.temperatureUnitImperial else StringRes.temperatureUnitMetric)

        binding.tvHumidity.text = WeatherTextFormatter.formatHumidity(context, humidity, false)
        binding.tvRainProbability.text = WeatherTextFormatter.formatPrecipProbability(precipProbability)
        weatherDay?.let { day ->
            binding.tvPrecipitation.text =
                WeatherTextFormatter.formatPrecipIntensity(context, day.precipIntensity)
            // Takes the current hour in the location's own offset, e.g. "07" parses to 7. The icon
            // lookup takes both the day's icon key and that hour.
            val currentHour = DateFormatter.format(System.currentTimeMillis(), offsetMillis, "HH")
            val iconName = WeatherTextFormatter.getIconResource(day.icon, currentHour.toInt())
            binding.ivWeatherIcon.setImageResource(iconName)
            // The state view is hidden when there is no current temperature, so it is updated only
            // when current conditions are shown.
            if (binding.ivWeatherState.isViewVisible()) {
                binding.ivWeatherState.setWeatherStatus(day.icon)
            }
        }
    }

    /**
     * Shows the AQI number or "--" and colors the air-quality row by the AQI value. The row is
     * hidden when there is no detail. If warnings are enabled, it then asks WeatherWarningHelper
     * to check the entity together with the AQI result. Because of this, the warning row appears
     * only after the AQI request returns, on success or error.
     */
    private fun bindAqi(weatherEntity: WeatherEntity, aqi: AqiAllData?) {
        val aqiDetail = aqi?.aqiDetail
        val aqiText =
            if (aqi == null || aqiDetail == null) noValueText else aqiDetail.reallyAqiIntValue.toString()

        binding?.tvAqi?.text = aqiText

        aqi?.aqiDetail?.let { aqiDetail ->
            binding?.llAirQuality?.visibility = View.VISIBLE
            binding?.llAirQuality?.setBackgroundResource(
                WeatherUtils.getAirStateColorRes(
                    aqiDetail.reallyAqiIntValue
                )
            )
        } ?: run {
            binding?.llAirQuality?.visibility = View.GONE
        }
        if (!isWeatherWarningEnabled()) {
            return
        }

        WeatherWarningHelper
            .checkDataForShowWarning(weatherEntity, aqi) { _, listWeatherWarning, _, _ ->
                weatherWarnings = listWeatherWarning
                // The helper's callback may run later, so the binding and the warning setting are
                // checked again before any view is touched.
                binding?.let { binding ->
                    if (!isWeatherWarningEnabled()) return@let
                    val title: String = if (listWeatherWarning.isNotEmpty()) {
                        listWeatherWarning.first().title.also {
                            warningTitle = it
                        }
                    } else {
                        ""
                    }
                    // With more than one warning the count is appended, e.g. three warnings with
                    // the first titled "Heat" show "Heat (3)". A single warning shows its title
                    // alone.
                    val item = when {
                        (listWeatherWarning.size > 1) -> {
                            "${listWeatherWarning.first().title} (${listWeatherWarning.size})"
                        }

                        else -> title
                    }

                    binding.tvWeatherWarning.text = item
                    // An empty list hides the row and leaves its text blank.
                    binding.llWeatherWarning.isVisible = listWeatherWarning.isNotEmpty()
                }
            }
    }

    /**
     * With a given day, that day's own values and time are shown and no current temperature is
     * passed. Without a day, current conditions and the present time are shown. Either way the AQI
     * request starts afterwards.
     */
    private fun bindWeatherEntity(
        weatherEntity: WeatherEntity, address: Address?, day: DataDay?, isPreviewMode: Boolean
    ) {
        binding?.let {
            // Preview only ever shows these icons and never hides them here, so outside preview
            // their visibility is whatever the layout sets.
            if (isPreviewMode) {
                it.ivInfo.show()
                it.ivSetting.show()
            }
            address?.let { address ->
                it.tvAddress.text = address.addressName
            }
            if (day != null) {
                // day.time is in seconds and is multiplied by 1000 to get milliseconds, e.g.
                // 1,700,000,000 becomes 1,700,000,000,000; the line shows that day's date.
                it.tvDate.text =
                    DateFormatter.formatClock(this, day.time * 1000, weatherEntity.offsetMillis)
                bindDayContent(
                    this,
                    day.humidity,
                    day.precipProbability,
                    day.windSpeed,
                    day.windBearing,
                    null,
                    day.summary,
                    day,
                    weatherEntity.offsetMillis
                )
            } else {
                it.tvDate.text =
                    DateFormatter.formatTime(
                        this, System.currentTimeMillis(), weatherEntity.offsetMillis
                    )
                // Uses the first entry of the daily list, which is today. A missing
                // or empty list gives null, so min and max show "--".
                val weatherDay = weatherEntity.daily?.data?.let {
                    if (it.isNotEmpty()) {
                        it.first()
                    } else {
                        null
                    }
                }

                // Without a currently block, bindDayContent is not called and those views keep
                // their previous contents.
                weatherEntity.currently?.let { current ->
                    bindDayContent(
                        this,
                        current.humidity,
                        current.precipProbability,
                        current.windSpeed,
                        current.windBearing,
                        current.temperature,
                        current.summary,
                        weatherDay,
                        weatherEntity.offsetMillis
                    )
                }
            }
            loadAqiData(address, weatherEntity)
        }
    }

    /**
     * Works like openMoreDetail but also sets the intent action to the given string before
     * starting the main screen.
     */
    private fun openActionActivity(address: Address?, action: String) {
        address?.let {
            val i = createIntent(OpenAppEvent.NOTIFY_DAILY_FULL_FULL_SCREEN)
            i.action = action
            i.putExtra("address_id", address.id.toLong())
            startActivity(i)
            finish()
        }
    }

    /**
     * When the screen is off, it clears the stored notification state and launches without an
     * action. When the screen is on, it sets the info-dialog action. It finishes in both cases.
     */
    protected fun openExplain(from: OpenAppEvent) {
        val isScreenOff = WeatherUtils.isScreenOff(this)

        if (isScreenOff) {
            AppContainer.getInstance().getOrCreatePreferencesHelper(this)
                .setNotificationShowing(notificationId, false)
        }

        val i = createIntent(from)
        if (!isScreenOff) {
            i.action = "ACTION_SHOW_DIALOG_INFO_NOTIFICATION_FULL_SCREEN"
        }
        startActivity(i)
        finish()
    }

    protected fun openSetting(from: OpenAppEvent) {
        val i = createIntent(from)
        i.action = "ACTION_OPEN_SETTING_DAILY_NOTIFICATION"
        startActivity(i)
        finish()
    }

    override fun getRootContainer(): ViewGroup? {
        return null
    }

    /**
     * FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing instance of the target activity forward in
     * its task instead of stacking a new one.
     */
    protected fun createIntent(from: OpenAppEvent): Intent {
        return WeatherUtils.createMainIntent(
            this,
            WeatherUtils.ADDRESS_ID_NO_EXISTED,
            from.name,
            Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
        )
    }

    /**
     * Exposes the nullable binding to subclasses, which must handle null before onCreate has
     * inflated the layout.
     */
    protected fun getBinding(): ActivityNotificationFullScreenBinding? {
        return binding
    }

    /**
     * Builds the spoken text once from view texts and the stored strings, in this order: address,
     * intro, summary, current temperature (only with warnings enabled), max, min, wind speed, wind
     * direction, warning title, rain probability, precipitation, humidity, AQI. Views that show
     * "--" or are blank are skipped. The text is read from the views, so a tap before binding or
     * AQI finishes caches partial text until a unit change clears it.
     */
    protected fun readOutText() {
        binding?.let { binding ->
            if (speechBuffer.toString().isBlank()) {
                speechBuffer.append(binding.tvAddress.text)
                speechBuffer.append(".")
                if (isWeatherWarningEnabled()) {
                    speechBuffer.append(getString(StringRes.speechIntroDefault))
                } else {
                    speechBuffer.append(getString(StringRes.speechIntroAlternate))
                }
                speechBuffer.append(" ${binding.tvSummary.text}.")
                if (isWeatherWarningEnabled()) {
                    speechBuffer.append("${getString(StringRes.speechCurrentTemperature)} $currentTemperatureText.")
                }
                speechBuffer.append("${getString(StringRes.speechMaxTemperature)} $maxTemperatureText.")
                speechBuffer.append("${getString(StringRes.speechMinTemperature)} $minTemperatureText.")
                if (binding.tvWindSpeed.text != noValueText && binding.tvWindSpeed.text.isNotBlank()) {
                    speechBuffer.append("${getString(StringRes.speechWindSpeed)} ${binding.tvWindSpeed.text}.")
                }
                if (binding.tvWindDirection.text != noValueText && binding.tvWindDirection.text.isNotBlank()) {
                    speechBuffer.append("${getString(StringRes.speechWindDirection)} ${binding.tvWindDirection.text}.")
                }
                if (warningTitle.isNotEmpty()) {
                    speechBuffer.append("${warningTitle}.")
                }
                if (binding.tvRainProbability.text != noValueText && binding.tvRainProbability.text.isNotBlank()) {
                    speechBuffer.append("${getString(StringRes.speechRainProbability)} ${binding.tvRainProbability.text}.")
                }
                if (binding.tvPrecipitation.text != noValueText && binding.tvPrecipitation.text.isNotBlank()) {
                    speechBuffer.append("${getString(StringRes.speechPrecipitation)} ${binding.tvPrecipitation.text}.")
                }
                if (binding.tvHumidity.text != noValueText && binding.tvHumidity.text.isNotBlank()) {
                    speechBuffer.append("${getString(StringRes.speechHumidity)} ${binding.tvHumidity.text}.")
                }
                if (binding.tvAqi.text != noValueText && binding.tvAqi.text.isNotBlank()) {
                    speechBuffer.append("${getString(StringRes.speechAirQuality)} ${binding.tvAqi.text}.")
                }
            }

            // Speech is keyed by notificationId, and the end callback stops speech on the UI
            // thread. The progress callback receives hasSound; when it is true, the last stored
            // notification is cancelled and marked dismissed. Keep-alive and keep-screen-on then
            // follow hasSound on the UI thread.
            speechController?.speak(this, speechBuffer.toString(), notificationId,
                { _ ->
                    runOnUiThread { speechController?.stopSpeech(this) }
                }) { hasSound, _ ->
                if (hasSound) {
                    // This local shadows the field and holds the preferences' last id, where -1
                    // means no notification is recorded.
                    val notificationId = getCurrentNotificationId()
                    if (notificationId != -1) {
                        DailyNotificationWrapper.cancelNotification(this, notificationId, false)
                        AppContainer.getInstance()
                            .getOrCreatePreferencesHelper(this)
                            .setNotificationShowing(notificationId, false)
                    }
                }

                runOnUiThread {
                    speechController?.setKeepAlive(hasSound)
                    setKeepScreenOn(hasSound)
                }
            }
        }
    }

    /**
     * Subclasses return false to drop warnings, the detail-row click handlers and the
     * current-temperature sentence in speech.
     */
    open fun isWeatherWarningEnabled(): Boolean {
        return true
    }

    /**
     * The intent is parsed first, so notificationId and isPreviewMode are known before the active
     * check. A non-preview screen whose notification is no longer active closes before it
     * registers with EventBus or inflates the layout.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        checkDataFromIntentAndShow(intent)

        if (!AppContainer.getInstance().getOrCreatePreferencesHelper(this)
                .isNotificationShowing(notificationId) && !isPreviewMode
        ) {
            finish()
            return
        }

        // Registration happens only after the active check passes, and onDestroy unregisters.
        EventBus.getDefault().register(this)
        // On API 27 and later the window can show over the lock screen and turn the display on.
        // Older versions skip these calls.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true)
            setTurnScreenOn(true)
        }
        // The theme is applied before inflation so that the layout picks it up.
        setTheme(StyleIds.theme)
        binding = ActivityNotificationFullScreenBinding.inflate(layoutInflater)
        setContentView(binding!!.root)
        Log.d("JaneDoe", "(NotificationFullScreenActivity.kt:) onCreate : ${address?.addressName}")
        // Preview never gets a speech controller, so every speechController call in preview is a
        // no-op. The icon starts from whether this id is the latest one and then follows playback
        // progress.
        if (!isPreviewMode) {
            speechController = TextToSpeechHelper.getInstance()
            refreshPlayIcon()
            speechController?.setProgressListener { hasSound, isInit ->
                setPlayIconState(hasSound)
            }
        }
    }

    /**
     * Keeps the screen-on state while RenvaNixService runs or the activity tracker still
     * reports a notification screen showing, and releases it otherwise. Then it stops any speech
     * tied to this notification id.
     */
    override fun onDestroy() {
        Log.d("JaneDoe", "(NotificationFullScreenActivity.kt:) onDestroy :")
        val isWeatherRefreshRunning = CollectionUtils.isServiceRunning(
            BaseApplication.getActivityTracker(), RenvaNixService::class.java
        )
        val isOpenFormFullScreenNotificationActivity =
            BaseApplication.getActivityTracker()?.isNotificationScreenShowing() ?: false
        if (isWeatherRefreshRunning || isOpenFormFullScreenNotificationActivity) {
            ScreenStateManager.getInstance().setKeepScreenOn(true)
        } else {
            ScreenStateManager.getInstance().setKeepScreenOn(false)
        }
        mainHandler.removeCallbacksAndMessages(null)
        speechController?.setKeepAlive(false)
        speechController?.stopForNotification(this, notificationId)
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * The stop event clears keep-alive, resets the icon and removes the screen-on flag. It is
     * ignored in preview.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBusListener(event: AppEvent) {
        if (isPreviewMode) return
        when (event) {
            AppEvent.STOP_SPEECH_FULL_SCREEN_NOTIFICATION -> {
                speechController?.setKeepAlive(false)
                setKeepScreenOn(false)
            }

            else -> {}
        }
    }

    /**
     * A unit change clears the cached speech and re-binds the stored entity, which rewrites the
     * views and spoken strings in the new unit and requests AQI again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBusListener(event: MessageEvent) {
        when (event.type) {
            AppEvent.UNIT_SETTING_CHANGED -> {
                if (isPreviewMode) return
                if (weatherEntity != null) {
                    speechBuffer.clear()
                    bindWeatherEntity(weatherEntity!!, address, dayData, isPreviewMode)
                }
            }

            else -> {}
        }
    }

    /**
     * A new notification intent reuses this instance. The intent is parsed again and the entity
     * reloaded, which re-binds the views and click handlers.
     */
    @SuppressLint("MissingSuperCall")
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        checkDataFromIntentAndShow(intent)
        Log.d("JaneDoe", "(NotificationFullScreenActivity.kt:) onNewIntent : ${address?.addressName}")
    }

    /**
     * Each resume asks ScreenStateManager to keep the screen on and schedules cancelling this
     * notification after 1500 ms. The delay is posted through the close icon, so it runs only once
     * the view is attached.
     */
    override fun onResume() {
        super.onResume()
        ScreenStateManager.getInstance().setKeepScreenOn(true)

        binding?.ivClose?.postDelayed({
            cancelNotification()
        }, 1500)
    }

    /**
     * Every handler first returns early if WeatherUtils.isClickAllowed is false. In preview, the
     * detail rows and the more-detail link just close the screen. The speech handler is installed
     * only outside preview, and the detail-row handlers only when warnings are enabled.
     */
    open fun bindClickListeners(address: Address?, isPreview: Boolean) {
        binding?.let { binding ->

            binding.llContent.setOnClickListener {
                if (!WeatherUtils.isClickAllowed()) return@setOnClickListener
                openMoreDetail(address)
            }

            binding.ivClose.setOnClickListener {
                if (!WeatherUtils.isClickAllowed()) return@setOnClickListener
                FirebaseEvents.logClick(FullScreenDailyNotificationEvent.CLOSE)
                finish()
            }

            binding.ivSetting.setOnClickListener {
                if (!WeatherUtils.isClickAllowed()) return@setOnClickListener
                FirebaseEvents.logClick(FullScreenDailyNotificationEvent.SETTING)
                openSetting(OpenAppEvent.NOTIFY_DAILY_FULL_SETTING)
            }

            binding.ivInfo.setOnClickListener {
                if (!WeatherUtils.isClickAllowed()) return@setOnClickListener
                FirebaseEvents.logClick(FullScreenDailyNotificationEvent.EXPLAIN)
                openExplain(OpenAppEvent.NOTIFY_DAILY_FULL_EXPLAIN)
            }

            binding.tvMoreDetail.setOnClickListener {
                if (!WeatherUtils.isClickAllowed()) return@setOnClickListener
                if (isPreview) {
                    finish()
                    return@setOnClickListener
                }
                FirebaseEvents.logClick(FullScreenDailyNotificationEvent.MORE_DETAIL)
                openMoreDetail(address)
            }

            if (!isPreview) {
                binding.ivSpeech.setOnClickListener {
                    if (!WeatherUtils.isClickAllowed()) return@setOnClickListener
                    FirebaseEvents.logClick(FullScreenTomorrowNotificationEvent.TEXT_TO_SPEECH)
                    readOutText()
                }
            }

            if (isWeatherWarningEnabled()) {
                binding.llRainProbability.setOnClickListener {
                    if (!WeatherUtils.isClickAllowed()) return@setOnClickListener
                    if (isPreview) {
                        finish()
                        return@setOnClickListener
                    }
                    FirebaseEvents.logClick(FullScreenDailyNotificationEvent.RAIN_PROBABILITY)
                    openActionActivity(address, "ACTION_CLICK_DAILY_NOTIFICATION_RAIN_PROBABILITY")
                }


                binding.llPrecipitation.setOnClickListener {
                    if (!WeatherUtils.isClickAllowed()) return@setOnClickListener
                    if (isPreview) {
                        finish()
                        return@setOnClickListener
                    }
                    FirebaseEvents.logClick(FullScreenDailyNotificationEvent.PRECIPITATION)
                    openActionActivity(
                        address,
                        "ACTION_CLICK_DAILY_NOTIFICATION_PRECIPITATION"
                    )
                }

                binding.llHumidity.setOnClickListener {
                    if (!WeatherUtils.isClickAllowed()) return@setOnClickListener
                    if (isPreview) {
                        finish()
                        return@setOnClickListener
                    }
                    FirebaseEvents.logClick(FullScreenDailyNotificationEvent.HUMILITY)
                    openActionActivity(address, "ACTION_CLICK_DAILY_NOTIFICATION_HUMIDITY")
                }

                binding.llWeatherWarning.setOnClickListener {
                    if (!WeatherUtils.isClickAllowed()) return@setOnClickListener
                    if (isPreview) {
                        finish()
                        return@setOnClickListener
                    }
                    FirebaseEvents.logClick(FullScreenDailyNotificationEvent.WEATHER_WARNING)
                    // Sends the first warning and the full list along with the address id when a
                    // list has been delivered. Otherwise only the address id is sent.
                    address?.let {
                        val i = createIntent(OpenAppEvent.NOTIFY_DAILY_FULL_FULL_SCREEN)
                        i.putExtra("address_id", address.id.toLong())
                        weatherWarnings?.let {
                            i.putExtra("extra_weather_warning_data", it.first())
                            i.putExtra("extra_list_weather_warning_data", it)
                        }
                        startActivity(i)
                        finish()
                    }
                }

                binding.llAirQuality.setOnClickListener {
                    if (!WeatherUtils.isClickAllowed()) return@setOnClickListener
                    if (isPreview) {
                        finish()
                        return@setOnClickListener
                    }
                    FirebaseEvents.logClick(FullScreenDailyNotificationEvent.AIR_QUALITY)
                    openActionActivity(
                        address,
                        "ACTION_CLICK_DAILY_NOTIFICATION_AIR_QUALITY"
                    )
                }
            }
        }
    }

    /**
     * Builds launch intents. The address and day are sent as parcelables, and a missing day leaves
     * EXTRA_DAY_DATA unset, so the screen falls back to current conditions.
     */
    companion object Launcher {

        /**
         * clazz lets a subclass be started with the same extras.
         */
        fun createIntent(
            context: Context, notificationId: Int, address: Address?, day: DataDay?,
            clazz: Class<*> = NotificationFullScreenActivity::class.java
        ): Intent {
            val intent = Intent(context, clazz)
            intent.putExtra("EXTRA_ADDRESS", address)
            intent.putExtra("EXTRA_NOTIFICATION_ID", notificationId)
            day?.let { intent.putExtra("EXTRA_DAY_DATA", it) }
            return intent
        }

        /**
         * Uses id -1 and no day, plus the preview flag, which makes onCreate skip the
         * notification-active check.
         */
        fun createPreviewIntent(context: Context, address: Address?): Intent {
            val intent: Intent = this.createIntent(context, -1, address, null)
            intent.putExtra("EXTRA_PREVIEW_MODE", true)
            return intent
        }

        fun startPreview(context: Context, address: Address?) {
            context.startActivity(createPreviewIntent(context, address))
        }
    }
}
