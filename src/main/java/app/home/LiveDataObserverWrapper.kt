/*
 * Adapts a lambda to a LiveData Observer. Equality and hash follow the wrapped function, so
 * wrappers around the same lambda compare equal.
 */
package app.home

import androidx.lifecycle.Observer

internal class LiveDataObserverWrapper(private val function: (Any?) -> Unit) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        function(value)
    }

    override fun equals(other: Any?): Boolean {
        return other is Observer<*> && other is LiveDataObserverWrapper && function == other.function
    }

    override fun hashCode(): Int {
        return function.hashCode()
    }
}
