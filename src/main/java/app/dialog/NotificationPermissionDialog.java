/*
 * Decides whether the app must ask for notification permission and, when it must, shows an alert
 * that either opens notification settings or requests the permission directly.
 * Companion.requestIfNeeded reads the shared preferences helper and returns true without any UI
 * when permission is already held or no notification feature needs it. Otherwise it builds a
 * dialog, calls showDialog and returns false. showDialog assembles the AlertDialog, and both its
 * allow and close actions log a click event tagged with the caller's option name.
 */
package app.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

import app.analytics.FirebaseEvents;
import app.analytics.PostNotificationDialogEvent;
import app.core.StringRes;
import app.notifications.ForegroundState;
import app.prefs.AppContainer;
import app.ui.TitleBarView;
import app.util.ActivityExtensions;

import ir.zenvedor.havashenasi.data.local.preference.PreferencesHelper;

import logging.AppLogger;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;

public final class NotificationPermissionDialog extends MainActivityDialogBase {
    public static final Companion Companion = new Companion(null);
    /**
     * Read when allow is tapped: true opens notification settings with request code 1103, false
     * requests the permission directly.
     */
    private final boolean openSettings;
    /**
     * The caller's option name, attached to every allow and cancel analytics click; requestDefault
     * passes an empty string.
     */
    private final String tag;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * True means the caller can go ahead and false means a dialog is now showing. onCancel is
         * never run on the true paths; it runs only when the user closes the dialog.
         */
        public final boolean requestIfNeeded(FragmentActivity activity, int titleRes, int messageRes, String abOptionName, boolean openSettings, Function0<kotlin.Unit> onCancel) {
            Intrinsics.checkNotNullParameter(activity, "activity");
            Intrinsics.checkNotNullParameter(abOptionName, "abOptionName");
            PreferencesHelper preferencesHelper = AppContainer.Companion.getInstance().getOrCreatePreferencesHelper(activity);
            // The permission is already granted, so the stored "must request" flag is cleared
            // before reporting success.
            if (ForegroundState.INSTANCE.hasNotificationPermission(activity)) {
                preferencesHelper.clearNotificationPermissionRequired();
                return true;
            }

            // A request is worth making only if the stored flag or one of six notification
            // features needs it. With all seven off, true is returned even though the permission
            // is missing.
            if (!preferencesHelper.isNotificationPermissionRequired() &&
                    !preferencesHelper.isOngoingNotificationEnabled() &&
                    !preferencesHelper.isDailyNotificationEnabled() &&
                    !preferencesHelper.isTomorrowNotificationEnabled() &&
                    !preferencesHelper.isWeatherAlertEnabled() &&
                    !preferencesHelper.isBadWeatherWarningEnabled() &&
                    !preferencesHelper.isRealtimeNotificationEnabled()) {
                return true;
            }

            // Logs all seven flags, one per line, to record why the request is being made.
            AppLogger.log("\nisMustRequestNotificationPermission: " + preferencesHelper.isNotificationPermissionRequired() + "\nisOngoingNotificationEnable: " + preferencesHelper.isOngoingNotificationEnabled() + "\nisDailyNotificationEnable: " + preferencesHelper.isDailyNotificationEnabled() + "\nisTomorrowNotificationEnable: " + preferencesHelper.isTomorrowNotificationEnabled() + "\nisWeatherAlertEnable: " + preferencesHelper.isWeatherAlertEnabled() + "\nisBadWeatherWarningEnable: " + preferencesHelper.isBadWeatherWarningEnabled() + "\n isEnableRealtimeNotification: " + preferencesHelper.isRealtimeNotificationEnabled());

            NotificationPermissionDialog permissionDialog = new NotificationPermissionDialog(activity, abOptionName, openSettings);
            permissionDialog.showDialog(titleRes, messageRes, onCancel);
            return false;
        }

        /**
         * The -1 resource ids make showDialog fall back to the default title and message. The tag
         * is empty and openSettings is false, so allow requests the permission directly.
         */
        public final boolean requestDefault(FragmentActivity activity, Function0<kotlin.Unit> onCancel) {
            Intrinsics.checkNotNullParameter(activity, "activity");
            return requestIfNeeded(activity, -1, -1, "", false, onCancel);
        }
    }

    public NotificationPermissionDialog(FragmentActivity activity, String tag, boolean openSettings) {
        super(activity);
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(tag, "tag");
        this.tag = tag;
        this.openSettings = openSettings;
    }

    private static final void onAllowClicked(NotificationPermissionDialog permissionDialog, FragmentActivity activity, DialogInterface dialogInterface, int which) {
        Intrinsics.checkNotNullParameter(permissionDialog, "this$0");
        Intrinsics.checkNotNullParameter(activity, "$activity");
        FirebaseEvents.INSTANCE.logClickIfEnabled(PostNotificationDialogEvent.POST_NOTIFICATION_DIALOG_ALLOW, permissionDialog.tag);
        if (permissionDialog.openSettings) {
            ForegroundState.INSTANCE.openNotificationSettings(activity, 1103);
        } else {
            ForegroundState.requestNotificationPermission(activity);
        }
    }

    /**
     * Does nothing when the activity reference is null, and shows nothing unless
     * ActivityExtensions.isAlive passes; in that case the stored dialog is left unchanged.
     */
    public final void showDialog(int titleRes, int messageRes, Function0<kotlin.Unit> onCancel) {
        final FragmentActivity fragmentActivity = getActivity();
        if (fragmentActivity != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(fragmentActivity);
            // Back presses cannot close the dialog, so the only exits are the allow button and the
            // title bar's close action.
            builder.setCancelable(false);
            Context context = builder.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
            // Zero or negative ids mean "use the default"; for example, requestDefault's -1
            // resolves to StringRes.notificationPermissionTitle.
            int resolvedTitleRes = titleRes <= 0 ? StringRes.notificationPermissionTitle : titleRes;

            // Close handler for the title bar: logs the cancel click, runs onCancel when one was
            // given, then closes through dismissDialog.
            final class CancelAction extends Lambda<kotlin.Unit> implements Function0<kotlin.Unit> {
                CancelAction() {
                    super(0);
                }

                @Override
                public kotlin.Unit invoke() {
                    dismissAndCancel();
                    return kotlin.Unit.INSTANCE;
                }

                private final void dismissAndCancel() {
                    FirebaseEvents.INSTANCE.logClickIfEnabled(PostNotificationDialogEvent.POST_NOTIFICATION_DIALOG_CANCEL, NotificationPermissionDialog.this.tag);
                    Function0<kotlin.Unit> cancelCallback = onCancel;
                    if (cancelCallback != null) {
                        cancelCallback.invoke();
                    }
                    NotificationPermissionDialog.this.dismissDialog();
                }
            }
            CancelAction cancelAction = new CancelAction();

            builder.setCustomTitle(new TitleBarView(context, resolvedTitleRes).setOnCloseClickListener(cancelAction));
            builder.setMessage(messageRes <= 0 ? StringRes.notificationPermissionMessage : messageRes);
            // The allow path logs the click and then opens settings or requests the permission;
            // dismissal is left to AlertDialog's own button handling.
            builder.setPositiveButton(StringRes.allow, (dialogInterface, which) -> onAllowClicked(this, fragmentActivity, dialogInterface, which));
            if (ActivityExtensions.isAlive(fragmentActivity)) {
                setDialog(builder.show());
            }
        }
    }
}
