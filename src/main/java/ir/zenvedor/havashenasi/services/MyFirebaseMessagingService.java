/*
 * Turns incoming Firebase Cloud Messaging pushes into local notifications and keeps the stored FCM
 * token current. A message with a data payload goes to the companion's handleDataMessage. That
 * method posts a weather alert only when both the alert and current-location preferences are on. A
 * message without data falls back to showing its notification body through showNotification. Both
 * paths build the tap intent with createAlertPendingIntent, take a channel from
 * NotificationScheduler and register it before posting. When the token changes,
 * WeatherAlertHelper.resendUserInfo is called so user info is sent again with the new value.
 */
package ir.zenvedor.havashenasi.services;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import app.core.DrawableIds;
import app.core.StringRes;

import app.notifications.NotificationScheduler;
import app.notifications.WeatherUtils;

import app.prefs.AppContainer;

import app.settings3.WeatherAlertHelper;

import logging.AppLogger;

import ir.zenvedor.havashenasi.data.local.preference.PreferencesHelper;

import java.util.Map;
import java.util.Objects;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.json.JSONObject;

@SuppressLint( "MissingPermission")
public final class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Shared instance through which the service and outside callers reach the notification
     * helpers; the marker constructor only delegates to the private one.
     */
    public static final Companion companion = new Companion(null);

    @Override
    @SuppressLint("LogNotTimber")
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        Log.d("FirebaseMessaging", "From: " + remoteMessage.getFrom());
        // A non-empty data map wins: the notification part is then never read, even when the map
        // has no "data" key.
        Map<String, String> data = remoteMessage.getData();

        if (!data.isEmpty()) {

            Log.d("FirebaseMessaging", "Message data payload: " + remoteMessage.getData());

            try {

                // Only the JSON string under the "data" key is parsed; other keys are only logged,
                // and a missing key does nothing.
                String dataJson = remoteMessage.getData().get("data");

                if (dataJson != null) {
                    JSONObject dataObject = new JSONObject(dataJson);
                    companion.handleDataMessage(this, dataObject);
                }
            } catch (Exception e) {
                // Malformed JSON or any failure while handling is printed and swallowed, so a bad
                // push does not end the call with an exception.
                e.printStackTrace();
            }

        } else {
            RemoteMessage.Notification notification = remoteMessage.getNotification();

            if (notification != null) {
                notification = remoteMessage.getNotification();
                Log.d("FirebaseMessaging", "Message Notification Body: " + notification.getBody());

                notification = remoteMessage.getNotification();
                String body = notification.getBody();

                // A message without a body is dropped; a null title is passed on because
                // showNotification replaces it with the app name.
                if (body != null) {
                    Companion messageCompanion = companion;
                    notification = remoteMessage.getNotification();
                    messageCompanion.showNotification(this, notification.getTitle(), body);
                }
            }

        }
    }

    @Override
    @SuppressLint("LogNotTimber")
    public void onNewToken(String token) {
        super.onNewToken(token);
        Log.e("FirebaseMessaging", "Refreshed token");
        AppContainer.Companion containerCompanion = AppContainer.Companion;
        AppContainer container = containerCompanion.getInstance();
        Context appContext = this.getApplicationContext();
        // The old token is read before the new one is saved so the two can be compared afterwards.
        String oldToken = container.getOrCreatePreferencesHelper(appContext).getFcmToken();
        container = containerCompanion.getInstance();
        appContext = this.getApplicationContext();
        container.getOrCreatePreferencesHelper(appContext).setFcmToken(token);
        // Objects.equals treats two nulls as equal, so user info is resent only on a real change,
        // including the first token stored after none.
        if (!Objects.equals(oldToken, token)) {
            WeatherAlertHelper alertHelper = WeatherAlertHelper.INSTANCE;
            Context helperContext = this.getApplicationContext();
            alertHelper.resendUserInfo(helperContext);
        }
    }

    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Builds the intent that opens the main screen in ALERT mode when the notification is
         * tapped. With alertJson present, the action is set to the current time in milliseconds.
         * PendingIntent matching compares actions but not extras, so each alert's intent then
         * differs from earlier ones under the same request code 1003. Without alertJson the plain
         * intent is used.
         */
        private final PendingIntent createAlertPendingIntent(Context context, String alertJson) {
            WeatherUtils utils = WeatherUtils.INSTANCE;
            // No address id and no extra flags
            Intent intent = WeatherUtils.createMainIntent(context, -1L, "ALERT", 0);
            if (alertJson != null) {
                intent.setAction(String.valueOf(System.currentTimeMillis()));
                intent.putExtra("EXTRA_WEATHER_ALERT", alertJson);
            }

            PendingIntent pendingIntent = PendingIntent.getActivity(
                    context,
                    1003,
                    intent,
                    utils.getPendingIntentFlags()
            );
            return pendingIntent;
        }

        /**
         * Posts the data-driven alert under notification id 2. Plain pushes use id 1, so an alert
         * and a plain push can be shown together while a newer alert replaces the older one.
         */
        private final void showAlertNotification(Context context, String title, String message, String alertJson) {

            try {
                PendingIntent pendingIntent = createAlertPendingIntent(context, alertJson);
                NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle().bigText(message);

                NotificationScheduler scheduler = NotificationScheduler.INSTANCE;
                String channelId = NotificationScheduler.channelIdFor(context, "Firebase Messaging", false);

                NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
                builder.setDefaults(-1);
                builder.setAutoCancel(true);
                builder.setContentTitle(title);
                builder.setContentText(message);
                builder.setStyle(style);
                builder.setContentIntent(pendingIntent);

                // Sound and color are applied to the builder before build(), because later builder
                // changes would not reach the posted notification.
                scheduler.applyBuilderSoundForDayMode(context, builder);
                WeatherUtils.INSTANCE.setNotificationColor(context, builder, DrawableIds.defaultIcon);

                Notification notification = builder.build();
                scheduler.createNotificationChannel(context, channelId, "Firebase Messaging");

                NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
                notificationManager.notify(2, notification);
                scheduler.dismissOutsideDaytime(context);

            } catch (Exception e) {
                // A failure while building or posting is only printed; the caller gets no sign
                // that nothing was shown.
                e.printStackTrace();
            }
        }

        /**
         * Shows a plain push under id 1, so each new one replaces the last. The tap opens the main
         * screen without alert data, and no color is passed, so setNotificationColor uses its
         * default.
         */
        public final void showNotification(Context context, String title, String messageBody) {

            try {
                PendingIntent pendingIntent = createAlertPendingIntent(context, null);
                NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle().bigText(messageBody);

                NotificationScheduler scheduler = NotificationScheduler.INSTANCE;
                String channelId = NotificationScheduler.channelIdFor(context, "Firebase Messaging", false);

                NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);

                // Only a null title falls back to the app name; an empty title is kept, unlike
                // handleDataMessage, which replaces empty strings.
                String stringTitle; if ((stringTitle = title) == null) {
                    stringTitle = context.getString(StringRes.appName);
                }

                builder.setContentTitle(stringTitle);
                builder.setAutoCancel(true);
                builder.setContentText(messageBody);
                builder.setStyle(style);
                builder.setContentIntent(pendingIntent);

                // No colour argument: setNotificationColor uses its default
                WeatherUtils.INSTANCE.setNotificationColor(context, builder, null);

                Notification notification = builder.build();
                scheduler.createNotificationChannel(context, channelId, "Firebase Messaging");

                NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
                notificationManager.notify(1, notification);
                scheduler.dismissOutsideDaytime(context);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Expects "type" equal to "alert" plus "headline" and "description" strings. Example:
         * {"type":"alert","headline":"","description":"Storm"} posts an alert titled with the app
         * name and the body Storm. A missing headline or description throws JSONException, which
         * is logged, and nothing is shown.
         */
        public final void handleDataMessage(Context context, JSONObject dataObject) {

            try {

                AppContainer.Companion containerCompanion = AppContainer.Companion;
                PreferencesHelper preferencesHelper = containerCompanion.
                getInstance().getOrCreatePreferencesHelper(context);

                // Both the alert setting and the current-location setting must be on; otherwise
                // the message is dropped silently.
                if (preferencesHelper.isWeatherAlertEnabled() && preferencesHelper.isCurrentLocationEnabled()) {

                    if (dataObject.has("type") && TextUtils.equals(dataObject.getString("type"), "alert")) {

                        String headline = dataObject.getString("headline");
                        String description = dataObject.getString("description");

                        if (headline.length() == 0) {

                            headline = context.getString(StringRes.appName);

                        }

                        if (description.length() == 0) {

                            description = context.getString(StringRes.defaultDescription);

                        }

                        // The whole payload, not just the shown fields, becomes the tap intent's
                        // alert extra, so the opened screen gets all the alert data.
                        String alertDataString = dataObject.toString();

                        showAlertNotification(context, headline, description, alertDataString);

                    }
                }

            } catch (Exception e) {
                AppLogger.logError(e);
            }
        }

    }
}
