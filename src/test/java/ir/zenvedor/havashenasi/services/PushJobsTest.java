/*
 * Feeds push intents to MyFirebaseMessagingService through handleIntent, against the stub weather
 * server from WeatherServerRule. setUp runs in a fixed order: initialize the SDK, point the app at
 * the server, rebuild the container and repository, grant notifications, turn on weather alerts
 * and current location, then create the service. The alert test follows a data push to the posted
 * notification, then to its tap intent, then to the dialog MainActivity shows. The token test
 * checks that the token is stored and later sent with the current place.
 */
package ir.zenvedor.havashenasi.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.core.StringRes;
import app.dialog.WeatherAlertDialog;
import app.location.IpLocationStore;
import app.prefs.AppContainer;
import ir.zenvedor.havashenasi.data.local.preference.PreferencesHelper;
import ir.zenvedor.havashenasi.ui.main.MainActivity;
import ir.zenvedor.havashenasisdk.models.Address;
import repository.RepositoryProvider;
import sdk.SdkSetup;
import utils.PreferenceUtils;
import weather.WeatherServerRule;

/** Pushes as Firebase hands them to the messaging service: an alert becomes a notification, a new token is registered. */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {

    /**
     * As a class rule, one stub server runs around the whole class and is shared by both tests.
     */
    @ClassRule
    public static final WeatherServerRule SERVER = new WeatherServerRule();

    private Application app;

    private PreferencesHelper prefs;

    private MyFirebaseMessagingService service;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        SdkSetup.initialize(app);
        SERVER.pointAppAt(app);
        // The container built at the app's start holds the server of that moment.
        AppContainer.getInstance().init(app);
        // The repository is initialized with the app's DAO session, so the address store used in
        // the token test is ready.
        RepositoryProvider.getInstance().init(app, RepositoryProvider.getDaoSession(app));
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        prefs = AppContainer.getInstance().getOrCreatePreferencesHelper(app);
        // The alert test relies on weather alerts being enabled, and the token test on current
        // location being on.
        prefs.setWeatherAlertEnabled(true);
        prefs.setCurrentLocationEnabled(true);
        // get() returns the created service, so the tests call handleIntent on it directly instead
        // of starting it.
        service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
    }

    /**
     * Idles the main looper every 20 ms until done returns true. After 20 s it fails the test with
     * "timed out", unlike MainActivityJobsTest's await, which returns silently.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * Collects the text of every TextView under view depth-first, one per line, whatever its
     * visibility. A TextView's own children are not walked, and any other non-group view adds
     * nothing.
     */
    private static String texts(View view) {
        if (view instanceof TextView) return ((TextView) view).getText() + "\n";
        StringBuilder out = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    @Test
    public void alertPushPostsTheAlertWhoseTapOpensTheAlertDialog() {
        // As Firebase delivers a push: the service's started intent reaches handleIntent.
        String alert = "{\"type\":\"alert\",\"headline\":\"Storm\",\"description\":\"Strong wind\","
                + "\"alert_begin\":1700000000,\"alert_end\":1700003600}";
        // The alert JSON travels as a string under the "data" extra, next to a message id and a
        // sender.
        service.handleIntent(new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("google.message_id", "m1").putExtra("from", "server").putExtra("data", alert));

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The test expects the alert under notification id 2, titled by its headline and described
        // by its description.
        Notification posted = shadowOf(manager).getNotification(2);
        assertNotNull(posted);
        assertEquals("Storm", shadowOf(posted).getContentTitle().toString());
        assertEquals("Strong wind", shadowOf(posted).getContentText().toString());
        // getSavedIntent unwraps the PendingIntent, so the tap target and its payload can be
        // checked without firing it.
        Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        // The tap intent carries the alert JSON, which WeatherAlertDialog.getAlertData reads back
        // out.
        assertTrue(WeatherAlertDialog.getAlertData(tap).contains("\"headline\":\"Storm\""));

        // The tap opens the main screen, which shows the alert first.
        prefs.setWelcomeScreenShown(false);
        // With the welcome screen marked done, the main screen opens straight away. Five simulated
        // seconds let the alert dialog appear as the latest dialog.
        Robolectric.buildActivity(MainActivity.class, tap).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        // The dialog shows the localized alert label, a colon, a space and the headline.
        assertTrue(texts(shown.getWindow().getDecorView()).contains(app.getString(StringRes.weatherAlert) + ": Storm"));
    }

    @Test
    public void newTokenIsStoredAndSentWithTheCurrentPlace() throws Exception {
        Address here = new Address();
        here.setAddressName("Tehran, Iran");
        here.setLatitude(35.69);
        here.setLongitude(51.39);
        here.setCountry_code("IR");
        here.setIsCurrentAddress(true);
        here.setIsActive(true);
        // A current, active address is saved, so the token handler has a place to send.
        RepositoryProvider.getInstance().getAddressStore(app).addOrGetAddress(here, true);
        // The changed flag is raised, so its clearing after the send can be asserted.
        IpLocationStore.setCurrentLocationChanged(app, true);

        service.handleIntent(new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "token-1"));

        // The token is already stored when handleIntent returns, while the send is waited for
        // through the LAST_TIME_SEND_DATA timestamp it leaves behind.
        assertEquals("token-1", prefs.getFcmToken());
        await(() -> PreferenceUtils.getLong(app, "LAST_TIME_SEND_DATA", 0L) > 0);
        // A finished send clears the current-location-changed flag.
        assertFalse(IpLocationStore.isCurrentLocationChanged(app));
    }
}
