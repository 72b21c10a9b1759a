/*
 * Holds a single label, Home_Back_Time, returned by getLabel; the enum has no screen, action or
 * parent fields.
 */
package app.analytics;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * The Output options of Home screen
 */
public enum HomeBackTimeEvent {
    HOME_BACK_TIME("Home_Back_Time");

    private static final EnumEntries<HomeBackTimeEvent> entries = EnumEntriesKt.enumEntries(values());
    private final String label;

    HomeBackTimeEvent(String label) {
        this.label = label;
    }

    public final String getLabel() {
        return this.label;
    }
}
