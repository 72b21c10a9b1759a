/*
 * Tests the location prompts on an activity with an AppCompat theme. GpsDialog opens location
 * settings and stores don't-show-again when its checkbox is ticked; after that, requests that show
 * the checkbox return false. A request that hides the checkbox still shows and runs its cancel
 * action from the close icon. HomeLocationDialog either opens the app details settings and records
 * not-asked-again, or reports a denial to its listener when closed. AllowLocationDialog runs only
 * the action that was tapped. find, close and positive are shared with other dialog tests.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import app.prefs.AppContainer;
import app.ui.TitleBarView;
import ir.zenvedor.havashenasi.data.local.preference.PreferencesHelper;
import kotlin.Unit;

/** The location prompts: each shows, and each button does what the code says. */
@RunWith(RobolectricTestRunner.class)
public class PromptDialogsTest {
    private FragmentActivity activity;
    private PreferencesHelper prefs;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The dialogs here are androidx AlertDialogs, whose views need an AppCompat theme to
        // inflate.
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        prefs = AppContainer.Companion.getInstance().getOrCreatePreferencesHelper(activity);
    }

    /**
     * Depth-first search that checks the root first and returns the first view of the given type.
     * It returns null when there is none, which the GPS test uses to show the checkbox is absent.
     */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the close icon of the dialog's TitleBarView. */
    static void close(Dialog dialog) {
        // Finds the TitleBarView, then its first ImageView, and taps that as the close icon. If
        // either search returns null, the call throws a NullPointerException.
        find(find(dialog.getWindow().getDecorView(), TitleBarView.class), ImageView.class).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void positive(Dialog dialog) {
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void gpsDialogOpensLocationSettingsAndRemembersDontShowAgain() {
        AtomicInteger enabled = new AtomicInteger();
        GpsDialog gps = new GpsDialog(activity);
        // requestGps returns true when it shows the dialog. The first argument, false, keeps the
        // don't-show-again checkbox visible.
        assertTrue(gps.requestGps(false, null, () -> { enabled.incrementAndGet(); return Unit.INSTANCE; }));
        assertTrue(gps.isDialogShowing());

        find(gps.getDialog().getWindow().getDecorView(), CheckBox.class).setChecked(true);
        // Ticking the checkbox before the positive tap makes that tap store the flag, as well as
        // opening settings and running the enabled action.
        positive(gps.getDialog());
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertEquals(1, enabled.get());
        assertTrue(prefs.isGpsDoNotShowAgain());

        // Don't-show-again holds back the next request, unless the checkbox is hidden.
        assertFalse(new GpsDialog(activity).requestGps(false, null, () -> Unit.INSTANCE));
        AtomicInteger cancelled = new AtomicInteger();
        GpsDialog again = new GpsDialog(activity);
        // Passing true hides the checkbox, and the dialog shows despite the stored flag. The
        // second argument is the cancel action that the close icon runs.
        assertTrue(again.requestGps(true, () -> { cancelled.incrementAndGet(); return Unit.INSTANCE; }, () -> Unit.INSTANCE));
        assertNull(find(again.getDialog().getWindow().getDecorView(), CheckBox.class));
        close(again.getDialog());
        assertEquals(1, cancelled.get());
        assertFalse(again.isDialogShowing());
    }

    @Test
    public void homeLocationDialogRequestsPermissionOrCountsTheDenial() {
        ActivityResultLauncher<Intent> launcher = activity.getActivityResultRegistry().register(
                "location", new ActivityResultContracts.StartActivityForResult(), result -> { });
        HomeLocationDialog allow = new HomeLocationDialog(activity, launcher);
        // showDialog(false, false, false) gives the variant whose positive button opens app
        // details settings. The box ticked beforehand sets the not-asked-again flag.
        allow.showDialog(false, false, false);
        find(allow.getDialog().getWindow().getDecorView(), CheckBox.class).setChecked(true);
        positive(allow.getDialog());
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        assertTrue(prefs.isLocationPermissionNotAskedAgain());

        AtomicReference<Boolean> result = new AtomicReference<>();
        HomeLocationDialog deny = new HomeLocationDialog(activity, launcher);
        deny.setResultListener(denied -> { result.set(denied); return Unit.INSTANCE; });
        // With the last two arguments true, closing the dialog reports true to the listener and
        // leaves the blocked flag unset.
        deny.showDialog(false, true, true);
        assertTrue(deny.isDialogShowing());
        close(deny.getDialog());
        assertEquals(Boolean.TRUE, result.get());
        assertFalse(prefs.isLocationPermissionBlocked());
        assertFalse(deny.isDialogShowing());
    }

    @Test
    public void allowLocationDialogRunsTheChosenAction() {
        AtomicInteger allowed = new AtomicInteger();
        AtomicInteger manual = new AtomicInteger();
        AllowLocationDialog dialog = new AllowLocationDialog(activity);
        dialog.showLocationDialog(allowed::incrementAndGet, manual::incrementAndGet);
        assertTrue(dialog.isDialogShowing());
        // Tapping the manual button runs only the manual action and closes the dialog.
        dialog.getDialog().findViewById(ir.zenvedor.havashenasi.R.id.btnManual).performClick();
        assertEquals(1, manual.get());
        assertEquals(0, allowed.get());
        assertFalse(dialog.isDialogShowing());
    }
}
