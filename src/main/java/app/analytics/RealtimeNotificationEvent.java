/*
 * Events for the realtime notification settings screen: back, the main on and off switch, location
 * choice, and on and off toggles for rain probability, UV, air quality, sunrise, sunset and
 * visibility. Every constant shares one screen string, and only the two location-selection steps
 * have a parent.
 */
package app.analytics;

public enum RealtimeNotificationEvent implements AnalyticsEvent {
    /**
     * Constant names such as BACK and ON also exist in BadWeatherWarningEvent, so a static import
     * of both enums would clash; refer to them through the enum name.
     */
    BACK("notificationRealtimeNotificationScreen", "back", ""),
    ON("notificationRealtimeNotificationScreen", "badWeatherWarningNotiOn", ""),
    OFF("notificationRealtimeNotificationScreen", "badWeatherWarningNotiOff", ""),
    LOCATION_WARNING("notificationRealtimeNotificationScreen", "locationToWarning", ""),
    /**
     * done and itemLocation share parent selectLocation, as in BadWeatherWarningEvent, so only the
     * screen string separates the two enums' selection events.
     */
    SELECT_LOCATION_DONE("notificationRealtimeNotificationScreen", "done", "selectLocation"),
    SELECT_LOCATION_ITEM("notificationRealtimeNotificationScreen", "itemLocation", "selectLocation"),
    RAIN_PROBABILITY_ON("notificationRealtimeNotificationScreen", "rainProbabilityOn", ""),
    RAIN_PROBABILITY_OFF("notificationRealtimeNotificationScreen", "rainProbabilityOff", ""),
    UV_ON("notificationRealtimeNotificationScreen", "uvOn", ""),
    UV_OFF("notificationRealtimeNotificationScreen", "uvOff", ""),
    AIR_QUALITY_ON("notificationRealtimeNotificationScreen", "airQualityOn", ""),
    AIR_QUALITY_OFF("notificationRealtimeNotificationScreen", "airQualityOff", ""),
    /**
     * The sunrise, sunset and visibility toggles have no counterpart in BadWeatherWarningEvent.
     */
    SUNRISE_ON("notificationRealtimeNotificationScreen", "sunriseOn", ""),
    SUNRISE_OFF("notificationRealtimeNotificationScreen", "sunriseOff", ""),
    SUNSET_ON("notificationRealtimeNotificationScreen", "sunsetOn", ""),
    SUNSET_OFF("notificationRealtimeNotificationScreen", "sunsetOff", ""),
    VISIBILITY_ON("notificationRealtimeNotificationScreen", "visibilityOn", ""),
    VISIBILITY_OFF("notificationRealtimeNotificationScreen", "visibilityOff", "");
    private String screen;
    private String action;
    private String parent;

    private RealtimeNotificationEvent(String screen, String action, String parent) {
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
