/*
 * Pairs a Valuable with an integer position and wraps its value in a FloatValue at construction;
 * index and data are fixed once built and read through final getters.
 */
package app.drawables;

import ir.zenvedor.havashenasisdk.models.base.Valuable;

import kotlin.jvm.internal.Intrinsics;

public class IndexedValue<V extends Valuable> {

    private final int index;
    private final V data;
    private final FloatValue info;

    public IndexedValue(V data, int index) {
        Intrinsics.checkNotNullParameter(data, "data");
        this.data = data;
        this.index = index;
        info = new FloatValue(data.getValue());
    }

    public final int getIndex() {
        return index;
    }

    public final V getData() {
        return data;
    }
}
