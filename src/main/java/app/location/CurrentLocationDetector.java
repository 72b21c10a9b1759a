/*
 * Resolves the device's current place to a stored address id and reports it, or a failure, through
 * a LocationCallback. detectLocation picks a path: with network, location permission and a location
 * service on, it asks LocationProviderHelper for a fix under a 20-second main-thread timeout; otherwise it
 * reuses known coordinates or falls back to an IP lookup. Coordinates go to lookupPlaceAtCurrent,
 * which tries a locally cached GeoPlace before a network reverse geocode, and applyGeoPlace stores
 * the result as the current address. The detecting flag, currentLocation and the per-lookup
 * repository are shared across these callbacks, and every failure is appended to a log in
 * preferences.
 */
package app.location;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import ir.zenvedor.havashenasisdk.models.Address;
import ir.zenvedor.havashenasisdk.models.GeoPlace;

import repository.RepositoryProvider;

import app.callback.GeoCallbacks;
import app.callback.GeocodeCallback;

import app.request.IpLocationFetcher;
import app.request.ReverseGeocoder;

import app.address.AddressUtils;
import app.notifications.ForegroundState;

import com.blankj.utilcode.util.NetworkUtils;

import logging.AppLogger;
import utils.CollectionUtils;
import utils.PreferenceUtils;

public class CurrentLocationDetector implements GeocodeCallback, GeoCallbacks.Listener {
    private final Context context;
    private final LocationCallback callback;
    /**
     * Bound to the main looper, so the timeout always runs on the main thread and removeCallbacks
     * can cancel it.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * True only while a GPS fix is pending, and volatile so the main-thread timeout sees changes
     * made on any thread. Clearing it turns a pending timeout into a no-op.
     */
    private volatile boolean detecting = false;

    private LocationProviderHelper locationProvider;
    private RepositoryProvider addressRepository;
    /**
     * Last known coordinates, from a GPS fix or from preferences. applyGeoPlace reads them, so
     * they must be set before it runs.
     */
    private Location currentLocation;

    public CurrentLocationDetector(Context context, LocationCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onGeocodeSuccess(GeoPlace geoPlace) {
        detecting = false;
        if (callback != null) {
            applyGeoPlace(geoPlace);
        }
    }

    @Override
    public void onAddressIdFound(String address, long id) {
        detecting = false;
        if (callback != null) {
            callback.onAddressId(id);
        }
    }

    /**
     * Reuses known coordinates if there are any. Otherwise it asks IpLocationFetcher, which
     * answers through this object's callback methods.
     */
    private void detectWithoutGps(Context context) {
        if (currentLocation != null) {
            lookupPlaceAtCurrent();
        } else {
            IpLocationFetcher fetcher = new IpLocationFetcher(context, this);
            fetcher.fetch();
        }
    }

    @Override
    public void onGeocodeFailed(String error) {
        detecting = false;
        releaseRepository();
        if (callback != null) {
            saveFailure("[API] Get location info from lat-lng failed");
            callback.onFailure(new IllegalStateException(error != null ? error : ""));
        }
    }

    @Override
    public void onIpFailure(String error) {
        detecting = false;
        releaseRepository();
        if (callback != null) {
            saveFailure("[API] Get location by IP failed");
            callback.onFailure(new IllegalStateException(error != null ? error : ""));
        }
    }

    /**
     * Receives GPS results. Both paths call resetDetectionState first, so the timeout cannot
     * report a second, late failure.
     */
    private final LocationProviderHelper.Listener locationListener = new LocationProviderHelper.Listener() {
        @Override
        public void onLocationDetected(Location location) {
            resetDetectionState();
            currentLocation = location;
            lookupPlaceAtCurrent();
            persistLastLocation(context, location);
        }

        @Override
        public void onLocationError(String error) {
            resetDetectionState();
            // A failed fix can still succeed when an earlier location is known, because that
            // location is looked up instead.
            if (currentLocation != null) {
                lookupPlaceAtCurrent();
            } else if (callback != null) {
                saveFailure(error == null ? "onDetectFailed" : error);
                callback.onFailure(new NullPointerException("Can't detect current location!"));
            }
        }
    };

    private void resetDetectionState() {
        detecting = false;
        mainHandler.removeCallbacks(timeoutRunnable);
    }

    private void fetchAddressFromLatLng(double latitude, double longitude) {
        AppLogger.debug("getAddressFromLatLng");
        ReverseGeocoder geocoder = new ReverseGeocoder(context, this);
        geocoder.geocode(latitude, longitude);
    }

    // The last location is stored as "latitude,longitude".
    private static Location loadLastLocation(Context ctx) {
        // A missing key gives the empty default, which has no ',', so the result is null. An
        // unparsable value also gives null.
        String latLng = PreferenceUtils.getString(ctx, "last_location_detected", "");
        if (latLng.contains(",")) {
            try {
                // Takes the first two parts split on ','. For example, "35.7,-51.4" gives 35.7 and
                // -51.4.
                double lat = Double.parseDouble(latLng.split(",")[0]);
                double lng = Double.parseDouble(latLng.split(",")[1]);
                Location location = new Location("");
                location.setLatitude(lat);
                location.setLongitude(lng);
                return location;
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    public static String getLastFailure(Context ctx) {
        return PreferenceUtils.getString(ctx, "pref_detect_location_failed", "");
    }

    private static void persistLastLocation(Context ctx, Location location) {
        PreferenceUtils.putString(ctx, "last_location_detected",
                location.getLatitude() + "," + location.getLongitude());
    }

    private void startTimeout() {
        AppLogger.info("Start timeout 20s");
        // Removing the runnable first keeps only one timeout queued when detection restarts. 20000
        // ms is the 20 seconds logged above.
        mainHandler.removeCallbacks(timeoutRunnable);
        mainHandler.postDelayed(timeoutRunnable, 20000L);
    }

    private final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            AppLogger.info("End timeout");
            // Acts only if no result or error arrived in the meantime, since those clear
            // detecting.
            if (detecting) {
                detecting = false;
                if (locationProvider != null) {
                    locationProvider.stop();
                }
                if (callback != null) {
                    saveFailure("Detect location TIMEOUT!");
                    callback.onFailure(new NullPointerException("Can't detect location"));
                }
            }
        }
    };

    // Appends a timestamped entry to the stored failure log.
    private void saveFailure(String message) {
        // Each entry is added after the previous text as a bracketed timestamp, a space, the
        // message and a blank line.
        String previous = PreferenceUtils.getString(context, "pref_detect_location_failed", "");
        StringBuilder sb = new StringBuilder(previous);
        sb.append(CollectionUtils.getDateTime(System.currentTimeMillis(), "[yyyy/MM/dd HH:mm:ss]"))
                .append(" ").append(message).append("\n\n");
        PreferenceUtils.putString(context, "pref_detect_location_failed", sb.toString());
    }

    private void applyGeoPlace(GeoPlace place) {
        try {
            String cityName = !AddressUtils.isFullAddressEnabled(context)
                    ? place.getShort_address_name()
                    : place.getFull_address_name();
            // Writes through the shared singleton store rather than addressRepository, and uses
            // currentLocation's coordinates rather than any from the GeoPlace.
            RepositoryProvider.getInstance().getAddressStore().updateCurrentAddress(
                    cityName,
                    place.getCity(),
                    "",
                    place.getCountry_code(),
                    "",
                    currentLocation.getLatitude(),
                    currentLocation.getLongitude(),
                    true
            );
            // Reads the active address back to get its id. If none is active, the update is
            // reported as a failure.
            Address current = RepositoryProvider.getInstance().getAddressStore().getCurrentActiveAddress();
            if (current != null) {
                if (callback != null) {
                    callback.onAddressId(current.getId());
                }
            } else if (callback != null) {
                saveFailure("onDetectLocationFailure when current location is OFF");
                callback.onFailure(new NullPointerException(""));
            }

            mainHandler.removeCallbacks(timeoutRunnable);
            detecting = false;
            releaseRepository();
        } catch (Exception e) {
            AppLogger.error(e);
            mainHandler.removeCallbacks(timeoutRunnable);
            detecting = false;
            releaseRepository();
            if (callback != null) {
                saveFailure("Apply geocoded place failed");
                callback.onFailure(new IllegalStateException(e));
            }
        }
    }

    private void releaseRepository() {
        if (addressRepository != null) {
            addressRepository.release(context);
        }
    }

    public void detectLocation(Context context) {
        // Only the GPS branch sets detecting, so this guard blocks repeats only while a fix is
        // pending.
        if (detecting) return;
        AppLogger.debug("detectCurrentLocation");
        if (NetworkUtils.isConnected()) {
            // When there is network but no location permission or location service, GPS is
            // skipped and the stored last location is loaded if none is held.
            if (!ForegroundState.hasLocationPermission(context) || !CollectionUtils.isGpsEnabled(context)) {
                if (currentLocation == null) {
                    currentLocation = loadLastLocation(context);
                }
                detectWithoutGps(context);
                return;
            }
            // The timeout is posted before the request, so a provider that never answers still
            // ends in onFailure.
            startTimeout();
            detecting = true;
            try {
                if (locationProvider == null) {
                    locationProvider = new LocationProviderHelper(context, locationListener);
                }
                locationProvider.fetchLocation();
            } catch (Exception e) {
                AppLogger.error(e);
                locationListener.onLocationError(e.getMessage());
            }
        } else {
            detectWithoutGps(context);
        }
    }

    public void lookupPlaceAtCurrent() {
        if (currentLocation != null) {
            // A fresh repository is made for each lookup. applyGeoPlace or a failure callback
            // releases it.
            addressRepository = new RepositoryProvider();
            addressRepository.init(context, RepositoryProvider.getDaoSession(context));
            // Cache keys use four decimals in ReverseGeocoder's locale-free form, so 35.689197
            // becomes "35.6892". The leading '#' drops a zero integer part, so 0.5 gives ".5000".
            GeoPlace geoPlace = addressRepository.getAddressStore().getGeoPlace(ReverseGeocoder.formatKey(currentLocation.getLatitude()), ReverseGeocoder.formatKey(currentLocation.getLongitude()));
            if (geoPlace != null) {
                applyGeoPlace(geoPlace);
            } else {
                // On a cache miss, a network reverse geocode answers through onGeocodeSuccess or
                // onGeocodeFailed.
                fetchAddressFromLatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
            }
        }
    }

    public void detect() {
        detectLocation(context);
    }
}
