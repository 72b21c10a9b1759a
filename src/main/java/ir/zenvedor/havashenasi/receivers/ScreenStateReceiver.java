/*
 * Reacts to screen and user-presence broadcasts by starting background services and silencing
 * speech. When the screen turns off, onReceive starts the lock screen if needed, then cancels the
 * text-to-speech notification and stops speech. When the screen turns on, it starts the
 * lock-screen and weather-news services if needed. On unlock or user-present, it starts the
 * realtime notification service. Each start helper first checks CollectionUtils.isServiceRunning,
 * so a repeated broadcast does not start a second instance.
 */
package ir.zenvedor.havashenasi.receivers;

import notification.DailyNotificationWrapper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ir.zenvedor.havashenasi.helper.realtimenotification.RealtimeNotificationService;
import ir.zenvedor.havashenasi.services.LockScreenService;
import ir.zenvedor.havashenasi.services.RenvaNixService;

import app.prefs.AppContainer;

import app.settings3.NotificationFlagHelper;
import app.settings3.TextToSpeechHelper;

import logging.AppLogger;
import utils.CollectionUtils;

public final class ScreenStateReceiver extends BroadcastReceiver {
    /**
     * Cancels the text-to-speech notification only when the stored id is positive, then always
     * stops speech.
     */
    private final void onScreenOff(Context context) {
        int textToSpeechNotificationId = AppContainer.getInstance().getOrCreatePreferencesHelper(context).getNotificationIdPlayingTextToSpeech();
        if (textToSpeechNotificationId > 0) {
            DailyNotificationWrapper.Companion.cancelNotification(context, textToSpeechNotificationId, false);
        }
        TextToSpeechHelper.Companion.getInstance().stopSpeech(context);
    }

    private final void startLockScreenIfNeeded(Context context) {
        // Needs the lock-screen setting to be on and the service not to be running already.
        if (AppContainer.getInstance().getOrCreatePreferencesHelper(context).isLockScreenEnabled() && !CollectionUtils.isServiceRunning(context, LockScreenService.class)) {
            AppLogger.logDebug("LockScreenService.start(context)");
            LockScreenService.Companion.startLockScreen(context);
        }
    }

    private final void startWeatherNewsIfNeeded(Context context) {
        // Needs both NotificationFlagHelper's weather-news check to pass and no RenvaNixService
        // to be running.
        if (NotificationFlagHelper.instance.shouldShowWeatherNews(context) && !CollectionUtils.isServiceRunning(context, RenvaNixService.class)) {
            AppLogger.logDebug("RenvaNixService.start(context)");
            RenvaNixService.companion.startIfEnabled(context);
        }
    }

    private final void startRealtimeCheck(Context context) {
        // Unlike the other helpers, this one has no settings check; only an already running
        // service prevents the start.
        if (!CollectionUtils.isServiceRunning(context, RealtimeNotificationService.class)) {
            AppLogger.logDebug("RealtimeNotificationService.startOnPhoneUnlocked(context)");
            RealtimeNotificationService.Companion.startOnPhoneUnlocked(context);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action;
        // A null context, or a null action (which includes a null intent), ends the call without
        // doing any work.
        if (context != null) {
            if (intent != null) {
                action = intent.getAction();
            } else {
                action = null;
            }
            AppLogger.logDebug("onReceive - action: " + action);
            if (action != null) {
                if (action.equals("android.intent.action.SCREEN_OFF")) {
                    startLockScreenIfNeeded(context);
                    onScreenOff(context);
                }
                if (action.equals("android.intent.action.SCREEN_ON")) {
                    startLockScreenIfNeeded(context);
                    startWeatherNewsIfNeeded(context);
                }
                // USER_UNLOCKED and USER_PRESENT are handled the same way.
                if (action.equals("android.intent.action.USER_UNLOCKED") || action.equals("android.intent.action.USER_PRESENT")) {
                    startRealtimeCheck(context);
                }
            }
        }
    }
}
