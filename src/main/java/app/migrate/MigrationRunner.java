/*
 * Picks at most one settings migration for a source version and runs it. Version 1 runs
 * ForecastAppMigration when weather alerts or weather news are enabled, and WeatherAppMigration
 * otherwise. Version 2 runs VersionTwoMigration only when one of those two features is enabled.
 * Any other version does nothing.
 */
package app.migrate;

import features.FeatureToggle;

public final class MigrationRunner {

    public static final MigrationRunner instance = new MigrationRunner();

    private MigrationRunner() {
    }

    public final void migrate(int version) {
        Migration migration = null;
        if (version != 1) {
            if (version == 2 && (FeatureToggle.INSTANCE.isWeatherAlertEnabled() | FeatureToggle.INSTANCE.isWeatherNewsEnabled())) {
                migration = new VersionTwoMigration();
            }
        } else if (FeatureToggle.INSTANCE.isWeatherAlertEnabled() | FeatureToggle.INSTANCE.isWeatherNewsEnabled()) {
            migration = new ForecastAppMigration();
        } else {
            migration = new WeatherAppMigration();
        }

        if (migration != null) {
            migration.migrate();
        }
    }
}
