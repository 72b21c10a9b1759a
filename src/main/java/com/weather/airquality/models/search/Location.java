/*
 * A point on the map in degrees.
 */
package com.weather.airquality.models.search;

public class Location {
    public double lat;
    public double lng;

    public Location(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }
}
