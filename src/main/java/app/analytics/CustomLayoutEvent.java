/*
 * Events for the custom layout screen: back, done, show and hide toggles for radar, air quality
 * and the home screen widget, and reordering.
 */
package app.analytics;

public enum CustomLayoutEvent implements AnalyticsEvent {
    CUSTOM_LAYOUT_BACK("customLayoutScreen", "back", ""),
    CUSTOM_LAYOUT_DONE("customLayoutScreen", "done", ""),
    /**
     * Each section has a show constant and a hide constant rather than one event with a state, so
     * the direction of the toggle is carried in the action string.
     */
    CUSTOM_LAYOUT_LAYOUT_RADAR_SHOW("customLayoutScreen", "radarShow", ""),
    CUSTOM_LAYOUT_LAYOUT_RADAR_HIDE("customLayoutScreen", "radarHide", ""),
    CUSTOM_LAYOUT_LAYOUT_AIR_QUALITY_SHOW("customLayoutScreen", "airQualityShow", ""),
    CUSTOM_LAYOUT_LAYOUT_AIR_QUALITY_HIDE("customLayoutScreen", "airQualityHide", ""),
    CUSTOM_LAYOUT_LAYOUT_HOME_SCREEN_WIDGET_SHOW("customLayoutScreen", "homeScreenWidgetShow", ""),
    CUSTOM_LAYOUT_LAYOUT_HOME_SCREEN_WIDGET_HIDE("customLayoutScreen", "homeScreenWidgetHide", ""),
    /**
     * changeOrder carries no detail of which item moved or where; only the fact of a reorder is
     * recorded.
     */
    CUSTOM_LAYOUT_CHANGE_ORDER("customLayoutScreen", "changeOrder", "");
    private String screen;
    private String action;
    private String parent;

    private CustomLayoutEvent(String screen, String action, String parent) {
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
