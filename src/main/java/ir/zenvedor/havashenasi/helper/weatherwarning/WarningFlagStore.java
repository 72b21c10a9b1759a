/*
 * Remembers, for each address and warning type, when a bad-weather warning was last shown, so
 * repeats can be held back until an expiry time. saveState writes three entries to the
 * "weather_warning_flag" preferences file under a key built from the address id and the
 * lower-cased type name: the expiry time, the warning level and the last value as text. shouldShow
 * reads those entries back. It allows a warning when no record exists, when the level rose, when a
 * non-AQI value grew, or when the expiry has passed. resetState removes one address/type record,
 * and clearState removes either the given addresses or the whole file.
 */
package ir.zenvedor.havashenasi.helper.weatherwarning;

import android.content.Context;
import android.content.SharedPreferences;

import app.notifications.DateFormatter;

import logging.AppLogger;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

public final class WarningFlagStore {
    public static final WarningFlagStore instance = new WarningFlagStore();

    private WarningFlagStore() {}

    private final SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("weather_warning_flag", 0);
    }

    /**
     * Fills in the defaulted argument: when bit 2 of i is set the list becomes null, which makes
     * clearState wipe the whole preferences file.
     */
    public static void clearState$default(WarningFlagStore warningFlagStore, Context context, List list, int i, Object obj) {
        if ((i & 2) != 0) {
            list = null;
        }
        warningFlagStore.clearState(context, list);
    }

    /**
     * Locale.US keeps the lower-casing independent of the device language, so the same type always
     * maps to the same key; address 42 with AQI_INDEX gives "warning_42_aqi_index".
     */
    private final String stateKey(long addressId, WarningType warningType) {
        String lowerCase = warningType.name().toLowerCase(Locale.US);
        Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
        return "warning_" + addressId + "_" + lowerCase;
    }

    /**
     * The level and last value live under suffixes of the state key, such as
     * "warning_42_aqi_index_level", so removing the three keys clears one record completely.
     */
    private final String levelKey(String stateKey) {
        return stateKey + "_level";
    }

    private final String lastValueKey(String stateKey) {
        return stateKey + "_last_value";
    }

    public final boolean shouldShow(Context context, WarningType warningType, long addressId, int level, Object value) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(warningType, "warningType");
        Intrinsics.checkNotNullParameter(value, "lastValue");
        String stateKey = stateKey(addressId, warningType);
        SharedPreferences preferences = preferences(context);
        if (preferences.contains(stateKey)) {
            int i = preferences.getInt(levelKey(stateKey), 0);
            // A higher level wins even before the expiry: a stored level of 1 and a new level of 2
            // return true at once.
            if (level > i) {
                AppLogger.logDebug("New Level, force show notification. " + warningType.name() + ": Level " + i + " to " + level);
                return true;
            }
            String string = preferences.getString(lastValueKey(stateKey), null);
            // For every type except AQI_INDEX, a numeric rise also forces a show: a stored "30.5"
            // and a new value of 32 give true. An absent or empty stored value skips this check.
            if (warningType != WarningType.AQI_INDEX && string != null && string.length() != 0 && Float.parseFloat(value.toString()) > Float.parseFloat(string.toString())) {
                return true;
            }
            // Only an unexpired record suppresses the warning; the -1 default is never at or after
            // the current time.
            if (preferences.getLong(stateKey, -1L) >= System.currentTimeMillis()) {
                return false;
            }
        }
        return true;
    }

    public final void saveState(Context context, long addressId, WarningType warningType, int level, Object value) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(warningType, "warningType");
        Intrinsics.checkNotNullParameter(value, "lastValue");
        // The expiry is now plus WeatherWarningHelper's long interval, and shouldShow compares the
        // current time against it.
        long longExpiryIntervalMillis = System.currentTimeMillis() + WeatherWarningHelper.INSTANCE.getLongExpiryIntervalMillis();
        AppLogger.logWarning("Save flag warning for " + warningType.name() + " state. AddressId = " + addressId + ".\nExpire time: " + DateFormatter.INSTANCE.format("dd/MM/yyyy HH:mm:ss", longExpiryIntervalMillis));
        SharedPreferences.Editor edit = preferences(context).edit();
        String stateKey = stateKey(addressId, warningType);
        edit.putLong(stateKey, longExpiryIntervalMillis).apply();
        edit.putInt(levelKey(stateKey), level).apply();
        edit.putString(lastValueKey(stateKey), value.toString()).apply();
    }

    public final void resetState(Context context, long addressId, WarningType warningType) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(warningType, "warningType");
        AppLogger.logInfo("Reset " + warningType.name() + " warning state");
        SharedPreferences.Editor edit = preferences(context).edit();
        String stateKey = stateKey(addressId, warningType);
        edit.remove(stateKey).apply();
        edit.remove(levelKey(stateKey)).apply();
        edit.remove(lastValueKey(stateKey)).apply();
    }

    public final void clearState(Context context, List<Long> addressIds) {
        Intrinsics.checkNotNullParameter(context, "context");
        AppLogger.logInfo("clearAllState");
        // Null or empty means every address, so the entire file is cleared instead of looping.
        if (addressIds == null || addressIds.isEmpty()) {
            preferences(context).edit().clear().apply();
            return;
        }
        // Otherwise every warning type is reset for each given id, so two ids and three types make
        // six resetState calls.
        for (WarningType warningType : WarningType.getEntries()) {
            Iterator<Long> it = addressIds.iterator();
            while (it.hasNext()) {
                resetState(context, it.next().longValue(), warningType);
            }
        }
    }
}
