/*
 * Converts a timestamp and offset into a dateTime once, in the constructor, through DateFormatter.
 * Hour, minute, minutes since midnight and the formatted string are all answered from that stored
 * value.
 */
package app.clock;

import android.content.Context;

import app.notifications.DateFormatter;
import app.notifications.WeatherUtils;

import org.joda.time.DateTime;

/**
 * Hour and minute of a timestamp at a given offset.
 */
public final class ClockTime {

    private final long timestamp;
    private final int offset;
    private DateTime dateTime;

    public ClockTime(long timestamp, int offset) {
        this.timestamp = timestamp;
        this.offset = offset;
        this.dateTime = DateFormatter.INSTANCE.toDateTime(timestamp, offset);
    }

    public final int getHour() {
        return dateTime.getHourOfDay();
    }

    public final int getMinute() {
        return dateTime.getMinuteOfHour();
    }

    public final String format(Context context) {
        // The pattern is read from the context on every call, so a changed pattern shows up
        // without rebuilding the instance.
        String pattern = WeatherUtils.INSTANCE.getTimePattern(context);
        return DateFormatter.INSTANCE.getFormatter(pattern).print(dateTime);
    }

    public final int getMinutesOfDay() {
        // For 14:35 this gives 14 * 60 + 35 = 875.
        return (getHour() * 60) + getMinute();
    }

    public static final class Companion {
        private Companion() {
        }

    }

    public static final Companion companion = new Companion();
}
