/*
 * Splits a dual-valued holder into two integer values. The constructor checks the holder, then
 * reads its first and second values through DualValues with the force flag and keeps them as rain
 * and snow.
 */
package app.drawables;

import ir.zenvedor.havashenasisdk.models.base.DualValuable;

import kotlin.jvm.internal.Intrinsics;

public class PrecipitationForecast<V extends DualValuable> extends ValueHolder<V> {

    private final IntegerValue rainValue;
    private final IntegerValue snowValue;

    public PrecipitationForecast(V holder2, boolean force) {
        super(holder2);
        Intrinsics.checkNotNullParameter(holder2, "holder2");
        rainValue = new IntegerValue(DualValues.first(getValue(), force));
        snowValue = new IntegerValue(DualValues.second(getValue(), force));
    }

    public IntegerValue getRainValue() {
        return rainValue;
    }

    public IntegerValue getSnowValue() {
        return snowValue;
    }
}
