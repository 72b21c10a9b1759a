/*
 * The rain-chance cell of an hourly chart column: the precipitation kind's icon and the chance in
 * percent.
 */
package hourly;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import app.chart.RainProbabilityData;
import app.notifications.WeatherTextFormatter;

public class RainProbabilityView extends AppCompatTextView {

    public RainProbabilityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setData(RainProbabilityData data) {
        setCompoundDrawablesWithIntrinsicBounds(0, data.getPrecipType().getCode(), 0, 0);
        setText(WeatherTextFormatter.formatPrecipProbability(data.getValue()));
    }
}
