/*
 * One column of the hourly chart: the hour it stands for, the value its curve draws and a second
 * value drawn next to it.
 */
package app.drawables;

public class ChartEntry<T> {

    private final T item;
    private final float value;
    private final float secondaryValue;

    public ChartEntry(T item, float value, float secondaryValue) {
        this.item = item;
        this.value = value;
        this.secondaryValue = secondaryValue;
    }

    public final T getItem() {
        return item;
    }

    public final float getValue() {
        return value;
    }

    public final float getSecondaryValue() {
        return secondaryValue;
    }
}
