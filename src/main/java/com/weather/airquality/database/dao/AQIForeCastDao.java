/*
 * The stored AQI forecasts, one row per location id.
 */
package com.weather.airquality.database.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.weather.airquality.models.aqi.forecast.AQIForeCast;

@Dao
public interface AQIForeCastDao {
    /**
     * REPLACE deletes any row with the same id before inserting, so each location keeps only its
     * latest forecast.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(AQIForeCast item);

    /**
     * Returns null when the location has no stored forecast.
     */
    @Query("SELECT * FROM aqi_forecast WHERE id = :id")
    AQIForeCast loadById(String id);
}
