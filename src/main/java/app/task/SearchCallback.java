/*
 * Receives the result of a SearchTask unless the task was cancelled.
 */
package app.task;

public interface SearchCallback<T> {
    boolean isCancelled();

    void onResult(T result);
}
