/*
 * Takes one value, e.g. the index of the tab just chosen.
 */
package listeners;

public interface ValueListener<T> {

    void accept(T value);
}
