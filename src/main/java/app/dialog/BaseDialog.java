/*
 * Common base for dialogs tied to a FragmentActivity. It holds the activity and the current
 * Dialog, and attaches itself to the activity's lifecycle on the UI thread during construction. In
 * onResume it registers with EventBus.getDefault() so that onWeatherEvent receives AppEvent
 * values; onDestroy undoes that registration and dismisses. dismissDialog closes the dialog,
 * unregisters from the bus and detaches from the lifecycle, so later callbacks stop reaching it.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.events.AppEvent;


import kotlin.jvm.internal.Intrinsics;

public abstract class BaseDialog implements DefaultLifecycleObserver {
    private FragmentActivity activity;
    private Dialog dialog;
    /**
     * Set inside the posted UI-thread task, not when the task is posted.
     */
    private boolean registered;
    // when set, the next CLOSE_ALL_DIALOG event is ignored once
    private boolean skipDismiss;

    public BaseDialog(FragmentActivity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        this.activity = activity;
        registerLifecycle();
    }

    private final void registerLifecycle() {
        if (this.registered) {
            return;
        }
        Activity activity = this.activity;
        if (activity != null) {
            // Lifecycle changes are posted to the activity's UI thread, so registration happens
            // after the constructor returns.
            activity.runOnUiThread(() -> registerOnUiThread(this));
        }
    }

    private static final void registerOnUiThread(BaseDialog baseDialog) {
        Intrinsics.checkNotNullParameter(baseDialog, "this$0");
        try {
            baseDialog.registered = true;
            ComponentActivity componentActivity = baseDialog.activity;
            if (componentActivity != null) {
                androidx.lifecycle.Lifecycle lifecycle = componentActivity.getLifecycle();
                if (lifecycle != null) {
                    lifecycle.addObserver(baseDialog);
                }
            }
        } catch (Exception ignored) {
        }
    }

    private final void unregisterLifecycle() {
        if (!this.registered) {
            return;
        }
        Activity activity = this.activity;
        if (activity != null) {
            activity.runOnUiThread(() -> unregisterOnUiThread(this));
        }
    }

    private static final void unregisterOnUiThread(BaseDialog baseDialog) {
        Intrinsics.checkNotNullParameter(baseDialog, "this$0");
        try {
            baseDialog.registered = false;
            ComponentActivity componentActivity = baseDialog.activity;
            if (componentActivity != null) {
                androidx.lifecycle.Lifecycle lifecycle = componentActivity.getLifecycle();
                if (lifecycle != null) {
                    // The exception handling mirrors registration: failures are ignored and
                    // registered is already false.
                    lifecycle.removeObserver(baseDialog);
                }
            }
        } catch (Exception ignored) {
        }
    }

    protected final void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Affects only the dialog stored at the time of the call, so it does nothing before setDialog.
     * A later setOnDismissListener on the same Dialog, as NotificationPreviewDialog does, replaces
     * it.
     */
    public final void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        Dialog dialog = this.dialog;
        if (dialog != null) {
            dialog.setOnDismissListener(listener);
        }
    }

    @Override
    public void onCreate(LifecycleOwner owner) {
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        Intrinsics.checkNotNullParameter(owner, "owner");
        // The isRegistered check keeps repeated onResume callbacks from registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onPause(LifecycleOwner owner) {
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        Intrinsics.checkNotNullParameter(owner, "owner");
        // Removes the registration made in onResume, then closes any open dialog along with the
        // destroyed activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        dismissDialog();
    }

    @Override
    public void onStart(LifecycleOwner owner) {
    }

    @Override
    public void onStop(LifecycleOwner owner) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWeatherEvent(AppEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        // Other AppEvent values are ignored. With skipDismiss set, one close-all is swallowed and
        // the flag is cleared, so the next one dismisses.
        if (event == AppEvent.CLOSE_ALL_DIALOG) {
            if (this.skipDismiss) {
                this.skipDismiss = false;
            } else {
                dismissDialog();
            }
        }
    }

    /**
     * The dismiss happens only while the dialog is showing, but the lifecycle detach always runs;
     * it is a no-op when not registered.
     */
    public final void dismissDialog() {
        if (isDialogShowing()) {
            Dialog dialog = this.dialog;
            if (dialog != null) {
                dialog.dismiss();
            }
        }
        // onDestroy no longer reaches this object after the detach, so the bus registration is
        // removed here.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        unregisterLifecycle();
    }

    protected final FragmentActivity getActivity() {
        return this.activity;
    }

    protected final Dialog getDialog() {
        return this.dialog;
    }

    public final boolean isDialogShowing() {
        Dialog dialog = this.dialog;
        return dialog != null && dialog.isShowing();
    }

    public final void setSkipDismiss(boolean skipDismiss) {
        this.skipDismiss = skipDismiss;
    }
}
