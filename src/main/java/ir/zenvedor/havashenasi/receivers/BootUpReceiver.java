/*
 * Starts the application through BaseApplication's holder whenever any broadcast reaches this
 * receiver, using the application context. The intent and its action are never inspected, and a
 * null context makes it do nothing.
 */
package ir.zenvedor.havashenasi.receivers;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ir.zenvedor.havashenasi.BaseApplication;

import kotlin.jvm.internal.Intrinsics;

public final class BootUpReceiver extends BroadcastReceiver {
    @Override
    @SuppressLint({"UnsafeProtectedBroadcastReceiver"})
    public void onReceive(Context context, Intent intent) {
        if (context != null) {
            BaseApplication.Companion baseApplicationHolder = BaseApplication.Companion;
            Context applicationContext = context.getApplicationContext();
            Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
            baseApplicationHolder.start(applicationContext);
        }
    }
}
