/*
 * Decides at most once per calendar day whether to show weather news, storing the last shown date
 * as text under FLAG_SHOW_WEATHER_NEWS. shouldShowWeatherNews passes only if news is enabled, a
 * flag already exists, the current time is inside the daily window and the stored date is not
 * today. markFlagShown records today's date and a new random minute offset, and callers must
 * invoke it after showing the news. A separate counter under FLAG_COUNT_TURN_OFF_DESCRIPTION caps
 * a turn-off prompt at ten.
 */
package app.settings3;

import android.content.Context;

import app.model.TimeModel;
import app.prefs.AppContainer;
import logging.AppLogger;
import utils.CollectionUtils;
import utils.PreferenceUtils;

import ir.zenvedor.havashenasi.data.local.preference.PreferencesHelper;

import java.util.Locale;
import java.util.Objects;
import java.util.Random;

public final class NotificationFlagHelper {

    public static final NotificationFlagHelper instance = new NotificationFlagHelper();

    private NotificationFlagHelper() { }

    /**
     * The stored flag is compared by plain string equality, so the pattern and Locale.ENGLISH must
     * stay fixed or flags written earlier will never match.
     */
    private final String getTodayFlag() {
        org.joda.time.format.DateTimeFormatter dt = org.joda.time.format.DateTimeFormat.forPattern("dd/MM/yyyy")
                .withLocale(Locale.ENGLISH);
        String print = dt.print(System.currentTimeMillis());
        return print;
    }

    private final void scheduleRandomMinutes(Context context) {
        Random random = new Random();
        // nextInt(48) yields 0 to 47, so the stored value is a multiple of 5 from 0 to 235. For
        // example, 47 gives 235.
        int i = random.nextInt(48) * 5;

        PreferenceUtils.putInt(context, "RANDOM_MINUTES", i);
        AppLogger.log("randomMinutes: " + i);
    }

    public final boolean isTurnOffLimitNotReached(Context context) {
        Integer countTurnOff = PreferenceUtils.getInt(context, "FLAG_COUNT_TURN_OFF_DESCRIPTION", 0);
        // Stays true for counts 0 through 9, so it turns false after the tenth
        // incrementTurnOffCount.
        return countTurnOff < 10;
    }

    public final boolean shouldShowWeatherNews(Context context) {
        PreferencesHelper preferencesHelper;
        boolean randomEnabled;

        AppContainer inst = AppContainer.Companion.getInstance();
        preferencesHelper = inst.getOrCreatePreferencesHelper(context);

        // When this check passes, remote config must also allow daily news. Otherwise the user's
        // own setting alone decides.
        if (preferencesHelper.canCheckRmForLockScreenAndNews(context)) {
            randomEnabled = preferencesHelper.isWeatherNewsEnabled()
                    && RemoteConfigManager.getInstance()
                    .isDailyNewsEnabledSetting();
        } else {
            randomEnabled = preferencesHelper.isWeatherNewsEnabled();
        }

        if (!randomEnabled) return false;


        String storedFlag = PreferenceUtils.getString(context, "FLAG_SHOW_WEATHER_NEWS", "");
        // The very first call only seeds the flag with today's date and returns false, so news can
        // show the following day at the earliest.
        if (storedFlag.length() == 0) {
            markFlagShown(context);
            return false;
        }

        TimeModel startTime = preferencesHelper.getDailyNewsStartClock();
        TimeModel endTime = preferencesHelper.getDailyNewsEndClock();

        String print = CollectionUtils.getDateTime(System.currentTimeMillis(), "HH");
        int hours = Integer.parseInt(print);

        String print2 = CollectionUtils.getDateTime(System.currentTimeMillis(), "mm");
        int minutes = Integer.parseInt(print2);

        // Both window ends are inclusive. With start 08:30 and end 20:00, 08:29 fails, 08:30 and
        // 20:00 pass, and 20:01 fails. A start later than the end lets no time pass.
        if (!(hours > startTime.getHour()
                || (hours == startTime.getHour() && minutes >= startTime.getMinute()))) {
            return false;
        }

        if (!(hours < endTime.getHour()
                || (hours == endTime.getHour() && minutes <= endTime.getMinute()))) {
            return false;
        }

        String currentTime = getTodayFlag();
        AppLogger.log("\n---\nflagToday: " + currentTime + "\nflagStored: " + storedFlag + "\n---");

        // Returning true does not write the flag, so the caller must call markFlagShown or the
        // same day will pass again.
        if (Objects.equals(storedFlag, currentTime)) {
            return false;
        }
        return true;
    }

    public final void initFlagIfEmpty(Context context) {
        String storedFlag = PreferenceUtils.getString(context, "FLAG_SHOW_WEATHER_NEWS", "");

        if (storedFlag.length() == 0) {
            markFlagShown(context);
        }
    }

    public final void incrementTurnOffCount(Context context) {
        Integer countTurnOff = PreferenceUtils.getInt(context, "FLAG_COUNT_TURN_OFF_DESCRIPTION", 0);

        // A plain read-then-write: two overlapping calls can both read the same count.
        PreferenceUtils.putInt(context, "FLAG_COUNT_TURN_OFF_DESCRIPTION", countTurnOff + 1);
    }

    public final void markFlagShown(Context context) {
        PreferenceUtils.putString(context, "FLAG_SHOW_WEATHER_NEWS", instance.getTodayFlag());
        instance.scheduleRandomMinutes(context);
    }
}
