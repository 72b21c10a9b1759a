/*
 * Reschedules the daily notifications whenever this receiver fires, but only while the
 * daily-notification setting is enabled.
 */
package ir.zenvedor.havashenasi.receivers;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.notifications.NotificationScheduler;

import ir.zenvedor.havashenasi.BaseApplication;

import app.prefs.AppContainer;

public final class TimeChangedReceiver extends BroadcastReceiver {
    @Override
    @SuppressLint({"UnsafeProtectedBroadcastReceiver"})
    public void onReceive(Context context, Intent intent) {
        // A null context falls back to BaseApplication's stored context; if that is also null,
        // nothing happens.
        if (context == null) {
            context = BaseApplication.getAppContext();
        }
        if (context != null && AppContainer.getInstance().getOrCreatePreferencesHelper(context).isDailyNotificationEnabled()) {
            NotificationScheduler.INSTANCE.refreshDailyNotifications(context);
        }
    }
}
