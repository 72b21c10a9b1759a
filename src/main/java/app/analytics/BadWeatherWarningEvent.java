/*
 * Events for the bad weather warning notification screen. Every constant has the same screen
 * string and differs by action; the two location-selection constants also give selectLocation as
 * parent.
 */
package app.analytics;

public enum BadWeatherWarningEvent implements AnalyticsEvent {
    BACK("obtaRiaWarningScreen", "back", ""),
    ON("obtaRiaWarningScreen", "realtimeNotiOn", ""),
    OFF("obtaRiaWarningScreen", "realtimeNotiOff", ""),
    LOCATION_WARNING("obtaRiaWarningScreen", "locationToWarning", ""),
    /**
     * done and itemLocation are action strings reused across enums, so here the selectLocation
     * parent is what marks them as steps inside location selection.
     */
    SELECT_LOCATION_DONE("obtaRiaWarningScreen", "done", "selectLocation"),
    SELECT_LOCATION_ITEM("obtaRiaWarningScreen", "itemLocation", "selectLocation"),
    RAIN_PROBABILITY_ON("obtaRiaWarningScreen", "rainProbabilityOn", ""),
    RAIN_PROBABILITY_OFF("obtaRiaWarningScreen", "rainProbabilityOff", ""),
    UV_ON("obtaRiaWarningScreen", "uvOn", ""),
    UV_OFF("obtaRiaWarningScreen", "uvOff", ""),
    AIR_QUALITY_ON("obtaRiaWarningScreen", "airQualityOn", ""),
    AIR_QUALITY_OFF("obtaRiaWarningScreen", "airQualityOff", "");
    private String screen;
    private String action;
    private String parent;

    /**
     * Arguments come in screen, action, parent order, unlike the order of the getters. An empty
     * string marks an unused level, never null.
     */
    private BadWeatherWarningEvent(String screen, String action, String parent) {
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
