/*
 * Activity checks for dialogs: whether an activity can still host a window (not finishing, not
 * destroyed).
 */
package app.util;

import android.app.Activity;

public final class ActivityExtensions {
    private ActivityExtensions() {
    }

    public static boolean isAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
