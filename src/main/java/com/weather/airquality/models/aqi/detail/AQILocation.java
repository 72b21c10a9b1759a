/*
 * Where a monitoring station stands.
 */
package com.weather.airquality.models.aqi.detail;

import com.weather.airquality.models.search.Location;

public class AQILocation {
    public double latitude;
    public double longitude;

    /**
     * A new Location is built on each call, in latitude-then-longitude order, the reverse of the
     * server's coordinate array.
     */
    public Location getLocation() {
        return new Location(latitude, longitude);
    }
}
