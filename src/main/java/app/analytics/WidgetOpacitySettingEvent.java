/*
 * Names the analytics events of the widget opacity setting screen: leaving it, touching the seek
 * bar and applying the change. All three share one screen string and an empty parent, and the
 * getters return the constructor's strings as given.
 */
package app.analytics;

public enum WidgetOpacitySettingEvent implements AnalyticsEvent {
    WEATHER_WIDGETS_SETTINGS_CHANGE_OPACITY_BACK("widgetSettingOpacity", "back", ""),
    WEATHER_WIDGETS_SETTINGS_CHANGE_OPACITY_TOUCH_SEEKBAR("widgetSettingOpacity", "touchSeekbar", ""),
    WEATHER_WIDGETS_SETTINGS_CHANGE_OPACITY_APPLY("widgetSettingOpacity", "apply", "");

    private String screen;
    private String name;
    private String parent;

    WidgetOpacitySettingEvent(String screen, String name, String parent) {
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
