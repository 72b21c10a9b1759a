/*
 * Callback contract for receiving the address entry a user tapped.
 */
package app.address;

import ir.zenvedor.havashenasisdk.models.search.AddressComponent;

public interface AddressSelectListener {
    void onAddressSelected(AddressComponent address);
}
