/*
 * Once-a-day gates for realtime air quality, sunrise and sunset notifications, kept per address in
 * preferences. Each check builds a key from a fixed base and the address id, then compares the
 * date string stored under it with today's string. A save method stores today's string, so a check
 * after a save on the same day returns false until the date changes. The air quality check also
 * requires the current time to fall inside a window, and its save also draws new random minutes.
 */
package app.weather.notify;

import android.content.Context;

import java.util.Locale;
import java.util.Random;

import kotlin.Pair;

import app.model.TimeModel;

import logging.AppLogger;
import utils.PreferenceUtils;
import utils.CollectionUtils;

import kotlin.jvm.internal.Intrinsics;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public final class RealtimeNotificationFlags {

  public static final RealtimeNotificationFlags shared = new RealtimeNotificationFlags();

  private RealtimeNotificationFlags() {}

  /**
   * --- CHECKS ---
   */
  private boolean shouldPush(Context context, String flagKey) {
    // A never-saved key reads as null, which never equals today's string, so the first check for
    // any address returns true.
    String flagToday = todayDate();
    String flagStored = PreferenceUtils.getString(context, flagKey, null);

    AppLogger.debug(flagKey + "\n---\n"
                + "flagToday: " + flagToday + "\n"
                + "flagStored: " + flagStored + "\n"
                + "---can push: " + (!Intrinsics.areEqual(flagStored, flagToday)));

    return !Intrinsics.areEqual(flagStored, flagToday);
  }

  private String todayDate() {
    DateTimeFormatter formatter = DateTimeFormat.forPattern("dd/MM/yyyy");
    formatter.withLocale(Locale.ENGLISH);
    return formatter.print(System.currentTimeMillis());
  }

  private String flagKey(String base, long addressId) {
    // Gives keys such as FLAG_SHOW_REALTIME_SUNSET_NOTIFICATION_42 for address 42, so each address
    // keeps its own daily flag.
    return base + "_" + addressId;
  }

  private void storeRandomMinutes(Context context) {
    // nextInt(48) yields 0 to 47, so the stored value is a multiple of five from 0 to 235.
    int randomMinutes = new Random().nextInt(48) * 5;
    PreferenceUtils.putInt(context, "RANDOM_MINUTES", randomMinutes);
    AppLogger.debug("randomMinutes: " + randomMinutes);
  }

  public boolean shouldShowAirQualityNotification(Context context, Pair<Integer, Integer> timeRange, long addressId) {

    TimeModel from = new TimeModel(timeRange.getFirst(), 0, 0);
    TimeModel to = new TimeModel(timeRange.getSecond(), 0, 0);

    int currentHour =
        Integer.parseInt(CollectionUtils.getDateTime(System.currentTimeMillis(), "HH"));
    int currentMinute =
        Integer.parseInt(CollectionUtils.getDateTime(System.currentTimeMillis(), "mm"));

    // Hour is compared first, then minute, and both ends are inclusive: with from at 7:00 and to
    // at 21:00, 6:59 and 21:01 return false while 21:00 goes on to the daily check.
    if (currentHour < from.getHour() || (currentHour == from.getHour() && currentMinute < from.getMinute())) {
      AppLogger.debug("Chưa đến thời gian bắt đầu -> RETURN");
      return false;
    }

    if (currentHour > to.getHour() || (currentHour == to.getHour() && currentMinute > to.getMinute())) {
      AppLogger.debug("Đã qua thời gian thiết lập -> RETURN");
      return false;
    }

    String flagKey = flagKey("FLAG_SHOW_REALTIME_AIR_QUALITY_NOTIFICATION", addressId);
    return shouldPush(context, flagKey);
  }

  public boolean shouldShowSunriseNotification(Context context, long addressId) {
    String flagKey = flagKey("FLAG_SHOW_REALTIME_SUNRISE_NOTIFICATION", addressId);
    return shouldPush(context, flagKey);
  }

  public boolean shouldShowSunsetNotification(Context context, long addressId) {
    String flagKey = flagKey("FLAG_SHOW_REALTIME_SUNSET_NOTIFICATION", addressId);
    return shouldPush(context, flagKey);
  }

  /**
   * --- NOTIFICATION ---
   */
  public void resetAirQualityFlag(Context context, long addressId) {
    String flagKey = flagKey("FLAG_SHOW_REALTIME_AIR_QUALITY_NOTIFICATION", addressId);
    saveFlag(context, flagKey);
    storeRandomMinutes(context);
  }

  public void saveFlag(Context context, String key) {
    PreferenceUtils.putString(context, key, todayDate());
  }

  public void saveSunriseFlag(Context context, long addressId) {
    String flagKey = flagKey("FLAG_SHOW_REALTIME_SUNRISE_NOTIFICATION", addressId);
    saveFlag(context, flagKey);
  }

  public void saveSunsetFlag(Context context, long addressId) {
    String flagKey = flagKey("FLAG_SHOW_REALTIME_SUNSET_NOTIFICATION", addressId);
    saveFlag(context, flagKey);
  }
}
