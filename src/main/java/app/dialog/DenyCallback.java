/*
 * Runs when the user closes the home location dialog through its title bar. It logs the refusal,
 * counts it when the caller marked this as a first denial, saves the checkbox choice, reports TRUE
 * to the dialog's result listener and dismisses the dialog.
 */
package app.dialog;

import androidx.fragment.app.FragmentActivity;

import app.analytics.FirebaseEvents;
import app.analytics.HomeScreenEvent;
import app.prefs.AppContainer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class DenyCallback extends Lambda implements Function0 {
    final boolean inFirstDenial;
    final FragmentActivity activity;
    final HomeLocationDialog homeLocationDialog;

    DenyCallback(boolean inFirstDenial, FragmentActivity activity, HomeLocationDialog homeLocationDialog) {
        super(0);
        this.inFirstDenial = inFirstDenial;
        this.activity = activity;
        this.homeLocationDialog = homeLocationDialog;
    }

    @Override
    public final Object invoke() {
        onDeny();
        return Unit.INSTANCE;
    }

    public final void onDeny() {
        FirebaseEvents.logClick(
                HomeScreenEvent.HOME_LOCATION_PERMISSION_DO_NOT_ALLOW);
        // getOrCreatePreferencesHelper is used here, so the denial is counted even when no helper
        // exists yet; persistChoice, by contrast, skips writing in that case.
        if (inFirstDenial) {
            AppContainer.Companion.getInstance()
                    .getOrCreatePreferencesHelper(activity)
                    .incrementLocationPermissionDenied();
        }
        HomeLocationDialog.persistChoice(homeLocationDialog);
        Function1 listener = HomeLocationDialog.getResultListener(homeLocationDialog);
        if (listener != null) {
            listener.invoke(Boolean.TRUE);
        }
        homeLocationDialog.dismissDialog();
    }
}
