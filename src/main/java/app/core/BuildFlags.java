/*
 * Holds a constant false flag that javac inlines wherever it is read.
 */
package app.core;

public final class BuildFlags {

    public static final boolean debugMode = false;
}
