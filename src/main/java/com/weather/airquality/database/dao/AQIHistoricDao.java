/*
 * The stored AQI histories, one row per location id.
 */
package com.weather.airquality.database.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.weather.airquality.models.aqi.historic.AQIHistoric;

@Dao
public interface AQIHistoricDao {
    /**
     * REPLACE overwrites the row with the same id, so a location keeps only its newest history.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(AQIHistoric item);

    /**
     * Returns null when nothing is stored for this id.
     */
    @Query("SELECT * FROM aqi_historic WHERE id = :id")
    AQIHistoric loadById(String id);
}
