/*
 * Reads the two values of a DualValuable (rain and snow, in inches); with force set they are given
 * in mm.
 */
package app.drawables;

import ir.zenvedor.havashenasisdk.models.base.DualValuable;

public final class DualValues {

    private static final float MM_PER_INCH = 25.4f;

    private DualValues() {
    }

    public static float first(DualValuable holder, boolean force) {
        return force ? holder.getValue() * MM_PER_INCH : holder.getValue();
    }

    public static float second(DualValuable holder, boolean force) {
        return force ? holder.getSecondValue() * MM_PER_INCH : holder.getSecondValue();
    }
}
