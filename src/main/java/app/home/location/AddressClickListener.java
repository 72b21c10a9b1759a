/*
 * Single-method callback that receives a chosen Address.
 */
package app.home.location;

import ir.zenvedor.havashenasisdk.models.Address;

public interface AddressClickListener {
    void onAddressSelected(Address address);
}
