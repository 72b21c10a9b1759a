/*
 * The 5x1 home-screen widget: clock, date and current weather.
 * It draws the weather picture as its background.
 */
package app.newwidgets;

import android.content.Context;

import app.weather.widget.CurrentWeatherWidget;
import ir.zenvedor.havashenasi.R;

public class WidgetNewProvider5x1 extends CurrentWeatherWidget {
    @Override
    public int getLayoutId(Context context) {
        return R.layout.widget_current_clock;
    }

    @Override
    public Class<?> getWidgetClass() {
        return WidgetNewProvider5x1.class;
    }

    @Override
    public int getLayoutType() {
        return 5;
    }
}
