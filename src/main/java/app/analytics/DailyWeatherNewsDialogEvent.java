/*
 * Three button events for the daily weather news dialog: ok, detail and settings.
 */
package app.analytics;

public enum DailyWeatherNewsDialogEvent implements AnalyticsEvent {
    DAILY_WEATHER_NEWS_OK("dailyRenvaNixDialog", "ok", ""),
    DAILY_WEATHER_NEWS_DETAIL("dailyRenvaNixDialog", "detail", ""),
    DAILY_WEATHER_NEWS_SETTINGS("dailyRenvaNixDialog", "settings", "");

    private String screen;
    private String action;
    private String parent;

    /**
     * Here the dialog name is in screen and parent is empty. The permission and GPS dialogs do the
     * reverse: they leave screen empty and use parent.
     */
    private DailyWeatherNewsDialogEvent(String screen, String action, String parent) {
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
