/*
 * Decides whether to ask the user for full-screen notification permission, and builds that prompt.
 * showIfPermitted checks the current permission, the stored daily and tomorrow notification
 * preferences and the remote config flags, then hands off to showDialog, which builds a
 * non-cancelable AlertDialog with a TitleBarView title. Confirming logs an allow event and, on
 * newer Android, requests the permission through the stored launcher. Closing from the title bar
 * goes through CancelCallback. When rememberDecision is set, each successful show increments a
 * stored counter.
 */
package app.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.FragmentActivity;

import app.core.StringRes;

import app.util.ActivityExtensions;

import ir.zenvedor.havashenasi.data.local.preference.PreferencesHelper;

import app.analytics.FirebaseEvents;

import app.analytics.FullscreenNotificationDialogEvent;

import kotlin.jvm.functions.Function0;

import app.prefs.AppContainer;

import app.notifications.ForegroundState;

import app.settings3.RemoteConfigManager;

import app.ui.TitleBarView;

/**
 * Dialog asking for the full-screen notification permission.
 */
public final class FullscreenNotificationDialog extends MainActivityDialogBase {

    /**
     * Kept alongside the base class activity: the permission and preference checks use this field,
     * while showDialog uses getActivity().
     */
    private final FragmentActivity hostActivity;
    private boolean rememberDecision;
    /**
     * Never launched here; it is only passed on to requestFullScreenPermission when the user
     * confirms.
     */
    private final ActivityResultLauncher<Intent> settingsLauncher;

    public FullscreenNotificationDialog(@NonNull FragmentActivity activity,
                                        boolean rememberDecision,
                                        ActivityResultLauncher<Intent> settingsLauncher) {
        super(activity);
        this.hostActivity = activity;
        this.rememberDecision = rememberDecision;
        this.settingsLauncher = settingsLauncher;
    }

    // Bit 1 of defaultsMask replaces dialogTitle with -1, bit 2 replaces message with -1.
    public static boolean checkAndShow(FullscreenNotificationDialog dialog, int dialogTitle, int message, Function0<kotlin.Unit> listener, int defaultsMask, Object unused) {
        // Example: defaultsMask 3 turns both values into -1, which showDialog treats as not
        // positive and replaces with its default strings.
        return dialog.showIfPermitted((defaultsMask & 1) != 0 ? -1 : dialogTitle, (defaultsMask & 2) != 0 ? -1 : message, listener);
    }
    /**
     * Shows the dialog when the permission is missing and full-screen notifications are enabled.
     *
     * @param listener Optional listener invoked when the dialog is closed from its title bar
     * @return false if the dialog was shown
     */
    public boolean showIfPermitted(int dialogTitle, int message, final Function0<kotlin.Unit> listener) {
        // This early return gives true, as does every path where nothing is shown, so true means
        // no prompt appeared.
        if (ForegroundState.INSTANCE.isFullScreenAllowed(hostActivity)) {
            return true;
        }
        AppContainer container = AppContainer.Companion.getInstance();
        PreferencesHelper preferencesHelper = container.getOrCreatePreferencesHelper(hostActivity);

        boolean hasDailyNotifications = preferencesHelper.isDailyNotificationEnabled() || preferencesHelper.isTomorrowNotificationEnabled();

        RemoteConfigManager remoteConfig = RemoteConfigManager.factory.getOrCreate();
        boolean isRemoteConfigEnabled = remoteConfig.isDailyNotifyFullScreenEnabled() || remoteConfig.isTomorrowNotifyFullScreenEnabled();

        // All three must hold: the system must allow requesting (Android 14+, where the permission
        // has a settings screen), at least one notification preference must be on, and at least
        // one remote flag must be on.
        boolean shouldShowDialog = Build.VERSION.SDK_INT >= 34 &&
                hasDailyNotifications && isRemoteConfigEnabled;

        if (shouldShowDialog) {
            // Negated so that a failed show, from a null activity or one that cannot host a
            // dialog, also returns true.
            return !showDialog(dialogTitle, message, listener);
        }
        return true;
    }

    /**
     * Shows the dialog.
     *
     * @return true if the dialog was shown
     */
    public boolean showDialog(int dialogTitle, int message, final Function0<kotlin.Unit> listener) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setCancelable(false);
            Context context = builder.getContext();
            TitleBarView titleBarView = new TitleBarView(context,  (dialogTitle > 0) ? dialogTitle : StringRes.fullscreenDialogTitle) ;
            // Closing from the title bar logs a cancel, runs the listener if one was given, and
            // dismisses this dialog.
            titleBarView.setOnCloseClickListener(new CancelCallback(listener, this));
            builder.setCustomTitle(titleBarView);
            builder.setMessage((message > 0) ? message : StringRes.fullscreenDialogMessage)
                    .setPositiveButton(StringRes.confirmButton,
                            (dialogInterface, which) -> {
                                FirebaseEvents.logClick(FullscreenNotificationDialogEvent.FULLSCREEN_NOTIFICATION_DIALOG_ALLOW);
                                // Only on Android 14+
                                if (Build.VERSION.SDK_INT >= 34) {
                                    ForegroundState.INSTANCE.requestFullScreenPermission(activity, settingsLauncher);
                                }
                            });
            // The builder is prepared before this check, but nothing is shown, stored or counted
            // unless the activity can still host a dialog.
            if (ActivityExtensions.isAlive(activity)) {
                AlertDialog dialog = builder.show();
                setDialog(dialog);
                // Increment fullscreen permission dialog count when showing
                if (rememberDecision) {
                    AppContainer.Companion.getInstance().getOrCreatePreferencesHelper( activity)
                            .incrementFullscreenPermissionDialogCount();
                }
                return true;
            }
        }
        return false;
    }

}
