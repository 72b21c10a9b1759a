/*
 * Checks that three system broadcasts re-arm the notification alarms. With the daily, tomorrow,
 * bad-weather warning and realtime notifications enabled and existing alarms cancelled, armedAfter
 * sends one broadcast and runs the main looper so receivers handle it. It then collects the
 * actions of the alarm intents now scheduled and cancels those alarms, so the next broadcast
 * starts from none. Boot and the exact-alarm permission change must arm all five actions; a time
 * change must arm only the morning and afternoon daily ones.
 */
package receivers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Set;
import java.util.TreeSet;

import app.prefs.AppContainer;
import ir.zenvedor.havashenasi.data.local.preference.PreferencesHelper;

/** Boot, a clock change and the exact-alarm permission re-arm the notification alarms. */
@RunWith(RobolectricTestRunner.class)
public class AlarmReceiversTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private final AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);

    /** Sends the broadcast as the system would, then returns the actions of the armed alarms and clears them. */
    private Set<String> armedAfter(String action) {
        // The broadcast is queued on the main looper, so receivers run during the idle that
        // follows.
        app.sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
        // A TreeSet removes duplicate actions and makes the comparison independent of scheduling
        // order.
        Set<String> actions = new TreeSet<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms()) {
            actions.add(shadowOf(alarm.operation).getSavedIntent().getAction());
            // Cancelling each alarm here means the next call sees only the alarms its own
            // broadcast armed.
            alarmManager.cancel(alarm.operation);
        }
        return actions;
    }

    @Test
    public void bootTimeChangeAndExactAlarmPermissionReArmTheAlarms() {
        PreferencesHelper prefs = AppContainer.getInstance().getOrCreatePreferencesHelper(app);
        prefs.setDailyNotificationEnabled(true);
        prefs.setTomorrowNotificationEnabled(true);
        prefs.setBadWeatherWarningEnabled(true);
        prefs.setRealtimeNotificationEnabled(true);
        // Clears any alarm already scheduled, so the first check sees only what the boot broadcast
        // armed.
        shadowOf(alarmManager).getScheduledAlarms().forEach(alarm -> alarmManager.cancel(alarm.operation));

        // Set.equals compares contents, so this TreeSet equals the collected set whatever the set
        // types are.
        Set<String> all = new TreeSet<>(Set.of("MORNING_DAILY_NOTIFICATION", "AFTERNOON_DAILY_NOTIFICATION",
                "ACTION_SHOW_TOMORROW_NOTIFICATION", "ACTION_CHECK_WEATHER_WARNING", "ACTION_CHECK_REALTIME_NOTIFICATION"));
        assertEquals(all, armedAfter(Intent.ACTION_BOOT_COMPLETED));
        // A time change must re-arm only the two daily alarms and none of the other three.
        assertEquals(Set.of("MORNING_DAILY_NOTIFICATION", "AFTERNOON_DAILY_NOTIFICATION"), armedAfter(Intent.ACTION_TIME_CHANGED));
        assertEquals(all, armedAfter(AlarmManager.ACTION_SCHEDULE_EXACT_ALARM_PERMISSION_STATE_CHANGED));
    }
}
