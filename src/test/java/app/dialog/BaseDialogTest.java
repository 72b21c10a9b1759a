/*
 * Tests BaseDialog's EventBus wiring using anonymous subclasses that wrap a plain, shown Dialog. A
 * CLOSE_ALL_DIALOG event closes each open dialog except one with the skip flag set, and that flag
 * covers only one event. dismissDialog both closes the dialog and takes it off the bus.
 */
package app.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.events.AppEvent;

/** BaseDialog's bus wiring: "close all dialogs" reaches an open dialog, dismissDialog leaves the bus. */
@RunWith(RobolectricTestRunner.class)
public class BaseDialogTest {

    private static BaseDialog openDialog(FragmentActivity activity) {
        // The instance initializer runs after BaseDialog's constructor, so the wrapped Dialog is
        // set and shown on an already built object. The looper is then idled so any posted
        // main-thread work runs before the test checks anything.
        BaseDialog baseDialog = new BaseDialog(activity) {
            {
                Dialog dialog = new Dialog(activity);
                setDialog(dialog);
                dialog.show();
            }
        };
        shadowOf(Looper.getMainLooper()).idle();
        return baseDialog;
    }

    @Test
    public void closeAllDialogClosesOpenDialogsUnlessOneIsSkipped() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BaseDialog skipped = openDialog(activity);
        skipped.setSkipDismiss(true);
        BaseDialog closed = openDialog(activity);
        // The bus must hold the dialog for the close-all event to reach it.
        assertTrue(EventBus.getDefault().isRegistered(closed));

        // Delivery and dismissal may be posted to the main looper, so it is idled before each
        // check.
        EventBus.getDefault().post(AppEvent.CLOSE_ALL_DIALOG);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(closed.isDialogShowing());
        assertTrue(skipped.isDialogShowing());

        // The skip is used up by one close-all.
        EventBus.getDefault().post(AppEvent.CLOSE_ALL_DIALOG);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(skipped.isDialogShowing());
    }

    @Test
    public void dismissDialogUnregistersFromTheBus() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BaseDialog baseDialog = openDialog(activity);
        baseDialog.dismissDialog();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(baseDialog.isDialogShowing());
        assertFalse(EventBus.getDefault().isRegistered(baseDialog));
    }
}
