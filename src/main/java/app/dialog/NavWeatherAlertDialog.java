/*
 * Asks the user from the navigation menu whether to turn on weather alerts. It shows an
 * explanatory message, an Allow button and a close control in a custom title bar.
 * Companion.showIfPermitted gates the dialog on a stored preference flag and reports whether one
 * was shown. Allow enables alerts on the fragment and clears that flag, so later calls return
 * false. Closing disables alerts through NotAllowAction and leaves the flag unchanged.
 */
package app.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

import app.analytics.FirebaseEvents;
import app.analytics.NavigationEvent;
import app.core.StringRes;
import app.settings2.NavigationFragment;
import app.prefs.AppContainer;
import app.ui.TitleBarView;
import app.util.ActivityExtensions;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;


public final class NavWeatherAlertDialog extends BaseDialog {

    public static final Companion Companion = new Companion(null);

    public NavWeatherAlertDialog(FragmentActivity fragmentActivity) {
        super(fragmentActivity);
        Intrinsics.checkNotNullParameter(fragmentActivity, "activity");
    }

    /**
     * Logs the allow event and enables alerts on the fragment. It then clears the preference flag
     * that showIfPermitted checks.
     */
    private static final void onAllowClicked(NavigationFragment navigationFragment, FragmentActivity fragmentActivity, DialogInterface dialogInterface, int i) {
        Intrinsics.checkNotNullParameter(navigationFragment, "$navMenuFragment");
        Intrinsics.checkNotNullParameter(fragmentActivity, "$activity");
        FirebaseEvents.logClick(NavigationEvent.NAVIGATION_WEATHER_ALERT_ALLOW);
        navigationFragment.setWeatherAlertEnabled(true);
        AppContainer.Companion.getInstance().getOrCreatePreferencesHelper(fragmentActivity).setWeatherAlertDialogExplain(false);
    }

    /**
     * Does nothing without an activity. The dialog is always built and stored through setDialog,
     * but it is shown only while the activity is alive.
     */
    public final void showPermissionDialog(final NavigationFragment navMenuFragment) {
        Intrinsics.checkNotNullParameter(navMenuFragment, "navMenuFragment");
        final FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        // The message is the main text and its detail joined by a single newline.
        sb.append(activity.getString(StringRes.weatherAlertMessage)).append("\n").append(activity.getString(StringRes.weatherAlertMessageDetail));
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setCancelable(false);
        TitleBarView titleBarView = new TitleBarView(activity, StringRes.weatherAlert);
        // The title bar's close control is the only way to decline, since the dialog is not
        // cancelable and has only a positive button.
        titleBarView.setOnCloseClickListener(new NotAllowAction(navMenuFragment, this));
        builder.setCustomTitle(titleBarView);
        builder.setMessage(sb);
        builder.setPositiveButton(StringRes.allow, (dialogInterface, which) -> onAllowClicked(navMenuFragment, activity, dialogInterface, which));
        setDialog(builder.create());
        if (ActivityExtensions.isAlive(activity)) {
            Dialog dialog = getDialog();
            if (dialog != null) {
                dialog.show();
            }
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final boolean showIfPermitted(FragmentActivity fragmentActivity, NavigationFragment navigationFragment) {
            Intrinsics.checkNotNullParameter(fragmentActivity, "activity");
            Intrinsics.checkNotNullParameter(navigationFragment, "navMenuFragment");
            // With the flag false, no dialog is built and the method returns false.
            if (!AppContainer.Companion.getInstance().getOrCreatePreferencesHelper(fragmentActivity).shouldShowWeatherAlertDialogExplain()) {
                return false;
            }
            new NavWeatherAlertDialog(fragmentActivity).showPermissionDialog(navigationFragment);
            return true;
        }
    }
}
