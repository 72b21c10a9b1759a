/*
 * Runs the daily and tomorrow notifications end to end against local weather and air-quality
 * servers. Each test stores places, sets preference flags and times, and calls
 * NotificationScheduler. It then pulls the PendingIntent's saved intent from the shadow
 * AlarmManager and starts the matching service with it by hand. The await helper pumps the main
 * looper until the service has stopped itself and the notification or toast exists. Daily
 * notifications are looked up under 2000 plus the place id, tomorrow ones under 3000 plus the
 * place id.
 */
package notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import app.notifications.WeatherTextFormatter;
import app.notifications.NotificationScheduler;
import app.prefs.AppContainer;
import ir.zenvedor.havashenasi.R;
import ir.zenvedor.havashenasi.data.local.preference.PreferencesHelper;
import ir.zenvedor.havashenasi.services.DailyNotificationService;
import ir.zenvedor.havashenasi.services.TomorrowNotificationService;
import ir.zenvedor.havashenasi.ui.main.MainActivity;
import app.airquality.detail.AirQualityDetailFragment;
import ir.zenvedor.havashenasisdk.models.weather.DataDay;
import weather.AddressStore;
import weather.AirQualityServerRule;
import weather.MainScreens;
import weather.WeatherServerRule;

/** The daily notification: the time picked in settings arms the alarm, whose intent posts the chosen places' weather. */
@RunWith(RobolectricTestRunner.class)
public class DailyNotificationJobsTest {

    /**
     * Class rules start each server once for every test in the class.
     */
    @ClassRule
    public static final WeatherServerRule SERVER = new WeatherServerRule();

    @ClassRule
    public static final AirQualityServerRule AQI = new AirQualityServerRule();

    /**
     * Only the air-quality test builds the activity; tearDown skips the null case for the others.
     */
    private ActivityController<MainActivity> main;

    private Application app;

    private AddressStore store;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // startApp returns the address store the tests add places to.
        store = SERVER.startApp(app);
        // Granted by default; the permission test revokes it after arming the alarm.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
    }

    @After
    public void tearDown() {
        // Walks the activity down its lifecycle so it doesn't outlive its test.
        if (main != null) main.pause().stop().destroy();
    }

    /**
     * Polls up to 20 s. Each pass idles the main looper so posted callbacks run, then sleeps 20 ms
     * so worker threads can move on. The check fails with "timed out" as soon as the deadline
     * passes while the condition is still false.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void pickedTimeArmsTheAlarmWhoseIntentPostsTheChosenPlaces() throws Exception {
        long tehran = MainScreens.addPlace(store, "Tehran, Iran", 35.69, 51.39).getId();
        long paris = MainScreens.addPlace(store, "Paris, France", 48.8566, 2.3522).getId();
        PreferencesHelper prefs = AppContainer.getInstance().getOrCreatePreferencesHelper(app);
        prefs.setDailyNotificationEnabled(true);
        // Only Paris is chosen even though both places are stored, so the test can show that
        // Tehran is left out.
        prefs.setDailyNotificationAddressIds(Collections.singletonList(paris));
        Calendar now = Calendar.getInstance();
        // The slot matches the present half of the day, so the picked time is the present minute
        // in whichever slot holds it.
        boolean morning = now.get(Calendar.HOUR_OF_DAY) < 12;
        if (morning) prefs.setMorningNotificationTime(now.getTimeInMillis());
        else prefs.setAfternoonNotificationTime(now.getTimeInMillis());
        // Lets the shadow AlarmManager accept exact alarms; the scheduler is then expected to set
        // one.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        NotificationScheduler.INSTANCE.refreshDailyNotifications(app);

        // The alarm goes off at the picked minute and starts the daily service with its slot.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarm(alarms, morning);
        // Compared in whole minutes (ms / 60000), so seconds and milliseconds in the stored time
        // don't matter.
        assertEquals(now.getTimeInMillis() / 60000, alarm.getTriggerAtMs() / 60000);
        // The alarm's PendingIntent keeps the intent it would send; the test delivers that same
        // intent to the service.
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        DailyNotificationService service = Robolectric.buildService(DailyNotificationService.class, fired).create().startCommand(0, 1).get();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Both conditions are needed: the notification alone could appear before the service
        // finishes rescheduling.
        await(() -> shadowOf(service).isStoppedBySelf() && shadowOf(manager).getNotification(2000 + (int) paris) != null);

        // Only the chosen place is posted, and the slot moves to tomorrow once it has been shown.
        assertNull(shadowOf(manager).getNotification(2000 + (int) tehran));
        // texts lists the strings in the notification's RemoteViews, with the place name expected
        // first.
        List<String> shown = OngoingNotificationJobsTest.texts(shadowOf(manager).getNotification(2000 + (int) paris).contentView, app);
        assertEquals("Paris, France", shown.get(0));
        // The summary is shown translated, so the expected text goes through the same formatter
        // applied to the stored current summary.
        assertTrue(shown.toString(), shown.contains(WeatherTextFormatter.translateSummary(app, store.getWeatherEntity(paris).getCurrently().getSummary())));
        // After showing, the same slot is expected exactly one day later: picked minute + 24 × 60
        // minutes.
        assertEquals(now.getTimeInMillis() / 60000 + 24 * 60, alarm(alarms, morning).getTriggerAtMs() / 60000);
    }

    /** Turns the daily notification on at the present minute and returns its alarm's intent. */
    static Intent armDailyAlarm(Application app) {
        // Mirrors the setup of the first test without choosing places, so the service falls back
        // to whatever places the caller stored.
        PreferencesHelper prefs = AppContainer.getInstance().getOrCreatePreferencesHelper(app);
        prefs.setDailyNotificationEnabled(true);
        boolean morning = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) < 12;
        if (morning) prefs.setMorningNotificationTime(System.currentTimeMillis());
        else prefs.setAfternoonNotificationTime(System.currentTimeMillis());
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        NotificationScheduler.INSTANCE.refreshDailyNotifications(app);
        // Picks the morning or afternoon alarm by its action, matching the slot just set.
        return shadowOf(alarm(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)), morning).operation).getSavedIntent();
    }

    @Test
    public void airQualityButtonOpensThePlacesAirQualityScreen() throws Exception {
        // Without this the air-quality button's data would not come from the local air-quality
        // server.
        AQI.pointAppAt(app);
        long tehran = MainScreens.addPlace(store, "Tehran, Iran", 35.69, 51.39).getId();
        DailyNotificationService service = Robolectric.buildService(DailyNotificationService.class, armDailyAlarm(app)).create().startCommand(0, 1).get();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        await(() -> shadowOf(service).isStoppedBySelf() && shadowOf(manager).getNotification(2000 + (int) tehran) != null);

        // The button shows with the place's air quality; its tap opens the main screen on that place's air-quality detail.
        View button = shadowOf(manager).getNotification(2000 + (int) tehran).bigContentView.apply(app, new FrameLayout(app)).findViewById(R.id.ll_aqi_container);
        // The button is found in the expanded view, inflated into a throwaway FrameLayout so it
        // can be clicked.
        assertEquals(View.VISIBLE, button.getVisibility());
        // Empties the queue of started activities so the next one read is the one this click
        // starts.
        while (shadowOf(app).getNextStartedActivity() != null) { }
        button.performClick();
        // Lets the click's pending work run before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        AppContainer.getInstance().getOrCreatePreferencesHelper(app).setWelcomeScreenShown(false);
        MainScreens.allowTap();
        // Builds the main activity from the intent the click started, as the system would.
        main = Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        // The tap is expected to end with the air-quality detail fragment on top of the main
        // screen.
        MainScreens.waitUntil(() -> MainScreens.top(main.get()) instanceof AirQualityDetailFragment);
    }

    @Test
    public void withoutNotificationPermissionTheAlarmToastsWhyAndStops() throws Exception {
        MainScreens.addPlace(store, "Tehran, Iran", 35.69, 51.39).getId();
        // Armed while the permission is still granted, then revoked, so the alarm fires into a
        // service that can't post.
        Intent fired = armDailyAlarm(app);
        shadowOf(app).denyPermissions(Manifest.permission.POST_NOTIFICATIONS);

        // The air-quality lookup fails on a worker thread; the toast still reaches the main thread.
        DailyNotificationService service = Robolectric.buildService(DailyNotificationService.class, fired).create().startCommand(0, 1).get();
        // The toast is shown from the main thread, so await must keep idling the looper until it
        // appears.
        await(() -> shadowOf(service).isStoppedBySelf() && ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app.getString(R.string.error_notification_up_down), ShadowToast.getTextOfLatestToast());
        // Nothing may be posted when the permission is missing.
        assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
    }

    @Test
    public void tomorrowAlarmPostsTomorrowsForecast() throws Exception {
        long tehran = MainScreens.addPlace(store, "Tehran, Iran", 35.69, 51.39).getId();
        PreferencesHelper prefs = AppContainer.getInstance().getOrCreatePreferencesHelper(app);
        prefs.setTomorrowNotificationEnabled(true);
        prefs.setTomorrowNotificationTime(System.currentTimeMillis());
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        // Arms only the tomorrow alarm, so the next scheduled alarm is that one.
        NotificationScheduler.INSTANCE.refreshTomorrowNotification(app);

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        Intent fired = shadowOf(alarms.peekNextScheduledAlarm().operation).getSavedIntent();
        // The action string is what the service reads to pick tomorrow's content.
        assertEquals("ACTION_SHOW_TOMORROW_NOTIFICATION", fired.getAction());
        TomorrowNotificationService service = Robolectric.buildService(TomorrowNotificationService.class, fired).create().startCommand(0, 1).get();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        await(() -> shadowOf(service).isStoppedBySelf() && shadowOf(manager).getNotification(3000 + (int) tehran) != null);

        List<String> shown = OngoingNotificationJobsTest.texts(shadowOf(manager).getNotification(3000 + (int) tehran).bigContentView, app);
        // Index 1 of the daily forecast is tomorrow; index 0 is today.
        DataDay tomorrow = store.getWeatherEntity(tehran).getDaily().getData().get(1);
        assertEquals("Tehran, Iran", shown.get(0));
        assertTrue(shown.toString(), shown.contains(WeatherTextFormatter.translateSummary(app, tomorrow.getSummary())));
        // The stored maximum is in °F and is shown in °C: e.g. 86 °F → (86 − 32) × 5 / 9 = 30,
        // shown as "30°".
        assertTrue(shown.toString(), shown.contains(Math.round((tomorrow.getTemperatureMax() - 32) * 5 / 9) + "\u00b0"));
    }

    /** A 07:59 slot still posts when its alarm starts the service one minute late, at 08:00. */
    @Test
    public void slotAtMinute59PostsWhenTheServiceStartsAtTheNextFullHour() throws Exception {
        long tehran = MainScreens.addPlace(store, "Tehran, Iran", 35.69, 51.39).getId();
        // The default zone is global; it is saved here and restored in finally so later tests keep
        // the real zone.
        TimeZone zone = TimeZone.getDefault();
        try {
            // The device's zone puts its clock at 08:00; both slots were a minute earlier.
            long now = System.currentTimeMillis();
            // Picks an offset that puts the device clock at exactly 08:00. For example, if now is
            // 05:30 UTC, floorMod(20:00 − 05:30, 24 h) = 14:30 and 14:30 − 12:00 gives +02:30, so
            // the clock reads 05:30 + 02:30 = 08:00. The subtraction keeps the offset between −12
            // h and +12 h.
            TimeZone.setDefault(new SimpleTimeZone((int) (Math.floorMod(20 * 3600000L - now, 86400000L) - 12 * 3600000L), "Device"));
            PreferencesHelper prefs = AppContainer.getInstance().getOrCreatePreferencesHelper(app);
            prefs.setTomorrowNotificationEnabled(true);
            // One minute before now, so the slot reads 07:59 on the 08:00 clock.
            prefs.setTomorrowNotificationTime(now - 60000);
            NotificationScheduler.INSTANCE.refreshTomorrowNotification(app);
            ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
            // Taken before the daily slot is armed, so the daily alarm can't be the one peeked.
            Intent tomorrowFired = shadowOf(alarms.peekNextScheduledAlarm().operation).getSavedIntent();
            prefs.setDailyNotificationEnabled(true);
            prefs.setMorningNotificationTime(now - 60000);
            NotificationScheduler.INSTANCE.refreshDailyNotifications(app);
            Intent dailyFired = shadowOf(alarm(alarms, true).operation).getSavedIntent();

            // Both services start at 08:00 with their 07:59 intents; only their notifications are
            // awaited, not their stopping.
            Robolectric.buildService(DailyNotificationService.class, dailyFired).create().startCommand(0, 1);
            Robolectric.buildService(TomorrowNotificationService.class, tomorrowFired).create().startCommand(0, 1);
            NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            // Either one being missing means a late start at the next full hour was not matched to
            // its slot.
            await(() -> shadowOf(manager).getNotification(2000 + (int) tehran) != null && shadowOf(manager).getNotification(3000 + (int) tehran) != null);
        } finally {
            // Restored even when an assertion fails inside try.
            TimeZone.setDefault(zone);
        }
    }

    /**
     * Tells the two daily alarms apart by the action of the intent each one would send.
     */
    private static ShadowAlarmManager.ScheduledAlarm alarm(ShadowAlarmManager alarms, boolean morning) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (shadowOf(alarm.operation).getSavedIntent().getAction().equals(morning ? "MORNING_DAILY_NOTIFICATION" : "AFTERNOON_DAILY_NOTIFICATION")) return alarm;
        }
        // Reached when no scheduled alarm carries the wanted action, which fails the calling test.
        throw new AssertionError("no alarm");
    }
}
