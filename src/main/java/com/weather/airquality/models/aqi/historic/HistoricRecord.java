/*
 * One past hour: its time (ISO, UTC) and the US and CN values by tag ("aqi" for the overall AQI,
 * then one per pollutant, see PollutantType).
 */
package com.weather.airquality.models.aqi.historic;

import java.util.Map;

public class HistoricRecord {
    public String time;
    public Map<String, Double> aqius;
    public Map<String, Double> aqicn;

    public HistoricRecord(String time, Map<String, Double> aqius, Map<String, Double> aqicn) {
        this.time = time;
        this.aqius = aqius;
        this.aqicn = aqicn;
    }
}
