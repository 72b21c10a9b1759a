/*
 * Marks a notification as no longer showing when its cancel broadcast arrives, using the id from
 * "EXTRA_NOTIFICATION_ID".
 */
package ir.zenvedor.havashenasi.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.prefs.AppContainer;

import kotlin.jvm.internal.Intrinsics;

public final class NotificationCancelReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(intent, "intent");
        // A missing extra yields -1, which is still passed on to setNotificationShowing.
        int intExtra = intent.getIntExtra("EXTRA_NOTIFICATION_ID", -1);
        AppContainer.getInstance().getOrCreatePreferencesHelper(context).setNotificationShowing(intExtra, false);
    }
}
