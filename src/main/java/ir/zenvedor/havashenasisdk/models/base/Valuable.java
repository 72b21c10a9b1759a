/*
 * A chart point that gives one value.
 */
package ir.zenvedor.havashenasisdk.models.base;

public interface Valuable {

    float getValue();
}
