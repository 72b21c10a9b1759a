/*
 * Casts whatever the wrapped owner producer returns to ViewModelStoreOwner. A producer returning
 * any other type fails with a ClassCastException when the owner is first resolved.
 */
package app.address;

import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ViewModelStoreOwnerProvider extends Lambda<ViewModelStoreOwner> implements Function0<ViewModelStoreOwner> {
  final Function0<?> ownerProducer;

  public ViewModelStoreOwnerProvider(Function0<?> ownerProducer) {
    super(0);
    this.ownerProducer = ownerProducer;
  }

  @Override
  public final ViewModelStoreOwner invoke() {
    return (ViewModelStoreOwner) ownerProducer.invoke();
  }
}
