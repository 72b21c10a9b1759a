/*
 * Reads the two values of a DualValuable (rain and snow) for the charts. A value the data lacks
 * comes as a negative number; without force it reads as 0, with force it is passed on as it is.
 */
package app.drawables;

import ir.zenvedor.havashenasisdk.models.base.DualValuable;

public final class DualValues {

    private DualValues() {
    }

    public static float first(DualValuable holder, boolean force) {
        return read(holder.getValue(), force);
    }

    public static float second(DualValuable holder, boolean force) {
        return read(holder.getSecondValue(), force);
    }

    private static float read(float value, boolean force) {
        return force || value >= 0f ? value : 0f;
    }
}
