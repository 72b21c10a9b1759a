/*
 * Asks the weather server which place lies at given coordinates, caches the answer as a GeoPlace
 * keyed by the coordinates with four decimals (as CurrentLocationDetector looks it up) and
 * answers on the main thread.
 */
package app.request;

import android.content.Context;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import app.callback.GeocodeCallback;
import data.ApiProvider;
import data.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import repository.RepositoryProvider;

public class ReverseGeocoder {

    private final Context context;

    private final GeocodeCallback callback;

    public ReverseGeocoder(Context context, GeocodeCallback callback) {
        this.context = context.getApplicationContext();
        this.callback = callback;
    }

    /** The cache-key form of a coordinate: four decimals, Latin digits, a dot. */
    public static String formatKey(double value) {
        return new DecimalFormat("#.0000", DecimalFormatSymbols.getInstance(Locale.US)).format(value);
    }

    public void geocode(double latitude, double longitude) {
        ApiProvider.getService()
                .reverseGeocode(latitude, longitude, Locale.getDefault().getLanguage())
                .subscribeOn(Schedulers.getScheduler())
                .map(place -> {
                    place.setLatitude(formatKey(latitude));
                    place.setLongitude(formatKey(longitude));
                    RepositoryProvider.getInstance().getAddressStore(context).saveGeoPlace(place);
                    return place;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback::onGeocodeSuccess, error -> callback.onGeocodeFailed(error.getMessage()));
    }
}
