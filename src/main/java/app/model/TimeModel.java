/*
 * A time of day: hour (0-23), minute and second, e.g. a notification time or the start and end of
 * the daily-news window.
 */
package app.model;

public final class TimeModel {
    private final int hour;
    private final int minute;
    private final int second;

    public TimeModel(int hour, int minute, int second) {
        this.hour = hour;
        this.minute = minute;
        this.second = second;
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }

    public int getSecond() {
        return second;
    }
}
