/*
 * The migration to settings version 2, the version of builds without the full feature set: the
 * forecast app's legacy settings are carried over the same way as for version 1.
 */
package app.migrate;

public final class VersionTwoMigration implements Migration {

    @Override
    public void migrate() {
        new ForecastAppMigration().migrate();
    }
}
