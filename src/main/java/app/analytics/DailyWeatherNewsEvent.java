/*
 * Events for the daily weather news settings screen: back, on, off, location choice, and a start
 * and end show time.
 */
package app.analytics;

public enum DailyWeatherNewsEvent implements AnalyticsEvent {
    DAILY_WEATHER_NEWS_BACK("dailyRenvaNixScreen", "back", ""),
    DAILY_WEATHER_NEWS_ON("dailyRenvaNixScreen", "on", ""),
    DAILY_WEATHER_NEWS_OFF("dailyRenvaNixScreen", "off", ""),
    /**
     * Location choice has a done event but, unlike the notification screens, no itemLocation
     * event.
     */
    DAILY_WEATHER_NEWS_SELECT_LOCATION("dailyRenvaNixScreen", "selectLocation", ""),
    /**
     * Both time pickers confirm with action ok, so parent showTimeStart or showTimeEnd is the only
     * field that tells the two confirmations apart. done under selectLocation works the same way.
     */
    DAILY_WEATHER_NEWS_SELECT_LOCATION_DONE("dailyRenvaNixScreen", "done", "selectLocation"),
    DAILY_WEATHER_NEWS_SHOW_TIME_START("dailyRenvaNixScreen", "showTimeStart", ""),
    DAILY_WEATHER_NEWS_SHOW_TIME_START_OK("dailyRenvaNixScreen", "ok", "showTimeStart"),
    DAILY_WEATHER_NEWS_SHOW_TIME_END("dailyRenvaNixScreen", "showTimeEnd", ""),
    DAILY_WEATHER_NEWS_SHOW_TIME_END_OK("dailyRenvaNixScreen", "ok", "showTimeEnd");

    private String screen;
    private String action;
    private String parent;

    private DailyWeatherNewsEvent(String screen, String action, String parent) {
        this.screen = screen;
        this.action = action;
        this.parent = parent;
    }

    @Override
    public String getParent() {
        return parent;
    }

    @Override
    public String getAction() {
        return action;
    }

    @Override
    public String getScreen() {
        return screen;
    }

}
