/*
 * Names the analytics events of the hourly forecast screen. Each constant carries a screen, an
 * action and a parent string, and the three AnalyticsEvent getters return them unchanged. Every
 * constant shares the same screen and an empty parent, so only the action tells the events apart.
 */
package app.analytics;

public enum HourlyScreenEvent implements AnalyticsEvent {
    HOURLY_SCREEN_BACK("hourlyScreen", "back", ""),
    HOURLY_SCREEN_EXPAND("hourlyScreen", "expandHourly", ""),
    HOURLY_SCREEN_HOURLY_ITEM("hourlyScreen", "hourlyItem", ""),

    /**
     * One constant per hour of the day, 0 through 23, with actions hour0 to hour23.
     * HOURLY_SCREEN_HOUR_n is declared at ordinal n + 3, so HOUR_5 sits at ordinal 8, and adding a
     * constant above this block shifts all of them.
     */
    HOURLY_SCREEN_HOUR_0("hourlyScreen", "hour0", ""),
    HOURLY_SCREEN_HOUR_1("hourlyScreen", "hour1", ""),
    HOURLY_SCREEN_HOUR_2("hourlyScreen", "hour2", ""),
    HOURLY_SCREEN_HOUR_3("hourlyScreen", "hour3", ""),
    HOURLY_SCREEN_HOUR_4("hourlyScreen", "hour4", ""),
    HOURLY_SCREEN_HOUR_5("hourlyScreen", "hour5", ""),
    HOURLY_SCREEN_HOUR_6("hourlyScreen", "hour6", ""),
    HOURLY_SCREEN_HOUR_7("hourlyScreen", "hour7", ""),
    HOURLY_SCREEN_HOUR_8("hourlyScreen", "hour8", ""),
    HOURLY_SCREEN_HOUR_9("hourlyScreen", "hour9", ""),
    HOURLY_SCREEN_HOUR_10("hourlyScreen", "hour10", ""),
    HOURLY_SCREEN_HOUR_11("hourlyScreen", "hour11", ""),
    HOURLY_SCREEN_HOUR_12("hourlyScreen", "hour12", ""),
    HOURLY_SCREEN_HOUR_13("hourlyScreen", "hour13", ""),
    HOURLY_SCREEN_HOUR_14("hourlyScreen", "hour14", ""),
    HOURLY_SCREEN_HOUR_15("hourlyScreen", "hour15", ""),
    HOURLY_SCREEN_HOUR_16("hourlyScreen", "hour16", ""),
    HOURLY_SCREEN_HOUR_17("hourlyScreen", "hour17", ""),
    HOURLY_SCREEN_HOUR_18("hourlyScreen", "hour18", ""),
    HOURLY_SCREEN_HOUR_19("hourlyScreen", "hour19", ""),
    HOURLY_SCREEN_HOUR_20("hourlyScreen", "hour20", ""),
    HOURLY_SCREEN_HOUR_21("hourlyScreen", "hour21", ""),
    HOURLY_SCREEN_HOUR_22("hourlyScreen", "hour22", ""),
    HOURLY_SCREEN_HOUR_23("hourlyScreen", "hour23", "");

    private String screen;
    private String name;
    private String parent;

    HourlyScreenEvent(String screen, String name, String parent) {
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
