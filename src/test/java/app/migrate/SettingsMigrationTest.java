/*
 * Checks BaseApplication.migrateSettings against the older app's preference file. With default
 * preferences cleared and four values in the old file, one call carries them into
 * PreferencesHelper. Some values map inverted. A second call, made after the user changes the
 * temperature unit, must leave that new choice in place.
 */
package app.migrate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.prefs.AppContainer;
import ir.zenvedor.havashenasi.BaseApplication;
import ir.zenvedor.havashenasi.data.local.preference.PreferencesHelper;

@RunWith(RobolectricTestRunner.class)
public class SettingsMigrationTest {

    @Test
    public void theOlderAppsSettingsAreCarriedOverOnce() {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        // A device with the forecast app's settings, where this version has not started yet.
        PreferenceManager.getDefaultSharedPreferences(app).edit().clear().commit();
        // commit writes synchronously, so the values are stored before migrateSettings reads them.
        app.getSharedPreferences("com.toh.weatherforecast3", Context.MODE_PRIVATE).edit()
                .putBoolean("KEY_FAHRENHEIT_TEMPERATURE", true)
                .putBoolean("KEY_FORMAT_TIME_12H", false)
                .putBoolean("KEY_LOCK_SCREEN_ENABLE", true)
                .putString("KEY_WIND_SPEED_UNIT", "Mph")
                .commit();

        app.migrateSettings();
        PreferencesHelper prefs = AppContainer.getInstance().getOrCreatePreferencesHelper(app);
        // Fahrenheit true carries over as Celsius false.
        assertFalse(prefs.isTemperatureUnitCelsius());
        // The flag inverts: KEY_FORMAT_TIME_12H false becomes isTimeFormatEnabled true.
        assertTrue(prefs.isTimeFormatEnabled());
        assertTrue(prefs.isLockScreenEnabled());
        assertEquals("Mph", prefs.getWindSpeedUnit());

        // A later start does not copy the old settings again over the user's new choices.
        prefs.setTemperatureUnit(true);
        app.migrateSettings();
        // Celsius stays true after the second call, so the old Fahrenheit value was not copied
        // again.
        assertTrue(prefs.isTemperatureUnitCelsius());
    }
}
