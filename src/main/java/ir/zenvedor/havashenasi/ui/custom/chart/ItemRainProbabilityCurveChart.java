/*
 * The rain-chance cell of a daily chart column: the chance in percent.
 */
package ir.zenvedor.havashenasi.ui.custom.chart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import app.chart.RainProbabilityData;
import app.notifications.WeatherTextFormatter;

/**
 * Shows the rain chance as centred text, formatted by WeatherTextFormatter from the data's value.
 */
public class ItemRainProbabilityCurveChart extends AppCompatTextView {

    public ItemRainProbabilityCurveChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setData(RainProbabilityData data) {
        // Only getValue is read; each call replaces the text, and the view keeps no reference to
        // the data.
        setText(WeatherTextFormatter.formatPrecipProbability(data.getValue()));
    }
}
