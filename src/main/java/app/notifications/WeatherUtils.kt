/*
 * Shared helpers around weather screens and notifications: the click throttle, pending-intent
 * flags, dp sizes, the app's time pattern, unit labels, stored-address lookups and the intent
 * that opens the main screen at an address, notification defaults, the AQI band drawable, the
 * air-quality test place and the lock-screen info dialog.
 */
package app.notifications

import android.app.AlertDialog
import android.app.Dialog
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.PowerManager
import android.os.SystemClock
import android.util.TypedValue
import androidx.core.app.NotificationCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.model.LengthUnit
import app.model.PressureUnit
import app.model.SpeedUnit
import app.model.WindSpeedUnit
import app.core.DrawableIds
import app.core.StringRes
import app.prefs.AppContainer
import app.settings2.AppPreferences
import com.weather.airquality.helper.AirQualityTestData
import com.weather.airquality.utils.AirState
import ir.zenvedor.havashenasi.R
import ir.zenvedor.havashenasisdk.models.Address
import repository.RepositoryProvider
import sdk.SdkSetup
import java.util.Locale
import kotlin.math.roundToInt

object WeatherUtils {

    private const val CLICK_INTERVAL_MS = 600L

    private var lastClickTime = 0L

    /** The address id meaning "no address": the main screen then opens its default place. */
    val ADDRESS_ID_NO_EXISTED = -1L

    /** False for a second click within 600 ms of the last allowed one (double taps). */
    @JvmStatic
    fun isClickAllowed(): Boolean {
        val now = SystemClock.elapsedRealtime()
        // A clock behind the last click (a restarted clock, as in each test) lets the click through.
        if (now - lastClickTime in 0 until CLICK_INTERVAL_MS) return false
        lastClickTime = now
        return true
    }

    @JvmStatic
    fun getPendingIntentFlags(): Int = addImmutableFlag(PendingIntent.FLAG_UPDATE_CURRENT)

    @JvmStatic
    fun addImmutableFlag(flags: Int): Int = flags or PendingIntent.FLAG_IMMUTABLE

    @JvmStatic
    fun dpToPx(context: Context, dp: Int): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), context.resources.displayMetrics)

    @JvmStatic
    fun removeFragment(activity: FragmentActivity, fragment: Fragment) {
        if (activity.isFinishing || !fragment.isAdded) return
        val manager = activity.supportFragmentManager
        // A screen pushed on the back stack (under its tag) is popped, so back returns to what it covered.
        if (!manager.isStateSaved && (0 until manager.backStackEntryCount).any { manager.getBackStackEntryAt(it).name == fragment.tag }) {
            manager.popBackStack(fragment.tag, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            return
        }
        manager.beginTransaction().remove(fragment).commitAllowingStateLoss()
    }

    @JvmStatic
    fun findAddress(context: Context, addressId: Long?): Address? =
        addressId?.let { RepositoryProvider.getInstance().getAddressStore(context).getAddress(it) }

    @JvmStatic
    fun findAddresses(context: Context, addressIds: List<Long>?): List<Address>? =
        addressIds?.let { RepositoryProvider.getInstance().getAddressStore(context).getActiveAddressesByIds(it) }

    /** "HH:mm" with the 24-hour setting on, else "hh:mm a"; a time with its own AM/PM view beside it uses buildTimePattern(context, false). */
    @JvmStatic
    fun getTimePattern(context: Context): String = buildTimePattern(context, true)

    /** The app's time pattern where no context is at hand. */
    @JvmStatic
    fun getTimeFormat(): String = getTimePattern(SdkSetup.getContext())

    /** The time pattern of the 24-hour setting; in 12-hour form [withAmPm] adds the marker. */
    @JvmStatic
    fun buildTimePattern(context: Context, withAmPm: Boolean): String {
        val is24Hour = AppContainer.getInstance().getOrCreatePreferencesHelper(context).isTimeFormatEnabled
        return when {
            is24Hour -> "HH:mm"
            withAmPm -> "hh:mm a"
            else -> "hh:mm"
        }
    }

    @JvmStatic
    fun getWindSpeedUnitLabel(context: Context, unit: WindSpeedUnit): String = context.getString(
        when (unit) {
            WindSpeedUnit.Kmh -> R.string.unit_kmh
            WindSpeedUnit.Mph -> R.string.unit_mph
            WindSpeedUnit.Ms -> R.string.unit_ms
            WindSpeedUnit.Knot -> R.string.unit_knot
            WindSpeedUnit.Fts -> R.string.unit_fts
        }
    )

    @JvmStatic
    fun getSpeedUnitLabel(context: Context, unit: SpeedUnit): String = context.getString(
        when (unit) {
            SpeedUnit.Kmh -> R.string.unit_km
            SpeedUnit.Mph -> R.string.unit_mi
        }
    )

    @JvmStatic
    fun getPressureUnitLabel(context: Context, unit: PressureUnit): String = context.getString(
        when (unit) {
            PressureUnit.mmHg -> R.string.unit_mmhg
            PressureUnit.inHg -> R.string.unit_inhg
            PressureUnit.hPa -> R.string.unit_hpa
            PressureUnit.mBar -> R.string.unit_mbar
        }
    )

    @JvmStatic
    fun getLengthUnitLabel(context: Context, unit: LengthUnit): String = context.getString(
        when (unit) {
            LengthUnit.mm -> R.string.unit_mm
            LengthUnit.inch -> R.string.unit_inch
        }
    )

    /** The UV index rounded to a whole number. */
    @JvmStatic
    fun formatUv(uvIndex: Double): String = uvIndex.roundToInt().toString()

    /** A 0..1 probability as a whole percent, e.g. 0.35 gives "35%". */
    @JvmStatic
    fun formatPrecip(probability: Double): String =
        String.format(Locale.getDefault(), "%d%%", (probability * 100).roundToInt())

    @JvmStatic
    fun isScreenInteractive(context: Context): Boolean =
        (context.getSystemService(Context.POWER_SERVICE) as PowerManager).isInteractive

    @JvmStatic
    fun isScreenOff(context: Context): Boolean = !isScreenInteractive(context)

    @JvmStatic
    fun openUrl(context: Context, url: String) {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    /** Opens the main screen at [addressId], telling it where the user came from ([type]). */
    @JvmStatic
    fun createMainIntent(context: Context, addressId: Long, type: String?, flags: Int): Intent =
        Intent().setClassName(context.packageName, "ir.zenvedor.havashenasi.ui.main.MainActivity")
            .putExtra("address_id", addressId)
            .putExtra("extra_open_from", type)
            .addFlags(flags)

    /** The status drawable of the AQI band [aqi] falls in. */
    @JvmStatic
    fun getAirStateColorRes(aqi: Int): Int = AirState.fromAqiValue(aqi).statusDrawableRes

    /** The place as air-quality test data while the test mode is on; null means the server's reply. */
    @JvmStatic
    fun buildAirQualityTestData(address: Address): AirQualityTestData.Model? =
        if (AppPreferences.INSTANCE.isAirQualityTestMode(SdkSetup.getContext())) {
            AirQualityTestData.Model(address.latitude, address.longitude, address.city ?: "",
                address.country ?: "", address.addressName ?: "", "")
        } else null

    /** The name of ongoing-notification layout [style] (ids 0, 1, 2 as the layout screen lists them). */
    @JvmStatic
    fun getLayoutStyleName(context: Context, style: Int): String = context.getString(
        when (style) {
            1 -> StringRes.notification_style_2
            2 -> StringRes.notification_style_3
            else -> StringRes.notification_style_1
        }
    )

    /** Small icon [iconRes], the app's notification icon when null. */
    @JvmStatic
    fun setNotificationColor(context: Context, builder: NotificationCompat.Builder, iconRes: Int?) {
        builder.setSmallIcon(iconRes ?: DrawableIds.defaultIcon)
    }

    /** The small icon (see setNotificationColor), shown in full on the lock screen. */
    @JvmStatic
    fun applyNotificationDefaults(context: Context, builder: NotificationCompat.Builder, iconRes: Int?) {
        setNotificationColor(context, builder, iconRes)
        builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
    }

    /** True while one of [activity]'s dialog fragments is on screen. */
    @JvmStatic
    fun isBlockingDialogShowing(activity: FragmentActivity): Boolean =
        activity.supportFragmentManager.fragments.any { it is DialogFragment && it.dialog?.isShowing == true }

    /** Shows the dialog that explains the full-screen daily notification on the lock screen. */
    @JvmStatic
    fun buildDialog(activity: FragmentActivity): Dialog =
        AlertDialog.Builder(activity)
            .setTitle(StringRes.fullscreenDialogTitle)
            .setMessage(StringRes.fullscreenDialogMessage)
            .setPositiveButton(android.R.string.ok, null)
            .show()
}
