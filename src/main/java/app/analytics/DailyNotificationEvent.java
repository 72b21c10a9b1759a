/*
 * Actions on the daily notification: text to speech, weather warning, wind speed, rain
 * probability, air quality and close.
 */
package app.analytics;

public enum DailyNotificationEvent implements AnalyticsEvent {
    TEXT_TO_SPEECH("dailyNotification", "textToSpeech", ""),
    WEATHER_WARNING("dailyNotification", "weatherWarning", ""),
    WIND_SPEED("dailyNotification", "windSpeed", ""),
    RAIN_PROBABILITY("dailyNotification", "rainProbability", ""),
    AIR_QUALITY("dailyNotification", "airQuality", ""),
    CLOSE("dailyNotification", "close", "");

    private String screen;
    private String action;
    private String parent;

    /**
     * All six constants share screen dailyNotification and an empty parent, and only action
     * varies. A new item needs only a new constant with a distinct action.
     */
    private DailyNotificationEvent(String screen, String action, String parent) {
        this.screen = screen;
        this.action = action;
        this.parent = parent;
    }

    @Override
    public String getAction() {
        return this.action;
    }

    @Override
    public String getParent() {
        return this.parent;
    }

    @Override
    public String getScreen() {
        return this.screen;
    }

}
