/*
 * Supplies LabelListDialog with labels taken from the address names in the caller's list, in list
 * order, and with the choose-location title. Only the labels and the title are provided here; how
 * a tapped label is handled is left to LabelListDialog.
 */
package app.dialog;

import androidx.fragment.app.FragmentActivity;

import ir.zenvedor.havashenasisdk.models.Address;

import java.util.ArrayList;
import java.util.List;

import app.core.StringRes;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Intrinsics;

public final class AddressListDialog extends LabelListDialog<Address> {
    private final List<Address> addresses;

    public AddressListDialog(FragmentActivity activity, List<? extends Address> listAddress) {
        super(activity);
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(listAddress, "listAddress");
        // Keeps the caller's list object itself, so later changes to it appear the next time
        // labels are built.
        this.addresses = (List<Address>) listAddress;
    }

    @Override
    public List<String> getItemLabels() {
        // Rebuilt on every call from the current contents of the list.
        Iterable<Address> list = this.addresses;
        ArrayList<String> destination = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(list, 10));
        for (Address address : list) {
            destination.add(address.getAddressName());
        }
        return destination;
    }

    @Override
    public int getTitleRes() {
        return StringRes.chooseLocationTitle;
    }
}
