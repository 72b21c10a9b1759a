/*
 * Asks the user to turn on device location through an AlertDialog built in code, which a
 * don't-show-again checkbox can suppress. Callers go through requestGps, which checks the stored
 * suppression flag, keeps the two callbacks and calls showDialog. The title-bar close runs the
 * local CancelCallback, and the action button runs onEnableClick, which opens the location
 * settings. Both save the checkbox choice through savePreference and then call their matching
 * callback. The hideCheckbox field set by requestGps must be in place before showDialog builds the
 * view.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import app.analytics.EnableGpsDialogEvent;
import app.analytics.FirebaseEvents;
import app.core.ColorIds;
import app.core.StringRes;
import app.notifications.ForegroundState;
import app.notifications.WeatherUtils;
import app.prefs.AppContainer;
import app.ui.TitleBarView;
import app.util.ActivityExtensions;

import ir.zenvedor.havashenasi.data.local.preference.PreferencesHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import theme.ThemeColors;

public final class GpsDialog extends BaseDialog{

    /**
     * Both callbacks are stored by requestGps only when the dialog is actually shown;
     * onCancelCallback may be null and is then skipped.
     */
    private Function0<Unit> onCancelCallback;
    private Function0<Unit> onEnableCallback;
    /**
     * Null until the checkbox is toggled, so an untouched or hidden checkbox never changes the
     * stored flag.
     */
    private Boolean rememberChoice;
    /**
     * Also overrides the stored flag in requestGps: with the checkbox hidden, the dialog is shown
     * regardless of an earlier don't-show-again choice.
     */
    private boolean hideCheckbox;

    public GpsDialog(FragmentActivity activity) {
        super(activity);
        Intrinsics.checkNotNullParameter(activity,"activity");
    }

    /**
     * These static accessors give the local CancelCallback class a route to the private callback
     * and the private save.
     */
    public static final Function0 getCancelCallback(GpsDialog gpsDialog) {
        return gpsDialog.onCancelCallback;
    }

    public static final void persistChoice(GpsDialog gpsDialog) {
        gpsDialog.savePreference();
    }

    /**
     * Writes the remembered choice only when the checkbox was toggled and a PreferencesHelper
     * exists.
     */
    private final void savePreference() {
        Boolean bool = this.rememberChoice;
        if (bool != null) {
            boolean booleanValue = bool.booleanValue();
            PreferencesHelper helper = AppContainer.Companion.getInstance().getPreferencesHelper();
            if (helper != null) {
                helper.setGpsDoNotShowAgain(booleanValue);
            }
        }
    }

    private static final void onCheckedChanged(GpsDialog gpsDialog, CompoundButton compoundButton, boolean z) {
        Intrinsics.checkNotNullParameter(gpsDialog,"this$0");
        gpsDialog.rememberChoice = Boolean.valueOf(z);
    }

    /**
     * Reads the hideCheckbox value stored by requestGps, so a direct call keeps the value from the
     * previous request. Does nothing when the base dialog has no activity.
     */
    public final void showDialog() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            RelativeLayout relativeLayout = new RelativeLayout(activity);
            WeatherUtils weatherUtils = WeatherUtils.INSTANCE;
            Context context = relativeLayout.getContext();
            Intrinsics.checkNotNullExpressionValue(context,"getContext(...)");
            int dpToPx = (int) weatherUtils.dpToPx(context,24);
            Context context2 = relativeLayout.getContext();
            Intrinsics.checkNotNullExpressionValue(context2,"getContext(...)");
            int dpToPx2 = (int) weatherUtils.dpToPx(context2,12);
            relativeLayout.setPadding(0, dpToPx2,0, 0);
            TextView textView = new TextView(relativeLayout.getContext());
            // Id referenced by the checkbox's layout rule below
            textView.setId(1234);
            textView.setText(StringRes.gpsMessage);
            textView.setTextColor(ContextCompat.getColor(textView.getContext(), ColorIds.dialogText));
            // The bottom padding separates the message from the checkbox and is dropped when the
            // checkbox is hidden.
            textView.setPadding(dpToPx,0,dpToPx,hideCheckbox ? 0 : dpToPx2);
            textView.setTextSize(15);
            relativeLayout.addView(textView);
            if (!hideCheckbox) {
                CheckBox checkBox = new CheckBox(relativeLayout.getContext());
                checkBox.setText(StringRes.dontShowAgain);
                checkBox.setOnCheckedChangeListener((compoundButton, isChecked) -> onCheckedChanged(this, compoundButton, isChecked));
                checkBox.setTextSize(15);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2,-2);
                // Rule 3 with the message's id places the checkbox under the message.
                layoutParams.addRule(3,1234);
                Context context3 = checkBox.getContext();
                Intrinsics.checkNotNullExpressionValue(context3,"getContext(...)");
                layoutParams.setMargins((int) weatherUtils.dpToPx(context3,16),0,0,0);
                checkBox.setLayoutParams(layoutParams);
                relativeLayout.addView(checkBox);
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setView(relativeLayout);
            // Because the dialog is not cancelable, the only exits are the title-bar close and the
            // enable button.
            builder.setCancelable(false);

            TitleBarView titleBarView = new TitleBarView(activity,StringRes.gpsTitle);

            // The title bar's close action invokes this. It logs the cancel event, saves the
            // checkbox, calls the cancel callback and dismisses the dialog.
            class CancelCallback extends Lambda implements Function0 {

                CancelCallback() {
                    super(0);
                }

                @Override
                public final Object invoke() {
                    onCancel();
                    return Unit.INSTANCE;
                }

                public final void onCancel() {
                    FirebaseEvents.logClick(EnableGpsDialogEvent.ENABLE_GPS_DIALOG_CANCEL);
                    // Saving happens before the callback runs, so the callback already sees the
                    // updated preference.
                    GpsDialog.persistChoice(GpsDialog.this);
                    Function0 cancelCallback = GpsDialog.getCancelCallback(GpsDialog.this);
                    if (cancelCallback != null) {
                        cancelCallback.invoke();
                    }
                    GpsDialog.this.dismissDialog();
                }
            }

            titleBarView.setOnCloseClickListener(new CancelCallback());
            builder.setCustomTitle(titleBarView);
            builder.setPositiveButton(StringRes.enableButton, (dialogInterface, which) -> onEnableClick(activity, this, dialogInterface, which));
            AlertDialog alertDialog = builder.create();
            alertDialog.setOnShowListener(dialogInterface -> onShow(this, alertDialog, activity, dialogInterface));
            setDialog(alertDialog);
            // The dialog is stored either way but shown only while the activity is alive.
            if (ActivityExtensions.isAlive(activity)) {
                Dialog dialog = getDialog();
                if (dialog != null) {
                    dialog.show();
                }
            }
        }
    }

    /**
     * Opens the location settings, then saves the checkbox and calls the enable callback. Unlike
     * the cancel path, it does not call dismissDialog itself.
     */
    private static final void onEnableClick(FragmentActivity activity, GpsDialog gpsDialog, DialogInterface dialogInterface, int i) {
        Intrinsics.checkNotNullParameter(activity,"$activity");
        Intrinsics.checkNotNullParameter(gpsDialog,"this$0");
        FirebaseEvents.logClick(EnableGpsDialogEvent.ENABLE_GPS_DIALOG_ENABLE);
        ForegroundState.INSTANCE.openLocationSettings(activity);
        gpsDialog.savePreference();
        Function0<Unit> function0 = gpsDialog.onEnableCallback;
        if (function0 != null) {
            function0.invoke();
        }
    }

    /**
     * Runs after show, once the buttons exist, and recolours button -2 with the secondary text
     * colour.
     */
    private static final void onShow(GpsDialog gpsDialog, AlertDialog alertDialog, FragmentActivity activity, DialogInterface dialogInterface) {
        Intrinsics.checkNotNullParameter(gpsDialog,"this$0");
        Intrinsics.checkNotNullParameter(alertDialog,"$this_apply");
        Intrinsics.checkNotNullParameter(activity,"$activity");
        if (gpsDialog.getDialog() != null) {
            alertDialog.getButton(-2).setTextColor(ThemeColors.INSTANCE.getNegativeColor(activity));
        }
    }

    /**
     * Returns whether the dialog was shown. It shows when no PreferencesHelper exists, when the
     * user never chose don't-show-again, or when hideCheckbox is true. Example: a stored flag of
     * true with hideCheckbox false returns false without showing the dialog, storing the callbacks
     * or calling either one. enableCallback must not be null; cancelCallback may be.
     */
    public final boolean requestGps(boolean hideCheckbox, Function0<Unit> cancelCallback,
                                    Function0<Unit> enableCallback) {
        Intrinsics.checkNotNullParameter(enableCallback,"enableCallback");
        // Stored before the check and before showDialog, since both read it.
        this.hideCheckbox = hideCheckbox;
        PreferencesHelper helper = AppContainer.Companion.getInstance().getPreferencesHelper();
        if ((helper == null || !helper.isGpsDoNotShowAgain()) || this.hideCheckbox) {
            onCancelCallback = cancelCallback;
            onEnableCallback = enableCallback;
            showDialog();
            return true;
        }
        return false;
    }
}
