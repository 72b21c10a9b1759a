/*
 * Picker over a caller-supplied list of addresses, labelled with each address name and titled with
 * the choose-location string. The same list serves as the items, so label i and item i always
 * refer to the same address, and done returns the Address at the selected position.
 */
package app.dialog;

import androidx.fragment.app.FragmentActivity;

import ir.zenvedor.havashenasisdk.models.Address;

import java.util.ArrayList;
import java.util.List;

import app.core.StringRes;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Intrinsics;

public final class AddressPickerDialog extends ListPickerDialog<Address> {
    private final List<Address> addresses;

    public AddressPickerDialog(FragmentActivity activity, List<? extends Address> listAddress) {
        super(activity);
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(listAddress, "listAddress");
        // Keeps the caller's list object itself, so later changes to it show in both labels and
        // items.
        this.addresses = (List<Address>) listAddress;
    }

    @Override
    public List<String> getItemLabels() {
        // Rebuilt on every call, in list order, from the current contents of the list.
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

    @Override
    public List<Address> getItems() {
        return this.addresses;
    }
}
