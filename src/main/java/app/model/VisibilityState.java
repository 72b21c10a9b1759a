/*
 * Names three visibility states: NONE, VISIBLE and HIDDEN.
 */
package app.model;

public enum VisibilityState {
    NONE,
    VISIBLE,
    HIDDEN;

    private static final qg.a_2 entries = qg.b_2.a(values());
}
