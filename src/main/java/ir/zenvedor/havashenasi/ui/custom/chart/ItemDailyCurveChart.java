/*
 * The temperature cell of a daily chart column: the day's high over its low, in the chosen unit.
 */
package ir.zenvedor.havashenasi.ui.custom.chart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import app.notifications.WeatherTextFormatter;

public class ItemDailyCurveChart extends AppCompatTextView {

    public ItemDailyCurveChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    /** The data's temperatures are in Fahrenheit. */
    public void setTemperatures(double maxFahrenheit, double minFahrenheit) {
        setText(WeatherTextFormatter.formatTemperature(getContext(), maxFahrenheit)
                + "\n" + WeatherTextFormatter.formatTemperature(getContext(), minFahrenheit));
    }
}
