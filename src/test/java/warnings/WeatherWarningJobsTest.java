/*
 * Tests the bad-weather warning check. armRainyPlace saves a place at a latitude where the stub
 * server forecasts heavy rain in the next hour, enables warnings for that place only and schedules
 * the check. It then returns the intent the check's alarm would fire. Tests start
 * BadWeatherWarningNotificationService with that intent and inspect the notifications it posts.
 * They cover the warning's type, the 30-minute reschedule, no repeat for unchanged data, the
 * inexact fallback without exact-alarm permission, and the dialog opened by a tap.
 */
package warnings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.notifications.NotificationScheduler;
import app.prefs.AppContainer;
import ir.zenvedor.havashenasi.data.local.preference.PreferencesHelper;
import ir.zenvedor.havashenasi.helper.weatherwarning.WarningMessage;
import ir.zenvedor.havashenasi.helper.weatherwarning.WarningType;
import ir.zenvedor.havashenasi.services.BadWeatherWarningNotificationService;
import ir.zenvedor.havashenasi.ui.main.MainActivity;
import weather.AddressStore;
import weather.MainScreens;
import weather.WeatherServerRule;

/** The weather-warning check: its alarm starts the service, which warns once per data against the configured thresholds. */
@RunWith(RobolectricTestRunner.class)
public class WeatherWarningJobsTest {

    /**
     * The server rule is shared by all tests in the class; setUp starts a fresh app on it for each
     * test.
     */
    @ClassRule
    public static final WeatherServerRule SERVER = new WeatherServerRule();

    private Application app;

    private AddressStore store;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        store = SERVER.startApp(app);
        // Grants the notification permission so the service can post warnings.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
    }


    /**
     * Keeps only notifications on channels whose id starts with "Weather Warning", so other
     * notifications the app posts are not counted.
     */
    private static List<Notification> warnings(NotificationManager manager) {
        List<Notification> warnings = new ArrayList<>();
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            if (n.getChannelId().startsWith("Weather Warning")) warnings.add(n);
        }
        return warnings;
    }

    @After
    public void tearDown() {
        // main is set only by the tap test, so other tests skip this.
        if (main != null) main.pause().stop().destroy();
    }

    private ActivityController<MainActivity> main;

    /** Saves a place whose next hour rains, turns its warning on and arms the check's alarm. */
    private Intent armRainyPlace() {
        // The stub server's cloud cover peaks where its phase, 1.3 per day + 0.7 per degree of
        // latitude, is a quarter turn: there the next hour's rain probability is over 90%.
        double phase = (System.currentTimeMillis() / 1000.0 + 3600) / 86400.0 * 1.3;
        // Solves phase + 0.7 × latitude = π/2 for the latitude in micro-units, and floorMod wraps
        // it into [0, 2π/0.7), which is about [0, 8.976). For example, phase 3.0 gives (1.5708 −
        // 3.0) / 0.7 ≈ −2.042, which wraps to about 6.934.
        double latitude = Math.floorMod((long) ((Math.PI / 2 - phase) / 0.7 * 1e6), (long) (2 * Math.PI / 0.7 * 1e6)) / 1e6;
        long id = MainScreens.addPlace(store, "Rainy", latitude, 0).getId();
        PreferencesHelper prefs = AppContainer.getInstance().getOrCreatePreferencesHelper(app);
        prefs.setBadWeatherWarningEnabled(true);
        // Only this place is watched, so any warning must be about it.
        prefs.setBadWeatherWarningAddressIds(Collections.singletonList(id));
        // With exact alarms allowed, the next scheduled alarm is the check that can be read back
        // below.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        NotificationScheduler.checkBadWeatherWarning(app);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // The saved intent of the alarm's PendingIntent is what the alarm would deliver when it
        // fires.
        return shadowOf(alarms.peekNextScheduledAlarm().operation).getSavedIntent();
    }

    @Test
    public void alarmRunsTheCheckWhichWarnsOncePerData() throws Exception {
        Intent fired = armRainyPlace();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        assertEquals("ACTION_CHECK_WEATHER_WARNING", fired.getAction());
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        BadWeatherWarningNotificationService service = Robolectric.buildService(BadWeatherWarningNotificationService.class, fired).create().startCommand(0, 1).get();
        // Waits for the service to stop and for a warning to exist, since posting happens in the
        // background.
        MainScreens.waitUntil(() -> shadowOf(service).isStoppedBySelf() && warnings(manager).size() > 0);

        // The next hour's rain is over the configured 90%: one warning.
        assertEquals(1, warnings(manager).size());
        Intent tap = shadowOf(warnings(manager).get(0).contentIntent).getSavedIntent();
        // The tap intent carries the warning under this extra key, and its type shows which
        // threshold was crossed.
        WarningMessage warning = (WarningMessage) tap.getSerializableExtra("extra_weather_warning_data");
        assertEquals(WarningType.RAIN_PROBABILITY, warning.getMessageType());
        // A minute after the check, the next one waits out the rest of its 30 minutes (the test's
        // clock stands still while the service runs, so its own reschedule may see no time passed).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        NotificationScheduler.checkBadWeatherWarning(app);
        // After one idled minute the wait should be about 29 minutes, hence the 28 to 31 minute
        // range.
        long wait = alarms.peekNextScheduledAlarm().getTriggerAtMs() - System.currentTimeMillis();
        assertTrue(String.valueOf(wait), wait > 28 * 60000 && wait < 31 * 60000);

        // The same data does not warn again.
        manager.cancelAll();
        BadWeatherWarningNotificationService again = Robolectric.buildService(BadWeatherWarningNotificationService.class, fired).create().startCommand(0, 1).get();
        MainScreens.waitUntil(() -> shadowOf(again).isStoppedBySelf());
        // The sleep and idle give a late post time to appear before checking that none came.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(warnings(manager).isEmpty());
    }

    /** Without exact alarms the check repeats on an inexact alarm every 30 minutes, even while the app is in the foreground. */
    @Test
    public void withoutExactAlarmsTheCheckRepeatsInexactlyEvery30Minutes() {
        AppContainer.getInstance().getOrCreatePreferencesHelper(app).setBadWeatherWarningEnabled(true);
        ShadowAlarmManager.setCanScheduleExactAlarms(false);
        // Marks the process as started so scheduling runs as if the app were in the foreground;
        // finally resets it so later tests do not inherit it.
        MainScreens.processStarted(true);
        try {
            NotificationScheduler.checkBadWeatherWarning(app);
        } finally {
            MainScreens.processStarted(false);
        }
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
        // The fallback uses elapsed time that wakes the device, repeating every 30 minutes.
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.getType());
        assertEquals(30 * 60000L, alarm.getIntervalMs());
    }

    /**
     * Searches the view tree depth-first and matches any TextView whose text contains the given
     * text, not only one equal to it.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    @Test
    public void tappingTheWarningOpensItsDialog() throws Exception {
        Intent fired = armRainyPlace();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Robolectric.buildService(BadWeatherWarningNotificationService.class, fired).create().startCommand(0, 1);
        MainScreens.waitUntil(() -> warnings(manager).size() > 0);
        AppContainer.getInstance().getOrCreatePreferencesHelper(app).setWelcomeScreenShown(false);

        // The tap starts the main screen with the warning, which shows it in the warning dialog.
        warnings(manager).get(0).contentIntent.send();
        // setup takes the activity through create, start and resume, so its dialog can be shown.
        main = Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        // The dialog is expected to show the warning's first message.
        String text = ((WarningMessage) main.getIntent().getSerializableExtra("extra_weather_warning_data")).getMessageList().get(0);
        // Passes only when a showing dialog contains that message somewhere in its views.
        MainScreens.waitUntil(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && shows(dialog.getWindow().getDecorView(), text)) return true;
            }
            return false;
        });
    }
}
