/*
 * Legacy-data check for builds with the full feature set (settings version 1): there is something
 * to migrate when the preferences file of the app this build replaces is on the device, the
 * forecast app's when weather alerts or the daily news are carried, else the weather app's.
 */
package migration

import android.content.Context
import app.migrate.ForecastAppMigration
import app.migrate.WeatherAppMigration
import features.FeatureToggle

object ToggleOnMigration {
    object MigrationPrefs {
        @JvmStatic
        fun isMigrated(context: Context): Boolean =
            if (FeatureToggle.isWeatherAlertEnabled() || FeatureToggle.isRenvaNixEnabled())
                ForecastAppMigration.ForecastAppPrefs.Companion.hasLegacyPrefsFile(context)
            else WeatherAppMigration.WeatherAppPrefs.Companion.hasLegacyPrefsFile(context)
    }
}
