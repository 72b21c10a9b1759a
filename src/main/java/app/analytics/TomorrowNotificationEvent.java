/*
 * Lists the taps on the tomorrow notification: text to speech, air quality and close, each with
 * screen tomorrowNotification and an empty parent.
 */
package app.analytics;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum TomorrowNotificationEvent implements AnalyticsEvent {
    TEXT_TO_SPEECH("tomorrowNotification", "textToSpeech", ""),
    AIR_QUALITY("tomorrowNotification", "airQuality", ""),
    /**
     * The full-screen tomorrow notification enum reuses these action names under its own screen
     * name, so the screen string keeps the two sources apart.
     */
    CLOSE("tomorrowNotification", "close", "");

    private static final EnumEntries<TomorrowNotificationEvent> entries = EnumEntriesKt.enumEntries(values());
    private String screen;
    private String action;
    private String dialog;

    TomorrowNotificationEvent(String screen, String action, String dialog) {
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
