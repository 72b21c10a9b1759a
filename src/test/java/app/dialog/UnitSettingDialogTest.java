/*
 * Drives the unit settings dialog in a bare activity, starting from Celsius. The test flips
 * temperature on its toggle and picks the third wind speed unit through a nested picker dialog. It
 * then checks that nothing is persisted until Done is tapped. After Done it expects both
 * preferences written and exactly one MessageEvent on the default EventBus, naming both changes in
 * order. It also expects the dialog closed and the dismiss callback run once. The subscriber is
 * registered before the dialog opens and unregistered on the last line, because the default bus is
 * shared with other tests.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import app.events.AppEvent;
import app.model.WindSpeedUnit;
import app.prefs.AppContainer;
import events.EventSettings;
import events.MessageEvent;
import ir.zenvedor.havashenasi.R;
import ir.zenvedor.havashenasi.data.local.preference.PreferencesHelper;
import kotlin.Unit;

/** The unit settings dialog: changes stay pending until Done saves them and tells the screens. */
@RunWith(RobolectricTestRunner.class)
public class UnitSettingDialogTest {

    /**
     * Subscriber that records each MessageEvent posted on the bus it is registered with, in
     * arrival order, so the test can count the posts and inspect the single one it expects.
     */
    public static class Screens {
        final List<MessageEvent> received = new ArrayList<>();

        @Subscribe
        public void onMessage(MessageEvent event) {
            received.add(event);
        }
    }

    @Test
    public void doneSavesTheChangedUnitsAndPostsThem() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PreferencesHelper prefs = AppContainer.Companion.getInstance().getOrCreatePreferencesHelper(activity);
        // Passing true makes Celsius the starting state, which the check before Done relies on to
        // prove the toggle alone saved nothing.
        prefs.setTemperatureUnit(true);
        Screens screens = new Screens();
        EventBus.getDefault().register(screens);
        // Counts calls of the dismiss callback given to show; the final check expects exactly 1,
        // so a second dismiss would fail the test.
        AtomicInteger dismissed = new AtomicInteger();

        UnitSettingDialog dialog = new UnitSettingDialog(activity);
        // The callback returns Unit.INSTANCE because it is a Kotlin function type returning Unit;
        // show must return true for the test to go on.
        assertTrue(dialog.show(() -> { dismissed.incrementAndGet(); return Unit.INSTANCE; }));
        // Temperature to °F on its toggle.
        dialog.getBinding().temperatureToggle.findViewById(R.id.twoTextSubtitle).performClick();
        // Wind speed: the row opens the picker; the third unit is chosen and confirmed.
        dialog.getBinding().windSpeedItem.performClick();
        // Idling runs whatever the row click posted to the main looper, so the picker exists
        // before the latest dialog is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog picker = ShadowDialog.getLatestDialog();
        // Row index 2 is the third unit, the same position the saved value is compared against
        // through WindSpeedUnit.values()[2].
        AddressDialogsTest.tapRow(picker, 2);
        picker.findViewById(R.id.btnDone).performClick();
        assertFalse(picker.isShowing());
        // Nothing is saved before Done.
        assertTrue(prefs.isTemperatureUnitCelsius());

        dialog.getBinding().doneButton.performClick();
        // Lets any work that Done posted to the main looper, such as saving or posting the event,
        // finish before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(prefs.isTemperatureUnitCelsius());
        // The preference holds the enum's toString, so the expected value is built from the same
        // enum position rather than a literal.
        assertEquals(WindSpeedUnit.values()[2].toString(), prefs.getWindSpeedUnit());
        assertEquals(1, screens.received.size());
        assertEquals(AppEvent.UNIT_SETTING_CHANGED, screens.received.get(0).getType());
        // A single event carries a list of both change flags, temperature first, rather than one
        // event per changed setting.
        assertEquals(Arrays.asList(EventSettings.TEMPERATURE_FORMAT_CHANGED, EventSettings.WIND_SPEED_UNIT_CHANGED),
                screens.received.get(0).getData());
        assertFalse(dialog.isDialogShowing());
        assertEquals(1, dismissed.get());
        EventBus.getDefault().unregister(screens);
    }
}
