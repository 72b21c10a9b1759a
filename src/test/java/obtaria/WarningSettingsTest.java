/*
 * Opens the bad-weather warning screen from MainActivity's drawer and drives its enable switch.
 * startedService reads the application's queue of started-service intents and returns the first
 * one for the given class, or null; Void.class never matches, so that call just empties the queue.
 * The test turns the switch on and expects the preference saved and the warning service started.
 * It then recreates the activity, reopens the screen to find the switch still checked, and turns
 * it off. tearDown clears the process flag and closes all screens, so the next test starts from
 * scratch.
 */
package obtaria;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.CompoundButton;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.core.ResourceIds;
import app.prefs.AppContainer;
import ir.zenvedor.havashenasi.R;
import ir.zenvedor.havashenasi.data.local.preference.PreferencesHelper;
import ir.zenvedor.havashenasi.ui.custom.ItemWeatherWarningIndicator;
import ir.zenvedor.havashenasi.services.BadWeatherWarningNotificationService;
import ir.zenvedor.havashenasi.ui.main.MainActivity;
import weather.MainScreens;
import weather.WeatherServerRule;

/** Bad-weather warning settings from the drawer: the switch is saved and starts or stops the warning service. */
@RunWith(RobolectricTestRunner.class)
public class WarningSettingsTest {

    @ClassRule
    public static final WeatherServerRule SERVER = new WeatherServerRule();

    /**
     * Every intent read is consumed, including the ones skipped before a match, so after a null
     * return the queue is empty.
     */
    private static Intent startedService(Class<?> service) {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (intent.getComponent().getClassName().equals(service.getName())) return intent;
        }
        return null;
    }

    @After
    public void tearDown() {
        // Undoes the processStarted(true) set in the test, so later tests do not inherit it.
        MainScreens.processStarted(false);
        MainScreens.closeAll();
    }

    @Test
    public void switchSavesAndStartsTheServiceAndSurvivesRecreation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        ActivityController<MainActivity> controller = MainScreens.launch(SERVER);
        MainActivity activity = controller.get();
        MainScreens.processStarted(true);
        PreferencesHelper preferences = AppContainer.getInstance().getOrCreatePreferencesHelper(activity);
        // Starting from disabled makes turning the switch on a real change of state.
        preferences.setBadWeatherWarningEnabled(false);
        MainScreens.tapDrawer(activity, R.id.menu_item_18);
        assertTrue(MainScreens.top(activity) instanceof ObtaRiaWarningFragment);
        // Discards intents started during launch and navigation, so the later lookup only sees
        // what the switch started.
        startedService(Void.class);
        // Set up once the saved places are read: the warning types then show checked.
        ItemWeatherWarningIndicator rain = activity.findViewById(ResourceIds.secondIndicator);
        // The indicator's toggle becomes checked only once the screen has read the saved places,
        // so this waits for setup before touching the switch.
        MainScreens.waitUntil(() -> rain.getToggle().isChecked());

        CompoundButton enable = activity.findViewById(ResourceIds.enableSwitch);
        // The switch starts unchecked, so checking it fires its change listener.
        enable.setChecked(true);
        MainScreens.settle();
        assertTrue(preferences.isBadWeatherWarningEnabled());
        // The warning service is looked for among the intents queued after the drain above.
        assertTrue(startedService(BadWeatherWarningNotificationService.class) != null);

        // Recreated (e.g. after rotation) the screen restores without failing, then MainActivity
        // returns to home; opened again it shows the saved state and still acts.
        activity = controller.recreate().get();
        MainScreens.settle();
        // Recreation leaves the activity on home, so the warning screen has to be opened from the
        // drawer again.
        MainScreens.tapDrawer(activity, R.id.menu_item_18);
        MainScreens.settle();
        // Looked up again because the recreated activity has new views.
        enable = activity.findViewById(ResourceIds.enableSwitch);
        assertTrue(enable.isChecked());
        enable.setChecked(false);
        MainScreens.settle();
        // Turning the switch off must write false back to the same preferences.
        assertFalse(preferences.isBadWeatherWarningEnabled());
    }
}
