/*
 * Runs PermissionRequestQueue in an activity where exact alarms and overlays are already allowed.
 * It registers callbacks for three steps: GPS reports unavailable, the unit dialog step is
 * available but its execute shows nothing, and overlay uses the interface's defaults. The test
 * expects GPS asked before the unit dialog and the completion lambda called exactly once. It also
 * expects the queue to report done, so an execute returning false must move the queue on.
 */
package app.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;

import app.notifications.PermissionRequestQueue.RequestCallback;
import app.notifications.PermissionRequestQueue.RequestType;

/** The start-up queue: its steps in the code's order, and a step that shows nothing not stalling it. */
@RunWith(RobolectricTestRunner.class)
public class PermissionRequestQueueTest {

    @Test
    public void stepsRunInOrderAndAStepThatShowsNothingDoesNotStall() {
        // Exact alarms and overlays already allowed: those steps have nothing to ask.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        ShadowSettings.setCanDrawOverlays(true);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // A real launcher is registered under the key "test" with an empty result handler, because
        // the queue needs one and no result is checked.
        ActivityResultLauncher<Intent> launcher = activity.getActivityResultRegistry()
                .register("test", new ActivityResultContracts.StartActivityForResult(), r -> { });
        List<String> done = new ArrayList<>();
        List<RequestType> asked = new ArrayList<>();
        PermissionRequestQueue queue = new PermissionRequestQueue(activity, launcher, () -> {
            done.add("done");
            return Unit.INSTANCE;
        });
        // The test calls resetQueue, then setListeners, then startQueue, in that order.
        queue.resetQueue();
        HashMap<RequestType, RequestCallback> callbacks = new HashMap<>();
        callbacks.put(RequestType.ENABLE_GPS, new RequestCallback() {
            @Override
            public boolean isAvailable() {
                asked.add(RequestType.ENABLE_GPS);
                // Returning false marks the GPS step unavailable; only the availability check is
                // recorded.
                return false;
            }
        });
        // Available but shows nothing (home has no unit dialog to show): the queue goes on.
        callbacks.put(RequestType.UNIT_SETTING_DIALOG, new RequestCallback() {
            @Override
            public boolean execute() {
                asked.add(RequestType.UNIT_SETTING_DIALOG);
                // Returning false means nothing was shown, which the queue must treat as finished
                // rather than wait on.
                return false;
            }
        });
        // The empty anonymous class keeps RequestCallback's defaults and records nothing, so the
        // asked list has only two entries.
        callbacks.put(RequestType.OVERLAY_PERMISSION, new RequestCallback() { });
        queue.setListeners(callbacks);
        queue.startQueue();

        // List equality is order-sensitive, so this also checks that GPS was asked before the unit
        // dialog.
        assertEquals(List.of(RequestType.ENABLE_GPS, RequestType.UNIT_SETTING_DIALOG), asked);
        assertEquals(List.of("done"), done);
        assertTrue(queue.isQueueDone());
    }
}
