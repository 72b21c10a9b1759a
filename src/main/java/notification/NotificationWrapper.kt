/*
 * Builds and posts the app's foreground notification for a weather location, using cached snapshot
 * data, live snapshot data, or a plain text fallback. The public entry points updateNotification,
 * refreshNotification and showOngoingNotification route through runNotificationOnService, which
 * runs the companion's buildNotification inside the hosting BaseService's runInBackground.
 * buildNotification draws the current temperature into a bitmap, picks a channel and views, and
 * stores the result in the inherited notification field before calling
 * startForegroundNotification. That shared field is the only thing startForegroundNotification
 * posts, so it must be set first. Nothing is posted unless context is a BaseService.
 */
package notification

import android.annotation.SuppressLint
import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Build
import android.text.TextPaint
import android.util.Log

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.IconCompat

import app.analytics.ScreenKey
import app.core.ColorIds
import app.core.StringRes
import app.notifications.WeatherUtils
import app.notifications.DateFormatter
import app.notifications.NotificationHelper
import logging.AppLogger
import app.notifications.NotificationScheduler
import app.notifications.WeatherTextFormatter
import app.prefs.AppContainer
import app.settings3.PhoneCallNotifier
import app.snapshot.CachedAddressSnapshot
import app.snapshot.LiveAddressSnapshot
import weather.widget.WidgetViewsFactory

import ir.zenvedor.havashenasi.services.base.BaseForegroundService
import ir.zenvedor.havashenasi.services.base.BaseService
import ir.zenvedor.havashenasi.ui.main.MainActivity
import ir.zenvedor.havashenasisdk.models.Address
import ir.zenvedor.havashenasisdk.models.weather.Currently
import ir.zenvedor.havashenasisdk.models.weather.WeatherEntity

import kotlin.math.roundToLong

/**
 * The class is open so subclasses can override showOngoingNotification; notificationGroup defaults
 * to "ongoing_notification" and is handed to the builder's setGroup call in buildNotification.
 */
@SuppressLint("LogNotTimber")
open class NotificationWrapper(
    private val wrapperContext: Context,
    private val wrapperNotificationId: Int,
    val mChannelId: String,
    val mChannelName: String,
    open val notificationGroup: String = "ongoing_notification",
    private val screenType: ScreenKey? = null
) : BaseNotification(wrapperContext, wrapperNotificationId, mChannelId, mChannelName, notificationGroup, screenType) {

    override fun getContext(): Context = wrapperContext

    override fun getNotificationId(): Int = wrapperNotificationId

    override fun getType(): ScreenKey? = screenType

    override fun getChannelPrefix(): String = mChannelId

    override fun getChannelName(): String = mChannelName

    /**
     * Holds the layout mode last used by buildNotification, which writes it just before creating
     * views and reads it back to choose between preview views and the optional expanded view.
     */
    private var mode = 0

    /**
     * Reads the address and weather from CachedAddressSnapshot. With no cached address it falls
     * back to the default text notification, so a null address never reaches buildNotification.
     * The weather may still be null, which buildNotification handles with its no-data layout.
     */
    private fun showCachedOngoingNotification() {
        Log.d("NotificationWrapper", "showOngoingNotificationWithCache: ")
        val snap = CachedAddressSnapshot
        val address = snap.address
        if (address != null) {
            showOngoingNotification(
                address, snap.getWeather()
            )
        } else {
            showDefaultNotification()
        }
    }

    /**
     * Work runs only when context is a BaseService; otherwise the as? cast yields null and the
     * call does nothing, with no log. buildNotification runs inside runInBackground, with this wrapper
     * passed as the target.
     */
    private fun runNotificationOnService(
        address: Address,
        weatherEntity: WeatherEntity?,
        mode: Int = 3,
        isOngoingNotification: Boolean = false
    ) {
        val baseService = context as? BaseService
        baseService?.runInBackground {
            buildNotification(
                weatherEntity,
                this,
                address,
                mode,
                isOngoingNotification
            )
        }
    }

    /**
     * Uses the notification mode stored in preferences instead of the fixed 3, and marks the build
     * as ongoing, a flag that reaches shouldShowPhoneCallNotification.
     */
    open fun showOngoingNotification(address: Address, weatherEntity: WeatherEntity?) {
        Log.d("NotificationWrapper", "showOngoingNotification: ${address.addressName}")
        val container = AppContainer.getInstance()
        val prefs = container.getOrCreatePreferencesHelper(context)
        runNotificationOnService(
            address,
            weatherEntity,
            prefs.getNotificationStyle(),
            isOngoingNotification = true
        )
    }

    fun showDefaultNotification() {
        // The title and text both come from string resources, so this fallback needs no address or
        // weather.
        val tempString = context.getString(StringRes.defaultNotificationTitle)
        val tempStringDesc = context.getString(StringRes.defaultNotificationText)
        showTextNotification(tempString, tempStringDesc)
    }
    /**
     * The builder runs only when no notification is stored yet, so an earlier weather notification
     * is reposted as is rather than replaced by this text. In both cases
     * startForegroundNotification posts whatever is stored, with the flag false. The title goes to
     * q, desc to p, and createPendingIntent() without an address id goes to o.
     */
    @SuppressLint("WrongConstant")
    fun showTextNotification(title: String, desc: String) {
        if (notification == null) {
            val builder = NotificationCompat.Builder(context, mChannelId)
            builder.setContentTitle(title)
            builder.setContentText(desc)
            builder.setOngoing(true)
            builder.setContentIntent(getPendingIntentOpenApp(-1L, notificationId))
            WeatherUtils.applyNotificationDefaults(context, builder, null)
            // On API 31 and above the builder also gets setForegroundServiceBehavior, the same
            // call buildNotification makes.
            if (Build.VERSION.SDK_INT >= 31) {
                builder.setForegroundServiceBehavior(NotificationCompat.FOREGROUND_SERVICE_IMMEDIATE)
            }
            notification = builder.build()
        }
        startForegroundNotification()
    }

    /**
     * When cached notifications are enabled, the address and weather passed in are ignored and the
     * cached snapshot is shown instead. Otherwise it builds with mode 3 and the ongoing flag
     * false.
     */
    fun refreshNotification(address: Address, weatherEntity: WeatherEntity?) {
        if (preferences.useCachedNotification()) {
            showCachedOngoingNotification()
        } else {
            runNotificationOnService(address, weatherEntity, 3, isOngoingNotification = false)

        }
    }

    /**
     * Posts only when context is a BaseService and a notification is stored. createChannel runs
     * first so the channel exists before posting. buildNotification passes its phone-call flag as
     * this parameter.
     */
    protected fun startForegroundNotification(isOngoingNotification: Boolean = false) {
        if (context is BaseService) {
            createChannel(isOngoingNotification)
            notification?.let { notification ->
                try {
                    // The three-argument startForeground that takes a service type exists only
                    // from API 29. On those versions a BaseForegroundService supplies its
                    // getServiceType(), and any other service uses the two-argument form.
                    if (Build.VERSION.SDK_INT >= 29) {
                        if (context is BaseForegroundService) {
                            val service = context as BaseForegroundService
                            service.startForeground(
                                notificationId,
                                notification,
                                service.getServiceType()
                            )
                        } else {
                            (context as BaseService).startForeground(notificationId, notification)
                        }
                    } else {
                        (context as BaseService).startForeground(notificationId, notification)
                    }
                } catch (e: Exception) {
                    // Any exception from startForeground is only logged, so callers carry on as if
                    // the post succeeded.
                    AppLogger.logException(e)
                }
            }
        }
    }

    /**
     * Picks the data source: the cached snapshot if that preference is set, otherwise the live
     * snapshot's address paired with weather from CachedAddressSnapshot. If the live snapshot is
     * available but its address is null, nothing is shown at all.
     */
    fun updateNotification() {
        if (preferences.useCachedNotification()) {
            showCachedOngoingNotification()
        } else {
            val snap = LiveAddressSnapshot
            if (snap.isAvailable) {
                snap.address?.let {
                    refreshNotification(
                        it,
                        CachedAddressSnapshot.getWeather()
                    )
                }
            } else {
                showDefaultNotification()
            }
        }
    }

    companion object {
        /**
         * Builds the notification in one of two forms and posts it. Example: a temperature of 23.6
         * rounds to 24, which falls in 0..99 and gets a font size of 86. A value of -3 or 105 gets
         * 72, so the longer text fits the 128 by 96 bitmap.
         */
        private fun buildNotification(
            entity: WeatherEntity?,
            wrapper: NotificationWrapper,
            address: Address,
            mode: Int,
            isOngoingNotification: Boolean
        ) {
            // The offset is stored on the wrapper before any views are built, because the view
            // factories below read wrapper.timeZoneOffset. With a null entity the previous value
            // stays.
            entity?.let { weatherEntity -> wrapper.timeZoneOffset = weatherEntity.getOffsetMillis() }
            // Built from the address id and used as the content intent in both branches.
            val intent: PendingIntent = wrapper.getPendingIntentOpenApp(address.id.toLong(), wrapper.notificationId)
            val builder: NotificationCompat.Builder
            var isPhoneCall = false
            // The rich notification is built only when current conditions exist. Otherwise the
            // else branch builds a plain title-and-message notification on the base channel.
            if (entity?.getCurrently() != null) {
                val currentWeather: Currently = entity.currently
                val temp = currentWeather.getTemperature().roundToLong()
                val formatter = WeatherTextFormatter
                val persianTempStr = formatter.convertTemperature(currentWeather.getTemperature()).toLong()
                val usePer = wrapper.preferences.isTemperatureUnitCelsius()
                // Holds the formatted string when the alternate-unit preference is on, and the
                // rounded number otherwise.
                var value = if (usePer) persianTempStr else temp
                val fontSize = if (value.toLong() in 0L..99L) 86f else 72f
                // The bitmap is 128 pixels wide and 96 high, and the text is drawn centred at x =
                // 64.
                val bitmapSize = 128
                val bitmap =
                    Bitmap.createBitmap(bitmapSize, 96, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bitmap)
                val paint: Paint = TextPaint()
                paint.color = ContextCompat.getColor(wrapper.context, ColorIds.notificationIconText)

                paint.isAntiAlias = true
                paint.textSize = fontSize
                paint.textAlign = Paint.Align.CENTER
                paint.isFakeBoldText = true
                paint.typeface = Typeface.SANS_SERIF
                val bounds = Rect()
                val text =
                    String.format("%s%s", value, wrapper.context.getString(StringRes.temperatureUnit))
                // The measured bounds are relative to the baseline. Drawing at 48 minus
                // exactCenterY puts the glyphs' middle at the bitmap's middle: with top -62 and
                // bottom 0 the centre is -31, so the baseline lands at 79.
                paint.getTextBounds(text, 0, text.length, bounds)
                // Center text vertically and horizontally
                canvas.drawText(
                    text,
                    bitmapSize / 2f,
                    96 / 2f - bounds.exactCenterY(),
                    paint
                )

                // When shouldShowPhoneCallNotification agrees, the same id, temperatures, unit
                // choice and summary are saved right away with saveLastShown, and only then is
                // isPhoneCall set.
                val notifier: PhoneCallNotifier = PhoneCallNotifier.instance
                if (notifier.shouldShowPhoneCallNotification(
                        isOngoingNotification,
                        address.id.toLong(),
                        temp,
                        persianTempStr,
                        usePer,
                        currentWeather.getSummary()
                    )
                ) {
                    notifier.saveLastShown(
                        address.id.toLong(),
                        temp,
                        persianTempStr,
                        usePer,
                        currentWeather.getSummary()
                    )
                    isPhoneCall = true
                }
                // Stored on the wrapper before the view factories read it back.
                wrapper.mode = mode
                // resolveChannelId picks the channel from the base id and the phone-call flag, and
                // the builder is created on that channel.
                val channelPref = wrapper.resolveChannelId(wrapper.mChannelId, isPhoneCall)
                builder = NotificationCompat.Builder(wrapper.context, channelPref)

                // s always gets the widget views. r gets preview views when mode is non-zero, or,
                // in mode 0, the same widget views but only if isExpandedViewEnabled.
                val viewsFactory = WidgetViewsFactory(wrapper.context)
                builder.setCustomContentView(
                    viewsFactory.createWidgetViews(
                        wrapper.mode,
                        address,
                        entity,
                        wrapper.timeZoneOffset,
                        WeatherUtils.getTimePattern(wrapper.context),
                        isPhoneCall
                    )
                )
                if (wrapper.mode != 0) {
                    builder.setCustomBigContentView(
                        viewsFactory.createPreviewViews(
                            wrapper.mode,
                            address,
                            entity,
                            wrapper.timeZoneOffset,
                            WeatherUtils.getTimePattern(wrapper.context),
                            isPhoneCall
                        )
                    )
                } else {
                    if (NotificationHelper.isExpandedViewEnabled()) {
                        builder.setCustomBigContentView(
                            viewsFactory.createWidgetViews(
                                wrapper.mode,
                                address,
                                entity,
                                wrapper.timeZoneOffset,
                                WeatherUtils.getTimePattern(wrapper.context),
                                isPhoneCall
                            )
                        )
                    }
                }

                builder.setOngoing(true)
                builder.setContentIntent(intent)
                // Add an icon to the notification
                if (Build.VERSION.SDK_INT >= 23) {
                    // On API 23 and above, the drawn temperature bitmap becomes the small icon
                    // through IconCompat.h. Below that, H gets a weather icon chosen from the
                    // current icon and the local hour, which is formatted as "HH" with the
                    // entity's offset and parsed, for example 21 at nine in the evening.
                    builder.setSmallIcon(
                        IconCompat.createWithBitmap(bitmap)
                    )
                } else {
                    // fall back to a weather icon on older devices

                    val hour =
                        DateFormatter.format(
                            System.currentTimeMillis(),
                            entity.getOffsetMillis(),
                            "HH"
                        ).toInt()
                    builder.setSmallIcon(
                        formatter.getIconResource(
                            currentWeather.icon,
                            hour
                        )
                    )
                }

                Log.i(
                    "NotificationWrapper",
                    "Can show phone call: " + isPhoneCall + "\nisOngoingNotification=" + isOngoingNotification + "\nsummary=" + currentWeather.getSummary()
                )
                // In the call-style case, an activity intent carrying address_id is set as the
                // full-screen intent, with PRIORITY_MAX and CATEGORY_CALL. The current time,
                // truncated to an int, is the request code, so each such PendingIntent differs
                // from earlier ones.
                if (isPhoneCall) {
                    val intent1 = Intent(wrapper.context, MainActivity::class.java)
                    intent1.putExtra(
                        "address_id",
                        address.id.toLong()
                    )
                    val pendingIntent = PendingIntent.getActivity(
                        wrapper.context,
                        System.currentTimeMillis().toInt(),
                        intent1,
                        WeatherUtils.getPendingIntentFlags()
                    )
                    //full screen intent
                    builder.setFullScreenIntent(
                        pendingIntent, true
                    )
                    builder.setPriority(NotificationCompat.PRIORITY_MAX)
                    builder.setCategory(Notification.CATEGORY_CALL)

                } else {
                    // Non-call notifications keep default priority.
                    builder.setPriority(NotificationCompat.PRIORITY_DEFAULT)
                }
            } else {

                // Handle null weather or empty data state
                builder = NotificationCompat.Builder(
                    wrapper.context, wrapper.mChannelId
                )
                // The address name goes to q and a no-data string to p, then applyDefaults runs as
                // it does for the text notification.
                builder.setContentTitle(address.addressName) // Display address name
                builder.setContentText(wrapper.context.getString(StringRes.noWeatherData)) // Simple message
                builder.setOngoing(true)
                builder.setContentIntent(intent)
                WeatherUtils.applyNotificationDefaults(
                    wrapper.context, builder, null
                )

            }
            // Applies to both branches.
            if (Build.VERSION.SDK_INT >= 31) {
                builder.setForegroundServiceBehavior(NotificationCompat.FOREGROUND_SERVICE_IMMEDIATE)

            }
            builder.setGroup(wrapper.notificationGroup)

            // The last argument is true for ordinary notifications and false for the call-style
            // one.
            NotificationScheduler.applyBuilderSound(wrapper.context, builder, !isPhoneCall)
            // Must be set before the next call, which posts only the stored notification and does
            // nothing when it is null.
            wrapper.notification = builder.build()

            // isPhoneCall becomes the flag that createChannel receives.
            wrapper.startForegroundNotification(isPhoneCall)
        }
    }
}
