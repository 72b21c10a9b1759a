/*
 * Opens the two full-screen notification activities with the intents their notifications would
 * carry and checks what they show. Each test first fetches the place's weather from the local
 * server through WeatherFetcher and waits for its listener. It marks the notification id as
 * showing and then builds the activity. The daily screen's temperatures are compared with
 * WeatherTextFormatter's output, and its speech button is driven through the shadow TextToSpeech.
 * The tomorrow screen's date is compared with DateFormatter applied to tomorrow's forecast time.
 */
package notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.widget.TextView;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

import app.notifications.DateFormatter;
import app.notifications.WeatherTextFormatter;
import app.notifications.WeatherUtils;
import app.prefs.AppContainer;
import app.settings3.TextToSpeechHelper;
import ir.zenvedor.havashenasi.R;
import ir.zenvedor.havashenasi.ui.notification.NotificationFullScreenActivity;
import ir.zenvedor.havashenasi.ui.notification.TomorrowNotificationFullScreenActivity;
import ir.zenvedor.havashenasisdk.models.Address;
import ir.zenvedor.havashenasisdk.models.weather.DataDay;
import ir.zenvedor.havashenasisdk.models.weather.WeatherEntity;
import weather.AddressStore;
import repository.RepositoryProvider;
import weather.MainScreens;
import weather.WeatherServerRule;
import fetcher.WeatherFetcher;
import update.AddressUpdateListener;

/** The full-screen daily view, opened as the notification's full-screen intent opens it, shows the place's temperatures in the chosen unit and reads its weather aloud. */
@RunWith(RobolectricTestRunner.class)
public class FullScreenNotificationTest {

    /**
     * One local weather server is shared by both tests.
     */
    @ClassRule
    public static final WeatherServerRule SERVER = new WeatherServerRule();

    @Test
    public void showsTheTemperaturesInTheChosenUnitAndTheSpeechButtonReadsTheSummaryAloud() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Address tehran = MainScreens.addPlace(SERVER.startApp(app), "Tehran, Iran", 35.69, 51.39);
        AtomicReference<String> outcome = new AtomicReference<>();
        // The fetch runs off the main thread; the listener records an outcome, and await pumps the
        // looper until that outcome is set.
        new WeatherFetcher(app, new AddressUpdateListener() {
            @Override
            public void onGetWeatherSuccess(String tag, long addressId) {
                outcome.set("success");
            }

            @Override
            public void onGetWeatherError(String tag, long addressId) {
                outcome.set("error " + tag);
            }
        }).fetch(35.69, 51.39, tehran.getId());
        // Either outcome ends the wait; a failed fetch surfaces later as missing weather.
        DailyNotificationJobsTest.await(() -> outcome.get() != null);

        // Posting the full-screen daily notification marks it as showing. The screen takes the
        // shared speech helper when it is created: an earlier test's engine must not be in it.
        AppContainer.getInstance().getOrCreatePreferencesHelper(app).setNotificationShowing(2000 + tehran.getId().intValue(), true);
        // Clearing the singleton field makes the activity build a new helper around this test's
        // engine.
        ReflectionHelpers.setStaticField(TextToSpeechHelper.class, "instance", null);
        // The id 2000 + place id matches the one marked as showing just above.
        ActivityController<NotificationFullScreenActivity> screen = Robolectric.buildActivity(NotificationFullScreenActivity.class,
                NotificationFullScreenActivity.Launcher.createIntent(app, 2000 + tehran.getId().intValue(), tehran, null, NotificationFullScreenActivity.class)).setup();
        NotificationFullScreenActivity activity = screen.get();
        TextView summary = activity.findViewById(R.id.tvSummary);
        // The summary is filled in asynchronously, so its text is awaited before anything is read.
        DailyNotificationJobsTest.await(() -> summary.length() > 0);
        // Temperatures in the chosen unit (°C), converted from the stored °F as every screen does.
        WeatherEntity weather = RepositoryProvider.getInstance().getAddressStore(app).getWeatherEntity(tehran.getId());
        DataDay today = weather.getDaily().getData().get(0);
        // Both sides are joined with "|" so one assertion covers all three values. The main
        // temperature view holds no "°", so the test appends one before comparing; the min and max
        // views are compared as they are.
        assertEquals(WeatherTextFormatter.formatTemperature(app, weather.getCurrently().getTemperature()) + "|"
                        + WeatherTextFormatter.formatTemperature(app, today.getTemperatureMin()) + "|" + WeatherTextFormatter.formatTemperature(app, today.getTemperatureMax()),
                ((TextView) activity.findViewById(R.id.tvTemperature)).getText() + "°|" + ((TextView) activity.findViewById(R.id.tvTemperatureMin)).getText()
                        + "|" + ((TextView) activity.findViewById(R.id.tvTemperatureMax)).getText());
        // A tap within a second of the (test) clock's start counts as a double tap.
        ReflectionHelpers.setStaticField(WeatherUtils.class, "lastClickTime", 0L);
        // Moves the test clock a second past the reset lastClickTime, so the coming click is not
        // taken as a double tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Marks the app's language as available; otherwise the engine could reject it and speak
        // nothing.
        ShadowTextToSpeech.addLanguageAvailability(Locale.forLanguageTag(Locale.getDefault().getLanguage()));
        activity.findViewById(R.id.ivSpeech).performClick();

        // Once the engine is ready it reads the place and its summary in the app's language.
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        assertNotNull(tts);
        // Simulates the engine finishing setup, which is what triggers the speech.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        String spoken = shadowOf(tts).getLastSpokenText();
        // The place name is spoken first, followed by a full stop.
        assertTrue(spoken, spoken.startsWith("Tehran, Iran."));
        // The summary on screen must also be spoken, as its own sentence.
        assertTrue(spoken, spoken.contains(" " + summary.getText() + "."));
        screen.pause().stop().destroy();
    }

    @Test
    public void tomorrowScreenDatesTheDayItShows() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AddressStore store = SERVER.startApp(app);
        Address tehran = MainScreens.addPlace(store, "Tehran, Iran", 35.69, 51.39);
        AtomicReference<String> outcome = new AtomicReference<>();
        new WeatherFetcher(app, new AddressUpdateListener() {
            // Only the completion callback is overridden, so this test waits for success or
            // failure alike.
            @Override
            public void onGetWeatherCompleted(String tag, long addressId) {
                outcome.set("done");
            }
        }).fetch(35.69, 51.39, tehran.getId());
        // The stored weather is awaited too, because the date below is read from it.
        DailyNotificationJobsTest.await(() -> outcome.get() != null && store.getWeatherEntity(tehran.getId()) != null);
        WeatherEntity weather = store.getWeatherEntity(tehran.getId());
        DataDay tomorrow = weather.getDaily().getData().get(1);

        // The tomorrow notification's full-screen intent carries tomorrow's forecast day.
        AppContainer.getInstance().getOrCreatePreferencesHelper(app).setNotificationShowing(3000 + tehran.getId().intValue(), true);
        ActivityController<TomorrowNotificationFullScreenActivity> screen = Robolectric.buildActivity(TomorrowNotificationFullScreenActivity.class,
                TomorrowNotificationFullScreenActivity.Companion.createIntent(app, 3000 + tehran.getId().intValue(), tehran, tomorrow)).setup();
        TextView date = screen.get().findViewById(R.id.tvDate);
        DailyNotificationJobsTest.await(() -> date.length() > 0);
        // The forecast time is in seconds and is multiplied by 1000 for milliseconds; the place's
        // offset decides the local clock shown.
        assertEquals(DateFormatter.formatClock(app, tomorrow.getTime() * 1000, weather.getOffsetMillis()), date.getText().toString());
        // The activity is torn down so it doesn't linger into later tests.
        screen.pause().stop().destroy();
    }
}
