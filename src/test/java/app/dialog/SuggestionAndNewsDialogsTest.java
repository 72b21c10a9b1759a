/*
 * Runs MainActivity and the daily-news service against the WeatherServerRule server, with one
 * saved place, "Tehran, Iran". The widget test installs a HomeWidgetSuggestDialog and posts a
 * suggest-widget event for the current place. It then checks that More closes the dialog and opens
 * WeatherWidgetsFragment in the dialog container. The news test sets a news window spanning today
 * and a stored news flag other than today's, then starts RenvaNixService. It checks that the news
 * dialog names the place and that OK closes it and stops the service. setUp marks the welcome
 * screen as not shown; await pumps the main looper until a condition holds.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.Calendar;
import java.util.function.BooleanSupplier;

import app.events.AppEvent;
import app.notifications.WeatherUtils;
import app.prefs.AppContainer;
import ir.zenvedor.havashenasi.R;
import ir.zenvedor.havashenasi.data.local.preference.PreferencesHelper;
import ir.zenvedor.havashenasi.services.RenvaNixService;
import ir.zenvedor.havashenasi.ui.main.MainActivity;
import events.MessageEvent;
import repository.RepositoryProvider;
import utils.PreferenceUtils;
import app.settings.WeatherWidgetsFragment;
import weather.MainScreens;
import weather.WeatherServerRule;

/** Dialogs the app opens by itself: the home-widget suggestion and the daily weather news. */
@RunWith(RobolectricTestRunner.class)
public class SuggestionAndNewsDialogsTest {
    @ClassRule
    public static final WeatherServerRule WEATHER = new WeatherServerRule();

    private Application app;

    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        WEATHER.startApp(app);
        AppContainer.getInstance().getOrCreatePreferencesHelper(app).setWelcomeScreenShown(false);
        MainScreens.addPlace(RepositoryProvider.getInstance().getAddressStore(app), "Tehran, Iran", 35.6892, 51.3890);
    }

    @After
    public void closeActivity() {
        // Only the widget test sets controller, hence the null check. Pause, stop and destroy keep
        // the activity from outliving its test.
        if (controller != null) controller.pause().stop().destroy();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls for up to 100 rounds. Each round advances the looper clock by 300 ms and sleeps 50
        // ms of real time so work on other threads can progress, about 5 seconds at most. It never
        // fails on timeout; the assertions that follow do. The last 600 ms idle runs work posted
        // once the condition held.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /**
     * At the end of the permission queue of the second launch, MainActivity keeps a new
     * suggestion dialog and announces it with the place; the home page of that place shows it.
     */
    @Test
    public void theWidgetSuggestionShowsOnThePlacesPageAndMoreOpensTheWidgetList() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        MainActivity activity = controller.get();
        await(() -> activity.getCurrentAddress() != null);
        // The test installs its own suggestion dialog before posting, so the event is shown by a
        // known instance.
        activity.setWidgetDialog(new HomeWidgetSuggestDialog(activity));
        EventBus.getDefault().post(new MessageEvent(AppEvent.SHOW_DIALOG_SUGGEST_ADD_WIDGET, activity.getCurrentAddress()));
        await(() -> activity.getWidgetDialog().isDialogShowing());

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        while (!WeatherUtils.isClickAllowed()) ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        dialog.findViewById(R.id.moreButton).performClick();
        await(() -> activity.getSupportFragmentManager().findFragmentById(R.id.dialog_container) instanceof WeatherWidgetsFragment);
        assertFalse(dialog.isShowing());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.dialog_container) instanceof WeatherWidgetsFragment);
    }

    /**
     * The screen-on start of the daily-news service (ScreenStateReceiver, inside the day's news
     * window, first time today) shows the news of the saved place over the lock screen; OK closes
     * it and the service ends.
     */
    @Test
    public void dailyNewsServiceShowsThePlacesNewsAndOkEndsIt() throws Exception {
        PreferencesHelper prefs = AppContainer.getInstance().getOrCreatePreferencesHelper(app);
        prefs.setWeatherNewsEnabled(true);
        Calendar day = Calendar.getInstance();
        // Start at 00:00 and end at 23:59 of today put the run time inside the news window.
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        prefs.setDailyNewsStartTime(day.getTimeInMillis());
        day.set(Calendar.HOUR_OF_DAY, 23);
        day.set(Calendar.MINUTE, 59);
        prefs.setDailyNewsEndTime(day.getTimeInMillis());
        // The stored flag is set to a value that is not today's, matching the first-time-today
        // condition in the description above.
        PreferenceUtils.putString(app, "FLAG_SHOW_WEATHER_NEWS", "yesterday");

        ServiceController<RenvaNixService> service = Robolectric.buildService(RenvaNixService.class,
                new Intent(app, RenvaNixService.class)).create().startCommand(0, 1);
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        Dialog news = ShadowDialog.getLatestDialog();
        assertEquals("Tehran, Iran", ((TextView) news.findViewById(R.id.addressText)).getText().toString());
        news.findViewById(R.id.buttonOk).performClick();
        await(() -> !news.isShowing());
        assertFalse(news.isShowing());
        // Either way of ending counts: stopping the foreground state or stopping itself.
        assertTrue(shadowOf(service.get()).isForegroundStopped() || shadowOf(service.get()).isStoppedBySelf());
    }
}
