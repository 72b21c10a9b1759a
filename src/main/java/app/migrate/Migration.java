/*
 * One settings migration from an older install's storage into the current preferences; run once
 * by MigrationRunner.
 */
package app.migrate;

public interface Migration {
    void migrate();
}
