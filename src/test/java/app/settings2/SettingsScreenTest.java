package app.settings2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CompoundButton;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ir.zenvedor.havashenasi.R;
import ir.zenvedor.havashenasi.ui.main.MainActivity;
import weather.MainScreens;
import weather.WeatherServerRule;

/** The developer settings screen from the drawer: a switch saves its value, most then restart the app. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {

    @ClassRule
    public static final WeatherServerRule SERVER = new WeatherServerRule();

    @After
    public void tearDown() {
        MainScreens.closeAll();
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
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Auto-hidden bottom bar: saved, then MainActivity starts again in a new task.
        ((CompoundButton) activity.findViewById(R.id.autoHideSwitch)).setChecked(true);
        assertTrue(AppPreferences.INSTANCE.isAutoHideBottomBar(activity));
        MainScreens.settle();
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }
}
