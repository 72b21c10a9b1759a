/*
 * A chart entry built around one data object, read back through getValue.
 */
package app.drawables;

public class ValueHolder<V> {

    private final V value;

    public ValueHolder(V value) {
        this.value = value;
    }

    public final V getValue() {
        return value;
    }
}
