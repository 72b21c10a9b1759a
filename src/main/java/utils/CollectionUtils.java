/*
 * Small helpers used all over the app: empty checks for collections, dp to px, date formatting by
 * pattern, toasts, the soft keyboard, running-service, power-save and GPS checks, and the device id.
 */
package utils;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.location.LocationManager;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;

public final class CollectionUtils {

    private CollectionUtils() {
    }

    /**
     * Null counts as empty, so callers need no separate null check; isNullOrEmpty gives the same
     * answer for every input.
     */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNullOrEmpty(Collection<?> collection) {
        return isEmpty(collection);
    }

    /**
     * Scales by the screen density and rounds to the nearest pixel, e.g. 8 dp at density 2.0 gives
     * 16 px and 1.3 dp there gives 3 (2.6 rounded up).
     */
    public static int dpToPx(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    /**
     * Formats a time in milliseconds with a SimpleDateFormat pattern in the device's time zone,
     * e.g. getDateTime(ms, "HH") gives the hour of day.
     */
    public static String getDateTime(long timeInMillis, String pattern) {
        // Locale.ENGLISH keeps digits and month or weekday names in English whatever the device
        // language; a new SimpleDateFormat is built on each call, so no instance is shared between
        // threads.
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(new Date(timeInMillis));
    }

    public static void showToast(Context context, int messageRes) {
        showToast(context, messageRes, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, int messageRes, int duration) {
        // A null context shows nothing; the resource id is turned into text here and handed to the
        // String overload, which also skips a null message.
        if (context != null) showToast(context, context.getString(messageRes), duration);
    }

    public static void showToast(Context context, String message) {
        showToast(context, message, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, String message, int duration) {
        if (context != null && message != null) Toast.makeText(context, message, duration).show();
    }

    /**
     * Same path as showToast with a resource id, only with the long duration.
     */
    public static void showMessage(Context context, int messageRes) {
        showToast(context, messageRes, Toast.LENGTH_LONG);
    }

    public static void showSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Focus is taken first so that the keyboard is asked for the view that now holds focus; a
        // missing InputMethodManager leaves only the focus change.
        view.requestFocus();
        if (imm != null) imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    @SuppressWarnings("deprecation")
    public static boolean isServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // With no ActivityManager the service counts as not running.
        if (manager == null) return false;
        // Compares fully qualified class names against every service the manager reports; on newer
        // Android versions getRunningServices only lists the caller's own services.
        for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(info.service.getClassName())) return true;
        }
        return false;
    }

    public static boolean isPowerSaveOn(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // A missing PowerManager counts as power saving off.
        return pm != null && pm.isPowerSaveMode();
    }

    public static boolean isGpsEnabled(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // True when either the GPS or the network provider is enabled, so network location alone
        // is enough; a missing LocationManager gives false.
        return lm != null && (lm.isProviderEnabled(LocationManager.GPS_PROVIDER) || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        // Reads Settings.Secure.ANDROID_ID; since Android 8 this value differs per app signing key
        // and per user.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
