/*
 * Lets the address list report row taps, delete requests and home selections to its owner.
 * defaultAction has an empty body apart from its check, which throws on a null address.
 */
package app.ui.locations;

import ir.zenvedor.havashenasisdk.models.Address;

import kotlin.jvm.internal.Intrinsics;

/**
 * Callbacks invoked by the address manage list when the user interacts with a row.
 */
public interface AddressActionListener {
    void onItemClicked(Address address);
    void onDeleteRequested(Address address);
    void onHomeSelected(Address address);

    final class AddressActionListenerDefaults {
      /**
       * Default implementation that only checks its address argument.
       */
      public static void defaultAction(AddressActionListener listener, Address address) {
        Intrinsics.checkNotNullParameter(address, "address");
      }
    }
}
