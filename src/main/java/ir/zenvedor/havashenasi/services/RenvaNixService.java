/*
 * Foreground service that shows the daily weather news and then stops itself. onStartCommand
 * checks NotificationFlagHelper and either stops at once or starts loading through
 * BaseWeatherDataService. onWeatherLoaded hands the address and weather to a
 * DailyWeatherNewsDialog, whose finish callback clears the loaded data and stops the service. The
 * companion starts the service on the main thread when weather news is enabled. It stops the
 * service with a local broadcast whose action equals getBroadcastAction.
 */
package ir.zenvedor.havashenasi.services;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.core.ActivityTracker;
import app.core.StringRes;
import app.dialog.DailyWeatherNewsDialog;
import app.model.ForegroundNotification;
import app.prefs.AppContainer;
import app.resources.ResourceManager;
import app.settings3.NotificationFlagHelper;
import app.weather.service.BaseWeatherDataService;

import ir.zenvedor.havashenasi.BaseApplication;
import ir.zenvedor.havashenasisdk.models.Address;
import ir.zenvedor.havashenasisdk.models.weather.WeatherEntity;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;

public final class RenvaNixService extends BaseWeatherDataService {

    /**
     * Given to the news dialog and run by it when the news is done; built once in the constructor
     * and shared by the single dialog instance.
     */
    private final Function0<Unit> onFinished;
    public static final Companion companion = new Companion(null);

    private DailyWeatherNewsDialog newsNotifier;

    public RenvaNixService() {
        // Clears the loaded data and stops the service once the news is done
        final class OnFinishedCallback extends Lambda<Unit> implements Function0<Unit> {
            OnFinishedCallback() {
                super(0);
            }

            @Override
            public Unit invoke() {
                resetState();
                return Unit.INSTANCE;
            }

            public final void resetState() {
                RenvaNixService.this.setCurrentAddress(null);
                RenvaNixService.this.setCurrentWeather(null);
                ResourceManager resourceManager = ResourceManager.getInstance();
                ActivityTracker tracker = BaseApplication.getActivityTracker();
                // Refreshes the screen-showing flag from the activity tracker; a missing tracker
                // counts as not showing.
                resourceManager.setScreenShowing(tracker != null && tracker.isNotificationScreenShowing());
                RenvaNixService.this.stopForegroundService();
            }
        }
        this.onFinished = new OnFinishedCallback();
    }

    private final void startNewsUpdate(Address address, WeatherEntity weatherEntity) {
        // The dialog is created lazily on the first weather load and reused afterwards; onDestroy
        // dismisses it.
        if (this.newsNotifier == null) {
            this.newsNotifier = new DailyWeatherNewsDialog(this, this.onFinished);
        }

        DailyWeatherNewsDialog notifier = this.newsNotifier;
        if (notifier != null) {
            notifier.show(address, weatherEntity);
        }

    }

    @Override
    public String getBroadcastAction() {
        return "ACTION_STOP_WEATHER_NEWS_SERVICE";
    }

    @Override
    @SuppressLint("InlinedApi")
    public ForegroundNotification createForegroundNotification() {
        String title = this.getString(StringRes.appName);
        String subtitle = this.getString(StringRes.newsSubtitle);
        // Foreground notification id 1004 on channel daily_weather_news_channel_id; the 3 is
        // passed to ForegroundNotification as given.
        return new ForegroundNotification(1004, "Daily Weather News", "daily_weather_news_channel_id", 3, title, subtitle);
    }

    @Override
    public List<Address> getAddresses() {
        return loadAddresses(this);
    }

    @Override
    public void onNoAddress() {
        this.stopForegroundService();
    }

    @Override
    public void onAddressWithoutWeather(Address address) {
        // An address without weather stops the whole service rather than moving on to another
        // address.
        this.stopForegroundService();
    }

    @Override
    public void onWeatherLoaded(Address address, WeatherEntity weatherEntity) {
        this.startNewsUpdate(address, weatherEntity);
        this.getNotificationWrapper().updateNotification();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DailyWeatherNewsDialog notifier = this.newsNotifier;
        if (notifier != null) {
            notifier.dismiss();
        }

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartIntent(intent);
        // The foreground notification is updated before the enable check, so this happens even on
        // the path that stops straight away.
        this.updateForegroundNotification();
        if (!NotificationFlagHelper.instance.shouldShowWeatherNews(this)) {
            this.stopForegroundService();
        } else {
            this.initData();
        }

        return super.onStartCommand(intent, flags, startId);
    }

    public static final class Companion {

        private Companion() {

        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Any start failure is printed and swallowed, so callers never see it.
         */
        private static final void startServiceSafely(Context context) {

            try {
                Intent intent = new Intent(context, RenvaNixService.class);
                intent.addFlags(268435456);
                ContextCompat.startForegroundService(context, intent);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public final void startIfEnabled(Context context) {

            if (context != null) {

                AppContainer.Companion containerCompanion = AppContainer.Companion;
                boolean enabled = containerCompanion.getInstance().getOrCreatePreferencesHelper(context).isWeatherNewsEnabled();

                // Posting to the main looper makes the start run later on the main thread, even
                // when this is called from a background thread.
                if (enabled) {
                    (new Handler(Looper.getMainLooper())).post( () -> startServiceSafely(context));
                }

            }
        }

        public final void requestStop(Context context) {
            if (context != null) {
                // Uses the same action string as getBroadcastAction, which is the action the
                // service listens on to stop.
                Intent intent = new Intent("ACTION_STOP_WEATHER_NEWS_SERVICE");
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        }

    }
}
