/*
 * The transparent 5x2 home-screen widget: current weather and the five-hour strip.
 * Its registry entry (category 1) gives it the plain background at the chosen opacity.
 */
package app.newtransparentwidgets;

import android.content.Context;

import app.weather.widget.HourlyWeatherWidget;
import ir.zenvedor.havashenasi.R;

public class WidgetTransparentNewProvider5x2 extends HourlyWeatherWidget {
    @Override
    public int getLayoutId(Context context) {
        return R.layout.widget_hourly_strip;
    }

    @Override
    public Class<?> getWidgetClass() {
        return WidgetTransparentNewProvider5x2.class;
    }

    @Override
    public int getLayoutType() {
        return 5;
    }

    @Override
    public int getDefaultLayoutType() {
        return 2;
    }
}
