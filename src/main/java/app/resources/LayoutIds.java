/*
 * Static int identifiers for layouts; the fields are not final, so callers may overwrite them.
 */
package app.resources;

public final class LayoutIds {
    public static int layoutScreen = 2131492900;

    public static int layoutItem = 2131493127;

    public static int layoutDialog = 2131493128;

    public static int layoutRow = 2131493129;

    public static int layoutHeader = 2131493162;
}
