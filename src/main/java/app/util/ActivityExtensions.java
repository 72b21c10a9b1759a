/*
 * Activity checks for dialogs: whether an activity can still host a window (not finishing, not
 * destroyed), and showing a dialog builder only while it can.
 */
package app.util;

import android.app.Activity;
import android.app.Dialog;

import com.afollestad.materialdialogs.MaterialDialog;

public final class ActivityExtensions {
    private ActivityExtensions() {
    }

    public static boolean isAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /** Shows the builder's dialog while the activity is alive; null otherwise. */
    public static Dialog showSafely(MaterialDialog.Builder builder, Activity activity) {
        return isAlive(activity) ? builder.show() : null;
    }
}
