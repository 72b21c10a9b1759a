/*
 * Holds one mutable static int identifier for a drawable.
 */
package app.resources;

public final class DrawableIds {
    public static int drawableIcon = 2131230941;
}
