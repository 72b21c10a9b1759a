package realtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.notifications.NotificationScheduler;
import app.prefs.AppContainer;
import notification.OngoingNotificationJobsTest;
import ir.zenvedor.havashenasi.data.local.preference.PreferencesHelper;
import ir.zenvedor.havashenasi.helper.realtimenotification.RealtimeNotificationService;
import weather.AddressStore;
import weather.MainScreens;
import weather.WeatherServerRule;

/** Realtime notifications: the check's alarm starts the service, which notifies a crossed threshold once. */
@RunWith(RobolectricTestRunner.class)
public class RealtimeNotificationJobsTest {

    @ClassRule
    public static final WeatherServerRule SERVER = new WeatherServerRule();

    private Application app;

    private AddressStore store;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        store = SERVER.startApp(app);
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
    }


    private static List<Notification> realtime(NotificationManager manager) {
        List<Notification> shown = new ArrayList<>();
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            if (n.getChannelId().toLowerCase().contains("realtime notification")) shown.add(n);
        }
        return shown;
    }

    @Test
    public void alarmRunsTheCheckWhichNotifiesACrossedThresholdOnce() throws Exception {
        // Where the stub server's cloud phase (1.3 per day + 0.7 per degree of latitude) is a
        // quarter turn, it is raining now: rain probability over the 90% threshold.
        double phase = System.currentTimeMillis() / 1000.0 / 86400.0 * 1.3;
        double latitude = Math.floorMod((long) ((Math.PI / 2 - phase) / 0.7 * 1e6), (long) (2 * Math.PI / 0.7 * 1e6)) / 1e6;
        long id = MainScreens.addPlace(store, "Rainy", latitude, 0).getId();
        PreferencesHelper prefs = AppContainer.getInstance().getOrCreatePreferencesHelper(app);
        prefs.setRealtimeNotificationEnabled(true);
        prefs.setRealtimeNotificationAddressIds(Collections.singletonList(id));
        // Only rain is chosen: a sunset or high UV at this hour would notify too.
        prefs.setSelectedIndexRealtime("[\"RAIN_PROBABILITY\"]");
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        NotificationScheduler.checkRealtimeNotification(app);

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        Intent fired = shadowOf(alarms.peekNextScheduledAlarm().operation).getSavedIntent();
        assertEquals("ACTION_CHECK_REALTIME_NOTIFICATION", fired.getAction());
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        RealtimeNotificationService service = Robolectric.buildService(RealtimeNotificationService.class, fired).create().startCommand(0, 1).get();
        MainScreens.waitUntil(() -> shadowOf(service).isStoppedBySelf() && realtime(manager).size() > 0);
        assertEquals(1, realtime(manager).size());
        List<String> shown = OngoingNotificationJobsTest.texts(realtime(manager).get(0).contentView, app);
        assertEquals("Rainy", shown.get(0));
        assertTrue(shown.toString(), shown.contains("It is raining now."));
        // A minute after the check, the next one waits out the rest of its 30 minutes (the test's
        // clock stands still while the service runs, so its own reschedule may see no time passed).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        NotificationScheduler.checkRealtimeNotification(app);
        long wait = alarms.peekNextScheduledAlarm().getTriggerAtMs() - System.currentTimeMillis();
        assertTrue(String.valueOf(wait), wait > 28 * 60000 && wait < 31 * 60000);

        // The same rain does not notify again.
        manager.cancelAll();
        RealtimeNotificationService again = Robolectric.buildService(RealtimeNotificationService.class, fired).create().startCommand(0, 1).get();
        MainScreens.waitUntil(() -> shadowOf(again).isStoppedBySelf());
        assertTrue(realtime(manager).isEmpty());
    }
}
