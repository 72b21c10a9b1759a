/*
 * Legacy-data check for builds without the full feature set (settings version 2, see
 * VersionTwoMigration): there is something to migrate when the forecast app's preferences file is
 * on the device.
 */
package migration;

import android.content.Context;

import app.migrate.ForecastAppMigration;

public final class ToggleOffMigration {

    private ToggleOffMigration() {
    }

    public static final class MigrationPrefs {

        private MigrationPrefs() {
        }

        public static boolean isMigrated(Context context) {
            return ForecastAppMigration.ForecastAppPrefs.Companion.hasLegacyPrefsFile(context);
        }
    }
}
