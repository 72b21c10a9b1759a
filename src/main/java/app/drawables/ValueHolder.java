/*
 * A chart row's value of any type, read back through getValue.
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
