/*
 * Exercises the once-per-day gates of the shared RealtimeNotificationFlags instance, whose saved
 * flags are keyed by place id and read back through the Robolectric application context.
 */
package app.weather.notify;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

import kotlin.Pair;

/** The once-a-day gates of the sunrise, sunset and air-quality realtime notifications. */
@RunWith(RobolectricTestRunner.class)
public class RealtimeNotificationFlagsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Every test reaches the same shared instance, so flags saved in one test are written through
     * the same context type that later tests read.
     */
    private final RealtimeNotificationFlags flags = RealtimeNotificationFlags.shared;

    @Test
    public void sunEventsShowOncePerDayPerPlace() {
        assertTrue(flags.shouldShowSunriseNotification(context, 1L));
        flags.saveSunriseFlag(context, 1L);
        assertFalse(flags.shouldShowSunriseNotification(context, 1L));
        // The saved flag belongs to place 1 alone; place 2 and the separate sunset gate are still
        // open.
        assertTrue(flags.shouldShowSunriseNotification(context, 2L));
        assertTrue(flags.shouldShowSunsetNotification(context, 1L));
    }

    @Test
    public void airQualityOnlyInsideItsHoursAndOncePerDay() {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // A window that begins next hour excludes the current hour, so no notification is due yet.
        assertFalse(flags.shouldShowAirQualityNotification(context, new Pair<>(hour + 1, hour + 1), 3L));
        Pair<Integer, Integer> aroundNow = new Pair<>(hour, hour + 1);
        assertTrue(flags.shouldShowAirQualityNotification(context, aroundNow, 3L));
        // As the next assertion shows, this call marks place 3 as already notified today, which
        // closes the gate even inside the window.
        flags.resetAirQualityFlag(context, 3L);
        assertFalse(flags.shouldShowAirQualityNotification(context, aroundNow, 3L));
    }
}
