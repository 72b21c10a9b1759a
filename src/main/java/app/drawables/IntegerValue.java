/*
 * A FloatValue whose text form truncates toward zero, so 3.9 prints as "3".
 */
package app.drawables;

public final class IntegerValue extends FloatValue {

    public IntegerValue(float value) {
        super(value);
    }

    public final String toText() {
        return String.valueOf((int) getValue());
    }
}
