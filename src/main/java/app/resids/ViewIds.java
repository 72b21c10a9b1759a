/*
 * Holds two view resource identifiers as mutable static ints assigned once when the class loads.
 */
package app.resids;

public final class ViewIds {
    public static int viewMoonTitle;
    public static int viewMoonImage;

    static {
        ViewIds.viewMoonTitle = 2131231627;
        ViewIds.viewMoonImage = 2131231642;
    }
}
