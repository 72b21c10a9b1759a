/*
 * Opens settings screens from the drawer, flips their switches as a tap would, and checks the
 * results: saved preferences in both stores, a queued restart of MainActivity, services started
 * and stopped, and daily alarms armed and cancelled. flip wraps a toggle between allowTap and
 * settle. run takes intents from Robolectric's started-service queue until it finds the wanted
 * class, then creates that service and starts it. dailyAlarms filters the scheduled alarms by
 * intent action. tearDown closes all screens and resets processStarted, which the realtime test
 * sets to true.
 */
package app.settings2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.prefs.AppContainer;
import app.selection2.SingleChoiceAdapter;
import app.ui.TitleBarView;
import ir.zenvedor.havashenasi.R;
import ir.zenvedor.havashenasi.data.local.preference.PreferencesHelper;
import ir.zenvedor.havashenasi.helper.realtimenotification.RealtimeNotificationService;
import ir.zenvedor.havashenasi.services.OngoingNotificationService;
import ir.zenvedor.havashenasi.ui.main.MainActivity;
import repository.RepositoryProvider;
import weather.MainScreens;
import weather.WeatherServerRule;

/**
 * The settings switches from the drawer: the developer screen's save their value (most then
 * restart the app); the notification screens' turn their notification on and off through
 * SettingsViewModel.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {

    /**
     * Shared by all tests in the class and created once as a class rule.
     */
    @ClassRule
    public static final WeatherServerRule SERVER = new WeatherServerRule();

    @After
    public void tearDown() {
        MainScreens.closeAll();
        // Undoes the processStarted(true) that realtimeSwitchStartsTheRealtimeServiceAndStopsIt
        // sets, so the other tests run with false.
        MainScreens.processStarted(false);
    }

    /** Flips a switch of the screen on top as a tap does. */
    private static void flip(MainActivity activity, int switchId) {
        // toggle() inverts the current state, so flipping twice returns the switch to where it
        // began; the notification tests rely on this to turn a feature on and then off.
        MainScreens.allowTap();
        ((CompoundButton) MainScreens.top(activity).requireView().findViewById(switchId)).toggle();
        MainScreens.settle();
    }

    /** Runs the service of [type] the app started, as the system would. */
    private static <S extends Service> S run(Class<S> type) {
        // Each getNextStartedService call removes one intent from the queue. Intents for other
        // services are skipped and lost, and the assertion fails once the queue runs out without a
        // match.
        Intent started;
        do {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            assertNotNull(type.getName() + " not started", started);
        } while (!type.getName().equals(started.getComponent().getClassName()));
        // Builds the service from the intent the app sent, then runs onCreate and onStartCommand
        // with flags 0 and start id 1.
        return Robolectric.buildService(type, started).create().startCommand(0, 1).get();
    }

    /**
     * Depth-first pre-order search that returns the first view of the type, the root included, or
     * null.
     */
    private static <V extends View> V find(View view, Class<V> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                V found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The daily notification's armed alarms. */
    private static List<String> dailyAlarms(Application app) {
        // Checks every alarm the shadow AlarmManager holds and keeps those whose PendingIntent's
        // saved intent action ends in "_DAILY_NOTIFICATION". Alarms whose intent has no action are
        // skipped.
        List<String> actions = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            String action = shadowOf(alarm.operation).getSavedIntent().getAction();
            if (action != null && action.endsWith("_DAILY_NOTIFICATION")) actions.add(action);
        }
        return actions;
    }

    @Test
    public void switchesSaveAndRestartTheAppWhereTheyMust() {
        MainActivity activity = MainScreens.launch(SERVER).get();
        MainScreens.tapDrawer(activity, R.id.menu_item_17);
        assertTrue(MainScreens.top(activity) instanceof SettingsFragment);

        // Full-screen daily notification: saved, no restart.
        ((CompoundButton) activity.findViewById(R.id.dailyFullScreenSwitch)).setChecked(true);
        MainScreens.settle();
        assertTrue(AppPreferences.INSTANCE.isDailyNotifyFullScreenEnabled(activity));
        // A null next activity means nothing was started, so this switch did not restart the app.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Auto-hidden bottom bar: saved, then MainActivity starts again in a new task.
        ((CompoundButton) activity.findViewById(R.id.autoHideSwitch)).setChecked(true);
        // The value is read before settle and already holds, so it is saved during setChecked
        // itself. The restart intent is only checked after settling.
        assertTrue(AppPreferences.INSTANCE.isAutoHideBottomBar(activity));
        MainScreens.settle();
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        // Checks the CLEAR_TASK bit of the restart intent's flags.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void debugSwitchesTurnedOffAlsoTurnOffLockScreenAndDailyNews() {
        MainActivity activity = MainScreens.launch(SERVER).get();
        PreferencesHelper prefs = AppContainer.getInstance().getOrCreatePreferencesHelper(activity);
        // Turns on both stores for both features, so the asserts below show that switching off
        // clears each of them.
        prefs.setLockScreenEnabled(true);
        prefs.setWeatherNewsEnabled(true);
        AppPreferences.INSTANCE.setLockscreenEnabled(activity, true);
        AppPreferences.INSTANCE.setDailyNewsEnabled(activity, true);
        MainScreens.tapDrawer(activity, R.id.menu_item_17);

        flip(activity, R.id.lockscreenSwitch);
        flip(activity, R.id.dailyNewsSwitch);

        assertFalse(AppPreferences.INSTANCE.isLockscreenEnabled(activity));
        assertFalse(AppPreferences.INSTANCE.isDailyNewsEnabled(activity));
        assertFalse(prefs.isLockScreenEnabled());
        assertFalse(prefs.isWeatherNewsEnabled());
    }

    @Test
    public void notificationSwitchesStartAndStopTheOngoingNotificationAndArmAndCancelTheDailyAlarms() {
        Application app = RuntimeEnvironment.getApplication();
        // The notification permission is granted and exact alarms are allowed up front, so the
        // switches act at once. closingTheNotificationPermissionAskTurnsTheSwitchBackOff, which
        // grants nothing, gets a permission dialog instead.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        PreferencesHelper prefs = AppContainer.getInstance().getOrCreatePreferencesHelper(app);
        // Both features start off, so the first flip of each switch turns it on.
        prefs.setOngoingNotificationEnabled(false);
        prefs.setDailyNotificationEnabled(false);
        MainActivity activity = MainScreens.launch(SERVER).get();
        MainScreens.tapDrawer(activity, R.id.menu_item_8);
        // Drops services started during launch, so run only sees those started by the flips below.
        shadowOf(app).clearStartedServices();

        flip(activity, R.id.switchOngoingNotification);
        OngoingNotificationService ongoing = run(OngoingNotificationService.class);
        // Waits until the started service has posted its foreground notification before the switch
        // is flipped back.
        MainScreens.waitUntil(() -> shadowOf(ongoing).getLastForegroundNotification() != null);
        flip(activity, R.id.switchOngoingNotification);
        assertTrue(shadowOf(ongoing).isStoppedBySelf());

        flip(activity, R.id.switchDailyNotification);
        // Turning the daily notification on arms exactly two alarms with the daily action, and
        // turning it off leaves none.
        assertEquals(2, dailyAlarms(app).size());
        flip(activity, R.id.switchDailyNotification);
        assertTrue(dailyAlarms(app).isEmpty());
    }

    /** With the ongoing notification on and no place chosen for it yet, its location row opens the place picker on the home place. */
    @Test
    public void ongoingLocationRowWithNoPlaceChosenOpensThePickerOnTheHomePlace() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        PreferencesHelper prefs = AppContainer.getInstance().getOrCreatePreferencesHelper(app);
        prefs.setOngoingNotificationEnabled(true);
        MainActivity activity = MainScreens.launch(SERVER).get();
        // Adds a second place and makes it the home place, while the place shown at launch
        // remains.
        long paris = MainScreens.addPlace(RepositoryProvider.getInstance().getAddressStore(app), "Paris, France", 48.8566, 2.3522).getId();
        prefs.setHomeAddressId(paris, false);
        MainScreens.tapDrawer(activity, R.id.menu_item_8);

        MainScreens.allowTap();
        activity.findViewById(R.id.layoutOngoingNotificationSelectLocation).performClick();
        MainScreens.settle();
        // The absence of a toast shows the row opened the picker instead of refusing.
        assertNull(ShadowToast.getTextOfLatestToast());
        RecyclerView places = ShadowDialog.getLatestDialog().findViewById(R.id.rvItems);
        // Index 1, the second row, is where the test expects the added home place to sit and be
        // pre-selected.
        assertEquals(1, ((SingleChoiceAdapter) places.getAdapter()).getSelectedPosition());
    }

    @Test
    public void closingTheNotificationPermissionAskTurnsTheSwitchBackOff() {
        // No notification permission is granted here, so turning the switch on shows the ask
        // dialog.
        PreferencesHelper prefs = AppContainer.getInstance().getOrCreatePreferencesHelper(RuntimeEnvironment.getApplication());
        prefs.setOngoingNotificationEnabled(false);
        MainActivity activity = MainScreens.launch(SERVER).get();
        MainScreens.tapDrawer(activity, R.id.menu_item_8);

        flip(activity, R.id.switchOngoingNotification);
        // The ask's only way out but "allow": the close icon of its title.
        find(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TitleBarView.class), ImageView.class).performClick();
        MainScreens.settle();

        // Both the visible switch and the saved preference must be off after the ask is closed.
        assertFalse(((CompoundButton) MainScreens.top(activity).requireView().findViewById(R.id.switchOngoingNotification)).isChecked());
        assertFalse(prefs.isOngoingNotificationEnabled());
    }

    @Test
    public void realtimeSwitchStartsTheRealtimeServiceAndStopsIt() {
        Application app = RuntimeEnvironment.getApplication();
        // Location is granted along with notifications before the realtime switch is used.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity activity = MainScreens.launch(SERVER).get();
        // Set before opening the realtime screen; tearDown sets it back to false.
        MainScreens.processStarted(true);
        MainScreens.tapDrawer(activity, R.id.menu_item_19);
        shadowOf(app).clearStartedServices();

        flip(activity, R.id.switchRealtimeNotification);
        assertTrue(AppContainer.getInstance().getOrCreatePreferencesHelper(app).isRealtimeNotificationEnabled());
        // Called after the first flip, because only then has the app queued the start of the
        // realtime service.
        RealtimeNotificationService realtime = run(RealtimeNotificationService.class);
        flip(activity, R.id.switchRealtimeNotification);
        assertFalse(AppContainer.getInstance().getOrCreatePreferencesHelper(app).isRealtimeNotificationEnabled());
        assertTrue(shadowOf(realtime).isStoppedBySelf());
    }
}
