/*
 * Lists the taps on the unit settings dialog for analytics: the temperature and time-format
 * switches, opening each unit picker (date format, precipitation, pressure, visibility, wind
 * speed), the choice made in it and its cancel or done, and the dialog's own done. Every constant
 * reports screen unitSettingScreen; choices inside a picker carry the picker as parent.
 */
package app.analytics;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum UnitSettingEvent implements AnalyticsEvent {
    UNIT_SETTING_DONE("unitSettingScreen", "done", ""),
    UNIT_SETTING_TEMPERATURE_C("unitSettingScreen", "temperatureC", ""),
    UNIT_SETTING_TEMPERATURE_F("unitSettingScreen", "temperatureF", ""),
    UNIT_SETTING_TIME_FORMAT_12("unitSettingScreen", "timeFormat12", ""),
    UNIT_SETTING_TIME_FORMAT_24("unitSettingScreen", "timeFormat24", ""),
    UNIT_SETTING_DATE_FORMAT("unitSettingScreen", "dateFormat", ""),
    UNIT_SETTING_DATE_FORMAT_1("unitSettingScreen", "format1", "dateFormat"),
    UNIT_SETTING_DATE_FORMAT_2("unitSettingScreen", "format2", "dateFormat"),
    UNIT_SETTING_DATE_FORMAT_3("unitSettingScreen", "format3", "dateFormat"),
    UNIT_SETTING_DATE_FORMAT_4("unitSettingScreen", "format4", "dateFormat"),
    UNIT_SETTING_DATE_FORMAT_5("unitSettingScreen", "format5", "dateFormat"),
    UNIT_SETTING_DATE_FORMAT_6("unitSettingScreen", "format6", "dateFormat"),
    UNIT_SETTING_DATE_FORMAT_7("unitSettingScreen", "format7", "dateFormat"),
    UNIT_SETTING_DATE_FORMAT_8("unitSettingScreen", "format8", "dateFormat"),
    UNIT_SETTING_DATE_FORMAT_9("unitSettingScreen", "format9", "dateFormat"),
    UNIT_SETTING_DATE_FORMAT_10("unitSettingScreen", "format10", "dateFormat"),
    UNIT_SETTING_DATE_FORMAT_11("unitSettingScreen", "format11", "dateFormat"),
    UNIT_SETTING_DATE_FORMAT_12("unitSettingScreen", "format12", "dateFormat"),
    UNIT_SETTING_DATE_FORMAT_13("unitSettingScreen", "format13", "dateFormat"),
    UNIT_SETTING_DATE_FORMAT_CANCEL("unitSettingScreen", "cancel", "dateFormat"),
    UNIT_SETTING_DATE_FORMAT_DONE("unitSettingScreen", "done", "dateFormat"),
    UNIT_SETTING_PRECIPITATION("unitSettingScreen", "precipitation", ""),
    UNIT_SETTING_PRECIPITATION_MM("unitSettingScreen", "mm", "precipitation"),
    UNIT_SETTING_PRECIPITATION_INCH("unitSettingScreen", "inch", "precipitation"),
    UNIT_SETTING_PRECIPITATION_CANCEL("unitSettingScreen", "cancel", "precipitation"),
    UNIT_SETTING_PRECIPITATION_DONE("unitSettingScreen", "done", "precipitation"),
    UNIT_SETTING_PRESSURE("unitSettingScreen", "pressure", ""),
    UNIT_SETTING_PRESSURE_MMHG("unitSettingScreen", "mmHg", "pressure"),
    UNIT_SETTING_PRESSURE_INHG("unitSettingScreen", "inHg", "pressure"),
    UNIT_SETTING_PRESSURE_HPA("unitSettingScreen", "hPa", "pressure"),
    UNIT_SETTING_PRESSURE_MBAR("unitSettingScreen", "mbar", "pressure"),
    UNIT_SETTING_PRESSURE_CANCEL("unitSettingScreen", "cancel", "pressure"),
    UNIT_SETTING_PRESSURE_DONE("unitSettingScreen", "done", "pressure"),
    UNIT_SETTING_VISIBILITY("unitSettingScreen", "visibility", ""),
    UNIT_SETTING_VISIBILITY_KM("unitSettingScreen", "km", "visibility"),
    UNIT_SETTING_VISIBILITY_MILE("unitSettingScreen", "mile", "visibility"),
    UNIT_SETTING_VISIBILITY_CANCEL("unitSettingScreen", "cancel", "visibility"),
    UNIT_SETTING_VISIBILITY_DONE("unitSettingScreen", "done", "visibility"),
    UNIT_SETTING_WIND_SPEED("unitSettingScreen", "windSpeed", ""),
    UNIT_SETTING_WIND_SPEED_KM_H("unitSettingScreen", "kmH", "windSpeed"),
    UNIT_SETTING_WIND_SPEED_MI_H("unitSettingScreen", "miH", "windSpeed"),
    UNIT_SETTING_WIND_SPEED_M_S("unitSettingScreen", "mS", "windSpeed"),
    UNIT_SETTING_WIND_SPEED_KNOTS("unitSettingScreen", "knots", "windSpeed"),
    UNIT_SETTING_WIND_SPEED_FT_S("unitSettingScreen", "ftS", "windSpeed"),
    UNIT_SETTING_WIND_SPEED_CANCEL("unitSettingScreen", "cancel", "windSpeed"),
    UNIT_SETTING_WIND_SPEED_DONE("unitSettingScreen", "done", "windSpeed");

    private static final EnumEntries<UnitSettingEvent> entries = EnumEntriesKt.enumEntries(values());
    private final String screen;
    private final String action;
    private final String parent;

    UnitSettingEvent(String screen, String action, String parent) {
        this.screen = screen;
        this.action = action;
        this.parent = parent;
    }

    @Override
    public String getParent() {
        return this.parent;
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
