/*
 * Returns the ViewModelStore of the ViewModelStoreOwner that the shared lazy yields. Because a
 * Lazy computes its value once, every call uses the same owner.
 */
package app.address;

import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ViewModelStoreProvider extends Lambda<ViewModelStore> implements Function0<ViewModelStore> {
  private final Lazy lazy;

  public ViewModelStoreProvider(Lazy lazy) {
    super(0);
    this.lazy = lazy;
  }

  @Override
  public final ViewModelStore invoke() {
    return ((ViewModelStoreOwner) lazy.getValue()).getViewModelStore();
  }
}
