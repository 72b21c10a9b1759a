/*
 * Asks whether a found place that is not yet among the user's locations should be added. It shows
 * itself when created; Add activates the stored address and then runs the callback, Cancel only
 * closes.
 */
package addressdialog;

import android.app.Dialog;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import app.dialog.BaseDialog;
import ir.zenvedor.havashenasi.R;
import ir.zenvedor.havashenasisdk.models.Address;
import kotlin.jvm.functions.Function0;
import repository.RepositoryProvider;

public final class AddressDialog extends BaseDialog {
    private Function0<?> callback;

    public AddressDialog(FragmentActivity activity, Address address) {
        super(activity);
        Dialog dialog = new AlertDialog.Builder(activity)
                .setTitle(address.getAddressName())
                .setMessage(R.string.address_dialog_message)
                .setPositiveButton(R.string.address_dialog_add, (d, which) -> {
                    RepositoryProvider.getInstance().getAddressStore(activity).activateAddress(address.getId());
                    if (callback != null) {
                        callback.invoke();
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create();
        setDialog(dialog);
        dialog.show();
    }

    public final void setCallback(Function0<?> callback) {
        this.callback = callback;
    }
}
