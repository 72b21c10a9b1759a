/*
 * Fixed keys for the places a screen can be opened from. Each maps to a snake_case string returned
 * by getValue.
 */
package app.analytics;

public enum ScreenKey {
    APP_ICON("app_icon"),
    WIDGET("widget"),
    WIDGET_SETTING("widget_setting"),
    /**
     * Prefixes differ: the daily and tomorrow keys use noti_, while the ongoing, warning and
     * realtime keys use notify_. The string must therefore come from getValue and not be built
     * from the constant name.
     */
    NOTIFY_DAILY("noti_daily"),
    NOTIFY_DAILY_FULL_FULL_SCREEN("noti_daily_full_screen"),
    NOTIFY_DAILY_FULL_EXPLAIN("noti_daily_full_explain"),
    NOTIFY_DAILY_FULL_SETTING("noti_daily_full_setting"),
    NOTIFY_TOMORROW("noti_tomorrow"),
    NOTIFY_TOMORROW_FULL_SCREEN("noti_tomorrow_full_screen"),
    NOTIFY_TOMORROW_FULL_EXPLAIN("noti_tomorrow_full_explain"),
    NOTIFY_TOMORROW_FULL_SETTING("noti_tomorrow_full_setting"),
    NOTIFY_ONGOING("notify_ongoing"),
    NOTIFY_WEATHER_WARNING("notify_weather_warning"),
    NOTIFY_REALTIME_NOTIFICATION("notify_realtime_notification"),
    DAILY_NOTIFICATION("daily_notification"),
    TOMORROW_NOTIFICATION("tomorrow_notification"),
    LOCK_SCREEN("lock_screen"),
    DAILY_NEWS("daily_news"),
    ALERT("alert");

    /**
     * Final, unlike the fields in the event enums, so these strings cannot change at run time.
     */
    private final String value;

    ScreenKey(String str) {
        this.value = str;
    }

    public final String getValue() {
        return this.value;
    }
}
