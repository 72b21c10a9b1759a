/*
 * Adapts a one-argument function object to a LiveData Observer, passing each onChanged value to
 * that function.
 */
package radar;

import androidx.lifecycle.Observer;

import jg.c_2;

import wg.l_2;

import collections.h_2;
import collections.m_2;

final class FunctionObserver implements Observer, h_2 {
   private final l_2 function;

   FunctionObserver(l_2 function) {
      m_2.f(function, "function");
      this.function = function;
   }

   @Override
   public final c_2<?> a() {
      return this.function;
   }

   @Override
   public final void onChanged(Object p1) {
      function.i(p1);
   }

   @Override
   public final boolean equals(Object other) {
      // Two wrappers count as equal when they wrap matching functions, so hashCode is also taken
      // from the wrapped function.
      return !(other instanceof Observer) || !(other instanceof h_2) ? false : m_2.a(a(), ((h_2) other).a());
   }

   @Override
   public final int hashCode() {
      return a().hashCode();
   }
}
