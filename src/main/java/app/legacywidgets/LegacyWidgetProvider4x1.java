/*
 * The 4x1 home-screen widget: clock, date and current weather.
 * It draws the weather picture as its background.
 */
package app.legacywidgets;

import android.content.Context;

import app.weather.widget.CurrentWeatherWidget;
import ir.zenvedor.havashenasi.R;

public class LegacyWidgetProvider4x1 extends CurrentWeatherWidget {
    @Override
    public int getLayoutId(Context context) {
        return R.layout.widget_current_clock;
    }

    @Override
    public Class<?> getWidgetClass() {
        return LegacyWidgetProvider4x1.class;
    }
}
