/*
 * The precipitation cell of an hourly chart column: the hour's amount in the chosen unit.
 */
package hourly;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import app.notifications.WeatherTextFormatter;

public class PrecipitationView extends AppCompatTextView {

    public PrecipitationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    /** The hour's intensity in inches per hour, as the data gives it. */
    public void setRainPrecipitationValue(double inchesPerHour) {
        setText(WeatherTextFormatter.formatPrecipIntensity(getContext(), inchesPerHour));
    }
}
