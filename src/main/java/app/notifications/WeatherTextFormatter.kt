/*
 * Turns forecast values into display text and icons. The forecast comes in the server's units
 * (degrees F, mph, miles, hPa, inches per hour, 0..1 fractions); the text is in the units chosen
 * in the app's unit settings.
 */
package app.notifications

import app.drawables.PrecipitationType
import android.content.Context
import app.model.LengthUnit
import app.model.PressureUnit
import app.model.SpeedUnit
import app.model.WindSpeedUnit
import app.prefs.AppContainer
import ir.zenvedor.havashenasi.R
import ir.zenvedor.havashenasi.data.local.preference.PreferencesHelper
import ir.zenvedor.havashenasisdk.models.weather.DataHour
import sdk.SdkSetup
import styles.WeatherStyles
import java.util.Locale
import kotlin.math.roundToInt

object WeatherTextFormatter {

    private fun prefs(context: Context? = null): PreferencesHelper =
        AppContainer.getInstance().getOrCreatePreferencesHelper(context ?: SdkSetup.getContext())

    /** A temperature in degrees F, rounded in the chosen unit (C or F). */
    @JvmStatic
    fun convertTemperature(fahrenheit: Double): Int =
        if (prefs().isTemperatureUnitCelsius()) ((fahrenheit - 32) * 5 / 9).roundToInt() else fahrenheit.roundToInt()

    @JvmStatic
    fun roundTemperature(fahrenheit: Double): Int = convertTemperature(fahrenheit)

    @JvmStatic
    fun formatTemperature(fahrenheit: Double): Int = convertTemperature(fahrenheit)

    /** E.g. "23°". */
    @JvmStatic
    fun formatTemperature(context: Context, fahrenheit: Double): String = formatTemperature(context, fahrenheit, false)

    /** E.g. "23°", or "23°C" with [withUnit]. */
    @JvmStatic
    fun formatTemperature(context: Context, fahrenheit: Double, withUnit: Boolean): String =
        String.format(Locale.getDefault(), "%d%s", convertTemperature(fahrenheit), if (withUnit) getTemperatureUnit(context) else "°")

    @JvmStatic
    fun formatTemperatureWithUnit(context: Context, fahrenheit: Double, withUnit: Boolean): String =
        formatTemperature(context, fahrenheit, withUnit)

    @JvmStatic
    fun formatApparentTemperature(context: Context, fahrenheit: Double): String = formatTemperature(context, fahrenheit)

    @JvmStatic
    fun formatDewPoint(context: Context, fahrenheit: Double): String = formatTemperature(context, fahrenheit)

    @JvmStatic
    fun getTemperatureUnit(context: Context): String = if (prefs(context).isTemperatureUnitCelsius()) "°C" else "°F"

    private fun percent(fraction: Double): String = String.format(Locale.getDefault(), "%d%%", (fraction * 100).roundToInt())

    /** A 0..1 humidity as "41%". */
    @JvmStatic
    fun formatHumidity(context: Context, humidity: Double, padded: Boolean): String =
        if (padded) " " + percent(humidity) else percent(humidity)

    @JvmStatic
    fun formatPrecipProbability(probability: Double): String = percent(probability)

    @JvmStatic
    fun formatCloudCover(cloudCover: Float): String = percent(cloudCover.toDouble())

    @JvmStatic
    fun formatUvIndex(uvIndex: Double): String = uvIndex.roundToInt().toString()

    @JvmStatic
    fun formatUvIndex(context: Context, uvIndex: Double): String = formatUvIndex(uvIndex)

    /** A speed in mph in the chosen wind-speed unit, e.g. "12 km/h". */
    @JvmStatic
    @JvmOverloads
    fun formatWindSpeed(context: Context, mph: Double, padded: Boolean = false): String {
        val unit = runCatching { WindSpeedUnit.valueOf(prefs(context).windSpeedUnit) }.getOrDefault(WindSpeedUnit.Kmh)
        val value = when (unit) {
            WindSpeedUnit.Kmh -> mph * 1.609344
            WindSpeedUnit.Mph -> mph
            WindSpeedUnit.Ms -> mph * 0.44704
            WindSpeedUnit.Knot -> mph * 0.868976
            WindSpeedUnit.Fts -> mph * 1.466667
        }
        return String.format(Locale.getDefault(), "%d%s%s", value.roundToInt(), if (padded) " " else "",
            WeatherUtils.getWindSpeedUnitLabel(context, unit))
    }

    /** A distance in miles in the chosen visibility unit. */
    @JvmStatic
    fun formatVisibility(context: Context, miles: Double): String {
        val unit = runCatching { SpeedUnit.valueOf(prefs(context).visibilitySpeedUnit) }.getOrDefault(SpeedUnit.Kmh)
        val value = if (unit == SpeedUnit.Kmh) miles * 1.609344 else miles
        return String.format(Locale.getDefault(), "%.1f %s", value, WeatherUtils.getSpeedUnitLabel(context, unit))
    }

    /** A pressure in hPa in the chosen unit; [withUnit] adds the unit label. */
    @JvmStatic
    @JvmOverloads
    fun formatPressure(context: Context, hPa: Double, withUnit: Boolean = false): String {
        val unit = runCatching { PressureUnit.valueOf(prefs(context).getPressureUnit()) }.getOrDefault(PressureUnit.mBar)
        val value = when (unit) {
            PressureUnit.mmHg -> hPa * 0.750062
            PressureUnit.inHg -> hPa * 0.02953
            PressureUnit.hPa, PressureUnit.mBar -> hPa
        }
        val text = if (unit == PressureUnit.inHg) String.format(Locale.getDefault(), "%.2f", value)
        else value.roundToInt().toString()
        return if (withUnit) text + " " + WeatherUtils.getPressureUnitLabel(context, unit) else text
    }

    /** A rate in inches per hour in the chosen precipitation unit. */
    @JvmStatic
    fun formatPrecipIntensity(context: Context, inchesPerHour: Double): String {
        val unit = runCatching { prefs(context).precipitationUnitEnum }.getOrDefault(LengthUnit.mm)
        val value = if (unit == LengthUnit.mm) inchesPerHour * 25.4 else inchesPerHour
        return String.format(Locale.getDefault(), "%.1f %s", value, WeatherUtils.getLengthUnitLabel(context, unit))
    }

    @JvmStatic
    fun formatPrecipType(precipType: String?): PrecipitationType =
        if (precipType == "snow") PrecipitationType.SNOW else PrecipitationType.RAIN

    /** A bearing in degrees as a compass point, e.g. 100 gives "E". */
    @JvmStatic
    fun formatWindBearing(context: Context, degrees: Double): String {
        val points = context.resources.getStringArray(R.array.compass_directions)
        return points[(((degrees % 360 + 360) % 360) / 45.0).roundToInt() % 8]
    }

    /** The subtitle of a saved place's weather card: it shows the current weather. */
    @JvmStatic
    fun getSubtitleText(context: Context): String = context.getString(R.string.current)

    /** The server's summary in the app language; an unknown summary is shown as is. */
    @JvmStatic
    fun translateSummary(context: Context, summary: String?): String {
        val res = when (summary) {
            "Clear" -> R.string.summary_clear
            "Partly Cloudy" -> R.string.summary_partly_cloudy
            "Overcast" -> R.string.summary_overcast
            "Rain" -> R.string.summary_rain
            "Snow" -> R.string.summary_snow
            else -> return summary ?: ""
        }
        return context.getString(res)
    }

    /**
     * The icon of a weather state in an icon set (by default the applied one); the
     * "-day"/"-night" pair follows [hourOfDay] at the place.
     */
    @JvmStatic
    @JvmOverloads
    fun getIconResource(icon: String?, hourOfDay: Int, iconSetId: Int = WeatherStyles.StyleDefaults.currentIconTheme().id): Int {
        val night = hourOfDay < 6 || hourOfDay >= 18
        return WeatherStyles.getIconInSet(when (icon) {
            "clear-day", "clear-night" -> if (night) R.drawable.ic_weather_clear_night else R.drawable.ic_weather_clear_day
            "partly-cloudy-day", "partly-cloudy-night" ->
                if (night) R.drawable.ic_weather_partly_cloudy_night else R.drawable.ic_weather_partly_cloudy_day
            "cloudy", "wind" -> R.drawable.ic_weather_cloudy
            "rain", "sleet" -> R.drawable.ic_weather_rain
            "snow" -> R.drawable.ic_weather_snow
            "fog" -> R.drawable.ic_weather_fog
            else -> R.drawable.ic_weather_default
        }, iconSetId)
    }

    /** The header picture of a weather state (a Glide model) in the applied theme. */
    @JvmStatic
    fun getBackgroundImage(icon: String?, hourOfDay: Int): Any = WeatherStyles.getStyleDrawable(0)

    /** The hours from the current hour at the place onward. */
    @JvmStatic
    fun filterHours(hours: List<DataHour>?, offsetMillis: Int): List<DataHour> {
        if (hours == null) return ArrayList()
        val hourStart = System.currentTimeMillis() / 3600000L * 3600L
        return hours.filter { it.time >= hourStart }
    }
}
