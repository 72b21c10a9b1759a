/*
 * Creates the executors the task helpers run their continuations on: one daemon thread each,
 * named after its use.
 */
package app.tasks;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

final class ThreadPools {

    private ThreadPools() {
    }

    static ExecutorService create(String name) {
        return Executors.newSingleThreadExecutor(runnable -> {
            Thread thread = new Thread(runnable, name);
            thread.setDaemon(true);
            return thread;
        });
    }
}
