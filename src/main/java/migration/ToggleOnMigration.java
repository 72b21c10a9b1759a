/*
 * Legacy-data check for builds with the full feature set (settings version 1): there is something
 * to migrate when the preferences file of the app this build replaces is on the device, the
 * forecast app's when weather alerts or the daily news are carried, else the weather app's.
 */
package migration;

import android.content.Context;

import app.migrate.ForecastAppMigration;
import app.migrate.WeatherAppMigration;
import features.FeatureToggle;

public final class ToggleOnMigration {

    private ToggleOnMigration() {
    }

    public static final class MigrationPrefs {

        private MigrationPrefs() {
        }

        public static boolean isMigrated(Context context) {
            if (FeatureToggle.isWeatherAlertEnabled() || FeatureToggle.isWeatherNewsEnabled()) {
                return ForecastAppMigration.ForecastAppPrefs.Companion.hasLegacyPrefsFile(context);
            }
            return WeatherAppMigration.WeatherAppPrefs.Companion.hasLegacyPrefsFile(context);
        }
    }
}
