/*
 * Room converters of the module's database: lists and maps are stored as JSON text.
 */
package com.weather.airquality.database;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.weather.airquality.models.aqi.forecast.ForecastRecord;
import com.weather.airquality.models.aqi.historic.HistoricRecord;

import java.util.List;
import java.util.Map;

/**
 * Room calls these to store fields it has no column type for; each pair must round-trip, or cached
 * rows read back differently from how they were written.
 */
public class AqiConverters {
    /**
     * One shared Gson is enough, because Gson instances can be used from many threads.
     */
    private static final Gson GSON = new Gson();

    @TypeConverter
    public static String fromForecastRecords(List<ForecastRecord> records) {
        return GSON.toJson(records);
    }

    @TypeConverter
    public static List<ForecastRecord> toForecastRecords(String json) {
        // The anonymous TypeToken keeps the element type, so Gson builds ForecastRecord objects
        // rather than generic maps.
        return GSON.fromJson(json, new TypeToken<List<ForecastRecord>>() {
        }.getType());
    }

    @TypeConverter
    public static String fromHistoricRecords(List<HistoricRecord> records) {
        return GSON.toJson(records);
    }

    @TypeConverter
    public static List<HistoricRecord> toHistoricRecords(String json) {
        // Same pattern as the forecast list, for HistoricRecord elements.
        return GSON.fromJson(json, new TypeToken<List<HistoricRecord>>() {
        }.getType());
    }

    @TypeConverter
    public static String fromTextMap(Map<String, String> values) {
        return GSON.toJson(values);
    }

    @TypeConverter
    public static Map<String, String> toTextMap(String json) {
        // Gson turns a null column value back into null, and a null map into the JSON text null.
        return GSON.fromJson(json, new TypeToken<Map<String, String>>() {
        }.getType());
    }
}
