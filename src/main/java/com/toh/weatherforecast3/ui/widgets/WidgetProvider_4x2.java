/*
 * The 4x2 home-screen widget: current weather and the five-hour strip.
 * It draws the weather picture as its background.
 */
package com.toh.weatherforecast3.ui.widgets;

import android.content.Context;

import app.weather.widget.HourlyWeatherWidget;
import ir.zenvedor.havashenasi.R;

public class WidgetProvider_4x2 extends HourlyWeatherWidget {
    @Override
    public int getLayoutId(Context context) {
        return R.layout.widget_hourly_strip;
    }

    @Override
    public Class<?> getWidgetClass() {
        return WidgetProvider_4x2.class;
    }

    @Override
    public int getDefaultLayoutType() {
        return 2;
    }
}
