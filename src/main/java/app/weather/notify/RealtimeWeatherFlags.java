/*
 * Per-address, per-type notification state for realtime weather thresholds, held in a private
 * preferences file. For address 42 and type VISIBILITY it uses realtime_42_visibility for an
 * expiry time, realtime_realtime_42_visibility_last_value for the last notified value, and
 * visibility_42 as the per-type entry. For RAIN_PROBABILITY that per-type entry,
 * rain_probability_42, holds the saved probability int. saveFlagState writes the expiry and last
 * value, shouldNotify reads them to decide whether a new value warrants another notification, and
 * the reset methods remove all three entries.
 */
package app.weather.notify;

import android.content.Context;
import android.content.SharedPreferences;

import app.notifications.DateFormatter;

import ir.zenvedor.havashenasi.helper.weatherwarning.WeatherWarningHelper;
import ir.zenvedor.havashenasisdk.models.Address;

import java.util.List;
import java.util.Locale;

import logging.AppLogger;

/**
 * Utility functions to save and get realtime weather notification flags.
 */
public final class RealtimeWeatherFlags {

  public static final RealtimeWeatherFlags shared = new RealtimeWeatherFlags();

  private SharedPreferences notificationPrefs(Context context) {
    return context.getSharedPreferences("weather_realtime_notification_flag", Context.MODE_PRIVATE);
  }

  private RealtimeWeatherFlags() {}

  public void clearAllState(Context context) {
    AppLogger.debug("clearAllState");
    // Wipes every key in the file, rain probabilities included.
    notificationPrefs(context).edit().clear().apply();
  }

  private String realtimeKey(long addressId, RealtimeType type) {
    // Lowercasing with Locale.US keeps keys the same on every device locale.
    String typeKey = type.name().toLowerCase(Locale.US);
    return "realtime_" + addressId + "_" + typeKey;
  }

  private String lastValueKey(String baseKey) {
    return "realtime_" + baseKey + "_last_value";
  }

  private String rainProbabilityKey(long addressId) {
    return typeStateKey(addressId, RealtimeType.RAIN_PROBABILITY);
  }

  private String typeStateKey(long addressId, RealtimeType type) {
    String typeKey = type.name().toLowerCase(Locale.US);
    return typeKey + "_" + addressId;
  }

  private void removeFlagEntries(SharedPreferences.Editor editor,
                                 String baseKey,
                                 long addressId,
                                 RealtimeType type) {
    editor.remove(baseKey);
    editor.remove(lastValueKey(baseKey));
    editor.remove(typeStateKey(addressId, type));
  }

  public boolean shouldNotify(Context context,
                              RealtimeType thresholdType,
                              long addressId,
                              Object nextValue) {
    String baseKey = realtimeKey(addressId, thresholdType);
    SharedPreferences prefs = notificationPrefs(context);
    boolean shouldSave = true;

    // With no expiry stored for this address and type the method returns true, so the first value
    // always notifies.
    if (prefs.contains(baseKey)) {
      String lastValue = prefs.getString(shared.lastValueKey(baseKey), null);
      // Both values must parse as floats; Float.parseFloat throws NumberFormatException otherwise.
      float thresholdValue = Float.parseFloat(nextValue.toString());

      if (lastValue != null && !lastValue.isEmpty()) {
        float lastThresholdValue = Float.parseFloat(lastValue.toString());
        // Visibility notifies when it drops, every other type when it rises: last 60 and next 75
        // for a rising type returns true at once, even before the expiry time.
        if (thresholdType == RealtimeType.VISIBILITY) {
          if (thresholdValue < lastThresholdValue) {
            return true;
          }
        } else {
          if (thresholdValue > lastThresholdValue) {
            return true;
          }
        }
      }

      // Without a worse value, a repeat waits for the stored expiry: next 50 after last 60 returns
      // false until the expiry time has passed.
      long expireAt = prefs.getLong(baseKey, -1);
      if (expireAt < System.currentTimeMillis()) {
        shouldSave = true;
      } else {
        shouldSave = false;
      }
    }

    return shouldSave;
  }

  public void resetState(Context context, long addressId, RealtimeType type) {
    AppLogger.debug("Reset " + type.name() + " state");
    SharedPreferences.Editor editor = notificationPrefs(context).edit();
    String baseKey = shared.realtimeKey(addressId, type);
    // Clears the expiry, last value and per-type entry, so the next shouldNotify for this pair
    // returns true.
    removeFlagEntries(editor, baseKey, addressId, type);
    editor.apply();
  }

  public void resetStateForMessage(Context context, WeatherMessage message) {
    Address address = message.getAddress();
    // Messages without an address leave all state untouched.
    if (address != null) {
      shared.resetState(context, address.getId(), message.getType());
    }
  }

  public void resetStates(Context context, List<Long> addressIds) {
    AppLogger.debug("Reset " + addressIds + " state");
    SharedPreferences.Editor editor = notificationPrefs(context).edit();
    // All removals share one editor and are applied once; an empty id list still calls apply with
    // no changes.
    for (RealtimeType type : RealtimeType.getEntries()) {
      for (long addressId : addressIds) {
        String baseKey = shared.realtimeKey(addressId, type);
        removeFlagEntries(editor, baseKey, addressId, type);
      }
    }
    editor.apply();
  }

  public void saveRainProbability(Context context, long addressId, int value) {
    SharedPreferences prefs = notificationPrefs(context);
    if (prefs != null) {
      SharedPreferences.Editor editor = prefs.edit();
      if (editor != null) {
        editor.putInt(shared.rainProbabilityKey(addressId), value)
          .apply();
      }
    }
  }

  public int getSavedRainProbability(Context context, long addressId) {
    SharedPreferences prefs = notificationPrefs(context);
    // Returns -1 when no probability has been saved for the address.
    return prefs != null ? prefs.getInt(shared.rainProbabilityKey(addressId), -1) : -1;
  }

  public void clearRainProbability(Context context, long addressId) {
    SharedPreferences prefs = notificationPrefs(context);
    if (prefs != null) {
      SharedPreferences.Editor editor = prefs.edit();
      if (editor != null) {
        editor.remove(shared.rainProbabilityKey(addressId))
          .apply();
      }
    }
  }

  public void saveFlagState(
    Context context,
    long addressId,
    RealtimeType warningType,
    Object lastValue
    ) {

    long currentTime = System.currentTimeMillis();
    // The expiry is the helper's interval added to now, after which shouldNotify allows a repeat
    // of an unchanged or better value.
    long expireTime = WeatherWarningHelper.INSTANCE.getLongExpiryIntervalMillis() + currentTime;

    AppLogger.info("Save flag for " + warningType.name() + " state. AddressId = " + addressId + ".\nExpire time: " + DateFormatter.INSTANCE.format("dd/MM/yyyy HH:mm:ss", expireTime));

    SharedPreferences.Editor editor = notificationPrefs(context).edit();
    String baseKey = shared.realtimeKey(addressId, warningType);

    editor.
      putLong(baseKey, expireTime)
      .apply();

    // Stored through toString so shouldNotify can parse it back as a float; a null value throws
    // here.
    editor.
      putString(shared.lastValueKey(baseKey), lastValue.toString())
      .apply();

  }

  public void saveStateForMessage(Context context, WeatherMessage message) {
    Address address = message.getAddress();

    // Messages without an address store nothing.
    if (address != null) {
      shared.saveFlagState(context, address.getId(), message.getType(), message.getValue());
    }
  }

}
