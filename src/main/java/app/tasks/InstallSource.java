/*
 * Maps an installer name to one of four install sources, each with a numeric code that toString
 * also returns.
 */
package app.tasks;

public  enum InstallSource {
    DEVELOPER(1), USER_SIDELOAD(2), TEST_DISTRIBUTION(3), APP_STORE(4);

    // Any known installer package counts as an app store install.
    public static InstallSource fromInstallerPackage(String name) {
        // Only null gives DEVELOPER, so this method never returns USER_SIDELOAD or
        // TEST_DISTRIBUTION.
        return name != null ? APP_STORE : DEVELOPER;
    }

    private final int code;

    InstallSource(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return Integer.toString(code);
    }
}
