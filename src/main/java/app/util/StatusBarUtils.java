/*
 * The height of the system status bar in pixels, read from the framework's status_bar_height
 * dimension; 0 when the framework gives none.
 */
package app.util;

import android.app.Activity;

public final class StatusBarUtils {

    private StatusBarUtils() {
    }

    public static int getStatusBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }
}
