/*
 * Builds a continuation that starts a suspend function with a receiver without going through any
 * dispatcher, and lets a continuation be wrapped by its context's interceptor. It relies on the
 * standard library's internal continuation classes, so warnings about invisible members and
 * unchecked casts are suppressed for the whole file.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.jvm.internal.BaseContinuationImpl
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.coroutines.jvm.internal.RestrictedContinuationImpl
import kotlin.coroutines.jvm.internal.probeCoroutineCreated

internal fun <R, T> (suspend R.() -> T).createCoroutineUnintercepted(
    receiver: R,
    completion: Continuation<T>
): Continuation<Unit> {
    // Debug probes may wrap the completion here, so only the returned value is used from this
    // point on.
    val probeCompletion = probeCoroutineCreated(completion)
    // A compiled suspend lambda already is a continuation, so its create override builds a fresh
    // state machine bound to the receiver.
    if (this is BaseContinuationImpl) return create(receiver, probeCompletion)
    val context = probeCompletion.context
    // Wraps a suspend function that is not a compiled continuation: first resume runs it, a second one only returns the result
    return if (context === EmptyCoroutineContext) {
        // With an empty context there is no interceptor, so the restricted base class is used
        // instead of ContinuationImpl.
        object : RestrictedContinuationImpl(probeCompletion as Continuation<Any?>) {
            private var label = 0

            override fun invokeSuspend(result: Result<Any?>): Any? = when (label) {
                0 -> {
                    label = 1
                    // A failure passed to the first resume is rethrown before the body runs.
                    result.getOrThrow()
                    (this@createCoroutineUnintercepted as Function2<R, Continuation<Any?>, Any?>).invoke(receiver, this)
                }
                1 -> {
                    label = 2
                    // This branch runs when the body suspended earlier; its result arrives here
                    // and returning it completes the coroutine.
                    result.getOrThrow()
                }
                else -> error("This coroutine had already completed")
            }
        }
    } else {
        object : ContinuationImpl(probeCompletion as Continuation<Any?>, context) {
            private var label = 0

            override fun invokeSuspend(result: Result<Any?>): Any? = when (label) {
                0 -> {
                    label = 1
                    result.getOrThrow()
                    (this@createCoroutineUnintercepted as Function2<R, Continuation<Any?>, Any?>).invoke(receiver, this)
                }
                1 -> {
                    label = 2
                    result.getOrThrow()
                }
                else -> error("This coroutine had already completed")
            }
        }
    }
}

/**
 * Only ContinuationImpl can be wrapped by its context's interceptor; any other continuation comes
 * back unchanged.
 */
internal fun <T> Continuation<T>.intercepted(): Continuation<T> =
  ((this as? ContinuationImpl)?.intercepted() ?: this) as Continuation<T>
