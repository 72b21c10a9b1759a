/*
 * Contract for turning a ClockTime into primary and secondary display text.
 */
package app.label;

import app.clock.ClockTime;

public interface LabelProvider {
    String getPrimaryText(ClockTime time);
    String getSecondaryText(ClockTime time);
}
