/*
 * Pairs a timestamp with a numeric value; both are set only in the constructor and read back
 * through getters.
 */
package ir.zenvedor.havashenasi.ui.dialogs.weatherinfo;

import androidx.annotation.NonNull;

public class TimedValue {
    @NonNull
    private final Number value;
    private long time;

    public TimedValue(long time, @NonNull Number value) {
        this.time = time;
        this.value = value;
    }

    public final long getTime() {
        return time;
    }

    @NonNull
    public final Number getValue() {
        return value;
    }
}
