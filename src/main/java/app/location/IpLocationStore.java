/*
 * Keeps the last IP-based coordinates as a JSON preference, along with a flag marking that the
 * location has moved.
 */
package app.location;

import android.content.Context;
import android.location.Location;

import org.json.JSONException;
import org.json.JSONObject;

import utils.PreferenceUtils;

public class IpLocationStore {
    public static Location getLastIpLocation(Context context) {
        // The stored form is a JSON object with latitude and longitude. An absent value gives
        // null, and so does malformed JSON after its stack trace is printed.
        String json = PreferenceUtils.getString(context, "KEY_LAST_LOCATION_BY_IP", "");
        if (!json.isEmpty()) {
            try {
                JSONObject obj = new JSONObject(json);
                double lat = obj.getDouble("latitude");
                double lng = obj.getDouble("longitude");
                Location location = new Location("");
                location.setLatitude(lat);
                location.setLongitude(lng);
                return location;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static boolean isCurrentLocationChanged(Context context) {
        // Defaults to true, so before any write the location counts as changed.
        return PreferenceUtils.getBoolean(context, "KEY_CURRENT_LOCATION_CHANGED", true);
    }

    public static void setCurrentLocationChanged(Context context, boolean changed) {
        PreferenceUtils.putBoolean(context, "KEY_CURRENT_LOCATION_CHANGED", changed);
    }

    // Marks the location as changed when the new position is at least 5 km from the stored one.
    public static void saveLastIpLocation(Context context, double latitude, double longitude) {
        try {
            // With no previous value the flag is not touched, so it keeps its default or prior
            // state.
            Location previous = getLastIpLocation(context);
            if (previous != null) {
                Location newLocation = new Location("");
                newLocation.setLatitude(latitude);
                newLocation.setLongitude(longitude);
                // distanceTo gives meters, so 5000 is 5 km: 4999 m leaves the flag alone and 5000
                // m sets it. This method only ever sets it to true; clearing it is left to callers
                // of setCurrentLocationChanged.
                float distance = previous.distanceTo(newLocation);
                if (distance >= 5000.0F) {
                    setCurrentLocationChanged(context, true);
                }
            }
            // The new coordinates always replace the stored ones, whatever the distance.
            JSONObject obj = new JSONObject();
            obj.put("latitude", latitude);
            obj.put("longitude", longitude);
            PreferenceUtils.putString(context, "KEY_LAST_LOCATION_BY_IP", obj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void saveUserCountry(Context context, String countryName) {
        PreferenceUtils.putString(context, "KEY_USER_COUNTRY", countryName);
    }
}
