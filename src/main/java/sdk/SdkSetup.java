/*
 * Start-up of the weather SDK: keeps the application context the SDK's network and database code
 * reads its settings from (the weather server address, the database file).
 */
package sdk;

import android.content.Context;

public final class SdkSetup {

    private static Context appContext;

    private SdkSetup() {
    }

    public static void initialize(Context context) {
        appContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return appContext;
    }
}
