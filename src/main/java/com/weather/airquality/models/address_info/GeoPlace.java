/*
 * A place the module asked air quality for, stored by its location id.
 */
package com.weather.airquality.models.address_info;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "geo_place")
public class GeoPlace {
    /**
     * The primary key starts as an empty string rather than null, so a new row always has a key.
     */
    @PrimaryKey
    @NonNull
    private String locationId = "";
    /**
     * Latitude and longitude are kept as text. DataManager passes them unchanged as the lat and
     * lon query parameters.
     */
    private String latitude;
    private String longitude;

    @NonNull
    public String getLocationId() {
        return locationId;
    }

    public void setLocationId(@NonNull String locationId) {
        this.locationId = locationId;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
