/*
 * Holds a ScreenViewTimer for one screen name. trackOpen starts it and trackClose stops it and
 * reports how long the screen was open.
 */
package app.dialog;

import app.analytics.ScreenViewTimer;

import kotlin.jvm.internal.Intrinsics;

public class ScreenTrackingHelper {
    private final ScreenViewTimer tracker;

    public ScreenTrackingHelper(String screenName) {
        Intrinsics.checkNotNullParameter(screenName, "screenName");
        this.tracker = new ScreenViewTimer(screenName);
    }

    protected final void trackOpen() {
        this.tracker.start();
    }

    protected final void trackClose() {
        this.tracker.stop();
    }
}
