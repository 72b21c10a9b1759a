/*
 * Turns a JSON weather alert string into a themed dialog that cannot be cancelled and shows a
 * styled message. The Companion reads that string from an intent extra. showAlert parses it and
 * builds labelled begin, end, description and optional instruction sections. It then makes each
 * label bold and larger and hands the builder to the inherited showDialog. The single positive
 * button does nothing except record an analytics event through onGotItClicked.
 */
package app.dialog;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;

import androidx.fragment.app.FragmentActivity;

import app.analytics.FirebaseEvents;
import app.analytics.WeatherAlertEvent;
import app.core.StringRes;
import app.notifications.DateFormatter;
import app.ui.base.ScreenDialog;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.TimeZone;

import org.json.JSONObject;

public final class WeatherAlertDialog extends ScreenDialog {

    public static final Companion Companion = new Companion(null);

    public WeatherAlertDialog(FragmentActivity fragmentActivity) {
        super(fragmentActivity);
        Intrinsics.checkNotNullParameter(fragmentActivity, "activity");
    }

    /**
     * Positive-button callback. It changes nothing itself and only logs the GOT_IT event.
     */
    private static final void onGotItClicked(MaterialDialog themedDialog, DialogAction dialogAction) {
        Intrinsics.checkNotNullParameter(themedDialog, "<anonymous parameter 0>");
        Intrinsics.checkNotNullParameter(dialogAction, "<anonymous parameter 1>");
        FirebaseEvents.logClick(WeatherAlertEvent.GOT_IT);
    }

    /**
     * Returns without showing anything when the activity is gone. Any failure rethrows unchanged
     * through sneakyThrow, for example malformed JSON or a missing alert_begin or alert_end key.
     */
    public final void showAlert(String str) {
        try {
            Intrinsics.checkNotNullParameter(str, "alertData");
            Context activity = getActivity();
            if (activity == null) {
                return;
            }
            JSONObject jSONObject = new JSONObject(str);
            // headline, description and instruction are optional and fall back to empty text. The
            // two timestamps below have no fallback.
            String string = jSONObject.has("headline") ? jSONObject.getString("headline") : "";
            String string2 = jSONObject.has("description") ? jSONObject.getString("description") : "";
            String string3 = jSONObject.has("instruction") ? jSONObject.getString("instruction") : "";
            long j = jSONObject.getLong("alert_begin");
            long j2 = jSONObject.getLong("alert_end");
            String string4 = activity.getString(StringRes.alertBegin);
            Intrinsics.checkNotNullExpressionValue(string4, "getString(...)");
            String string5 = activity.getString(StringRes.alertEnd);
            Intrinsics.checkNotNullExpressionValue(string5, "getString(...)");
            String string6 = activity.getString(StringRes.alertDescription);
            Intrinsics.checkNotNullExpressionValue(string6, "getString(...)");
            String string7 = activity.getString(StringRes.alertInstruction);
            Intrinsics.checkNotNullExpressionValue(string7, "getString(...)");
            StringBuilder sb2 = new StringBuilder();
            sb2.append(string4);
            sb2.append(": ");
            DateFormatter dateFormatter = DateFormatter.INSTANCE;
            // The alert timestamps are multiplied by 1000 to turn them from seconds into
            // milliseconds before formatting in the device's time zone.
            sb2.append(dateFormatter.formatTime(activity, j * 1000, TimeZone.getDefault().getOffset(j * 1000)));
            sb2.append("\n");
            // Offsets are taken while the text is built so the spans can later be placed on each
            // label. Example: with a 5-character begin label and a 5-character time, the first
            // line "Begin: 10:00\n" is 13 long, so the end label starts at index 13.
            int length = sb2.toString().length();
            sb2.append(string5);
            sb2.append(": ");
            sb2.append(dateFormatter.formatTime(activity, j2 * 1000, TimeZone.getDefault().getOffset(j2 * 1000)));
            sb2.append("\n\n");
            int length2 = sb2.toString().length();
            sb2.append(string6);
            sb2.append(": ");
            sb2.append(string2);
            // When an instruction exists, length3 is moved to the start of the instruction label.
            // Otherwise it is the end of the text and is never used, because its spans sit behind
            // the same isEmpty check.
            int length3 = sb2.toString().length();
            if (!TextUtils.isEmpty(string3)) {
                sb2.append("\n\n");
                length3 = sb2.toString().length();
                sb2.append(string7);
                sb2.append(": ");
                sb2.append(string3);
            }
            SpannableString spannableString = new SpannableString(sb2.toString());
            // Each label span covers the label plus one character: the colon, but not the space
            // after it. With a 5-character begin label the span runs from 0 to 6. StyleSpan(1) is
            // bold and flag 18 is SPAN_INCLUSIVE_INCLUSIVE. Time labels grow by 1.1 and the
            // description and instruction labels by 1.2.
            spannableString.setSpan(new StyleSpan(1), 0, string4.length() + 1, 18);
            spannableString.setSpan(new RelativeSizeSpan(1.1f), 0, string4.length() + 1, 18);
            spannableString.setSpan(new StyleSpan(1), length, string5.length() + 1 + length, 18);
            spannableString.setSpan(new RelativeSizeSpan(1.1f), length, string5.length() + 1 + length, 18);
            spannableString.setSpan(new StyleSpan(1), length2, string6.length() + 1 + length2, 18);
            spannableString.setSpan(new RelativeSizeSpan(1.2f), length2, string6.length() + 1 + length2, 18);
            if (!TextUtils.isEmpty(string3)) {
                spannableString.setSpan(new StyleSpan(1), length3, 1 + length3 + string7.length(), 18);
                spannableString.setSpan(new RelativeSizeSpan(1.2f), length3, 1 + length3 + string7.length(), 18);
            }
            // An empty headline still yields the title label followed by ": ".
            String str2 = activity.getString(StringRes.weatherAlert) + ": " + string;
            MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
            builder.cancelable(false);
            builder.title(str2);
            builder.content(spannableString);
            builder.positiveText(StringRes.gotIt);
            builder.onPositive((themedDialog, dialogAction) -> onGotItClicked(themedDialog, dialogAction));
            super.showDialog(builder);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows checked exceptions such as JSONException without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

    /**
     * The Companion's getAlertData as a static method, for Kotlin callers.
     */
    public static String getAlertData(Intent intent) {
        return Companion.getAlertData(intent);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Returns null when the intent is null or lacks the EXTRA_WEATHER_ALERT extra. Otherwise
         * it returns that extra read as a string.
         */
        public final String getAlertData(Intent intent) {
            if (intent == null || !intent.hasExtra("EXTRA_WEATHER_ALERT")) {
                return null;
            }
            return intent.getStringExtra("EXTRA_WEATHER_ALERT");
        }
    }
}
