/*
 * The sun line of the sun-and-moon card: the day's sunrise and sunset times at the place, written
 * once update() is called after the times and the offset were set.
 */
package ir.zenvedor.havashenasi.ui.home;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.clock.ClockTime;
import ir.zenvedor.havashenasi.R;

public final class SunriseSunsetView extends AppCompatTextView {
    private ClockTime sunrise;
    private ClockTime sunset;
    private int offset;

    public SunriseSunsetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSunriseTime(ClockTime sunrise) {
        this.sunrise = sunrise;
    }

    public void setSunsetTime(ClockTime sunset) {
        this.sunset = sunset;
    }

    /** The place's offset in milliseconds; the times already carry it. */
    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void update() {
        if (sunrise == null || sunset == null) return;
        Context context = getContext();
        setText(context.getString(R.string.realtime_sunrise) + " " + sunrise.format(context)
                + "   " + context.getString(R.string.realtime_sunset) + " " + sunset.format(context));
    }
}
