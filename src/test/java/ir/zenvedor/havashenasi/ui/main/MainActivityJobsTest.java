/*
 * Runs MainActivity's user journeys under Robolectric against a stub weather server. It covers
 * first launches through the welcome screen, later launches with a saved place, drawer navigation,
 * recreation, back handling, notification intents and the start-up permission queue. setUp
 * initializes the SDK, points the app at the server and resets tap throttling. launch builds the
 * activity and hands it to MainScreens to run and settle. tearDown closes the activity and resets
 * MainScreens.processStarted, so no state carries into the next test.
 */
package ir.zenvedor.havashenasi.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.core.view.GravityCompat;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.home.HomeFragment;
import app.notifications.DateFormatter;
import app.notifications.WeatherUtils;
import app.prefs.AppContainer;
import app.ui.binding.WeatherDetailBinding;
import app.ui.locations.ManageLocationFragment;
import daydetail.DayDetailFragment;
import app.welcome.WelcomeFragment;
import ir.zenvedor.havashenasi.R;
import ir.zenvedor.havashenasi.data.local.preference.PreferencesHelper;
import ir.zenvedor.havashenasi.services.WidgetsControllerService;
import ir.zenvedor.havashenasi.ui.custom.MenuItemView;
import repository.RepositoryProvider;
import sdk.SdkSetup;
import ui.notification.NotificationFragment;
import weather.AddressStore;
import weather.MainScreens;
import weather.WeatherServerRule;

/** MainActivity's jobs, each started from its launcher intent (or a notification's intent). */
@RunWith(RobolectricTestRunner.class)
public class MainActivityJobsTest {

    /**
     * One stub server is shared by every test in the class.
     */
    @ClassRule
    public static final WeatherServerRule SERVER = new WeatherServerRule();

    private Application app;

    private PreferencesHelper preferences;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        SdkSetup.initialize(app);
        SERVER.pointAppAt(app);
        preferences = AppContainer.getInstance().getOrCreatePreferencesHelper(app);
        // Taps are throttled on the clock, which each test starts afresh while the last tap's time stays.
        ReflectionHelpers.setStaticField(WeatherUtils.class, "lastClickTime", 0L);
    }

    private ActivityController<MainActivity> controller;

    /** Closes the screen, so none of its work reaches the next test. */
    @After
    public void tearDown() {
        // processStarted(false) undoes the tests that set it to true. Pausing, stopping and
        // destroying runs the activity through its full teardown.
        MainScreens.processStarted(false);
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    private MainActivity launch(Intent intent) {
        // setup brings the activity to resumed before MainScreens runs it for 1000 ms and settles
        // it. The controller is kept for tearDown and for recreate.
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        MainScreens.runInRealTime(1000);
        MainScreens.settle();
        return controller.get();
    }

    private MainActivity launchFromLauncher() {
        // The intent names no component, because buildActivity already targets MainActivity.
        return launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    /** A later launch: the welcome screen was done and one place is saved. */
    private long savePlace() {
        // Passing false marks the welcome screen as done. The repository is initialized before the
        // place is added so the address store exists, and the saved address's id is returned.
        preferences.setWelcomeScreenShown(false);
        RepositoryProvider.getInstance().init(app, RepositoryProvider.getDaoSession(app));
        return MainScreens.addPlace(RepositoryProvider.getInstance().getAddressStore(app), "Paris, France", 48.8566, 2.3522).getId();
    }

    private static Fragment top(MainActivity activity) {
        // The screen on top is whichever fragment currently sits in dialog_container.
        return activity.getSupportFragmentManager().findFragmentById(R.id.dialog_container);
    }

    private static DrawerLayout drawer(MainActivity activity) {
        // The drawer is found as the parent of navigation_container, so the layout must keep that
        // nesting.
        return (DrawerLayout) ((View) activity.findViewById(R.id.navigation_container)).getParent();
    }

    /** Idles the main looper while the app waits for the stub server, until done (at most 20 s). */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Each round advances 100 ms of looper time and sleeps 20 ms of real time for the server's
        // replies. After 20 s it just returns, so the assertion that follows reports the failure.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    @Test
    public void firstLaunchGoesFromWelcomeThroughSearchToHomeAndUnlocksTheDrawer() throws Exception {
        MainActivity activity = launchFromLauncher();

        // On a first launch the welcome screen is on top, with no splash and the drawer locked
        // closed.
        assertTrue(top(activity) instanceof WelcomeFragment);
        assertFalse(activity.isSplashVisible());
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer(activity).getDrawerLockMode(GravityCompat.START));

        // "Not now", then search by hand: the stub server finds Paris, which is added.
        activity.findViewById(R.id.cancelButton).performClick();
        MainScreens.settle();
        // "Not now" opens a dialog whose manual button leads to the search screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnManual).performClick();
        MainScreens.settle();
        ((EditText) activity.findViewById(R.id.etSearch)).setText("Paris");
        activity.findViewById(R.id.btnSearch).performClick();
        RecyclerView results = activity.findViewById(R.id.rvItems);
        // Results come from the stub server in the background, so the list is awaited before the
        // first address is tapped and confirmed.
        await(() -> results.getChildCount() > 0);
        results.getChildAt(0).findViewById(R.id.addressText).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> activity.getCurrentAddress() != null);

        assertTrue(top(activity) instanceof HomeFragment);
        assertEquals("Paris, France", activity.getCurrentAddress().getAddressName());
        // Once a place is set, Home is on top, the drawer unlocks and the permission flow exists.
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer(activity).getDrawerLockMode(GravityCompat.START));
        assertNotNull(activity.getPermissionFlow());
        // After the welcome screen the start-up queue offers the unit settings; Done lets it go on.
        await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.doneButton) != null);
        // Done must close the units dialog, and the queue must go on to show another dialog, so
        // the latest dialog is no longer this one.
        Dialog units = ShadowDialog.getLatestDialog();
        assertNotNull(units.findViewById(R.id.doneButton));
        units.findViewById(R.id.doneButton).performClick();
        MainScreens.settle();
        assertFalse(units.isShowing());
        assertFalse(ShadowDialog.getLatestDialog() == units);
    }

    @Test
    public void firstLaunchAllowingLocationEndsWelcomeAndHomeFindsTheDevicesPlace() throws Exception {
        // The device location is set before launch. The test expects the stub server to name it
        // Sydney.
        MainScreens.placeDeviceAt(app, -33.87, 151.21);
        MainActivity activity = launchFromLauncher();

        // "Allow", and the user grants the location permission the system then asks for.
        activity.findViewById(R.id.allowButton).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        // A fresh int array is all zeros, which equals PackageManager.PERMISSION_GRANTED for every
        // requested permission.
        int[] granted = new int[asked.requestedPermissions.length];
        // The test delivers the result itself, using the recorded request code.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        await(() -> activity.getCurrentAddress() != null);

        assertTrue(top(activity) instanceof HomeFragment);
        assertEquals("Sydney", activity.getCurrentAddress().getAddressName());
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer(activity).getDrawerLockMode(GravityCompat.START));
    }

    @Test
    public void laterLaunchGoesStraightHomeWithTheSavedPlacesWeather() throws Exception {
        // A saved place makes this a later launch that skips the welcome screen.
        savePlace();
        MainActivity activity = launchFromLauncher();

        assertTrue(top(activity) instanceof HomeFragment);
        assertNotNull(activity.getCurrentAddress());
        assertEquals("Paris, France", activity.getCurrentAddress().getAddressName());
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer(activity).getDrawerLockMode(GravityCompat.START));
        // Home fetches the place's weather from the stub server and stores it.
        AddressStore store = RepositoryProvider.getInstance().getAddressStore(app);
        long id = activity.getCurrentAddress().getId();
        // Weather is fetched in the background, so its stored entity is awaited by the place's id.
        await(() -> store.getWeatherEntity(id) != null);
        assertNotNull(store.getWeatherEntity(id));
    }

    @Test
    public void drawerEntryOpensItsScreenAndBackReturnsHome() {
        savePlace();
        MainActivity activity = launchFromLauncher();
        activity.openDrawer();
        MainScreens.settle();

        // menu_item_2 opens the location manager, and back pops it, leaving an empty back stack
        // with Home on top.
        activity.findViewById(R.id.menu_item_2).performClick();
        MainScreens.settle();
        assertTrue(top(activity) instanceof ManageLocationFragment);

        activity.getOnBackPressedDispatcher().onBackPressed();
        MainScreens.settle();
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertTrue(top(activity) instanceof HomeFragment);
    }

    @Test
    public void recreatedWithSavedStateKeepsOneHome() {
        savePlace();
        launchFromLauncher();
        // recreate saves and restores state. Restoring must not add a second HomeFragment, and the
        // one on top must be the one getHomeFragment returns.
        controller.recreate();
        MainScreens.settle();
        MainActivity activity = controller.get();

        long homes = activity.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof HomeFragment).count();
        assertEquals(1, homes);
        assertSame(top(activity), activity.getHomeFragment());
    }

    @Test
    public void backOnHomeAsksBeforeLeaving() {
        savePlace();
        MainActivity activity = launchFromLauncher();

        // Back on Home, with an empty back stack, shows a prompt instead of finishing the
        // activity.
        activity.getOnBackPressedDispatcher().onBackPressed();
        MainScreens.settle();

        Dialog prompt = ShadowDialog.getLatestDialog();
        assertNotNull(prompt);
        assertTrue(prompt.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void notificationIntentOpensTheScreenItNames() {
        savePlace();
        // The custom action alone picks the screen, and setClassName targets MainActivity.
        MainActivity activity = launch(new Intent("ACTION_OPEN_SETTING_DAILY_NOTIFICATION")
                .setClassName(app, MainActivity.class.getName()));

        assertTrue(top(activity) instanceof NotificationFragment);
    }

    @Test
    public void tomorrowNotificationOpensTomorrowsDetail() throws Exception {
        long id = savePlace();
        // The intent is built as the tomorrow notification builds it, with the place id, the
        // NOTIFY_TOMORROW value, the reorder flag and an empty tomorrow extra.
        MainActivity activity = launch(WeatherUtils.INSTANCE.createMainIntent(app, id, "NOTIFY_TOMORROW", Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                .putExtra("extra_tomorrow_weather", ""));
        await(() -> top(activity) instanceof DayDetailFragment);

        // The expected date is now plus 86,400,000 ms (24 hours), formatted with the place's
        // stored offset as weekday, day and short month.
        int offset = RepositoryProvider.getInstance().getAddressStore(app).getWeatherEntity(id).getOffsetMillis();
        String tomorrow = DateFormatter.format(System.currentTimeMillis() + 86400000L, offset, "EEEE, dd MMM");
        assertEquals(tomorrow, WeatherDetailBinding.bind(top(activity).requireView()).dateText.getText().toString());
    }

    @Test
    public void permissionQueueRunsToItsEndOnALaterLaunch() {
        savePlace();
        // With these permissions granted and exact alarms and overlays allowed, the test expects
        // the queue to be done right after launch without any answers.
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.POST_NOTIFICATIONS);
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        ShadowSettings.setCanDrawOverlays(true);
        MainActivity activity = launchFromLauncher();

        assertNotNull(activity.getPermissionFlow());
        assertTrue(activity.getPermissionFlow().isQueueDone());
    }

    @Test
    public void permissionQueueGoesOnAfterEachAnswerToItsEndWithNothingGranted() {
        savePlace();
        // With processStarted(true) and nothing granted, the queue runs in this order, each answer
        // or return moving it on: notification ask, notification settings, a second ask,
        // battery-optimization settings, exact-alarm settings, then the overlay ask, which Cancel
        // ends.
        MainScreens.processStarted(true);
        MainActivity activity = launchFromLauncher();

        // Allow on the notification ask opens notification settings; back from them the queue goes on.
        answer(DialogInterface.BUTTON_POSITIVE);
        returnFrom(activity, Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        answer(DialogInterface.BUTTON_POSITIVE);
        returnFrom(activity, Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
        returnFrom(activity, Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM);
        // Cancel on the overlay ask ends the queue.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(activity.getPermissionFlow().isQueueDone());
    }

    @Test
    public void drawerLockScreenSwitchStartsTheWidgetServiceAndAsksForTheOverlay() {
        savePlace();
        MainActivity activity = launchFromLauncher();
        activity.openDrawer();
        MainScreens.settle();
        while (shadowOf(app).getNextStartedService() != null) ;

        ((MenuItemView) activity.findViewById(R.id.menu_item_13)).getToggle().performClick();
        // The widget service, which holds the screen receiver that brings the lock screen, starts.
        MainScreens.waitUntil(() -> {
            // Each poll takes one started intent off the queue, so other starts are skipped until
            // the widget service appears.
            Intent started = shadowOf(app).getNextStartedService();
            return started != null && WidgetsControllerService.class.getName().equals(started.getComponent().getClassName());
        });
        // The switch saves the preference before the overlay explanation is answered.
        assertTrue(preferences.isLockScreenEnabled());
        // Allow on the explanation asks for the overlay permission.
        answer(DialogInterface.BUTTON_POSITIVE);
        // Allow starts the overlay-permission settings screen for a result.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
    }

    /**
     * Clicks a button on the latest dialog and settles. The cast expects the framework's
     * android.app.AlertDialog and throws ClassCastException for any other dialog type.
     */
    private static void answer(int button) {
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        MainScreens.settle();
    }

    /**
     * Takes the next activity started for a result, checks that it is the expected settings
     * screen, and returns RESULT_CANCELED with no data. The queue must move on even when nothing
     * was changed.
     */
    private static void returnFrom(MainActivity activity, String settings) {
        ShadowActivity.IntentForResult opened = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(settings, opened.intent.getAction());
        shadowOf(activity).receiveResult(opened.intent, Activity.RESULT_CANCELED, null);
        MainScreens.settle();
    }
}
