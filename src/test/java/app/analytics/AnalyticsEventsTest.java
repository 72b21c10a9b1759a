/*
 * Checks what reaches FirebaseAnalytics's logged-event list: a button-click event built from a
 * dialog event and a screen label, and a screen-view duration that is sent only once remote config
 * turns events on. Each test first counts the events already logged and then looks only at those
 * added after that count, polling through eventsAfter because new events may appear later.
 */
package app.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

import app.settings3.RemoteConfigManager;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsEventsTest {

    /**
     * Waits up to 50 × 100 ms = 5 s for the list to grow past known, then returns only the new
     * entries; on timeout it returns an empty list and the size check fails.
     */
    private static List<FirebaseAnalytics.Event> eventsAfter(int known, Context context) throws InterruptedException {
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(context);
        for (int i = 0; i < 50 && analytics.getLoggedEvents().size() <= known; i++) {
            Thread.sleep(100);
        }
        List<FirebaseAnalytics.Event> all = analytics.getLoggedEvents();
        return all.subList(known, all.size());
    }

    @Test
    public void aDialogClickReachesAnalyticsWithItsEventName() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        int known = FirebaseAnalytics.getInstance(context).getLoggedEvents().size();
        // The notification-permission dialog logs its buttons this way; the test-config switch is
        // on by default.
        FirebaseEvents.INSTANCE.logClickIfEnabled(PostNotificationDialogEvent.POST_NOTIFICATION_DIALOG_ALLOW, "home");
        List<FirebaseAnalytics.Event> events = eventsAfter(known, context);
        assertEquals(1, events.size());
        assertEquals("click_btn_ev", events.get(0).name);
        // The name parameter is the event's own name part followed by the screen label, here
        // "_home".
        assertEquals("_postNotificationDialog_allow_home", events.get(0).params.getString("click_btn_ev_name"));
        // Only the presence of a time parameter is checked, since its value depends on the clock.
        assertTrue(events.get(0).params.containsKey("click_btn_ev_time"));
    }

    @Test
    public void screenTimeIsLoggedOnlyWhileRemoteConfigEnablesEvents() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // FirebaseApp is set up only when none exists yet in this process.
        if (FirebaseApp.getApps(context).isEmpty()) {
            FirebaseApp.initializeApp(context, new FirebaseOptions.Builder()
                    .setApplicationId("1:1:android:1").setProjectId("havashenasi").setApiKey("key").build());
        }
        RemoteConfigManager.factory.getOrCreate().fetchConfig(context);
        ScreenViewTimer timer = new ScreenViewTimer("homeScreen");
        int known = FirebaseAnalytics.getInstance(context).getLoggedEvents().size();

        // firebase_events_enable is off by default: nothing is sent.
        timer.reportDuration(5);
        // A fixed half-second wait: with events off nothing may be logged in that time, so the
        // count must be unchanged.
        Thread.sleep(500);
        assertEquals(known, FirebaseAnalytics.getInstance(context).getLoggedEvents().size());

        // Setting the default to true turns events on without a server fetch; the same timer then
        // logs one screen_view_ev with the screen name and the 5 passed as its delta.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(
                Collections.<String, Object>singletonMap("firebase_events_enable", true));
        timer.reportDuration(5);
        List<FirebaseAnalytics.Event> events = eventsAfter(known, context);
        assertEquals(1, events.size());
        assertEquals("screen_view_ev", events.get(0).name);
        assertEquals("homeScreen", events.get(0).params.getString("screen_view_ev_screen_name"));
        assertEquals(5L, events.get(0).params.getLong("screen_view_ev_delta_t"));
    }
}
