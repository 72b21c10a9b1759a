/*
 * The places the module asked air quality for.
 */
package com.weather.airquality.database.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;

import com.weather.airquality.models.address_info.GeoPlace;

@Dao
public interface GeoPlaceDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(GeoPlace place);
}
