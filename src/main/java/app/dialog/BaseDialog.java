/*
 * Common base for dialogs tied to a FragmentActivity. It holds the activity and the current
 * Dialog, and attaches itself to the activity's lifecycle on the UI thread during construction. In
 * lifecycle callback g it registers with mi.c_2.c() so that onWeatherEvent receives AppEvent
 * values; onDestroy undoes that registration and dismisses. dismissDialog closes the dialog and
 * also detaches from the lifecycle, so later lifecycle callbacks stop reaching this object.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.d_2;
import androidx.lifecycle.e_2;
import androidx.lifecycle.t_2;

import org.greenrobot.eventbus.ThreadMode;

import app.events.AppEvent;

import collections.m_2;

public abstract class BaseDialog implements e_2 {
    private FragmentActivity activity;
    private Dialog dialog;
    /**
     * Set inside the posted UI-thread task, not when the task is posted.
     */
    private boolean registered;
    // when set, the next CLOSE_ALL_DIALOG event is ignored once
    private boolean skipDismiss;

    public BaseDialog(FragmentActivity activity) {
        m_2.f(activity, "activity");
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
        m_2.f(baseDialog, "this$0");
        try {
            baseDialog.registered = true;
            ComponentActivity componentActivity = baseDialog.activity;
            if (componentActivity != null) {
                androidx.lifecycle.k_2 lifecycle = componentActivity.getLifecycle();
                if (lifecycle != null) {
                    lifecycle.a(baseDialog);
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
        m_2.f(baseDialog, "this$0");
        try {
            baseDialog.registered = false;
            ComponentActivity componentActivity = baseDialog.activity;
            if (componentActivity != null) {
                androidx.lifecycle.k_2 lifecycle = componentActivity.getLifecycle();
                if (lifecycle != null) {
                    // The exception handling mirrors registration: failures are ignored and
                    // registered is already false.
                    lifecycle.d(baseDialog);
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
        m_2.f(listener, "listener");
        Dialog dialog = this.dialog;
        if (dialog != null) {
            dialog.setOnDismissListener(listener);
        }
    }

    @Override
    public void a(t_2 owner) {
        d_2.d(this, owner);
    }

    @Override
    public void g(t_2 owner) {
        m_2.f(owner, "owner");
        d_2.a(this, owner);
        // The j check keeps repeated g callbacks from registering the same object twice.
        if (!mi.c_2.c().j(this)) {
            mi.c_2.c().p(this);
        }
    }

    @Override
    public void k(t_2 owner) {
        d_2.c(this, owner);
    }

    @Override
    public void onDestroy(t_2 owner) {
        m_2.f(owner, "owner");
        d_2.b(this, owner);
        // Removes the registration made in g, then closes any open dialog along with the destroyed
        // activity.
        if (mi.c_2.c().j(this)) {
            mi.c_2.c().r(this);
        }
        dismissDialog();
    }

    @Override
    public void onStart(t_2 owner) {
        d_2.e(this, owner);
    }

    @Override
    public void onStop(t_2 owner) {
        d_2.f(this, owner);
    }

    @mi.m_2(threadMode = ThreadMode.MAIN)
    public void onWeatherEvent(AppEvent event) {
        m_2.f(event, "event");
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
        // After this, onDestroy no longer reaches this object, so the registration made in g is
        // not removed through that path.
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
