/*
 * Tests NotificationPreviewDialog built with a null second argument; showPreview shows the given
 * title and content and returns the Dialog. Close runs the dismiss action once and closes the
 * dialog. Preview, with no address to show, also closes the dialog and runs dismiss, and never
 * runs the preview action.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

import ir.zenvedor.havashenasi.R;

/** The full-screen notification preview offer: closing it runs the caller's dismiss action. */
@RunWith(RobolectricTestRunner.class)
public class NotificationPreviewDialogTest {

    @Test
    public void showsTheTextsAndRunsTheDismissActionWithoutAPreview() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AtomicInteger dismissed = new AtomicInteger();
        AtomicInteger previewed = new AtomicInteger();
        // The two actions are incrementAndGet method references, so the counters record how often
        // each ran.
        Dialog dialog = new NotificationPreviewDialog(activity, null)
                .showPreview("Daily news", "See it full screen", dismissed::incrementAndGet, previewed::incrementAndGet);
        assertTrue(dialog.isShowing());
        assertEquals("Daily news", ((TextView) dialog.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("See it full screen", ((TextView) dialog.findViewById(R.id.tvContent)).getText().toString());

        dialog.findViewById(R.id.btnClose).performClick();
        // The dismiss handling is posted to the main looper, so it is idled before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(1, dismissed.get());

        // Outside the main screen there is no address to preview: the offer just closes.
        Dialog again = new NotificationPreviewDialog(activity, null)
                .showPreview("Daily news", "See it full screen", dismissed::incrementAndGet, previewed::incrementAndGet);
        again.findViewById(R.id.btnPreview).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(again.isShowing());
        assertEquals(0, previewed.get());
        // The count is 2 because each dialog's closing ran dismiss once: Close on the first and
        // Preview on the second.
        assertEquals(2, dismissed.get());
    }
}
