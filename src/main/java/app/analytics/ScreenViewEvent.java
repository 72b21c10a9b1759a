/*
 * Holds one screen-view measurement, a screen name plus a duration, which ScreenViewTimer builds
 * and passes to FirebaseEvents.logScreenViewEvent.
 */
package app.analytics;

import kotlin.jvm.internal.Intrinsics;

/**
 * Analytics Event to track view/screen
 */
public final class ScreenViewEvent {
    private final String screenName; // View/Screen name
    private final long deltaTime; // time in seconds on the screen

    public ScreenViewEvent(String screenName, long deltaTime) {
        // A null name throws here before any field is set, so screenName is never null and
        // hashCode can call it without a check.
        Intrinsics.checkNotNullParameter(screenName, "screenName");
        this.screenName = screenName;
        this.deltaTime = deltaTime;
    }

    public final long getDeltaTime() {
        return deltaTime;
    }

    public final String getScreenName() {
        return screenName;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ScreenViewEvent)) return false;

        ScreenViewEvent that = (ScreenViewEvent) other;

        if (!Intrinsics.areEqual(screenName, that.screenName)) return false;
        return deltaTime == that.deltaTime;
    }

    @Override
    public int hashCode() {
        // Mixes both fields, matching equals; for the same name, durations 5 and 6 give hashes
        // exactly 1 apart, since Long.hashCode of a small non-negative long is the value itself.
        return screenName.hashCode() * 31 + Long.hashCode(deltaTime);
    }

    @Override
    public String toString() {
        return "ScreenViewEv(screenName=" + this.screenName + ", deltaTime=" + this.deltaTime + ")";
    }
}
