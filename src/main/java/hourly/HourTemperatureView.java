/*
 * The temperature cell of an hourly chart column: the hour's temperature with the feels-like
 * temperature under it, both already in the chosen unit.
 */
package hourly;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Locale;

import ir.zenvedor.havashenasisdk.models.weather.DataHour;

public class HourTemperatureView extends AppCompatTextView {

    public HourTemperatureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setHourData(DataHour hour, float value, float secondaryValue, int offsetMillis) {
        setText(String.format(Locale.getDefault(), "%d°\n%d°", Math.round(value), Math.round(secondaryValue)));
    }
}
