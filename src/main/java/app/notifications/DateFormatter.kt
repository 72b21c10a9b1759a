/*
 * Formats instants as wall-clock text at a place, given the place's UTC offset in milliseconds
 * (WeatherEntity.getOffsetMillis), in the app's time pattern where no pattern is given.
 */
package app.notifications

import android.content.Context
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.SimpleTimeZone
import java.util.TimeZone

object DateFormatter {

    private fun zoneOf(offsetMillis: Int): TimeZone = SimpleTimeZone(offsetMillis, "GMT")

    /** [millis] as [pattern] at a place [offsetMillis] from UTC. */
    @JvmStatic
    fun format(millis: Long, offsetMillis: Int, pattern: String): String =
        format(pattern, millis, zoneOf(offsetMillis))

    /** [millis] as [pattern] in the device's time zone. */
    @JvmStatic
    fun format(pattern: String, millis: Long): String = format(pattern, millis, TimeZone.getDefault())

    @JvmStatic
    fun format(pattern: String, millis: Long, timeZone: TimeZone): String {
        val formatter = SimpleDateFormat(pattern, Locale.getDefault())
        formatter.timeZone = timeZone
        return formatter.format(Date(millis))
    }

    /** The time of day of [millis] at the place, in the app's 12/24-hour pattern. */
    @JvmStatic
    fun formatTime(context: Context, millis: Long, offsetMillis: Int): String =
        format(millis, offsetMillis, WeatherUtils.getTimePattern(context))

    /** The time of day now at the place. */
    @JvmStatic
    fun formatTime(context: Context, offsetMillis: Int): String =
        formatTime(context, System.currentTimeMillis(), offsetMillis)

    /** Today's date at the place, e.g. "Wed, 16 Dec". */
    @JvmStatic
    fun formatDate(context: Context, offsetMillis: Int): String =
        format(System.currentTimeMillis(), offsetMillis, "EEE, dd MMM")

    /** The long date of [millis] at the place, e.g. "Wednesday, 16 December". */
    @JvmStatic
    fun formatClock(context: Context, millis: Long, offsetMillis: Int): String =
        format(millis, offsetMillis, "EEEE, dd MMMM")

    /** Weekday and time now at the place, e.g. "Wed 14:05". */
    @JvmStatic
    fun formatLocalTime(context: Context, offsetMillis: Int): String =
        format(System.currentTimeMillis(), offsetMillis, "EEE " + WeatherUtils.getTimePattern(context))

    @JvmStatic
    fun getHourOfDay(offsetMillis: Int): Int =
        format(System.currentTimeMillis(), offsetMillis, "HH").toInt()

    /** [millis] in the place's fixed-offset zone. */
    @JvmStatic
    fun toDateTime(millis: Long, offsetMillis: Int): DateTime =
        DateTime(millis, DateTimeZone.forOffsetMillis(offsetMillis))

    /** The place's wall-clock time as if it were UTC: its millis are [millis] plus the offset. */
    @JvmStatic
    fun toLocalTime(millis: Long, offsetMillis: Int): DateTime =
        DateTime(millis + offsetMillis, DateTimeZone.UTC)

    @JvmStatic
    fun getFormatter(pattern: String): DateTimeFormatter =
        DateTimeFormat.forPattern(pattern).withLocale(Locale.getDefault())

    /** Sets [calendar] to the start of its day, in its own time zone. */
    @JvmStatic
    fun truncateToDay(calendar: java.util.Calendar) {
        calendar.set(java.util.Calendar.HOUR_OF_DAY, 0)
        calendar.set(java.util.Calendar.MINUTE, 0)
        calendar.set(java.util.Calendar.SECOND, 0)
        calendar.set(java.util.Calendar.MILLISECOND, 0)
    }
}
