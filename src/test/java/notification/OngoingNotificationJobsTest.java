/*
 * Runs the ongoing-notification service under Robolectric against the stub weather server and
 * checks that its foreground notification shows the saved place's name, weather summary and
 * Celsius temperature. setUp hands the application to the server rule before each test, await
 * pumps the main looper until a condition holds, and texts with collect inflate a notification's
 * RemoteViews and gather its TextView strings depth-first. The test then overwrites the stored
 * forecast and waits for the notification to follow it. It advances the looper clock in
 * fifteen-minute steps until a fresh download replaces that forecast, then stops the service and
 * expects no notification left.
 */
package notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowService;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import app.notifications.WeatherTextFormatter;
import app.prefs.AppContainer;
import data.ApiProvider;
import ir.zenvedor.havashenasi.services.OngoingNotificationService;
import ir.zenvedor.havashenasisdk.models.weather.Currently;
import ir.zenvedor.havashenasisdk.models.weather.WeatherEntity;
import repository.RepositoryProvider;
import weather.MainScreens;
import weather.WeatherServerRule;

/** The ongoing notification: started as a service, it shows the home place's weather and keeps it fresh; stop removes it. */
@RunWith(RobolectricTestRunner.class)
public class OngoingNotificationJobsTest {

    /**
     * One server serves the whole class: JUnit starts the rule before the first test and stops it
     * after the last.
     */
    @ClassRule
    public static final WeatherServerRule SERVER = new WeatherServerRule();

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Runs before every test, so each test starts with the application handed to the rule
        // before places are added or services built.
        SERVER.startApp(app);
    }

    /**
     * Checks the condition before each pump, so a condition that is already true returns at once
     * without idling the looper.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // The deadline uses the wall clock, not the looper's clock, so idleFor elsewhere does not
        // shorten it.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            // Fails only when the condition is still false and more than 20 seconds of real time
            // have passed.
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Runs the tasks already due on the main looper, which is where results posted back
            // from background threads arrive.
            shadowOf(Looper.getMainLooper()).idle();
            // The real sleep gives background threads time to finish between pumps.
            Thread.sleep(20);
        }
    }

    /** The texts a notification's RemoteViews show, in layout order. */
    public static List<String> texts(RemoteViews views, Context context) {
        List<String> texts = new ArrayList<>();
        // The FrameLayout only serves as the parent for inflation; texts come out in pre-order, so
        // index 0 is the first TextView in the layout.
        collect(views.apply(context, new FrameLayout(context)), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            // Children are visited in index order, so nested texts keep their layout order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    @Test
    public void ongoingNotificationShowsTheHomePlaceAndStopRemovesIt() throws Exception {
        // The place's id is kept to read its stored forecast later and to overwrite it.
        long id = MainScreens.addPlace(RepositoryProvider.getInstance().getAddressStore(app), "Tehran, Iran", 35.69, 51.39).getId();
        // Set before the service is built, so the start command runs with the setting on.
        AppContainer.getInstance().getOrCreatePreferencesHelper(app).setOngoingNotificationEnabled(true);

        // startCommand(0, 1) delivers one start with no flags and start id 1.
        ServiceController<OngoingNotificationService> controller =
                Robolectric.buildService(OngoingNotificationService.class).create().startCommand(0, 1);
        ShadowService service = shadowOf(controller.get());
        // Both checks are needed: the last foreground notification is null until one is posted,
        // and only its contentView is read below.
        await(() -> service.getLastForegroundNotification() != null && service.getLastForegroundNotification().contentView != null);
        assertEquals(1003, service.getLastForegroundNotificationId());
        // The expected values are read from the store after the notification appears, so they
        // describe the same forecast it shows.
        Currently now = RepositoryProvider.getInstance().getAddressStore(app).getWeatherEntity(id).getCurrently();
        List<String> shown = texts(service.getLastForegroundNotification().contentView, app);
        assertEquals("Tehran, Iran", shown.get(0));
        // Passing the whole list as the message makes a failure print every shown text.
        assertTrue(shown.toString(), shown.contains(WeatherTextFormatter.translateSummary(app, now.getSummary())));
        // The server answers in Fahrenheit; the notification shows Celsius.
        assertTrue(shown.toString(), shown.contains(Math.round((now.getTemperature() - 32) * 5 / 9) + "\u00b0C"));

        // The stored forecast changes (an older download said 100 degrees): the notification follows it.
        WeatherEntity older = ApiProvider.getService().getForecast(35.69, 51.39, Locale.getDefault().getLanguage()).blockingGet();
        // The entity is tagged with the same device language that was sent in the request.
        older.setLanguage(Locale.getDefault().getLanguage());
        // 212 °F gives (212 - 32) * 5 / 9 = 100, so the notification must show "100°C", which no
        // live server answer is expected to match.
        older.currently.setTemperature(212);
        // The stored forecast changes while the service keeps running, so the wait below only
        // passes if the notification follows the store.
        RepositoryProvider.getInstance().getAddressStore(app).updateWeatherData(id, older);
        await(() -> texts(service.getLastForegroundNotification().contentView, app).contains("100\u00b0C"));
        // Every fifteen minutes the service asks again; once the stored forecast is older than the
        // fetch interval it is downloaded anew and the notification shows the server's weather.
        for (int quarter = 0; quarter < 4 && texts(service.getLastForegroundNotification().contentView, app).contains("100\u00b0C"); quarter++) {
            // Each round moves the looper clock 15 minutes ahead, at most four rounds or one
            // simulated hour, and stops early once "100°C" is gone.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(15));
            // A real pause lets the new download finish off the main thread before the next idle
            // delivers its result.
            Thread.sleep(1500);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The store is read again because the download replaced the entity that was written above.
        now = RepositoryProvider.getInstance().getAddressStore(app).getWeatherEntity(id).getCurrently();
        shown = texts(service.getLastForegroundNotification().contentView, app);
        assertTrue(shown.toString(), shown.contains(Math.round((now.getTemperature() - 32) * 5 / 9) + "\u00b0C"));

        // Stopping goes through the service's own factory, and idling lets the stop run before the
        // checks.
        OngoingNotificationService.Factory.stopService(app);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(service.isStoppedBySelf());
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // An empty list means the foreground notification was removed along with the service.
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }
}
