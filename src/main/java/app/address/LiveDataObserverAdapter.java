/*
 * Lets a function object serve as a LiveData Observer by passing each emitted value to it.
 * Equality and hashCode follow the wrapped function, so two adapters around the same function
 * count as one observer, for example when LiveData checks for an observer that is already
 * registered.
 */
package app.address;

import androidx.lifecycle.Observer;

import kotlin.Function;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.internal.Intrinsics;

final class LiveDataObserverAdapter implements Observer, FunctionAdapter {
  private final Function1 function;

  LiveDataObserverAdapter(Function1 function) {
    Intrinsics.checkNotNullParameter(function, "function");
    this.function = function;
  }

  @Override
  public final Function<?> getFunctionDelegate() {
    return function;
  }

  @Override
  public final void onChanged(Object value) {
    function.invoke(value);
  }

  @Override
  public final boolean equals(Object other) {
    boolean result;
    if (other instanceof Observer && other instanceof FunctionAdapter) {
      result = Intrinsics.areEqual(getFunctionDelegate(), ((FunctionAdapter) other).getFunctionDelegate());
    } else {
      result = false;
    }

    return result;
  }

  @Override
  public final int hashCode() {
    return getFunctionDelegate().hashCode();
  }
}
