/*
 * Lists the taps on the full-screen tomorrow notification: settings, explanation, closing, more
 * details, text to speech and the weather items shown. Every constant reports screen
 * fullScreenTomorrowNotification with an empty parent; the action names match those of the daily
 * full-screen notification except TEXT_TO_SPEECH, which takes the place of WEATHER_WARNING.
 */
package app.analytics;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * The Output options of FullScreenTomorrowNotificationEvent
 */
public enum FullScreenTomorrowNotificationEvent implements AnalyticsEvent {
    SETTING("fullScreenTomorrowNotification", "setting", ""),
    EXPLAIN("fullScreenTomorrowNotification", "explain", ""),
    CLOSE("fullScreenTomorrowNotification", "close", ""),
    MORE_DETAIL("fullScreenTomorrowNotification", "moreDetail", ""),
    /**
     * Uses the same textToSpeech action as the non-full-screen tomorrow notification; only the
     * screen string tells them apart.
     */
    TEXT_TO_SPEECH("fullScreenTomorrowNotification", "textToSpeech", ""),
    RAIN_PROBABILITY("fullScreenTomorrowNotification", "rainProbability", ""),
    HUMILITY("fullScreenTomorrowNotification", "humility", ""),
    PRECIPITATION("fullScreenTomorrowNotification", "precipitation", ""),
    AIR_QUALITY("fullScreenTomorrowNotification", "airQuality", "");

    private static final EnumEntries<FullScreenTomorrowNotificationEvent> entries = EnumEntriesKt.enumEntries(values());
    private String screen;
    private String action;
    private String dialog;

    FullScreenTomorrowNotificationEvent(String screen, String action, String dialog) {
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
