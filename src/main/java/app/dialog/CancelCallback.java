/*
 * Acts as the close listener for the FullscreenNotificationDialog title bar, and runs the same
 * cancel sequence whether it is entered through invoke() or onCancel.
 */
package app.dialog;

import app.analytics.FirebaseEvents;

import app.analytics.FullscreenNotificationDialogEvent;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

final class CancelCallback extends Lambda implements Function0 {

    final Function0<kotlin.Unit> callback;

    final  FullscreenNotificationDialog dialog;

    CancelCallback(Function0<kotlin.Unit> callback,  FullscreenNotificationDialog dialog) {
        super(0);
        this.callback = callback;
        this.dialog = dialog;
    }
    @Override
    public Object invoke() {
        // Forwards to onCancel and returns kotlin.Unit.INSTANCE as its result.
        onCancel();
        return kotlin.Unit.INSTANCE;
    }

    // Logs the cancel event, runs the optional callback and dismisses the dialog.
    public final void onCancel() {
        FirebaseEvents.logClick(FullscreenNotificationDialogEvent.FULLSCREEN_NOTIFICATION_DIALOG_CANCEL);
        // A null callback is allowed, and the event is still logged and the dialog still
        // dismissed.
        if (callback != null) {
            callback.invoke();
        }
        dialog.dismissDialog();
    }
}
