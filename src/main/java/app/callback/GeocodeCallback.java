/*
 * Receives the place found for coordinates, or why none was found.
 */
package app.callback;

import ir.zenvedor.havashenasisdk.models.GeoPlace;

public interface GeocodeCallback {
    void onGeocodeSuccess(GeoPlace geoPlace);

    void onGeocodeFailed(String error);
}
