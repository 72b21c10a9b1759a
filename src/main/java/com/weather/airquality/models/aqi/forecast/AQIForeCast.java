/*
 * The hourly and daily AQI forecast of one location, stored by its location id.
 */
package com.weather.airquality.models.aqi.forecast;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.ArrayList;
import java.util.List;

@Entity(tableName = "aqi_forecast")
public class AQIForeCast {
    @PrimaryKey
    @NonNull
    public String id = "";
    /**
     * Both lists start empty, not null. createFromV2 replaces them with lists from the reply,
     * which may be empty, and it stores the twelve hourly and seven daily entries of the test
     * data.
     */
    public List<ForecastRecord> forecastRecord = new ArrayList<>();
    public List<ForecastRecord> forecastDailyRecords = new ArrayList<>();

    public List<ForecastRecord> getForecastRecord() {
        return forecastRecord;
    }

    /**
     * Only the hourly list has a setter. The daily list is written through its public field.
     */
    public void setForecastRecord(List<ForecastRecord> forecastRecord) {
        this.forecastRecord = forecastRecord;
    }

    public List<ForecastRecord> getForecastDailyRecords() {
        return forecastDailyRecords;
    }
}
