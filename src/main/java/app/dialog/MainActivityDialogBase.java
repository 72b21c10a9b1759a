/*
 * Lets dialogs tell their host activity to hide the permission flow, and acts only when that host
 * is a MainActivity.
 */
package app.dialog;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import ir.zenvedor.havashenasi.ui.main.MainActivity;

/**
 * Base for dialogs that can notify the main activity.
 */
public class MainActivityDialogBase extends BaseDialog {

    public MainActivityDialogBase(@NonNull FragmentActivity activity) {
        super(activity);
    }

    /**
     * Notifies the main activity, if the dialog belongs to one.
     */
    public final void notifyMainActivity() {
        FragmentActivity activity = getActivity();
        // Any other host type, or a null activity, fails the instanceof test, so the notification
        // is skipped silently.
        MainActivity mainActivity = (activity instanceof MainActivity) ? (MainActivity) activity : null;
        if (mainActivity != null) {
            mainActivity.hidePermissionFlow();
        }
    }
}
