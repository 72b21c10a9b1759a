/*
 * Verifies that starting the process under Robolectric leaves the app's singletons in place,
 * without the test initializing anything itself. The Application must be a BaseApplication that is
 * also the instance and the activity tracker. AppContainer must hold preferences and a repository,
 * WeatherStyles must have a ThemeManager, and a RemoteConfigManager must exist.
 */
package ir.zenvedor.havashenasi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.prefs.AppContainer;
import app.settings3.RemoteConfigManager;
import styles.WeatherStyles;
import theme.ThemeManager;

@RunWith(RobolectricTestRunner.class)
public class ProcessStartTest {

    @Test
    public void processStartBuildsContainerPreferencesRepositoryAndTheme() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof BaseApplication);
        // assertSame, not assertEquals: the static accessors must return the very object
        // Robolectric created.
        assertSame(app, BaseApplication.getInstance());
        assertSame(app, BaseApplication.getActivityTracker());
        // Built by the androidx.startup initializers before Application.onCreate.
        AppContainer container = AppContainer.getInstance();
        assertNotNull(container.getPreferencesHelper());
        assertNotNull(container.getRepository());
        ThemeManager themes = WeatherStyles.getThemeManager();
        assertNotNull(themes);
        // The test pins the background mode a fresh process starts with to the value 1001.
        assertEquals(1001, themes.getBackgroundMode());
        assertNotNull(RemoteConfigManager.getInstance());
    }
}
