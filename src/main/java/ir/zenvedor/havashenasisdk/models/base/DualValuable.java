/*
 * A chart point that gives a second value next to its first (rain and snow).
 */
package ir.zenvedor.havashenasisdk.models.base;

public interface DualValuable extends Valuable {

    float getSecondValue();
}
