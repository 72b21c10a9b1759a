/*
 * Runs the weather warning check, both on a repeating timer and on demand, and turns the resulting
 * warnings into notifications. scheduleCheck posts intervalTask on an Android Handler; each run
 * calls the stored check and reposts itself, and the loop stops once warnings are disabled.
 * startWeatherCheck reads the selected warning types from settings. When AQI is among them it asks
 * AirQualityModules for AQI data through AqiDataListener; otherwise it goes straight to the error
 * path with no AQI. Either path ends in buildWarnings, whose WarningsCallback hands the results on
 * to WeatherWarningHelper. All state is static and shared by the single instance: the handler, the
 * check runnable and the checking flag.
 */
package ir.zenvedor.havashenasi.helper.weatherwarning;

import android.os.Handler;

import com.google.gson.Gson;
import com.weather.airquality.AirQualityModules;
import com.weather.airquality.models.aqi.AqiAllData;

import app.prefs.AppContainer;

import ir.zenvedor.havashenasi.BaseApplication;
import ir.zenvedor.havashenasi.data.local.preference.PreferencesHelper;
import ir.zenvedor.havashenasisdk.models.Address;
import ir.zenvedor.havashenasisdk.models.weather.WeatherEntity;

import java.lang.reflect.Type;
import java.util.ArrayList;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;

import logging.AppLogger;

import app.notifications.WeatherUtils;

public final class FreqCheckWeatherWarningHandler {
    /**
     * The only instance, since the constructor is private; the static fields below are shared
     * through it.
     */
    public static final FreqCheckWeatherWarningHandler instance = new FreqCheckWeatherWarningHandler();

    /**
     * Handler and runnable stored by the last scheduleCheck call. runIntervalCheck reuses both to
     * repost, and each is null until the first call.
     */
    private static Handler scheduledHandler;
    private static Runnable scheduledCheck;

    /**
     * One fixed Runnable, so removeCallbacks in scheduleCheck can find and cancel a pending post
     * of it before posting again.
     */
    private static final Runnable intervalTask = new Runnable() {
        @Override
        public void run() {
            runIntervalCheck();
        }
    };

    /**
     * Set true just before a check issues its AQI request or builds its warnings, and cleared by
     * finishWithError or AqiDataListener once the build call returns.
     */
    private static boolean checking;

    private FreqCheckWeatherWarningHandler() {

    }

    /**
     * Schedules the next periodic weather warning check
     */
    public void scheduleCheck(Handler handler, Runnable check) {
        scheduledCheck = check;

        // Removing first keeps at most one pending intervalTask on this handler, so repeated calls
        // restart the delay instead of stacking runs.
        handler.removeCallbacks(intervalTask);
        handler.postDelayed(intervalTask, WeatherWarningHelper.INSTANCE.getExpiryIntervalMillis());
        scheduledHandler = handler;
        AppLogger.info("startCheckWeatherWarningStateInterval " + WeatherWarningHelper.INSTANCE.getExpiryIntervalMillis() + " ms");
    }

    /**
     * Timer body. When warnings are disabled it returns without rescheduling, which ends the loop
     * until scheduleCheck is called again; otherwise it runs the stored check and then reposts for
     * the next interval.
     */
    private static void runIntervalCheck() {
        boolean isEnable = WeatherWarningHelper.INSTANCE.isWeatherWarningEnabled();
        if (!isEnable) {
            AppLogger.warning("FreqCheckWeatherWarningHandler: Weather warning notification is disable");
            return;
        }

        if (scheduledCheck != null) {
            scheduledCheck.run();
        }

        if (scheduledHandler != null) {
            AppLogger.info("FreqCheckWeatherWarningHandler: Update scheduler for next time");
            instance.scheduleCheck(scheduledHandler, scheduledCheck);
        }
    }

    public void setChecking(boolean value) {
        checking = value;
    }

    /**
     * Lets other classes report a failed check to the given handler
     */
    public static void handleCheckError(FreqCheckWeatherWarningHandler handler, Throwable t, WeatherEntity weatherEntity, Function2 callback) {
        handler.finishWithError(t, weatherEntity, callback);
    }

    /**
     * Reset the checking state and check AQI Data for showing notifications
     *
     * @param address Address used to load AQI Data
     */
    public void startWeatherCheck(Address address, WeatherEntity weatherEntity, final Function2<? super ArrayList<WarningMessage>, ? super AqiAllData, Unit> callback) {
        // Clears the flag first, so a check that was left marked as running does not block this
        // one.
        checking = false;
        checkWeatherWarning(address, weatherEntity, callback);
    }

    /**
     * check and build AQI Data for showing notifications
     *
     * @param address       Address used to load AQI Data
     * @param weatherEntity Weather data
     */
    private void checkWeatherWarning(Address address, WeatherEntity weatherEntity, final Function2<? super ArrayList<WarningMessage>, ? super AqiAllData, Unit> callback) {
        AppLogger.debug("checkWeatherWarning");
        boolean isEnable = WeatherWarningHelper.INSTANCE.isWeatherWarningEnabled();
        if (!isEnable) {
            AppLogger.warning("Weather warning notification is disable");
            // Every early exit below calls back with (null, null), so callers must accept null
            // messages and null AQI data.
            if (callback != null) {
                callback.invoke(null, null);
            }
            return;
        }

        // check if data is available
        if (weatherEntity == null) {
            AppLogger.warning("Weather info is empty");
            if (callback != null) callback.invoke(null, null);
            return;
        }

        if (checking) {
            AppLogger.warning("Weather warning is checking. Skip");
            if (callback != null) callback.invoke(null, null);
            return;
        }
        AppLogger.info("Start check Weather warning");
        // Set before the AQI request, so the flag stays up until the listener or finishWithError
        // clears it.
        checking = true;
        final BaseApplication application = BaseApplication.Companion.getInstance();
        if (application != null) {
            AppContainer.Companion container = AppContainer.Companion;
            // get Pref Bad Weather Warning
            String prefBadWeatherWarning = container.getInstance().getOrCreatePreferencesHelper(application).getSelectedIndexBadWeatherWarning();
            WarningType[] warningItem = null;
            // The setting holds a JSON array of WarningType constant names. With no saved value,
            // warningItem stays null and the AQI branch is skipped.
            if (prefBadWeatherWarning != null) {
                Type type = new WarningTypesToken().getType();
                warningItem = new Gson().fromJson(prefBadWeatherWarning, type);
            }
            if (warningItem != null && ArraysKt.contains(warningItem, WarningType.AQI_INDEX)) {
                // With AQI_INDEX selected, the result comes back through AqiDataListener, which
                // builds the warnings and clears checking. address must be non-null here because
                // its coordinates are read.
                AirQualityModules.getInstance().getAQIDetailByLocationId(address.getLatitude(), address.getLongitude(),
                        weatherEntity.getOffsetMillis(), WeatherUtils.INSTANCE.buildAirQualityTestData(address),
                        new AqiDataListener(weatherEntity, callback));
            } else {
                // Without AQI selected, the check still builds the weather-only warnings by going
                // through the error path with a null AQI value.
                finishWithError(new Throwable("Bad Weather Warning: Air Quality is turn off"), weatherEntity, callback);
            }
            // The check time is updated in both branches, whatever the AQI lookup later returns.
            PreferencesHelper pref = container.getInstance().getPreferencesHelper();
            if (pref != null) {
                pref.updateWeatherWarningCheckTime();
            }
        }
    }

    /**
     * Finish build All Warning In Error
     *
     * @param t error throwable
     */
    private void finishWithError(Throwable t, WeatherEntity weatherEntity, final Function2<? super ArrayList<WarningMessage>, ? super AqiAllData, Unit> callback) {
        // The error does not stop the check: warnings are still built from weatherEntity alone,
        // and checking is cleared only after that call returns.
        AppLogger.exception(t);
        buildWarnings(null, weatherEntity, callback);
        checking = false;
    }

    /**
     * Build All Warning
     */
    public void buildWarnings(AqiAllData aqiAllData, WeatherEntity weatherEntity, final Function2<? super ArrayList<WarningMessage>, ? super AqiAllData, Unit> callback) {
        // WarningsCallback keeps aqiAllData and the caller's callback. When
        // checkDataForShowWarning completes, the result goes on to filterAndShowNotification with
        // the same AQI data.
        final Function4<Long, ArrayList<WarningMessage>, Boolean, String, Unit> completion = new WarningsCallback(aqiAllData, callback);
        WeatherWarningHelper.INSTANCE.checkDataForShowWarning(weatherEntity, aqiAllData, completion);
    }

    /**
     * Show notifications for weather warning messages
     *
     * @param warningMessages warning Messages for show notifications
     */
    public void showWarningNotifications(ArrayList<WarningMessage> warningMessages, ArrayList<WarningMessage> all) {
        // check if need to show message
        if (warningMessages.isEmpty()) {
            AppLogger.warning("No warning message for show");
            return;
        }
        AppLogger.warning("Start show warning message notification");

        final BaseApplication application = BaseApplication.Companion.getInstance();
        if (application != null) {
            // Items whose message list is empty are skipped. Every other item gets a notification
            // id fixed by its type, so items of the same type share one id.
            for (WarningMessage item : warningMessages) {
                if (!item.getMessageList().isEmpty()) {
                    // notification id per warning type
                    int nid;
                    switch (item.getMessageType()) {
                        case UV:
                            nid = 11102;
                            break;
                        case AQI_INDEX:
                            nid = 11105;
                            break;
                        case RAIN_PROBABILITY:
                            nid = 11104;
                            break;
                        // Reached only if WarningType gains a constant with no case here, which
                        // makes the whole loop throw NoWhenBranchMatchedException.
                        default:
                            throw new NoWhenBranchMatchedException();
                    }
                    WeatherWarningHelper.INSTANCE.showNotification(application, nid, item.getAddressId(), item, all);
                }
            }
        }
    }
}
