/*
 * Drives the screen-state receiver that WidgetsControllerService holds by sending the screen-on
 * and user-present broadcasts, and records which services each broadcast starts. broadcast()
 * empties earlier service starts first, so each result reflects one broadcast. names() reduces the
 * result to simple class names. The first test starts the widget service through refreshWidgets
 * and checks the lock-screen and daily-news starts against the preferences. The second builds the
 * service directly and checks the permission gate on the unlock path.
 */
package ir.zenvedor.havashenasi.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.notifications.WidgetNotificationHelper;
import app.prefs.AppContainer;
import app.settings3.NotificationFlagHelper;
import ir.zenvedor.havashenasi.data.local.preference.PreferencesHelper;
import ir.zenvedor.havashenasi.helper.realtimenotification.RealtimeNotificationService;
import ir.zenvedor.havashenasi.services.WidgetsControllerService;
import utils.PreferenceUtils;

/** Screen on and unlock, as the system broadcasts them to the receiver the widget service holds. */
@RunWith(RobolectricTestRunner.class)
public class ScreenStateJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Drains the services started so far, sends the broadcast, and idles the main looper so the
     * receiver runs. It then collects every service the broadcast started, in start order. Without
     * the first drain, starts left over from setup would be counted.
     */
    private List<Intent> broadcast(String action) {
        ShadowApplication shadow = shadowOf(app);
        while (shadow.getNextStartedService() != null) { }
        app.sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
        List<Intent> started = new ArrayList<>();
        for (Intent next; (next = shadow.getNextStartedService()) != null; ) started.add(next);
        return started;
    }

    /**
     * Joins the simple class names with single spaces. An empty list gives "", which is how
     * "nothing started" is asserted.
     */
    private static String names(List<Intent> started) {
        StringBuilder out = new StringBuilder();
        for (Intent intent : started) {
            String name = intent.getComponent().getClassName();
            out.append(name.substring(name.lastIndexOf('.') + 1)).append(' ');
        }
        return out.toString().trim();
    }

    @Test
    public void screenOnStartsLockScreenAndOnceADayTheNews() throws Exception {
        PreferencesHelper prefs = AppContainer.getInstance().getOrCreatePreferencesHelper(app);
        prefs.setLockScreenEnabled(true);
        prefs.setWeatherNewsEnabled(true);
        // The news window spans nearly the whole of today, from midnight to 23:59, so the
        // broadcasts sent during the test fall inside it.
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        prefs.setDailyNewsStartTime(day.getTimeInMillis());
        day.set(Calendar.HOUR_OF_DAY, 23);
        day.set(Calendar.MINUTE, 59);
        prefs.setDailyNewsEndTime(day.getTimeInMillis());
        // The news was last shown on an earlier day.
        PreferenceUtils.putString(app, "FLAG_SHOW_WEATHER_NEWS", "01/01/2000");

        // A feature that needs the screen state is on: the widget service starts and holds the receiver.
        WidgetNotificationHelper.INSTANCE.refreshWidgets(app, false, null);
        // Polls for up to 10 seconds of wall time, idling the main looper every 20 ms, until a
        // started service appears. If none appears, controller stays null and the next line fails.
        Intent controller = null;
        for (long end = System.currentTimeMillis() + 10000; controller == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            controller = shadowOf(app).getNextStartedService();
        }
        assertEquals(WidgetsControllerService.class.getName(), controller.getComponent().getClassName());
        // The service is created and started from that very intent, so the receiver the broadcasts
        // below reach is in place.
        Robolectric.buildService(WidgetsControllerService.class, controller).create().startCommand(0, 1);

        // With both features on and the news last shown on an earlier day, one screen-on starts
        // the lock screen and then the news service, in that order.
        assertEquals("LockScreenService RenvaNixService", names(broadcast(Intent.ACTION_SCREEN_ON)));

        // Once the news has been shown today, screen on brings only the lock screen.
        NotificationFlagHelper.instance.markFlagShown(app);
        // After markFlagShown, screen-on no longer starts the news, so the once-a-day check
        // depends on that flag.
        assertEquals("LockScreenService", names(broadcast(Intent.ACTION_SCREEN_ON)));
        prefs.setLockScreenEnabled(false);
        // With the lock screen off as well, screen-on starts nothing.
        assertEquals("", names(broadcast(Intent.ACTION_SCREEN_ON)));
    }

    @Test
    public void unlockFromTheLockScreenStartsTheRealtimeCheckForTheUnlockNotification() {
        PreferencesHelper prefs = AppContainer.getInstance().getOrCreatePreferencesHelper(app);
        // The lock screen is off and no activity exists, so the unlock comes from outside the app.
        // POST_NOTIFICATIONS is granted explicitly because the last assertion shows it gates the
        // start.
        prefs.setLockScreenEnabled(false);
        prefs.setRealtimeNotificationEnabled(true);
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // No activity of the app is shown: the user unlocks from the lock screen.
        Robolectric.buildService(WidgetsControllerService.class).create();

        // The unlock starts only the realtime service, carrying EXTRA_ON_PHONE_UNLOCKED set to
        // true.
        List<Intent> started = broadcast(Intent.ACTION_USER_PRESENT);
        assertEquals("RealtimeNotificationService", names(started));
        assertTrue(started.get(0).getBooleanExtra("EXTRA_ON_PHONE_UNLOCKED", false));
        // Notifications refused: nothing starts.
        shadowOf(app).denyPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // Once the permission is denied, the same broadcast starts nothing.
        assertEquals("", names(broadcast(Intent.ACTION_USER_PRESENT)));
    }
}
