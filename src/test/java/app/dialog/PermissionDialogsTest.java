/*
 * Tests the permission prompts. NotificationPermissionDialog either requests POST_NOTIFICATIONS or
 * opens the app's notification settings, runs onCancel from the title's close icon, and shows
 * nothing once the permission is granted. BatteryOptimizationDialog asks for the battery exemption
 * through a launcher and records that it was shown. ExactAlarmDialog opens the exact-alarm screen
 * only while exact alarms are refused. setUp builds a fresh activity and turns daily notifications
 * on before each test.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicInteger;

import app.prefs.AppContainer;
import ir.zenvedor.havashenasi.data.local.preference.PreferencesHelper;
import kotlin.Unit;

/** The permission prompts of the start-up queue and the settings screen. */
@RunWith(RobolectricTestRunner.class)
public class PermissionDialogsTest {
    private FragmentActivity activity;
    private PreferencesHelper prefs;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        prefs = AppContainer.Companion.getInstance().getOrCreatePreferencesHelper(activity);
        prefs.setDailyNotificationEnabled(true);
    }

    /**
     * Taps the positive button and idles the looper so the click's handling completes. The cast is
     * to the platform android.app.AlertDialog.
     */
    private static void positive(Dialog dialog) {
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void notificationPermissionDialogRequestsOrOpensSettingsOrSteppingAside() {
        AtomicInteger cancelled = new AtomicInteger();
        // requestDefault returns false while the permission is missing and it shows a dialog. The
        // positive button then makes the runtime permission request.
        assertFalse(NotificationPermissionDialog.Companion.requestDefault(activity, () -> { cancelled.incrementAndGet(); return Unit.INSTANCE; }));
        positive(ShadowDialog.getLatestDialog());
        assertEquals(Manifest.permission.POST_NOTIFICATIONS,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        // With these arguments the positive button opens the app's notification settings page
        // instead of requesting the permission.
        assertFalse(NotificationPermissionDialog.Companion.requestIfNeeded(activity, -1, -1, "B", true, null));
        Dialog settings = ShadowDialog.getLatestDialog();
        positive(settings);
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, intent.getAction());

        // The close icon of the title runs onCancel and closes the dialog.
        NotificationPermissionDialog.Companion.requestDefault(activity, () -> { cancelled.incrementAndGet(); return Unit.INSTANCE; });
        Dialog closing = ShadowDialog.getLatestDialog();
        // Uses PromptDialogsTest.close, which taps the close icon inside the TitleBarView.
        PromptDialogsTest.close(closing);
        // The count is exactly one, because the earlier positive tap did not run onCancel.
        assertEquals(1, cancelled.get());
        assertFalse(closing.isShowing());

        // Granted: nothing is shown and the must-request flag is cleared.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // Once the permission is granted, requestDefault returns true and clears the stored
        // must-request flag.
        assertTrue(NotificationPermissionDialog.Companion.requestDefault(activity, null));
        assertFalse(prefs.isNotificationPermissionRequired());
    }

    @Test
    public void batteryOptimizationDialogShowsOnceAndAsksForTheExemption() {
        // A launcher registered on the activity's own result registry makes its launch appear as a
        // started activity for result.
        ActivityResultLauncher<Intent> launcher = activity.getActivityResultRegistry().register(
                "battery", new ActivityResultContracts.StartActivityForResult(), result -> { });
        BatteryOptimizationDialog battery = new BatteryOptimizationDialog(activity, launcher);
        battery.show();
        assertTrue(battery.isDialogShowing());
        positive(battery.getDialog());
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, intent.getAction());
        // The exemption request names this app through a package URI: "package:" followed by the
        // package name.
        assertEquals("package:" + activity.getPackageName(), intent.getDataString());

        // Shown once: the stored flag stops the next check.
        assertTrue(prefs.isBatteryOptimizeDialogShown());
        // shouldShow reads the stored flag, so after one showing it returns false.
        assertFalse(BatteryOptimizationDialog.Companion.shouldShow(activity, launcher));
    }

    @Test
    public void exactAlarmDialogOpensTheExactAlarmScreen() {
        // ExactAlarmDialog is given an AppCompatActivity host rather than the FragmentActivity
        // from setUp.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        shadowOf((AlarmManager) host.getSystemService(Context.ALARM_SERVICE)).setCanScheduleExactAlarms(false);
        // shouldShow returns true and also shows the dialog, so the latest dialog is the
        // exact-alarm prompt.
        assertTrue(ExactAlarmDialog.Companion.shouldShow(host));
        positive(ShadowDialog.getLatestDialog());
        assertEquals(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, shadowOf(host).getNextStartedActivity().getAction());

        // Nothing to ask once exact alarms may be used.
        shadowOf((AlarmManager) host.getSystemService(Context.ALARM_SERVICE)).setCanScheduleExactAlarms(true);
        assertFalse(ExactAlarmDialog.Companion.shouldShow(host));
    }
}
