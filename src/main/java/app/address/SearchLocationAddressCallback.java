/*
 * Handles the Address the ViewModel resolves from a tapped famous city. An active address ends the
 * search with its id at once, and any other opens the confirmation dialog. Unlike the address-row
 * path, no toast is shown before finishing.
 */
package app.address;

import ir.zenvedor.havashenasisdk.models.Address;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class SearchLocationAddressCallback extends Lambda implements Function1 {
  final SearchLocationFragment fragment;

  SearchLocationAddressCallback(SearchLocationFragment fragment) {
    super(1);
    this.fragment = fragment;
  }

  public final void onAddressSelected(Address address) {
    Intrinsics.checkNotNullParameter(address, "address");
    if (address.getIsActive()) {
      SearchLocationFragment.selectAddressId(fragment, address.getId());
    } else {
      SearchLocationFragment.showAddressDialogOf(fragment, address);
    }

  }

  @Override
  public Object invoke(Object p1) {
    this.onAddressSelected((Address) p1);
    return Unit.INSTANCE;
  }
}
