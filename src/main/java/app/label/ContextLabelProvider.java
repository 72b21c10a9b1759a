/*
 * Formats a ClockTime with the held Android Context, and returns an empty string instead of null.
 */
package app.label;

import android.content.Context;

import app.clock.ClockTime;

public final class ContextLabelProvider implements LabelProvider {
    private final Context context;

    public ContextLabelProvider(Context context) {
        this.context = context;
    }

    @Override
    public String getPrimaryText(ClockTime time) {
        if (time != null) {
            String text = time.format(context);
            if (text != null) {
                return text;
            }
        }
        return "";
    }

    /**
     * Identical to getPrimaryText: both lines show the same formatted time, and a null time or a
     * null format result gives an empty string.
     */
    @Override
    public String getSecondaryText(ClockTime time) {
        if (time != null) {
            String text = time.format(context);
            if (text != null) {
                return text;
            }
        }
        return "";
    }
}
