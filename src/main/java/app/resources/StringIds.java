/*
 * Mutable static int identifiers for four strings: title, message, positive and negative.
 */
package app.resources;

public final class StringIds {
    public static int stringTitle = 2131886556;

    public static int stringMessage = 2131886557;

    public static int stringPositive = 2131886558;

    public static int stringNegative = 2131886559;
}
