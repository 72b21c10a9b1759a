/*
 * The module's Room database: the asked places and the cached detail, forecast and history of
 * each location. Reads run on the caller's thread (getCacheData is synchronous).
 */
package com.weather.airquality.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import com.weather.airquality.database.dao.AQIDetailDao;
import com.weather.airquality.database.dao.AQIForeCastDao;
import com.weather.airquality.database.dao.AQIHistoricDao;
import com.weather.airquality.database.dao.GeoPlaceDao;
import com.weather.airquality.models.address_info.GeoPlace;
import com.weather.airquality.models.aqi.detail.AQIDetail;
import com.weather.airquality.models.aqi.forecast.AQIForeCast;
import com.weather.airquality.models.aqi.historic.AQIHistoric;

/**
 * Version 1 with no exported schema; the four entities are its tables, and AqiConverters maps
 * their list and map fields to columns.
 */
@Database(entities = {GeoPlace.class, AQIDetail.class, AQIForeCast.class, AQIHistoric.class}, version = 1, exportSchema = false)
@TypeConverters(AqiConverters.class)
public abstract class AppDatabase extends RoomDatabase {
    // Volatile so that the double-checked lock below hands other threads a fully built database.
    private static volatile AppDatabase instance;

    public static AppDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (AppDatabase.class) {
                if (instance == null) {
                    // Uses the application context so that the singleton does not keep an Activity
                    // alive. allowMainThreadQueries lets the DAOs run on the caller's thread.
                    // fallbackToDestructiveMigration drops and recreates the tables on a version
                    // change that has no migration, so cached air-quality data is lost instead of
                    // the app crashing.
                    instance = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "air_quality.db")
                            .allowMainThreadQueries()
                            .fallbackToDestructiveMigration()
                            .build();
                }
            }
        }
        return instance;
    }

    // Room generates the bodies of these DAO accessors.
    public abstract GeoPlaceDao geoPlaceDao();

    public abstract AQIDetailDao aqiDetailDao();

    public abstract AQIHistoricDao aqiHistoricDao();

    public abstract AQIForeCastDao aqiForeCastDao();
}
