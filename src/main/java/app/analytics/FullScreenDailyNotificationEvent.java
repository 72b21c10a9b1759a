/*
 * Lists the taps on the full-screen daily notification: settings, explanation, closing, more
 * details and the individual weather items shown. Every constant sets screen
 * fullScreenDailyNotification and leaves the parent empty, unlike the dialog that explains this
 * notification, which reports an empty screen and a parent instead.
 */
package app.analytics;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * The Output options of FullScreenDailyNotificationEvent
 */
public enum FullScreenDailyNotificationEvent implements AnalyticsEvent {
    SETTING("fullScreenDailyNotification", "setting", ""),
    EXPLAIN("fullScreenDailyNotification", "explain", ""),
    CLOSE("fullScreenDailyNotification", "close", ""),
    MORE_DETAIL("fullScreenDailyNotification", "moreDetail", ""),
    /**
     * From here on each constant stands for one weather item and its action is that item's name,
     * reported verbatim, e.g. humility for HUMILITY.
     */
    WEATHER_WARNING("fullScreenDailyNotification", "weatherWarning", ""),
    RAIN_PROBABILITY("fullScreenDailyNotification", "rainProbability", ""),
    HUMILITY("fullScreenDailyNotification", "humility", ""),
    PRECIPITATION("fullScreenDailyNotification", "precipitation", ""),
    AIR_QUALITY("fullScreenDailyNotification", "airQuality", "");

    private static final EnumEntries<FullScreenDailyNotificationEvent> entries = EnumEntriesKt.enumEntries(values());
    private String screen;
    private String action;
    private String dialog;

    FullScreenDailyNotificationEvent(String screen, String action, String dialog) {
        this.screen = screen;
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public String getParent() {
        return this.dialog;
    }

    @Override
    public String getAction() {
        return this.action;
    }

    @Override
    public String getScreen() {
        return this.screen;
    }
}
