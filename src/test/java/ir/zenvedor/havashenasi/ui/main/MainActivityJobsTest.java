package ir.zenvedor.havashenasi.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.core.view.GravityCompat;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import app.home.HomeFragment;
import app.notifications.WeatherUtils;
import app.prefs.AppContainer;
import app.ui.locations.ManageLocationFragment;
import app.welcome.WelcomeFragment;
import ir.zenvedor.havashenasi.R;
import ir.zenvedor.havashenasi.data.local.preference.PreferencesHelper;
import ir.zenvedor.havashenasisdk.models.Address;
import repository.RepositoryProvider;
import sdk.SdkSetup;
import ui.notification.NotificationFragment;
import weather.WeatherServerRule;

/** MainActivity's jobs, each started from its launcher intent (or a notification's intent). */
@RunWith(RobolectricTestRunner.class)
public class MainActivityJobsTest {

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

    private static void settle() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
    }

    private MainActivity launch(Intent intent) {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        settle();
        return controller.get();
    }

    private MainActivity launchFromLauncher() {
        return launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    /** A later launch: the welcome screen was done and one place is saved. */
    private void savePlace() {
        preferences.setWelcomeScreenShown(false);
        RepositoryProvider.getInstance().init(app, RepositoryProvider.getDaoSession(app));
        Address paris = new Address();
        paris.setAddressName("Paris, France");
        paris.setLatitude(48.8566);
        paris.setLongitude(2.3522);
        paris.setIsActive(true);
        RepositoryProvider.getInstance().getAddressStore(app).addOrGetAddress(paris, true);
    }

    private static Fragment top(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.dialog_container);
    }

    private static DrawerLayout drawer(MainActivity activity) {
        return (DrawerLayout) ((View) activity.findViewById(R.id.navigation_container)).getParent();
    }

    @Test
    public void firstLaunchShowsWelcomeUntilItsResultThenUnlocksTheDrawer() {
        MainActivity activity = launchFromLauncher();

        assertTrue(top(activity) instanceof WelcomeFragment);
        assertFalse(activity.isSplashVisible());
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer(activity).getDrawerLockMode(GravityCompat.START));

        // The welcome screen ends with its result; home hands it on to MainActivity.
        Bundle result = new Bundle();
        result.putBoolean("EXTRA_FROM_MANUAL_SEARCH", true);
        activity.getSupportFragmentManager().setFragmentResult("FRAGMENT_WELCOME_RESULT", result);
        settle();

        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer(activity).getDrawerLockMode(GravityCompat.START));
        assertTrue(activity.getPermissionFlow() != null);
    }

    @Test
    public void laterLaunchGoesStraightHomeWithTheSavedPlacesWeather() {
        savePlace();
        MainActivity activity = launchFromLauncher();

        assertTrue(top(activity) instanceof HomeFragment);
        assertNotNull(activity.getCurrentAddress());
        assertEquals("Paris, France", activity.getCurrentAddress().getAddressName());
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer(activity).getDrawerLockMode(GravityCompat.START));
    }

    @Test
    public void drawerEntryOpensItsScreenAndBackReturnsHome() {
        savePlace();
        MainActivity activity = launchFromLauncher();
        activity.openDrawer();
        settle();

        activity.findViewById(R.id.menu_item_2).performClick();
        settle();
        assertTrue(top(activity) instanceof ManageLocationFragment);

        activity.getOnBackPressedDispatcher().onBackPressed();
        settle();
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertTrue(top(activity) instanceof HomeFragment);
    }

    @Test
    public void backOnHomeAsksBeforeLeaving() {
        savePlace();
        MainActivity activity = launchFromLauncher();

        activity.getOnBackPressedDispatcher().onBackPressed();
        settle();

        Dialog prompt = ShadowDialog.getLatestDialog();
        assertNotNull(prompt);
        assertTrue(prompt.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void notificationIntentOpensTheScreenItNames() {
        savePlace();
        MainActivity activity = launch(new Intent("ACTION_OPEN_SETTING_DAILY_NOTIFICATION")
                .setClassName(app, MainActivity.class.getName()));

        assertTrue(top(activity) instanceof NotificationFragment);
    }

    @Test
    public void permissionQueueRunsToItsEndOnALaterLaunch() {
        savePlace();
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.POST_NOTIFICATIONS);
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        ShadowSettings.setCanDrawOverlays(true);
        MainActivity activity = launchFromLauncher();

        assertNotNull(activity.getPermissionFlow());
        assertTrue(activity.getPermissionFlow().isQueueDone());
    }
}
