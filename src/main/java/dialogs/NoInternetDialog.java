/*
 * Tells the user that the action needs a network connection.
 */
package dialogs;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import app.dialog.BaseDialog;
import ir.zenvedor.havashenasi.R;

public final class NoInternetDialog extends BaseDialog {

    public NoInternetDialog(FragmentActivity activity) {
        super(activity);
    }

    public void showDialog() {
        FragmentActivity activity = getActivity();
        // Shows nothing once the activity is gone or finishing; getActivity may return null.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The shown dialog is passed to setDialog, so the base class holds the instance that is
        // currently showing.
        setDialog(new AlertDialog.Builder(activity)
                .setMessage(R.string.noInternetConnection)
                .setPositiveButton(R.string.no_internet_ok, (d, which) -> d.dismiss())
                .show());
    }
}
