/*
 * Chooses the CreationExtras used to build the ViewModel. A non-null result from the given extras
 * producer wins. Otherwise the owner's default extras are used if the owner implements
 * HasDefaultViewModelProviderFactory, and CreationExtras.Empty if it does not. The fragment passes
 * null as the producer, so its ViewModel always takes the owner path.
 */
package app.address;

import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class CreationExtrasProvider extends Lambda<CreationExtras> implements Function0<CreationExtras> {
  private final Function0<CreationExtras> extrasProducer;
  private final Lazy ownerLazy;

  public CreationExtrasProvider(Function0<CreationExtras> extrasProducer, Lazy lazy) {
    super(0);
    this.extrasProducer = extrasProducer;
    this.ownerLazy = lazy;
  }

  @Override
  public final CreationExtras invoke() {
    Function0<CreationExtras> producer = this.extrasProducer;
    CreationExtras extras;
    if (producer != null) {
      extras = producer.invoke();
      if (extras != null) {
        return extras;
      }
    }

    // The owner comes from the same shared lazy as in ViewModelStoreProvider, so the extras and
    // the store always refer to one owner.
    ViewModelStoreOwner owner = ((ViewModelStoreOwner) ownerLazy.getValue());
    HasDefaultViewModelProviderFactory factoryOwner;
    if (owner instanceof HasDefaultViewModelProviderFactory) {
      factoryOwner = (HasDefaultViewModelProviderFactory) owner;
    } else {
      factoryOwner = null;
    }

    if (factoryOwner != null) {
      extras = factoryOwner.getDefaultViewModelCreationExtras();
    } else {
      extras = CreationExtras.Empty.INSTANCE;
    }

    return extras;
  }
}
