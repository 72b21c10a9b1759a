/*
 * Acts as an invisible step between a widget tap and another app. It reads the intent action, logs
 * a widget event, starts the system alarm list or the calendar, and always finishes itself. A null
 * intent or an unknown action only finishes.
 */
package ir.zenvedor.havashenasi.ui.widgets;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.provider.CalendarContract;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.LogUtils;

import app.analytics.FirebaseEvents;
import app.analytics.WidgetEvent;

import kotlin.jvm.internal.Intrinsics;

public final class ClickEventWidgetActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = this.getIntent();
        if(intent != null) {
            if(Intrinsics.areEqual(intent.getAction(), "ACTION_OPEN_ALARM")) {
                // The time event is logged before the launch, so it is recorded even when no alarm
                // app is installed.
                FirebaseEvents.logClick(WidgetEvent.WIDGET_TIME);

                try {
                    Intent alarmIntent = new Intent("android.intent.action.SHOW_ALARMS");
                    alarmIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    this.startActivity(alarmIntent);
                } catch (ActivityNotFoundException e) {
                    LogUtils.e(new Object[]{e});
                }
            } else if(Intrinsics.areEqual(intent.getAction(), "ACTION_OPEN_CALENDAR")) {
                FirebaseEvents.logClick(WidgetEvent.WIDGET_DATE);

                try {
                    // Builds the calendar provider URI with a trailing time segment and opens it
                    // with ACTION_VIEW for whichever calendar app handles it.
                    Intent dateIntent = new Intent("android.intent.action.VIEW", CalendarContract.CONTENT_URI.buildUpon().appendPath("time").build());
                    dateIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    this.startActivity(dateIntent);
                } catch (ActivityNotFoundException e) {
                    LogUtils.e(new Object[]{e});
                }
            }
        }

        // Reached on every path, so this activity never stays on screen.
        this.finish();
    }
}
