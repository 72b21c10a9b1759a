/*
 * Holds four int values in public static fields that are not final.
 */
package app.core;

public final class AttrIds {

    public static int attrA = 2130772001;

    public static int attrB = 2130772002;

    public static int attrC = 2130772021;

    public static int attrD = 2130772022;

}
