/*
 * Defines the analytics events for the air quality screens, each constant carrying a screen, an
 * action and an empty group that the AnalyticsEvent getters return. Two screens share this enum
 * and both report a back action, so only the screen value separates those two events.
 */
package app.analytics;

public enum AirQualityEvent implements AnalyticsEvent {
    AIR_QUALITY_SCREEN_BACK                     ("airQualityScreen", "back", ""),
    /**
     * Belongs to the pollution level screen, not the air quality screen, even though it sits in
     * this enum.
     */
    AIR_QUALITY_AIR_POLLUTION_SCREEN_BACK       ("airPollutionLevelScreen", "back", ""),
    AIR_QUALITY_SCREEN_CURRENT_AIR_QUALITY      ("airQualityScreen", "currentAirQuality", ""),
    AIR_QUALITY_SCREEN_CLICK_ITEM_HEALTH_TIPS   ("airQualityScreen", "clickItemHealthTips", ""),
    AIR_QUALITY_SCREEN_HISTORY_AQI              ("airQualityScreen", "historyAqi", ""),
    AIR_QUALITY_SCREEN_HISTORY_PM25             ("airQualityScreen", "historyPM2.5", ""),
    AIR_QUALITY_SCREEN_HISTORY_CO               ("airQualityScreen", "historyCO", ""),
    AIR_QUALITY_SCREEN_CLICK_ITEM_HISTORY       ("airQualityScreen", "clickItemHistory", "");

    private static final kotlin.enums.EnumEntries entries = kotlin.enums.EnumEntriesKt.enumEntries(values());

    private String screen;
    private String action;
    private String group;

    AirQualityEvent(String screen, String action, String group) {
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
