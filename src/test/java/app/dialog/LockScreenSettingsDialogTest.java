/*
 * Tests the lock-screen settings panel opened on a LockScreenService. The switches start from the
 * stored preferences, and clicking them writes nothing. Done saves both switches, shows the
 * notification-permission toast when daily notification is turned on without that permission, and
 * detaches the panel's view.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.core.StringRes;
import app.prefs.AppContainer;
import ir.zenvedor.havashenasi.data.local.preference.PreferencesHelper;
import ir.zenvedor.havashenasi.services.LockScreenService;

/** The lock-screen settings panel: switches take effect only on Done. */
@RunWith(RobolectricTestRunner.class)
public class LockScreenSettingsDialogTest {

    @Test
    public void doneSavesBothSwitches() {
        LockScreenService service = Robolectric.setupService(LockScreenService.class);
        // The panel reads and writes through the same AppContainer helper, so these preferences
        // are the ones it shows and saves.
        PreferencesHelper prefs = AppContainer.Companion.getInstance().getOrCreatePreferencesHelper(service);
        prefs.setLockScreenEnabled(true);
        prefs.setDailyNotificationEnabled(false);

        LockScreenSettingsDialog panel = new LockScreenSettingsDialog(service);
        panel.show();
        assertTrue(panel.getBinding().lockScreenSwitch.isChecked());
        assertFalse(panel.getBinding().dailyNotificationSwitch.isChecked());

        panel.getBinding().lockScreenSwitch.performClick();
        panel.getBinding().dailyNotificationSwitch.performClick();
        // Still true after the click: the change waits for Done.
        assertTrue(prefs.isLockScreenEnabled());
        panel.getBinding().doneButton.performClick();

        assertFalse(prefs.isLockScreenEnabled());
        assertTrue(prefs.isDailyNotificationEnabled());
        // Daily news turned on without the notification permission: the user is told.
        assertEquals(service.getString(StringRes.notificationPermissionMessage), ShadowToast.getTextOfLatestToast());
        // Done also takes the panel's root view off its window.
        assertFalse(panel.getBinding().getRoot().isAttachedToWindow());
    }
}
