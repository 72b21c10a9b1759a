/*
 * Holds one drawable resource identifier as a static int set at class load.
 */
package app.resids;

public final class DrawableIds {
    public static int drawableMoonIcon;

    static {
        DrawableIds.drawableMoonIcon = 2130837539;
    }
}
