/*
 * The amount cell of a daily chart column: the day's snow, or else its rain, with the kind's icon.
 */
package ir.zenvedor.havashenasi.ui.custom.chart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import app.drawables.PrecipitationForecast;
import app.drawables.PrecipitationType;

public class RainProbabilityCupView extends AppCompatTextView {

    public RainProbabilityCupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setForecast(PrecipitationForecast<?> forecast) {
        boolean snow = forecast.getSnowValue().getValue() > 0;
        setCompoundDrawablesWithIntrinsicBounds(0, (snow ? PrecipitationType.SNOW : PrecipitationType.RAIN).getCode(), 0, 0);
        setText((snow ? forecast.getSnowValue() : forecast.getRainValue()).toText());
    }
}
