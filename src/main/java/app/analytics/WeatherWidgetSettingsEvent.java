/*
 * Lists the analytics events of the widget settings screen as constants whose screen, action and
 * group strings are set once by the constructor and returned by the AnalyticsEvent getters. Most
 * settings come as On/Off pairs with separate actions, and no constant belongs to a group.
 */
package app.analytics;

public enum WeatherWidgetSettingsEvent implements AnalyticsEvent {
    WEATHER_WIDGETS_SETTINGS_BACK                        ("weatherWidgetSettings", "back", ""),
    WEATHER_WIDGETS_SETTINGS_CHANGE_OPACITY              ("weatherWidgetSettings", "settingOpacity", ""),
    WEATHER_WIDGETS_SHOW_SETTINGS_OPTION_ON              ("weatherWidgetSettings", "showSettingOptionOn", ""),
    WEATHER_WIDGETS_SHOW_SETTINGS_OPTION_OFF             ("weatherWidgetSettings", "showSettingOptionOff", ""),
    WEATHER_WIDGETS_OPEN_CALENDAR_ON                     ("weatherWidgetSettings", "openCalendarOn", ""),
    WEATHER_WIDGETS_OPEN_CALENDAR_OFF                    ("weatherWidgetSettings", "openCalendarOff", ""),
    WEATHER_WIDGETS_OPEN_ALARM_CLOCK_ON                  ("weatherWidgetSettings", "openAlarmClockOn", ""),
    WEATHER_WIDGETS_OPEN_ALARM_CLOCK_OFF                 ("weatherWidgetSettings", "openAlarmClockOff", ""),
    WEATHER_WIDGETS_SHOW_CURRENT_LOCATION_NAME_ON        ("weatherWidgetSettings", "showLocationCurrentNameOn", ""),
    WEATHER_WIDGETS_SHOW_CURRENT_LOCATION_NAME_OFF       ("weatherWidgetSettings", "showLocationCurrentNameOff", ""),
    /**
     * ON and OFF send different action strings, so reports for this pair must be matched against
     * these exact values, not against the constant names.
     */
    WEATHER_WIDGETS_TRANSPARENT_WIDGET_BACKGROUND_ON     ("weatherWidgetSettings", "transpatentBackground", ""),
    WEATHER_WIDGETS_TRANSPARENT_WIDGET_BACKGROUND_OFF    ("weatherWidgetSettings", "transparentBackground", "");

    /**
     * Computed at class initialization from values(); adding or reordering constants changes what
     * it holds.
     */
    private static final kotlin.enums.EnumEntries entries = kotlin.enums.EnumEntriesKt.enumEntries(values());

    private String screen;
    private String action;
    private String group;

    /**
     * The fields are not final, but this enum offers no setter, so the values stay as declared.
     */
    WeatherWidgetSettingsEvent(String screen, String action, String group) {
        this.screen = screen;
        this.action = action;
        this.group = group;
    }

    @Override
    public String getAction() {
        return action;
    }

    @Override
    public String getScreen() {
        return screen;
    }

    @Override
    public String getParent() {
        return group;
    }
}
