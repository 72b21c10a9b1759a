/*
 * Adapts a one-argument function object to a LiveData Observer, passing each onChanged value to
 * that function.
 */
package radar;

import androidx.lifecycle.Observer;

import kotlin.Function;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.internal.Intrinsics;

final class FunctionObserver implements Observer, FunctionAdapter {
   private final Function1 function;

   FunctionObserver(Function1 function) {
      Intrinsics.checkNotNullParameter(function, "function");
      this.function = function;
   }

   @Override
   public final Function<?> getFunctionDelegate() {
      return this.function;
   }

   @Override
   public final void onChanged(Object p1) {
      function.invoke(p1);
   }

   @Override
   public final boolean equals(Object other) {
      // Two wrappers count as equal when they wrap matching functions, so hashCode is also taken
      // from the wrapped function.
      return !(other instanceof Observer) || !(other instanceof FunctionAdapter) ? false : Intrinsics.areEqual(getFunctionDelegate(), ((FunctionAdapter) other).getFunctionDelegate());
   }

   @Override
   public final int hashCode() {
      return getFunctionDelegate().hashCode();
   }
}
