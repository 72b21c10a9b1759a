/*
 * Waits on tasks with a time limit and combines tasks through completion sources. await attaches a
 * continuation to the task, and the continuation runs on a shared pool. That continuation releases
 * a one-count latch, so the countdown still happens while the calling thread, main or not, is
 * blocked. After waiting, await reads the task's state to choose between a result and an
 * exception. callAsync and the whenEither methods return a task backed by a TaskCompletionSource.
 * Continuations on the source tasks copy their success or exception into that source.
 */
package app.tasks;

import android.annotation.SuppressLint;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Helpers for awaiting and combining {@link Task}s.
 */
public final class Tasks {

    /**
     * One pool shared by every await call; its only job here is to run the latch countdown.
     */
    private static final ExecutorService continuationExecutor = ThreadPools.create("awaitEvenIfOnMainThread task continuation executor");

    /**
     * Waits for the task to complete and returns its result. The wait is shorter on the main thread.
     *
     * @throws CancellationException if the task was canceled
     * @throws IllegalStateException wrapping the task's exception if the task failed
     * @throws TimeoutException if the task did not complete in time
     */
    public static <T> T await(Task<T> task) throws InterruptedException, TimeoutException {
        // A count of one is enough: the continuation fires once, whether the task succeeds, fails
        // or is canceled.
        CountDownLatch latch = new CountDownLatch(1);
        // The continuation runs on the pool thread rather than the caller's, so it can count down
        // while this thread sits in latch.await below.
        task.continueWith(continuationExecutor, result -> countDownOnComplete(latch, result));
        // myLooper is null on threads without a looper, so those threads count as background and
        // get the longer wait.
        boolean onUiThread = Looper.getMainLooper() == Looper.myLooper();
        if (onUiThread) {
            // The boolean from await is ignored; whether the wait timed out is decided below from
            // the task's own state.
            latch.await(3, TimeUnit.SECONDS);
        } else {
            latch.await(4, TimeUnit.SECONDS);
        }

        // The order matters: a canceled task is also complete, so isCanceled must be tested before
        // isComplete. A task that is still not complete after the wait becomes a TimeoutException.
        // A task that finished just after the latch timed out is still reported by its real
        // outcome.
        if (task.isSuccessful()) {
            return task.getResult();
        } else if (task.isCanceled()) {
            throw new CancellationException("Task is already canceled");
        } else if (task.isComplete()) {
            throw new IllegalStateException(task.getException());
        } else {
            throw new TimeoutException();
        }
    }

    /**
     * Waits on the latch like {@link CountDownLatch#await(long, TimeUnit)}, but keeps waiting for the
     * remaining time when interrupted and restores the interrupt flag afterwards.
     */
    public static boolean awaitLatch(CountDownLatch latch, long timeout, TimeUnit unit) {
        // Set by any interrupt during the wait and used only to restore the flag in finally.
        boolean interrupted = false;
        try {
            long nanos = unit.toNanos(timeout);
            // The deadline is fixed once, so repeated interrupts do not stretch the total wait.
            // For example, with 5 s and an interrupt after 2 s, the next await gets about 3 s.
            long timeoutTruth = System.nanoTime() + nanos;
            while (true) {
                try {
                    // Catching InterruptedException clears the thread's flag, so the next loop
                    // pass can wait again instead of throwing at once. Once the deadline has
                    // passed, nanos is zero or negative and await returns the latch state without
                    // waiting.
                    return latch.await(nanos, TimeUnit.NANOSECONDS);
                } catch (InterruptedException e) {
                    interrupted = true;
                    long now = System.nanoTime();
                    nanos = timeoutTruth - now;
                }
            }
        } finally {
            // This runs on every exit, so a caller always sees the interrupt it would otherwise
            // have lost.
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Runs the callable on the executor and completes the returned task with the outcome of the task
     * the callable produced, or with the exception the callable threw.
     */
    public static <T> Task<T> callAsync(Executor executor, Callable<Task<T>> callable) {
        TaskCompletionSource<T> result = new TaskCompletionSource();
        // Only the callable runs here; the returned task completes later, once the task the
        // callable produced finishes.
        executor.execute(() -> runAndTransfer(callable, executor, result));
        return result.getTask();
    }

    private static Object countDownOnComplete(CountDownLatch latch, Task<?> task) {
        latch.countDown();
        return null;
    }

    /**
     * A task that is neither successful nor carrying an exception leaves the source as it is.
     */
    private static <T> Object transferResult(TaskCompletionSource<T> result, Task<T> task) {
        if (task.isSuccessful()) {
            result.setResult(task.getResult());
        } else if (task.getException() != null) {
            result.setException(task.getException());
        }

        return null;
    }

    /**
     * Any exception from call(), including the NullPointerException from calling continueWith on a
     * null task, fails the returned task. The continuation uses the same executor as the callable.
     */
    private static <T> void runAndTransfer(Callable<Task<T>> callable, Executor executor, TaskCompletionSource<T> result) {
        try {
            Task<T> taskToMonitor = callable.call();
            taskToMonitor.continueWith(executor, task -> transferResult(result, task));
        } catch (Exception e) {
            result.setException(e);
        }
    }

    /**
     * Both raced tasks send their outcome here. That is why it uses the try setters, not the plain
     * setters in transferResult: the second task to finish also reaches this code.
     */
    private static <T> Void forwardEitherResult(TaskCompletionSource<T> result, Task<T> completion) {
        if (completion.isSuccessful()) {
            result.trySetResult(completion.getResult());
        } else if (completion.getException() != null) {
            result.trySetException(completion.getException());
        }

        return null;
    }

    /**
     * Same forwarding as forwardEitherResult, used by whenEitherOn.
     */
    private static <T> Void forwardEitherResultOn(TaskCompletionSource<T> result2, Task<T> completion) {
        if (completion.isSuccessful()) {
            result2.trySetResult(completion.getResult());
        } else if (completion.getException() != null) {
            result2.trySetException(completion.getException());
        }

        return null;
    }

    /**
     * Returns a task that completes with the outcome of whichever of the two tasks finishes first.
     */
    @SuppressLint("TaskMainThread")
    public static <T> Task<T> whenEither(Task<T> task1, Task<T> task2) {
        TaskCompletionSource<T> result = new TaskCompletionSource<>();
        // A single continuation instance serves both tasks, so both complete the same source.
        Continuation<T, Void> continuation = completion -> forwardEitherResult(result, completion);

        // No executor is passed here, unlike in whenEitherOn, so the continuation runs wherever
        // Task runs executor-less continuations.
        task1.continueWith(continuation);
        task2.continueWith(continuation);
        return result.getTask();
    }

    /**
     * Like {@link #whenEither(Task, Task)}, with the continuations run on the given executor.
     */
    public static <T> Task<T> whenEitherOn(Executor executor, Task<T> task1, Task<T> task2) {
        TaskCompletionSource<T> result = new TaskCompletionSource<>();
        Continuation<T, Void> continuation = completion -> forwardEitherResultOn(result, completion);

        // Both continuations run on the given executor.
        task1.continueWith(executor, continuation);
        task2.continueWith(executor, continuation);
        return result.getTask();
    }
}
