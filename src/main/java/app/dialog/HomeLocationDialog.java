/*
 * Asks the user for location access from the home screen in an AlertDialog built in code. It
 * chooses between a foreground and a background request, depending on whether foreground access is
 * already held. showDialog builds the view, records which kind of request it showed in
 * backgroundLocation, and wires the optional don't-show-again checkbox, the title-bar close action
 * and the action button. The action button runs onAllowClick, which starts the permission request
 * through settingsLauncher. The close action runs DenyCallback, which reaches this class through
 * the static accessors. Both paths end in savePreference, which writes the checkbox state to the
 * preference that matches backgroundLocation.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.FragmentActivity;

import app.analytics.FirebaseEvents;
import app.analytics.HomeScreenEvent;
import app.core.ColorIds;
import app.core.StringRes;
import app.notifications.ForegroundState;
import app.notifications.WeatherUtils;
import app.prefs.AppContainer;
import app.ui.TitleBarView;
import app.util.ActivityExtensions;

import ir.zenvedor.havashenasi.data.local.preference.PreferencesHelper;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import theme.ThemeColors;

public final class HomeLocationDialog extends BaseDialog{

    /**
     * Passed unchanged to ForegroundState's request methods in onAllowClick; the constructor does
     * not check it for null.
     */
    private final ActivityResultLauncher<Intent> settingsLauncher;
    /**
     * Set by callers and read only by DenyCallback through getResultListener, which calls it with
     * TRUE when the user closes the dialog from its title bar.
     */
    private Function1<? super Boolean, Unit> resultListener;
    /**
     * Null until the checkbox is toggled, so an untouched or hidden checkbox leaves the stored
     * preference alone; toggling it on and then off stores false.
     */
    private Boolean dontShowAgainChecked;
    /**
     * Set by each showDialog call and true only when background access was requested and
     * foreground access was already granted. It picks both the title and message pair and which
     * preference savePreference writes.
     */
    private boolean backgroundLocation;

    public HomeLocationDialog(FragmentActivity activity, ActivityResultLauncher<Intent> settingsLauncher) {
        super(activity);
        Intrinsics.checkNotNullParameter(activity,"activity");
        this.settingsLauncher = settingsLauncher;
    }

    /**
     * These static accessors let DenyCallback, a separate class, read the private listener and run
     * the private save.
     */
    public static final Function1 getResultListener(HomeLocationDialog homeLocationDialog) {
        return homeLocationDialog.resultListener;
    }

    public static final void persistChoice(HomeLocationDialog homeLocationDialog) {
        homeLocationDialog.savePreference();
    }

    public final void setResultListener(Function1<? super Boolean, Unit> listener) {
        this.resultListener = listener;
    }

    /**
     * Writes nothing when the checkbox was never toggled or when no PreferencesHelper exists.
     * Otherwise it stores the value under either the background or the foreground not-asked-again
     * key, chosen by backgroundLocation, never both.
     */
    private final void savePreference() {
        Boolean bool = this.dontShowAgainChecked;
        if (bool != null) {
            boolean booleanValue = bool.booleanValue();
            if (this.backgroundLocation) {
                PreferencesHelper helper = AppContainer.Companion.getInstance().getPreferencesHelper();
                if (helper != null) {
                    helper.setBackgroundLocationPermissionNotAskedAgain(booleanValue);
                    return;
                }
                return;
            }
            PreferencesHelper helper2 = AppContainer.Companion.getInstance().getPreferencesHelper();
            if (helper2 != null) {
                helper2.setLocationPermissionNotAskedAgain(booleanValue);
            }
        }
    }

    /**
     * Records every toggle; nothing is written until the user allows or closes the dialog.
     */
    private static final void onCheckedChanged(HomeLocationDialog homeLocationDialog, CompoundButton compoundButton, boolean z) {
        Intrinsics.checkNotNullParameter(homeLocationDialog,"this$0");
        homeLocationDialog.dontShowAgainChecked = Boolean.valueOf(z);
    }

    /**
     * Logs the allow event, starts the permission request and then saves the checkbox. Background
     * access is asked only when all three hold: it was requested, the device runs API 29 or later,
     * and foreground access is held. For example, requestBackground true with no foreground
     * access, or on API 28, falls through to the foreground request.
     */
    private static final void onAllowClick(boolean requestBackground, boolean hasForegroundLocation, FragmentActivity activity, HomeLocationDialog homeLocationDialog, DialogInterface dialogInterface, int i) {
        Intrinsics.checkNotNullParameter(activity,"$activity");
        Intrinsics.checkNotNullParameter(homeLocationDialog,"this$0");
        FirebaseEvents.logClick(HomeScreenEvent.HOME_LOCATION_PERMISSION_ALLOW);
        if (!requestBackground || Build.VERSION.SDK_INT < 29 || !hasForegroundLocation) {
            ForegroundState.INSTANCE.requestForegroundLocation(activity, homeLocationDialog.settingsLauncher);
        } else {
            ForegroundState.INSTANCE.requestBackgroundLocation(activity, homeLocationDialog.settingsLauncher);
        }
        homeLocationDialog.savePreference();
    }

    /**
     * Does nothing when the base dialog has no activity. inFirstDenial is handed to DenyCallback,
     * and hideCheckbox drops the checkbox and its spacing. Example: requestBackground true with
     * foreground access not granted gives canRequestBackground false, so the plain location title
     * and message are shown.
     */
    public final void showDialog(boolean requestBackground,boolean inFirstDenial, boolean hideCheckbox) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            boolean hasForegroundLocation = ForegroundState.INSTANCE.hasLocationPermission(activity);
            boolean canRequestBackground = requestBackground && hasForegroundLocation;
            this.backgroundLocation = canRequestBackground;
            Pair pair = canRequestBackground ? new Pair(Integer.valueOf(StringRes.backgroundLocationTitle), Integer.valueOf(StringRes.backgroundLocationMessage)) : new Pair(Integer.valueOf(StringRes.locationTitle), Integer.valueOf(StringRes.locationMessage));
            int intValue = ((Number) pair.component1()).intValue();
            int intValue2 = ((Number) pair.component2()).intValue();
            RelativeLayout relativeLayout = new RelativeLayout(activity);
            WeatherUtils weatherUtils = WeatherUtils.INSTANCE;
            Context context = relativeLayout.getContext();
            Intrinsics.checkNotNullExpressionValue(context,"getContext(...)");
            int dpToPx = (int) weatherUtils.dpToPx(context,24);
            Context context2 = relativeLayout.getContext();
            Intrinsics.checkNotNullExpressionValue(context2,"getContext(...)");
            int dpToPx2 = (int) weatherUtils.dpToPx(context2,16);
            relativeLayout.setPadding(2,dpToPx2,0,0);
            TextView textView = new TextView(relativeLayout.getContext());
            // Id referenced by the checkbox's layout rule below
            textView.setId(1234);
            textView.setText(intValue2);
            textView.setTextColor(ContextCompat.getColor(textView.getContext(), ColorIds.dialogText));
            // The bottom padding separates the message from the checkbox, so it is zero when the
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
                // Rule 3 with the text view's id places the checkbox below the message inside the
                // RelativeLayout.
                layoutParams.addRule(3,1234);
                Context context3 = checkBox.getContext();
                Intrinsics.checkNotNullExpressionValue(context3,"getContext(...)");
                layoutParams.setMargins((int) weatherUtils.dpToPx(context3,18),0,0,0);
                checkBox.setLayoutParams(layoutParams);
                relativeLayout.addView(checkBox);
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setView(relativeLayout);
            // Because the dialog is not cancelable, back presses and outside taps do not close it.
            // The title-bar close and the action button are the only exits, and each saves the
            // checkbox choice.
            builder.setCancelable(false);

            TitleBarView titleBarView = new TitleBarView(activity,intValue);
            titleBarView.setOnCloseClickListener(new DenyCallback(inFirstDenial,activity,this));

            builder.setCustomTitle(titleBarView);
            builder.setPositiveButton(StringRes.positiveButton, (dialogInterface, which) -> onAllowClick(requestBackground, hasForegroundLocation, activity, this, dialogInterface, which));
            AlertDialog alertDialog = builder.create();
            // Button colours can only be changed once the dialog's buttons exist, which is after
            // it is shown.
            alertDialog.setOnShowListener(dialogInterface -> onShow(this, alertDialog, activity, dialogInterface));
            setDialog(alertDialog);
            // The dialog is always stored, but it is shown only while the activity is alive, so a
            // finishing activity never gets a window.
            if (ActivityExtensions.isAlive(activity)) {
                Dialog dialog = getDialog();
                if (dialog != null) {
                    dialog.show();
                }
            }
        }
    }

    /**
     * Recolours button -2 with the theme's negative (secondary text) colour, but only while the
     * base dialog still holds a dialog.
     */
    private static final void onShow(HomeLocationDialog homeLocationDialog, AlertDialog alertDialog, FragmentActivity activity, DialogInterface dialogInterface) {
        Intrinsics.checkNotNullParameter(homeLocationDialog,"this$0");
        Intrinsics.checkNotNullParameter(alertDialog,"$this_apply");
        Intrinsics.checkNotNullParameter(activity,"$activity");
        if (homeLocationDialog.getDialog() != null) {
            alertDialog.getButton(-2).setTextColor(ThemeColors.INSTANCE.getNegativeColor(activity));
        }
    }
}
