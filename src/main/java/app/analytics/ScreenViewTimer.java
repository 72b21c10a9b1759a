/*
 * Measures time spent on one screen. start stamps SystemClock.elapsedRealtime, stop converts the
 * elapsed milliseconds to whole seconds and logs a ScreenViewEvent through FirebaseEvents, and
 * reportDuration logs a caller-given duration instead; both reporting paths then zero startTime,
 * so call start again before the next stop.
 */
package app.analytics;

import android.os.SystemClock;
import kotlin.jvm.internal.Intrinsics;

/**
 * Timer used to measure the time spent on a screen
 */
public final class ScreenViewTimer {
    private final String screenName;
    /**
     * The time [android.os.SystemClock.elapsedRealtime] when the timer was started, in milliseconds
     */
    private long startTime;

    public ScreenViewTimer(String screenName) {
        Intrinsics.checkNotNullParameter(screenName, "screenName");
        this.screenName = screenName;
    }

    // Stops the timer and reports the duration to analytics.
    public final void stop() {
        // An empty screen name logs nothing and leaves startTime untouched.
        if (screenName.length() <= 0) return;

        long now = SystemClock.elapsedRealtime();
        // Integer division truncates, so 2999 ms reports 2 seconds.
        long seconds = (now - startTime) / 1000;

        FirebaseEvents.logScreenViewEvent(new ScreenViewEvent(screenName, seconds));

        startTime = 0L;
    }

    // Manually report a given duration.
    public final void reportDuration(long duration) {
        if (screenName.length() <= 0) return;
        FirebaseEvents.logScreenViewEvent(new ScreenViewEvent(screenName, duration));

        // reset timer
        startTime = 0L;
    }

    // Starts the timer.
    public final void start() {
        this.startTime = SystemClock.elapsedRealtime();
    }
}
