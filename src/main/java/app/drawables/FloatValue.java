/*
 * A chart value: one float, read back through getValue.
 */
package app.drawables;

public class FloatValue {

    private final float value;

    public FloatValue(float value) {
        this.value = value;
    }

    public final float getValue() {
        return value;
    }
}
