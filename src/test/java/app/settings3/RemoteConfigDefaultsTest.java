/*
 * Checks what preferences and RemoteConfigManager report when fetchConfig runs with no config
 * server: the default on or off state of each notification feature, update intervals, the warning
 * threshold and the widget layout code. A second test reads the preferences without any fetch and
 * expects the daily and ongoing notifications to be off until set.
 */
package app.settings3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.notify.settings.UpdateIntervals;
import app.prefs.AppContainer;
import ir.zenvedor.havashenasi.data.local.preference.PreferencesHelper;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigDefaultsTest {

    @Test
    public void withNoConfigServerTheCodeDefaultsReachPreferences() throws Exception {
        // fetchConfig may post work to the main looper, so the looper is idled before anything is
        // read.
        RemoteConfigManager remote = RemoteConfigManager.factory.getOrCreate();
        remote.fetchConfig(RuntimeEnvironment.getApplication());
        ShadowLooper.idleMainLooper();
        PreferencesHelper prefs = AppContainer.getInstance().getOrCreatePreferencesHelper(RuntimeEnvironment.getApplication());
        prefs.setWelcomeScreenShown(false); // the welcome screen is done
        // default_functions_state: ongoing, daily and tomorrow on; warnings and realtime off.
        assertTrue(prefs.isOngoingNotificationEnabled());
        assertTrue(prefs.isDailyNotificationEnabled());
        assertTrue(prefs.isTomorrowNotificationEnabled());
        assertFalse(prefs.isBadWeatherWarningEnabled());
        assertFalse(prefs.isRealtimeNotificationEnabled());
        UpdateIntervals intervals = remote.getCacheTimeOfFunctions();
        // Intervals are in milliseconds: 30 minutes is 1,800,000 ms and 1440 minutes, one day, is
        // 86,400,000 ms.
        assertEquals(30 * 60_000L, intervals.getAirQualityInterval());
        assertEquals(1440 * 60_000L, intervals.getWeatherWarningInterval());
        // The threshold comes back as a JSON string, and only its "uv" key is checked.
        assertEquals(6, new JSONObject(remote.getWeatherWarningThreshold()).getInt("uv"));
        assertEquals("A", remote.getWidgetLayoutCode());
    }

    @Test
    public void beforeTheWelcomeScreenIsDoneNotificationsStayOffUntilChosen() {
        // No fetchConfig runs here, and both notification flags read false until one is set.
        PreferencesHelper prefs = AppContainer.getInstance().getOrCreatePreferencesHelper(RuntimeEnvironment.getApplication());
        assertFalse(prefs.isDailyNotificationEnabled());
        assertFalse(prefs.isOngoingNotificationEnabled());
        prefs.setDailyNotificationEnabled(true);
        assertTrue(prefs.isDailyNotificationEnabled());
    }
}
