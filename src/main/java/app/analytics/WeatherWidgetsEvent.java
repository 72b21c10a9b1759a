/*
 * Names the analytics events of the weather widgets screen: back, settings and guide actions, plus
 * one action per widget size in an opaque set and a transparent set. The AnalyticsEvent getters
 * return each constant's screen, action and parent strings as given, with one shared screen and an
 * empty parent.
 */
package app.analytics;

public enum WeatherWidgetsEvent implements AnalyticsEvent {
    WEATHER_WIDGETS_BACK("weatherWidgets", "back", ""),
    WEATHER_WIDGETS_SETTINGS("weatherWidgets", "settings", ""),
    WEATHER_WIDGETS_GUIDE("weatherWidgets", "guide", ""),
    /**
     * Each action repeats the size from the constant name, so WEATHER_WIDGETS_5x2 reports
     * widget5x2. The sizes pair 4 or 5 with 1 to 4, giving eight in each set.
     */
    WEATHER_WIDGETS_4x1("weatherWidgets", "widget4x1", ""),
    WEATHER_WIDGETS_4x2("weatherWidgets", "widget4x2", ""),
    WEATHER_WIDGETS_4x3("weatherWidgets", "widget4x3", ""),
    WEATHER_WIDGETS_4x4("weatherWidgets", "widget4x4", ""),
    WEATHER_WIDGETS_5x1("weatherWidgets", "widget5x1", ""),
    WEATHER_WIDGETS_5x2("weatherWidgets", "widget5x2", ""),
    WEATHER_WIDGETS_5x3("weatherWidgets", "widget5x3", ""),
    WEATHER_WIDGETS_5x4("weatherWidgets", "widget5x4", ""),

    /**
     * The transparent set repeats the same eight sizes, with a transparentWidget prefix on each
     * action.
     */
    WEATHER_TRANSPARENT_WIDGETS_4x1("weatherWidgets", "transparentWidget4x1", ""),
    WEATHER_TRANSPARENT_WIDGETS_4x2("weatherWidgets", "transparentWidget4x2", ""),
    WEATHER_TRANSPARENT_WIDGETS_4x3("weatherWidgets", "transparentWidget4x3", ""),
    WEATHER_TRANSPARENT_WIDGETS_4x4("weatherWidgets", "transparentWidget4x4", ""),
    WEATHER_TRANSPARENT_WIDGETS_5x1("weatherWidgets", "transparentWidget5x1", ""),
    WEATHER_TRANSPARENT_WIDGETS_5x2("weatherWidgets", "transparentWidget5x2", ""),
    WEATHER_TRANSPARENT_WIDGETS_5x3("weatherWidgets", "transparentWidget5x3", ""),
    WEATHER_TRANSPARENT_WIDGETS_5x4("weatherWidgets", "transparentWidget5x4", "");

    private String name;
    private String screen;
    private String parent;

    WeatherWidgetsEvent(String screen, String name, String parent) {
        this.screen = screen;
        this.name = name;
        this.parent = parent;
    }

    @Override
    public String getParent() {
        return parent;
    }

    @Override
    public String getAction() {
        return name;
    }

    @Override
    public String getScreen() {
        return screen;
    }
}
