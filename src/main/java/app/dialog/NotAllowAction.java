/*
 * Packages the decline path of the weather alert permission dialog as a no-argument function for
 * the title bar's close listener. invoke delegates to onNotAllowed, which logs the event, disables
 * alerts on the fragment and closes the dialog. invoke then returns Unit.
 */
package app.dialog;

import app.analytics.FirebaseEvents;
import app.analytics.NavigationEvent;
import app.settings2.NavigationFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class NotAllowAction extends Lambda<Unit> implements Function0<Unit> {
    final NavigationFragment navMenuFragment;
    final NavWeatherAlertDialog dialog;

    NotAllowAction(final NavigationFragment navMenuFragment, NavWeatherAlertDialog dialog) {
        // Arity 0 matches the Function0 interface.
        super(0);
        this.navMenuFragment = navMenuFragment;
        this.dialog = dialog;
    }

    @Override
    public Unit invoke() {
        onNotAllowed();
        return Unit.INSTANCE;
    }

    public final void onNotAllowed() {
        FirebaseEvents.logClick(NavigationEvent.NAVIGATION_WEATHER_ALERT_NOT_ALLOW);
        final NavigationFragment navigationFragment3 = this.navMenuFragment;
        navigationFragment3.disableWeatherAlert();
        this.dialog.dismissDialog();
    }
}
