/*
 * Names the analytics events of the unit settings dialog: the rows and Done of the dialog itself,
 * and the choices, Done and cancel of each unit picker it opens (parent = the picker).
 */
package app.analytics;

/**
 * Maps each unit-settings interaction to a fixed screen, action and parent triple that analytics
 * code reads through the AnalyticsEvent getters. Every constant uses screen unitSetting. Top-level
 * rows and the dialog's Done leave parent empty, while each choice inside a picker carries that
 * picker's row action as its parent. Temperature and time format have no picker: their two values
 * are top-level actions with no cancel or done. The three fields are final and set only by the
 * constructor, so a constant's triple never changes.
 */
public enum UnitSettingEvent implements AnalyticsEvent {
    UNIT_SETTING_TEMPERATURE_C("unitSetting", "temperatureC", ""),
    UNIT_SETTING_TEMPERATURE_F("unitSetting", "temperatureF", ""),
    UNIT_SETTING_TIME_FORMAT_12("unitSetting", "timeFormat12", ""),
    UNIT_SETTING_TIME_FORMAT_24("unitSetting", "timeFormat24", ""),
    UNIT_SETTING_DATE_FORMAT("unitSetting", "dateFormat", ""),
    /**
     * Thirteen date format choices, format1 to format13, share the parent dateFormat; the number
     * only names the choice, and no date pattern is attached to it here.
     */
    UNIT_SETTING_DATE_FORMAT_1("unitSetting", "format1", "dateFormat"),
    UNIT_SETTING_DATE_FORMAT_2("unitSetting", "format2", "dateFormat"),
    UNIT_SETTING_DATE_FORMAT_3("unitSetting", "format3", "dateFormat"),
    UNIT_SETTING_DATE_FORMAT_4("unitSetting", "format4", "dateFormat"),
    UNIT_SETTING_DATE_FORMAT_5("unitSetting", "format5", "dateFormat"),
    UNIT_SETTING_DATE_FORMAT_6("unitSetting", "format6", "dateFormat"),
    UNIT_SETTING_DATE_FORMAT_7("unitSetting", "format7", "dateFormat"),
    UNIT_SETTING_DATE_FORMAT_8("unitSetting", "format8", "dateFormat"),
    UNIT_SETTING_DATE_FORMAT_9("unitSetting", "format9", "dateFormat"),
    UNIT_SETTING_DATE_FORMAT_10("unitSetting", "format10", "dateFormat"),
    UNIT_SETTING_DATE_FORMAT_11("unitSetting", "format11", "dateFormat"),
    UNIT_SETTING_DATE_FORMAT_12("unitSetting", "format12", "dateFormat"),
    UNIT_SETTING_DATE_FORMAT_13("unitSetting", "format13", "dateFormat"),
    /**
     * cancel and done repeat under every picker, so parent is the only field that separates, for
     * example, the date-format done from the wind-speed done.
     */
    UNIT_SETTING_DATE_FORMAT_CANCEL("unitSetting", "cancel", "dateFormat"),
    UNIT_SETTING_DATE_FORMAT_DONE("unitSetting", "done", "dateFormat"),
    UNIT_SETTING_WIND_SPEED("unitSetting", "windSpeed", ""),
    UNIT_SETTING_WIND_SPEED_KM_H("unitSetting", "kmH", "windSpeed"),
    UNIT_SETTING_WIND_SPEED_MI_H("unitSetting", "miH", "windSpeed"),
    UNIT_SETTING_WIND_SPEED_M_S("unitSetting", "mS", "windSpeed"),
    UNIT_SETTING_WIND_SPEED_KNOTS("unitSetting", "knots", "windSpeed"),
    UNIT_SETTING_WIND_SPEED_FT_S("unitSetting", "ftS", "windSpeed"),
    UNIT_SETTING_WIND_SPEED_CANCEL("unitSetting", "cancel", "windSpeed"),
    UNIT_SETTING_WIND_SPEED_DONE("unitSetting", "done", "windSpeed"),
    UNIT_SETTING_VISIBILITY("unitSetting", "visibility", ""),
    UNIT_SETTING_VISIBILITY_KM("unitSetting", "km", "visibility"),
    UNIT_SETTING_VISIBILITY_MILE("unitSetting", "mile", "visibility"),
    UNIT_SETTING_VISIBILITY_CANCEL("unitSetting", "cancel", "visibility"),
    UNIT_SETTING_VISIBILITY_DONE("unitSetting", "done", "visibility"),
    UNIT_SETTING_PRESSURE("unitSetting", "pressure", ""),
    UNIT_SETTING_PRESSURE_MMHG("unitSetting", "mmHg", "pressure"),
    UNIT_SETTING_PRESSURE_INHG("unitSetting", "inHg", "pressure"),
    UNIT_SETTING_PRESSURE_HPA("unitSetting", "hPa", "pressure"),
    UNIT_SETTING_PRESSURE_MBAR("unitSetting", "mBar", "pressure"),
    UNIT_SETTING_PRESSURE_CANCEL("unitSetting", "cancel", "pressure"),
    UNIT_SETTING_PRESSURE_DONE("unitSetting", "done", "pressure"),
    UNIT_SETTING_PRECIPITATION("unitSetting", "precipitation", ""),
    UNIT_SETTING_PRECIPITATION_MM("unitSetting", "mm", "precipitation"),
    UNIT_SETTING_PRECIPITATION_INCH("unitSetting", "inch", "precipitation"),
    UNIT_SETTING_PRECIPITATION_CANCEL("unitSetting", "cancel", "precipitation"),
    UNIT_SETTING_PRECIPITATION_DONE("unitSetting", "done", "precipitation"),
    /**
     * Done of the dialog itself: action done with an empty parent, which is what separates it from
     * the five picker done events above.
     */
    UNIT_SETTING_DONE("unitSetting", "done", "");

    private final String screen;
    /**
     * Holds the action string; getAction returns this field even though it is called name.
     */
    private final String name;
    private final String parent;

    /**
     * The arguments are in the order screen, action, parent, matching every constant listed above.
     */
    UnitSettingEvent(String screen, String name, String parent) {
        this.screen = screen;
        this.name = name;
        this.parent = parent;
    }

    /**
     * Empty string, never null, for the top-level rows and the dialog's Done, because every
     * constant passes a string literal.
     */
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
