/*
 * Acts as the close listener for the FullscreenNotificationDialog title bar, and runs the same
 * cancel sequence whether it is entered through a() or onCancel.
 */
package app.dialog;

import app.analytics.FirebaseEvents;

import app.analytics.FullscreenNotificationDialogEvent;

import wg.a_2;

import collections.n_2;

final class CancelCallback extends n_2 implements a_2 {

    final a_2<jg.w_2> callback;

    final  FullscreenNotificationDialog dialog;

    CancelCallback(a_2<jg.w_2> callback,  FullscreenNotificationDialog dialog) {
        super(0);
        this.callback = callback;
        this.dialog = dialog;
    }
    @Override
    public Object a() {
        // Forwards to onCancel and returns jg.w_2.a as its result.
        onCancel();
        return jg.w_2.a;
    }

    // Logs the cancel event, runs the optional callback and dismisses the dialog.
    public final void onCancel() {
        FirebaseEvents.logEvent(FullscreenNotificationDialogEvent.FULLSCREEN_NOTIFICATION_DIALOG_CANCEL, null, 2, null);
        // A null callback is allowed, and the event is still logged and the dialog still
        // dismissed.
        if (callback != null) {
            callback.a();
        }
        dialog.dismissDialog();
    }
}
