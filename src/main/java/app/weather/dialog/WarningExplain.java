/*
 * Immutable value holding one explanation row: string resource ids for the title and description,
 * a colour resource, an icon resource and preformatted range text. Equality and hashing cover all
 * five fields, so two rows built from the same level compare equal.
 */
package app.weather.dialog;

import kotlin.jvm.internal.Intrinsics;

public final class WarningExplain {
    private final int backgroundColor;
    private final int description;
    private final int iconRes;
    private final int name;
    private final String rangeValueString;

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof WarningExplain)) {
            return false;
        }
        WarningExplain weatherWarningExplain = (WarningExplain) other;
        return this.name == weatherWarningExplain.name &&
                this.description == weatherWarningExplain.description &&
                Intrinsics.areEqual(this.rangeValueString, weatherWarningExplain.rangeValueString) &&
                this.backgroundColor == weatherWarningExplain.backgroundColor &&
                this.iconRes == weatherWarningExplain.iconRes;
    }

    @Override
    public int hashCode() {
        // Folds the fields in the order name, description, range text, background colour, icon
        // with multiplier 31, using the same fields that equals compares.
        return (((((((this.name * 31) + this.description) * 31) + this.rangeValueString.hashCode()) * 31) + this.backgroundColor) * 31) + this.iconRes;
    }

    @Override
    public String toString() {
        return "WeatherWarningExplain(name=" + this.name + ", description=" + this.description + ", rangValueString=" + this.rangeValueString + ", backgroundColor=" + this.backgroundColor + ", iconRes=" + this.iconRes + ')';
    }

    /**
     * Argument order is name, description, range text, background colour, icon; the four ints
     * share one type, so swapped arguments still compile.
     */
    public WarningExplain(int name, int description, String rangValueString, int backgroundColor, int iconRes) {
        this.name = name;
        this.description = description;
        this.rangeValueString = rangValueString;
        this.backgroundColor = backgroundColor;
        this.iconRes = iconRes;
    }

    public final int getBackgroundColor() {
        return this.backgroundColor;
    }

    public final int getDescription() {
        return this.description;
    }

    public final int getIconRes() {
        return this.iconRes;
    }

    public final int getName() {
        return this.name;
    }

    public final String getRangeValueString() {
        return this.rangeValueString;
    }
}
