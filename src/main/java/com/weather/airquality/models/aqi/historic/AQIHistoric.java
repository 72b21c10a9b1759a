/*
 * The AQI history of one location, stored by its location id.
 */
package com.weather.airquality.models.aqi.historic;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.ArrayList;
import java.util.List;

@Entity(tableName = "aqi_historic")
public class AQIHistoric {
    @PrimaryKey
    @NonNull
    public String id = "";
    public List<HistoricRecord> records = new ArrayList<>();
}
