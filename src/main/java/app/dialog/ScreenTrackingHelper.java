/*
 * Holds a ScreenViewTimer for one screen name. trackOpen stops it and trackClose starts it, so the
 * timer runs from a close until the next open.
 */
package app.dialog;

import app.analytics.ScreenViewTimer;

import collections.m_2;

public class ScreenTrackingHelper {
    private final ScreenViewTimer tracker;

    public ScreenTrackingHelper(String screenName) {
        m_2.f(screenName, "screenName");
        this.tracker = new ScreenViewTimer(screenName);
    }

    protected final void trackOpen() {
        this.tracker.stop();
    }

    protected final void trackClose() {
        this.tracker.start();
    }
}
