/*
 * The transparent 5x1 home-screen widget: clock, date and current weather.
 * Its registry entry (category 1) gives it the plain background at the chosen opacity.
 */
package com.toh.weatherforecast3.ui.widgets.transparent;

import android.content.Context;

import app.weather.widget.CurrentWeatherWidget;
import ir.zenvedor.havashenasi.R;

public class WidgetTransparentProvider_5x1 extends CurrentWeatherWidget {
    @Override
    public int getLayoutId(Context context) {
        return R.layout.widget_current_clock;
    }

    @Override
    public Class<?> getWidgetClass() {
        return WidgetTransparentProvider_5x1.class;
    }

    @Override
    public int getLayoutType() {
        return 5;
    }
}
