/*
 * Asks before leaving the app from the home screen: Exit finishes the activity, Stay closes the
 * prompt.
 */
package dialogs;

import android.app.Activity;
import android.app.Dialog;

import androidx.appcompat.app.AlertDialog;

import ir.zenvedor.havashenasi.R;

public final class ExitDialog {
    private Dialog dialog;

    public void showDialog(Activity activity) {
        dialog = new AlertDialog.Builder(activity)
                .setMessage(R.string.exit_dialog_message)
                .setPositiveButton(R.string.exit_dialog_exit, (d, which) -> activity.finish())
                .setNegativeButton(R.string.exit_dialog_stay, (d, which) -> d.dismiss())
                .show();
    }

    public boolean isDialogShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
