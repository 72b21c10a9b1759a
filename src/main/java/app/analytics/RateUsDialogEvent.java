/*
 * Maps each rate-us dialog outcome to a fixed label string read via getLabel; unlike the other
 * event enums it carries no screen, action or parent.
 */
package app.analytics;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum RateUsDialogEvent {
    RATE_US("RateUs"),
    I_DONT_LIKE("IDontLike"),
    CLOSE_D_BY_BACK("CloseDByBack"),
    GIVE_ME_MORE_TIME("GiveMeMoreTime");

    private static final EnumEntries<RateUsDialogEvent> entries = EnumEntriesKt.enumEntries(values());
    private final String label;

    RateUsDialogEvent(String label) {
        this.label = label;
    }

    public final String getLabel() {
        return this.label;
    }
}
