/*
 * Follows the daily notification's speaker button through to spoken weather. A place is saved and
 * chosen for the daily notification, the armed daily alarm's intent starts
 * DailyNotificationService, and the speaker view of the posted notification is clicked. The
 * service intent that click starts is given to TextToSpeechService, and the test waits until the
 * shared TextToSpeechHelper holds an engine. Firing that engine's init callback by hand makes it
 * speak, and the spoken text must begin with the place name and include the translated summary.
 * The waiting and alarm arming come from DailyNotificationJobsTest.
 */
package notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.widget.FrameLayout;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.Locale;

import app.notifications.WeatherTextFormatter;
import app.prefs.AppContainer;
import app.settings3.TextToSpeechHelper;
import ir.zenvedor.havashenasi.R;
import ir.zenvedor.havashenasi.services.DailyNotificationService;
import ir.zenvedor.havashenasi.services.TextToSpeechService;
import weather.AddressStore;
import weather.MainScreens;
import weather.WeatherServerRule;

/** The daily notification's speaker button starts the speech service, which reads the place's weather aloud. */
@RunWith(RobolectricTestRunner.class)
public class TextToSpeechJobsTest {

    @ClassRule
    public static final WeatherServerRule SERVER = new WeatherServerRule();

    @Test
    public void speakerButtonReadsTheDailyNotificationAloud() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The returned store is used both to add the place and to read its forecast for the
        // expected summary.
        AddressStore store = SERVER.startApp(app);
        // Granted up front so the platform's notification permission check does not keep the daily
        // notification from being posted.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        long paris = MainScreens.addPlace(store, "Paris, France", 48.8566, 2.3522).getId();
        // Only this place is chosen, so the daily run posts one place's notification.
        AppContainer.getInstance().getOrCreatePreferencesHelper(app).setDailyNotificationAddressIds(Collections.singletonList(paris));
        Intent fired = DailyNotificationJobsTest.armDailyAlarm(app);
        DailyNotificationService daily = Robolectric.buildService(DailyNotificationService.class, fired).create().startCommand(0, 1).get();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification id is 2000 plus the place id: a place with id 5 is looked up as 2005,
        // and the (int) cast keeps only the low 32 bits of the id.
        DailyNotificationJobsTest.await(() -> shadowOf(daily).isStoppedBySelf() && shadowOf(manager).getNotification(2000 + (int) paris) != null);

        // The user taps the notification's speaker button.
        Notification posted = shadowOf(manager).getNotification(2000 + (int) paris);
        // Empties the queue of started services, so the next intent read after the click is the
        // one the click started.
        while (shadowOf(app).getNextStartedService() != null) { }
        // RemoteViews are inflated into real views so the speaker view can be clicked, and idling
        // lets the click's action reach the started-service queue.
        posted.contentView.apply(app, new FrameLayout(app)).findViewById(R.id.iv_notification_text_to_speech).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent tap = shadowOf(app).getNextStartedService();
        // The click must start TextToSpeechService and no other component.
        assertEquals(TextToSpeechService.class.getName(), tap.getComponent().getClassName());
        // An earlier test's engine would stay in the shared helper.
        ReflectionHelpers.setStaticField(TextToSpeechHelper.class, "instance", null);
        // The shadow engine only reports languages added here as available, so the device language
        // is registered before the service asks for it.
        ShadowTextToSpeech.addLanguageAvailability(Locale.forLanguageTag(Locale.getDefault().getLanguage()));
        Robolectric.buildService(TextToSpeechService.class, tap).create().startCommand(0, 1);
        // The service builds the text off the main thread and hands it to the shared helper's new engine.
        DailyNotificationJobsTest.await(() -> ReflectionHelpers.getField(TextToSpeechHelper.getInstance(), "tts") != null);

        // Once the engine is ready it reads the place and its weather.
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The shadow engine does not initialise by itself, so the callback is fired with SUCCESS
        // here, and speaking happens inside this call.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        String spoken = shadowOf(tts).getLastSpokenText();
        // The text must open with the place name followed by a full stop.
        assertTrue(spoken, spoken.startsWith("Paris, France."));
        // The expected summary is the stored forecast's summary run through the same translation
        // the app uses.
        assertTrue(spoken, spoken.contains(WeatherTextFormatter.translateSummary(app, store.getWeatherEntity(paris).getCurrently().getSummary())));
    }
}
