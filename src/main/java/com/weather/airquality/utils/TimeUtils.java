/*
 * Times of the air-quality data: record times are ISO strings in UTC
 * ("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"); "now" is read in the zone of the location's offset.
 */
package com.weather.airquality.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

public final class TimeUtils {
    private TimeUtils() {
    }

    /**
     * The current time in a zone offset by offsetMillis from UTC.
     */
    public static Calendar getCurrentDateTimeByOffset(int offsetMillis) {
        return Calendar.getInstance(new SimpleTimeZone(offsetMillis, "GMT"));
    }

    /**
     * Parses a record time; an unreadable one gives the epoch start, which sorts before any hour.
     */
    public static Calendar fromDateStringToCalendar(String time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        try {
            calendar.setTime(format.parse(time));
        } catch (ParseException e) {
            calendar.setTimeInMillis(0);
        }
        return calendar;
    }
}
