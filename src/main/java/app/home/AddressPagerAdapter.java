/*
 * Maps an ordered list of addresses to pages, one HomeFragment per address, keyed by address id. k
 * records every id it hands out, and G answers from that record. getFragment finds a live page
 * through the tag made of "f" plus the id. setAddresses replaces the whole list before calling
 * o().
 */
package app.home;

import android.util.Log;

import androidx.fragment.app.k0_2;
import androidx.fragment.app.p_2;
import androidx.lifecycle.k_2;

import app.selection.HomeFragment;

import ir.zenvedor.havashenasisdk.models.Address;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import collections.m_2;

public final class AddressPagerAdapter extends eb.a_2 {
    private final String tag;
    private final List<Address> addresses;
    private final k0_2 fragmentManager;
    /**
     * Insertion-ordered ids returned by k. Entries are only ever added, so the ids of addresses
     * that were later dropped still count as contained in G.
     */
    private final Set<Long> addressIds;

    public AddressPagerAdapter(k0_2 fragmentManager, k_2 lifecycle) {
        super(fragmentManager, lifecycle);
        m_2.f(fragmentManager, "fragmentManager");
        m_2.f(lifecycle, "lifecycle");

        this.fragmentManager = fragmentManager;
        this.tag = AddressPagerAdapter.class.getSimpleName();
        this.addresses = new ArrayList<>();
        this.addressIds = new LinkedHashSet<>();
    }

    @Override
    public boolean G(long pos) {
        return addressIds.contains(pos);
    }

    @Override
    public p_2 H(int position) {
        long addressId;
        // Positions past the end of the list get id -1 instead of throwing.
        if (position < addresses.size()) {
            Number id = addresses.get(position).getId();
            m_2.e(id, "getId(...)");
            addressId = id.longValue();
        } else {
            addressId = -1L;
        }
        // mask 4: the third argument takes its default value
        return HomeFragment.Factory.createDefault(HomeFragment.factory, addressId, position, false, 4, null);
    }

    public final p_2 getFragment(int position) {
        // Returns null for an empty list or for a position at or past its size; otherwise it looks
        // up the tag "f" followed by the id, for example "f42" for id 42.
        if (j() <= 0 || position >= j()) {
            return null;
        }
        String s = "f" + addresses.get(position).getId();
        return fragmentManager.n0(s);
    }

    public final int getPositionOfAddress(Address address) {
        m_2.f(address, "address");
        // indexOf compares with equals, so the result is -1 when no equal address is present; that
        // value is logged as well.
        int position = addresses.indexOf(address);

        Log.d(tag, "getPositionOfAddress\nAddressID: " + address.getId() + " -> position: " + position);
        return position;
    }

    public final void setAddresses(List<Address> addressList) {
        m_2.f(addressList, "addressList");

        addresses.clear();
        addresses.addAll(addressList);

        o();
    }

    @Override
    public int j() {
        return addresses.size();
    }

    @Override
    public long k(int position) {
        // Falls back to the position itself as the id when it is past the end of the list, so
        // position 3 of a three-item list yields 3.
        long addressId = position;
        if (position < addresses.size()) {
            Number id = addresses.get(position).getId();
            m_2.e(id, "getId(...)");
            addressId = id.longValue();
        }

        addressIds.add(addressId);
        return addressId;
    }
}
