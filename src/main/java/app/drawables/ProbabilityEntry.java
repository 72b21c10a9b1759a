/*
 * The rain-probability point of one chart column (the value its probability chart draws).
 */
package app.drawables;

public class ProbabilityEntry<T> extends ValueHolder<T> {

    public ProbabilityEntry(T value) {
        super(value);
    }
}
