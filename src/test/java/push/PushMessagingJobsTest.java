/*
 * Calls MyFirebaseMessagingService's callbacks directly to check push handling. A data message
 * whose "data" entry is an alert JSON must post notification 2 with the headline as title, the
 * description as text, and a tap intent that carries the same JSON. A new token must then be
 * stored in preferences. The alert and current-location preferences are turned on before the
 * message arrives.
 */
package push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.prefs.AppContainer;
import ir.zenvedor.havashenasi.data.local.preference.PreferencesHelper;
import ir.zenvedor.havashenasi.services.MyFirebaseMessagingService;

/** Push: an alert payload becomes a notification whose tap carries the alert; a new token is stored. */
@RunWith(RobolectricTestRunner.class)
public class PushMessagingJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void alertPushIsPostedAndANewTokenIsStored() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        PreferencesHelper prefs = AppContainer.getInstance().getOrCreatePreferencesHelper(app);
        prefs.setWeatherAlertEnabled(true);
        prefs.setCurrentLocationEnabled(true);
        // The service is only created, not started, because the test calls its callbacks itself.
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();

        String alert = "{\"type\":\"alert\",\"headline\":\"Storm warning\",\"description\":\"Strong winds tonight\"}";
        // The whole alert goes in as one JSON string under the "data" key, and "app@fcm" is only
        // the message's recipient.
        service.onMessageReceived(new RemoteMessage.Builder("app@fcm").addData("data", alert).build());

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The alert must be posted under id 2, and a null result means nothing was posted there.
        Notification posted = shadowOf(manager).getNotification(2);
        assertNotNull(posted);
        assertEquals("Storm warning", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Strong winds tonight", posted.extras.getString(Notification.EXTRA_TEXT));
        // The intent saved in the notification's content PendingIntent is what a tap would
        // deliver.
        Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
        // The payload is compared in org.json's own serialised form, so the check does not hang on
        // how the literal was written.
        assertEquals(new JSONObject(alert).toString(), tap.getStringExtra("EXTRA_WEATHER_ALERT"));

        // The token callback writes straight to preferences, so it can be read back at once.
        service.onNewToken("token-2");
        assertEquals("token-2", prefs.getFcmToken());
    }
}
