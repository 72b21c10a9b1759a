/*
 * Covers the weather-news screen opened from drawer item 9. One test checks that toggling its
 * switch writes the preference both ways and that turning it on starts WidgetsControllerService.
 * The other checks that pressing Done in the place picker with nothing chosen closes the dialog
 * and leaves no address set. Both launch MainActivity against the stub weather server, and
 * tearDown closes every screen MainScreens opened.
 */
package renvanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.CompoundButton;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import app.prefs.AppContainer;
import ir.zenvedor.havashenasi.R;
import ir.zenvedor.havashenasi.data.local.preference.PreferencesHelper;
import ir.zenvedor.havashenasi.services.WidgetsControllerService;
import ir.zenvedor.havashenasi.ui.main.MainActivity;
import weather.MainScreens;
import weather.WeatherServerRule;

/** Daily weather-news settings from the drawer: the switch is saved and the widgets service follows it. */
@RunWith(RobolectricTestRunner.class)
public class DailyNewsSettingsTest {

    @ClassRule
    public static final WeatherServerRule SERVER = new WeatherServerRule();

    @After
    public void tearDown() {
        MainScreens.closeAll();
    }

    @Test
    public void switchSavesTheSettingAndStartsTheService() {
        ShadowSettings.setCanDrawOverlays(true);
        MainActivity activity = MainScreens.launch(SERVER).get();
        PreferencesHelper preferences = AppContainer.getInstance().getOrCreatePreferencesHelper(activity);
        // Starts from disabled so that checking the switch is a real change to true.
        preferences.setWeatherNewsEnabled(false);
        MainScreens.tapDrawer(activity, R.id.menu_item_9);
        assertTrue(MainScreens.top(activity) instanceof WeatherNewsFragment);
        // Drains every service start recorded so far; the empty loop body is intended, so the next
        // read sees only the start caused by the switch.
        while (shadowOf(activity.getApplication()).getNextStartedService() != null) { }

        CompoundButton enable = activity.findViewById(R.id.switchView);
        enable.setChecked(true);
        // Lets the switch's listener run before the preference and the started service are read.
        MainScreens.settle();
        assertTrue(preferences.isWeatherNewsEnabled());
        Intent started = shadowOf(activity.getApplication()).getNextStartedService();
        assertEquals(WidgetsControllerService.class.getName(), started.getComponent().getClassName());

        enable.setChecked(false);
        MainScreens.settle();
        assertFalse(preferences.isWeatherNewsEnabled());
    }

    /** Done in the place picker with no place chosen yet closes it as cancel does, leaving no place set. */
    @Test
    public void placePickerDoneWithNoPlaceChosenActsAsCancel() {
        ShadowSettings.setCanDrawOverlays(true);
        MainActivity activity = MainScreens.launch(SERVER).get();
        PreferencesHelper preferences = AppContainer.getInstance().getOrCreatePreferencesHelper(activity);
        // Starts from enabled, the opposite of the first test.
        preferences.setWeatherNewsEnabled(true);
        MainScreens.tapDrawer(activity, R.id.menu_item_9);

        // The location row is clicked right after the screen opens, so taps are allowed first.
        MainScreens.allowTap();
        activity.findViewById(R.id.locationItem).performClick();
        MainScreens.settle();
        // The picker is taken as the most recently created dialog.
        Dialog picker = ShadowDialog.getLatestDialog();
        picker.findViewById(R.id.btnDone).performClick();
        MainScreens.settle();
        assertFalse(picker.isShowing());
        // -1 is the stored value when no place is set.
        assertEquals(-1, preferences.getWeatherNewsAddressId());
    }
}
