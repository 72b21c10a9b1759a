/*
 * The stored current air quality, one row per location id.
 */
package com.weather.airquality.database.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.weather.airquality.models.aqi.detail.AQIDetail;

@Dao
public interface AQIDetailDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(AQIDetail item);

    @Query("SELECT * FROM aqi_detail WHERE id = :id")
    AQIDetail loadById(String id);
}
