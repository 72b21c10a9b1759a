/*
 * Adapts a ClickListener function into a LiveData Observer by handing each emitted value straight
 * to that function. Equality and hash code follow the wrapped function, so two wrappers around the
 * same function count as the same observer.
 */
package app.ui.locations;

import androidx.lifecycle.Observer;

import collections.FunctionAdapter;
import collections.Intrinsics;

import functions.ClickListener;

import lang.FunctionBase;

final class FunctionObserver implements Observer, FunctionAdapter {
    private final ClickListener function;

    FunctionObserver(ClickListener function) {
        Intrinsics.checkNotNullParameter(function, "function");
        this.function = function;
    }

    @Override // collections.FunctionAdapter
    public final FunctionBase<?> getFunction() {
        return this.function;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object p0) {
        this.function.invoke(p0);
    }

    public final boolean equals(Object other) {
        // Equal only to an object that is both an Observer and a FunctionAdapter wrapping an equal
        // function; any other object, including null, gives false.
        return !(other instanceof Observer) || !(other instanceof FunctionAdapter) ? false : Intrinsics.areEqual(getFunction(), ((FunctionAdapter) other).getFunction());
    }

    public final int hashCode() {
        return getFunction().hashCode();
    }
}
