/*
 * Runs as a foreground service that checks each address's weather for bad-weather warnings and
 * then reschedules the next check. ServiceLauncher clears the stored warning flags and shown
 * warnings, then starts the service with a start-once flag and an optional address list.
 * onStartCommand reads those extras and calls initData when bad-weather warnings are enabled.
 * Weather that loads goes to FreqCheckWeatherWarningHandler together with a WarningResultCallback,
 * and that callback calls refreshWarnings to advance the queue. The empty and no-weather callbacks
 * advance the queue directly. When the queues finish, resetSchedule stops work and, unless the run
 * is start-once, sets the next alarm.
 */
package ir.zenvedor.havashenasi.services;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.core.StringRes;

import app.model.ForegroundNotification;

import app.notifications.NotificationScheduler;

import app.notifications.WidgetNotificationHelper;

import app.settings3.RemoteConfigManager;

import app.weather.service.BaseMultipleWeatherDataService;

import ir.zenvedor.havashenasi.helper.weatherwarning.FreqCheckWeatherWarningHandler;
import ir.zenvedor.havashenasi.helper.weatherwarning.WarningFlagStore;
import ir.zenvedor.havashenasi.helper.weatherwarning.WeatherWarningHelper;
import ir.zenvedor.havashenasisdk.models.Address;
import ir.zenvedor.havashenasisdk.models.weather.WeatherEntity;

import java.util.ArrayList;
import java.util.List;

import logging.AppLogger;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class BadWeatherWarningNotificationService extends BaseMultipleWeatherDataService {
    public static final ServiceLauncher launcher = new ServiceLauncher((DefaultConstructorMarker) null);
    /**
     * Read from the "extra_start_once" intent extra; when true, finishing the queues does not
     * schedule another alarm.
     */
    private boolean startOnce;
    private final int descriptionResId = StringRes.notificationDescription;

    public static final class ServiceLauncher {
        private ServiceLauncher() {
        }

        public ServiceLauncher(DefaultConstructorMarker constructorMarker) {
            this();
        }

        /**
         * Fills in the defaulted arguments from bits in mask: 2 nulls addressIds, 4 sets
         * clearPrevLogBefore to true, 8 nulls addressList, and 16 sets startOnce to true. Mask 30
         * therefore gives a full clear and a one-time run.
         */
        public static void startWarnings$default(ServiceLauncher serviceLauncher, Context context, List addressIds, boolean clearPrevLogBefore, ArrayList addressList, boolean startOnce, int mask, Object handler) {
            if ((mask & 2) != 0) {
                addressIds = null;
            }

            if ((mask & 4) != 0) {
                clearPrevLogBefore = true;
            }

            if ((mask & 8) != 0) {
                addressList = null;
            }

            if ((mask & 16) != 0) {
                startOnce = true;
            }

            serviceLauncher.startWarnings(context, addressIds, clearPrevLogBefore, addressList, startOnce);
        }

        /**
         * Restarts without a full clear and with startOnce false, so the run ends by scheduling
         * the next alarm. A null ids list still clears every flag, because clearState treats null
         * as all addresses.
         */
        public final void restartWithAddresses(Context context, ArrayList<Address> addressIds, List<Long> ids) {
            Intrinsics.checkNotNullParameter(addressIds, "addressIds");
            if (context != null) {
                BadWeatherWarningNotificationService.launcher.startWarnings(context, ids, false, addressIds, false);
            }
        }

        public final void startWarnings(Context context, List<Long> addressIds, boolean clearPrevLogBefore, ArrayList<Address> addressList, boolean startOnce) {
            Intrinsics.checkNotNullParameter(context, "context");
            AppLogger.logWarning("startOne: clearPrevLogBefore=" + clearPrevLogBefore);
            // A full clear passes null to clearState, which wipes every stored flag, and clears
            // all warning notifications; otherwise only the flags and notifications for addressIds
            // are cleared.
            if (clearPrevLogBefore) {
                WarningFlagStore.instance.clearState(context,null);
                WeatherWarningHelper.INSTANCE.clearAllWarningNotification(null);
            } else {
                WarningFlagStore.instance.clearState(context, addressIds);
                WeatherWarningHelper.INSTANCE.clearAllWarningNotification(addressIds);
            }
            Intent intent = new Intent(context, BadWeatherWarningNotificationService.class);
            // This extra is always set, so onStartCommand reads an explicit value; the address
            // list is attached only when one is given.
            intent.putExtra("extra_start_once", startOnce);
            if (addressList != null) {
                intent.putParcelableArrayListExtra("EXTRA_LIST_ADDRESS", addressList);
            }
            ContextCompat.startForegroundService(context, intent);
        }

        public final void stopService(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            AppLogger.logWarning("stop");
            // Builds an intent carrying the action string that getBroadcastAction also returns and
            // sends it as a local broadcast instead of starting the service.
            LocalBroadcastManager.getInstance(context).sendBroadcast((new Intent(context, BadWeatherWarningNotificationService.class)).setAction("action_stop_weather_warning_service"));
        }

        public final void startService(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            // No extras are added, so onStartCommand reads startOnce as false, and no flags are
            // cleared beforehand.
            ContextCompat.startForegroundService(context, new Intent(context, BadWeatherWarningNotificationService.class));
        }
    }

    public static final void refreshWarnings(BadWeatherWarningNotificationService service) {
        service.continueQueues();
    }

    private final int getNotificationId() {
        return 12341243;
    }

    /**
     * stopForegroundService always runs first; the alarm is set again only for runs not marked start-once.
     */
    private final void resetSchedule() {
        stopForegroundService();
        if (!this.startOnce) {
            this.restartAlarm();
        }

    }

    private final void restartAlarm() {
        AppLogger.logInfo("Restart schedule alarm");
        NotificationScheduler scheduler = NotificationScheduler.INSTANCE;
        Context context = this.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(context, "getApplicationContext(...)");
        WeatherEntity entity = this.getCurrentWeather();
        // Passes the current weather's update time, or -1 when there is no current weather.
        NotificationScheduler.checkBadWeatherWarning(context, entity != null ? entity.getUpdated() : -1L, false);
    }

    private final boolean shouldRunForeground() {
        return this.getPreferencesHelper().isBadWeatherWarningEnabled();
    }

    @Override
    @SuppressLint({"InlinedApi"})
    public ForegroundNotification createForegroundNotification() {
        int notificationId = this.getNotificationId();
        String string = this.getString(StringRes.notificationTitle);
        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        String string2 = this.getString(this.descriptionResId);
        Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
        return new ForegroundNotification(notificationId, "Weather Forecast Foreground Service", "default_foreground_channel_id", 3, string, string2);
    }

    @Override
    public List<Long> getChosenAddressIds() {
        return getPreferencesHelper().getBadWeatherWarningAddressIds();
    }

    @Override
    public List<Address> getAddresses() {
        return loadAddresses(this);
    }

    @Override
    public String getBroadcastAction() {
        return "action_stop_weather_warning_service";
    }

    @Override
    public void onNoAddress() {
        // With no addresses there is nothing to check, so the queue advances at once;
        // onAddressWithoutWeather does the same for a single address.
        this.continueQueues();
    }

    @Override
    public void onAddressWithoutWeather(Address address) {
        Intrinsics.checkNotNullParameter(address, "address");
        this.continueQueues();
    }

    @Override
    public void onWeatherLoaded(Address address, WeatherEntity weatherEntity) {
        Intrinsics.checkNotNullParameter(address, "address");
        Intrinsics.checkNotNullParameter(weatherEntity, "weatherEntity");
        // This method does not advance the queue; WarningResultCallback does that after it
        // publishes the result.
        FreqCheckWeatherWarningHandler.instance.startWeatherCheck(address, weatherEntity, new WarningResultCallback(address, weatherEntity, this));
    }

    @Override
    public void onQueuesFinished() {
        this.resetSchedule();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.setRefreshInterval(RemoteConfigManager.factory.getOrCreate().getCacheTimeOfFunctions().getWeatherWarningInterval());
    }

    @Override
    public void onDestroy() {
        WidgetNotificationHelper.INSTANCE.refreshWidgets(this, false, null);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // A null intent keeps the previous startOnce value and address list.
            this.startOnce = intent.getBooleanExtra("extra_start_once", false);
            this.setAddressList(this.getAddressListExtra(intent));
        }

        // The foreground notification is updated before the enabled check, so the update happens
        // even when the service then only stops work.
        this.updateForegroundNotification();
        if (this.shouldRunForeground()) {
            this.initData();
        } else {
            this.stopForegroundService();
        }

        return super.onStartCommand(intent, flags, startId);
    }
}
