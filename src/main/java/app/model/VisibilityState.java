/*
 * Names three visibility states: NONE, VISIBLE and HIDDEN.
 */
package app.model;

public enum VisibilityState {
    NONE,
    VISIBLE,
    HIDDEN;

    private static final kotlin.enums.EnumEntries entries = kotlin.enums.EnumEntriesKt.enumEntries(values());
}
