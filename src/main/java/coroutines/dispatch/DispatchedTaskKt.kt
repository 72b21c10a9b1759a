/*
 * Decides how a DispatchedTask resumes its delegate: hand it to the delegate's dispatcher, run it
 * at once on this thread's unconfined event loop, or resume it directly. resumeUnconfined drains
 * that loop when none is running yet. resume turns the taken state into a Result and, for
 * undispatched runs, installs the continuation's thread context around the call.
 */
package coroutines.dispatch

import coroutines.internal.DispatchedContinuation
import coroutines.internal.NO_THREAD_ELEMENTS
import coroutines.internal.restoreThreadContext
import coroutines.internal.updateThreadContext
import kotlin.coroutines.Continuation

/**
 * Dispatches this task on the dispatcher of its delegate, or runs it in place
 * when the dispatcher does not need a dispatch.
 */
internal fun <T> DispatchedTask<T>.dispatch(mode: Int) {
    val delegate = this.delegate
    val undispatched = mode == MODE_UNDISPATCHED
    // The fast path needs a DispatchedContinuation whose requested mode and resumeMode agree on
    // cancellability; MODE_CANCELLABLE against MODE_CANCELLABLE_REUSABLE still matches, since both
    // count as cancellable.
    if (!undispatched && delegate is DispatchedContinuation<*> && mode.isCancellableMode == resumeMode.isCancellableMode) {
        // dispatch directly using this instance's Runnable implementation
        val dispatcher = delegate.dispatcher
        val context = delegate.context
        if (dispatcher.isDispatchNeeded(context)) {
            dispatcher.dispatch(context, this)
        } else {
            resumeUnconfined()
        }
    } else {
        // undispatched mode was requested or the delegate is not a DispatchedContinuation
        resume(delegate, undispatched)
    }
}

internal val Int.isCancellableMode get() = this == MODE_CANCELLABLE || this == MODE_CANCELLABLE_REUSABLE

internal val Int.isReusableMode get() = this == MODE_CANCELLABLE_REUSABLE

private fun DispatchedTask<*>.resumeUnconfined() {
    val eventLoop = ThreadLocalEventLoop.eventLoop
    // An unconfined loop already running on this thread only queues the task, and it runs when
    // that outer loop reaches it.
    if (eventLoop.isUnconfinedLoopActive) {
        // When unconfined loop is active the task is queued on it
        eventLoop.dispatchUnconfined(this)
    } else {
        // Was not active -- run event loop until all unconfined tasks are executed
        eventLoop.incrementUseCount(true)
        // The use count is raised before resuming so the loop counts as active while the task and
        // any unconfined work it queues run, and finally lowers it even after
        // handleFatalException.
        try {
            resume(delegate, true)
            while (eventLoop.processUnconfinedEvent()) {}
        } catch (e: Throwable) {
            handleFatalException(e, null)
        } finally {
            eventLoop.decrementUseCount(true)
        }
    }
}

internal const val MODE_CANCELLABLE = 1
internal const val MODE_CANCELLABLE_REUSABLE = 2
internal const val MODE_UNDISPATCHED = 4

internal fun <T> DispatchedTask<T>.resume(delegate: Continuation<T>, undispatched: Boolean) {
    val state = takeState()
    val exception = getExceptionalResult(state)
    val result = if (exception != null)
        Result.failure(exception)
    else
        Result.success(getSuccessfulResult<T>(state))
    if (undispatched) {
        val dc = delegate as DispatchedContinuation<T>
        val continuation = dc.continuation
        val countOrElement = dc.countOrElement
        val context = continuation.context
        val oldValue = updateThreadContext(context, countOrElement)
        // The completion is looked up only when updateThreadContext changed something;
        // NO_THREAD_ELEMENTS means nothing was installed.
        val undispatchedCompletion = if (oldValue !== NO_THREAD_ELEMENTS) {
            continuation.updateUndispatchedCompletion(context, oldValue)
        } else {
            null
        }
        try {
            dc.continuation.resumeWith(result)
        } finally {
            // The old context is restored unless a registered completion's clearThreadContext
            // returns false.
            if (undispatchedCompletion == null || undispatchedCompletion.clearThreadContext()) {
                restoreThreadContext(context, oldValue)
            }
        }
    } else {
        delegate.resumeWith(result)
    }
}
