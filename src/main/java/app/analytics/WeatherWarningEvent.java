/*
 * Names the analytics events of the weather warning dialog: expand, collapse and view-detail
 * actions for rain probability, AQI and UV, plus a show action. Every constant leaves the screen
 * empty and puts the dialog name in parent, the reverse of the screen-based enums.
 */
package app.analytics;

public enum WeatherWarningEvent implements AnalyticsEvent {
    EXPAND_RAIN_PROBABILITY("", "expandRainProbability", "weatherWarningDialog"),
    EXPAND_AQI("", "expandAqi", "weatherWarningDialog"),
    EXPAND_UV("", "expandUv", "weatherWarningDialog"),
    EXPAND_SHOW("", "show", "weatherWarningDialog"),

    COLLAPSE_RAIN_PROBABILITY("", "collapseRainProbability", "weatherWarningDialog"),
    COLLAPSE_AQI("", "collapseAqi", "weatherWarningDialog"),
    COLLAPSE_UV("", "collapseUv", "weatherWarningDialog"),

    VIEW_DETAIL_RAIN_PROBABILITY("", "viewDetailRainProbability", "weatherWarningDialog"),
    VIEW_DETAIL_AQI("", "viewDetailAqi", "weatherWarningDialog"),
    VIEW_DETAIL_UV("", "viewDetailUv", "weatherWarningDialog");

    private String name;
    private String screen;
    private String parent;

    /**
     * The first argument is stored as screen, so each empty first argument yields an empty
     * getScreen result.
     */
    WeatherWarningEvent(String tag, String name, String parent) {
        this.screen = tag;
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
