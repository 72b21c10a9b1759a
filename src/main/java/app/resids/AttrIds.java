/*
 * Holds two attribute resource identifiers as static ints assigned at class load.
 */
package app.resids;

public final class AttrIds {
    public static int attrSpacing;
    public static int attrRadius;

    static {
        AttrIds.attrSpacing = 2130771982;
        AttrIds.attrRadius = 2130771983;
    }
}
