/*
 * Names three load states: NONE, LOADING and COMPLETED.
 */
package app.model;

public enum LoadState {
    NONE,
    LOADING,
    COMPLETED;

    private static final kotlin.enums.EnumEntries entries = kotlin.enums.EnumEntriesKt.enumEntries(values());
}
