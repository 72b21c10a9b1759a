/*
 * Reads and writes single values in the app's default SharedPreferences file, by key, with the
 * caller's default when the key is missing.
 */
package utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class PreferenceUtils {

    private PreferenceUtils() {
    }

    /**
     * Every accessor goes through the application context, so any Context passed in reaches the
     * same default file and no activity is held by it.
     */
    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    /**
     * The boxed result is never null here, since the primitive getter yields either the stored
     * value or the default.
     */
    public static Boolean getBoolean(Context context, String key, boolean defaultValue) {
        return prefs(context).getBoolean(key, defaultValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        // apply() updates memory at once and writes the file in the background without reporting a
        // failure, so a read right after already sees the new value.
        prefs(context).edit().putBoolean(key, value).apply();
    }

    /**
     * A key stored under another type makes the getters throw ClassCastException instead of
     * returning the default.
     */
    public static Integer getInt(Context context, String key, int defaultValue) {
        return prefs(context).getInt(key, defaultValue);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static Long getLong(Context context, String key, long defaultValue) {
        return prefs(context).getLong(key, defaultValue);
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static Float getFloat(Context context, String key, float defaultValue) {
        return prefs(context).getFloat(key, defaultValue);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }

    public static void putString(Context context, String key, String value) {
        // A null value removes the key, as SharedPreferences.Editor does for putString.
        prefs(context).edit().putString(key, value).apply();
    }
}
