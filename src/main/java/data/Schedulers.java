/*
 * The scheduler network and database work runs on.
 */
package data;

import io.reactivex.Scheduler;

public final class Schedulers {

    private Schedulers() {
    }

    public static Scheduler getScheduler() {
        return io.reactivex.schedulers.Schedulers.io();
    }
}
