/*
 * An immutable reading that pairs a float value with a required time string and optional text, and
 * exposes the value through Valuable.
 */
package app.forecast;

import ir.zenvedor.havashenasisdk.models.base.Valuable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class TimedValue implements Valuable {
    private final float value;
    private final String time;
    private final String text;

    public TimedValue(float value, String time, String text) {
        Intrinsics.checkNotNullParameter(time, "time");
        this.value = value;
        this.time = time;
        this.text = text;
    }

    public TimedValue(float value, String time) {
        this(value, time, null);
    }

    public /* synthetic */ TimedValue(float value, String time, String text, int mask, DefaultConstructorMarker marker) {
        // Bit 4 of mask marks text as omitted, so it becomes null; for example, mask 4 gives null
        // whatever text was passed, and mask 0 keeps text.
        this(value, time, (mask & 4) != 0 ? null : text);
    }

    public final String getTime() {
        return this.time;
    }

    public final String getText() {
        return this.text;
    }

    @Override // ir.zenvedor.havashenasisdk.models.base.Valuable
    public float getValue() {
        return this.value;
    }
}
