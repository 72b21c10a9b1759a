/*
 * Checks the weather alert dialog against alert JSON carried in an Intent extra. getAlertData
 * returns the extra unchanged, or null when it is absent. showAlert builds a dialog whose text
 * lines join localized labels with the headline, description and instruction fields and a begin
 * time. JSON without alert_end makes showAlert throw JSONException before any new dialog reaches
 * the shadow's record.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A pushed weather alert's JSON shown as a dialog. */
@RunWith(RobolectricTestRunner.class)
public class WeatherAlertDialogTest {

    /**
     * Depth-first walk that appends each TextView's text plus a newline, recursing through every
     * ViewGroup child, so the whole window's text becomes one string for contains checks; hidden
     * views are included because visibility is not checked.
     */
    private static void collectTexts(View view, StringBuilder out) {
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void alertJsonShowsItsTimesTextsAndNeedsBothTimes() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        String json = "{\"headline\":\"Storm\",\"description\":\"Strong wind\",\"instruction\":\"Stay inside\","
                + "\"alert_begin\":1700000000,\"alert_end\":1700003600}";
        Intent intent = new Intent().putExtra("EXTRA_WEATHER_ALERT", json);
        // The extra key must match the one getAlertData reads; the same JSON string comes back.
        assertEquals(json, WeatherAlertDialog.getAlertData(intent));
        assertNull(WeatherAlertDialog.getAlertData(new Intent()));

        WeatherAlertDialog dialog = new WeatherAlertDialog(activity);
        dialog.showAlert(WeatherAlertDialog.getAlertData(intent));
        assertTrue(dialog.isDialogShowing());
        StringBuilder texts = new StringBuilder();
        // The decor view is the root of the dialog's window, so the walk covers its title and body
        // alike.
        collectTexts(dialog.getDialog().getWindow().getDecorView(), texts);
        // The collected text is the failure message, so a failing run shows what was rendered; the
        // begin time is checked only by its label and separator, so the test does not fix how the
        // time is formatted.
        assertTrue(texts.toString(), texts.toString().contains(activity.getString(app.core.StringRes.weatherAlert) + ": Storm"));
        assertTrue(texts.toString().contains(activity.getString(app.core.StringRes.alertBegin) + ": "));
        assertTrue(texts.toString().contains(activity.getString(app.core.StringRes.alertDescription) + ": Strong wind"));
        assertTrue(texts.toString().contains(activity.getString(app.core.StringRes.alertInstruction) + ": Stay inside"));

        // Without alert_end the alert is not shown: the JSON error reaches the caller.
        Dialog before = ShadowDialog.getLatestDialog();
        assertThrows(JSONException.class, () -> new WeatherAlertDialog(activity)
                .showAlert("{\"headline\":\"Storm\",\"alert_begin\":1700000000}"));
        // Seeing the same latest dialog before and after proves the failing call showed no new
        // dialog.
        assertEquals(before, ShadowDialog.getLatestDialog());
    }
}
