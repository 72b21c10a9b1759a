/*
 * Lists the taps on the weather radar screen for analytics: back, the layer picker and each layer
 * it offers, jumping to the current location, refresh and reload now. Every constant reports
 * screen weatherRadar and an empty parent, so only the action string separates them.
 */
package app.analytics;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * The Output options of the weather radar screen
 */
public enum WeatherRadarEvent implements AnalyticsEvent {
    WEATHER_RADAR_BACK("weatherRadar", "back", ""),
    /**
     * The layer action records opening the picker; the constants below record which layer was
     * chosen, one action each.
     */
    WEATHER_RADAR_LAYER("weatherRadar", "layer", ""),
    WEATHER_RADAR_LAYER_WIND("weatherRadar", "layerWind", ""),
    WEATHER_RADAR_LAYER_TEMPERATURE("weatherRadar", "layerTemperature", ""),
    WEATHER_RADAR_LAYER_RAIN("weatherRadar", "layerRain", ""),
    WEATHER_RADAR_LAYER_PRESSURE("weatherRadar", "layerPressure", ""),
    WEATHER_RADAR_LAYER_HUMIDITY("weatherRadar", "layerHumidity", ""),
    WEATHER_RADAR_LAYER_CLOUDS("weatherRadar", "layerClouds", ""),
    WEATHER_RADAR_CURRENT_LOCATION("weatherRadar", "currentLocation", ""),
    WEATHER_RADAR_REFRESH("weatherRadar", "refresh", ""),
    /**
     * Action reload_now is sent verbatim, with an underscore unlike the other camel-case actions
     * here.
     */
    WEATHER_RADAR_RELOAD_NOW("weatherRadar", "reload_now", "");

    private static final EnumEntries<WeatherRadarEvent> entries = EnumEntriesKt.enumEntries(values());
    private String screen;
    private String action;
    private String dialog;

    WeatherRadarEvent(String screen, String action, String dialog) {
        this.screen = screen;
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public String getParent() {
        return this.dialog;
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
