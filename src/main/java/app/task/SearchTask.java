/*
 * Runs a search job off the main thread and hands its result to a listener on the main thread;
 * cancel() stops the result from being delivered.
 */
package app.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SearchTask<T> {

    /** The work of a task; it reports through the callback it is given. */
    public interface Job<T> {
        void run(SearchCallback<T> callback);
    }

    /** Receives the result on the main thread. */
    public interface ResultListener<T> {
        void onResult(T result);
    }

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private final Job<T> job;

    private volatile boolean cancelled;

    private SearchTask(Job<T> job) {
        this.job = job;
    }

    public static <T> SearchTask<T> create(Job<T> job) {
        return new SearchTask<>(job);
    }

    public SearchTask<T> execute(ResultListener<T> listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(() -> job.run(new SearchCallback<T>() {
            @Override
            public boolean isCancelled() {
                return cancelled;
            }

            @Override
            public void onResult(T result) {
                main.post(() -> {
                    if (!cancelled) {
                        listener.onResult(result);
                    }
                });
            }
        }));
        return this;
    }

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
