/*
 * Names three load states: NONE, LOADING and COMPLETED.
 */
package app.model;

public enum LoadState {
    NONE,
    LOADING,
    COMPLETED;

    private static final qg.a_2 entries = qg.b_2.a(values());
}
