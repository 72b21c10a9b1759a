/*
 * Parses the ISO times the air-quality and weather data carry ("2026-12-16T14:00:00.000Z", with
 * or without milliseconds or a zone) into a Calendar; an unreadable time gives null.
 */
package app.utils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

object CalendarUtils {
    private val patterns = listOf("yyyy-MM-dd'T'HH:mm:ss.SSSX", "yyyy-MM-dd'T'HH:mm:ssX", "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "yyyy-MM-dd'T'HH:mm:ss")

    @JvmStatic
    fun parse(time: String?): Calendar? {
        if (time.isNullOrEmpty()) return null
        for (pattern in patterns) {
            val format = SimpleDateFormat(pattern, Locale.US)
            format.timeZone = TimeZone.getTimeZone("UTC")
            format.isLenient = false
            try {
                val date = format.parse(time) ?: continue
                return Calendar.getInstance().apply { timeInMillis = date.time }
            } catch (e: ParseException) {
                // next pattern
            }
        }
        return null
    }
}
