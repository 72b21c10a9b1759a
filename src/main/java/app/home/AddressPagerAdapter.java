/*
 * Maps an ordered list of addresses to pages, one HomeFragment per address, keyed by address id.
 * getItemId records every id it hands out, and containsItem answers from that record. getFragment finds a live page
 * through the tag made of "f" plus the id. setAddresses replaces the whole list before calling
 * notifyDataSetChanged().
 */
package app.home;

import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.selection.HomeFragment;

import ir.zenvedor.havashenasisdk.models.Address;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

public final class AddressPagerAdapter extends FragmentStateAdapter {
    private final String tag;
    private final List<Address> addresses;
    private final FragmentManager fragmentManager;
    /**
     * Insertion-ordered ids returned by getItemId. setAddresses resets it to the ids of the new list, so the
     * ids of addresses that were dropped no longer count as contained in containsItem.
     */
    private final Set<Long> addressIds;

    public AddressPagerAdapter(FragmentManager fragmentManager, Lifecycle lifecycle) {
        super(fragmentManager, lifecycle);
        Intrinsics.checkNotNullParameter(fragmentManager, "fragmentManager");
        Intrinsics.checkNotNullParameter(lifecycle, "lifecycle");

        this.fragmentManager = fragmentManager;
        this.tag = AddressPagerAdapter.class.getSimpleName();
        this.addresses = new ArrayList<>();
        this.addressIds = new LinkedHashSet<>();
    }

    @Override
    public boolean containsItem(long pos) {
        return addressIds.contains(pos);
    }

    @Override
    public Fragment createFragment(int position) {
        long addressId;
        // Positions past the end of the list get id -1 instead of throwing.
        if (position < addresses.size()) {
            Number id = addresses.get(position).getId();
            Intrinsics.checkNotNullExpressionValue(id, "getId(...)");
            addressId = id.longValue();
        } else {
            addressId = -1L;
        }
        return HomeFragment.Companion.newInstance(addressId, position, false);
    }

    public final Fragment getFragment(int position) {
        // Returns null for an empty list or for a position at or past its size; otherwise it looks
        // up the tag "f" followed by the id, for example "f42" for id 42.
        if (getItemCount() <= 0 || position >= getItemCount()) {
            return null;
        }
        String s = "f" + addresses.get(position).getId();
        return fragmentManager.findFragmentByTag(s);
    }

    public final int getPositionOfAddress(Address address) {
        Intrinsics.checkNotNullParameter(address, "address");
        // indexOf compares with equals, so the result is -1 when no equal address is present; that
        // value is logged as well.
        int position = addresses.indexOf(address);

        Log.d(tag, "getPositionOfAddress\nAddressID: " + address.getId() + " -> position: " + position);
        return position;
    }

    public final void setAddresses(List<Address> addressList) {
        Intrinsics.checkNotNullParameter(addressList, "addressList");

        addresses.clear();
        addresses.addAll(addressList);
        addressIds.clear();
        for (Address address : addressList) {
            Number id = address.getId();
            addressIds.add(id.longValue());
        }

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return addresses.size();
    }

    @Override
    public long getItemId(int position) {
        // Falls back to the position itself as the id when it is past the end of the list, so
        // position 3 of a three-item list yields 3.
        long addressId = position;
        if (position < addresses.size()) {
            Number id = addresses.get(position).getId();
            Intrinsics.checkNotNullExpressionValue(id, "getId(...)");
            addressId = id.longValue();
        }

        addressIds.add(addressId);
        return addressId;
    }
}
