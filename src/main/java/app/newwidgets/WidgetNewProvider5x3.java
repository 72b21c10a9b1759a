/*
 * The 5x3 home-screen widget: current weather, the five-hour strip and the day's details.
 * It draws the weather picture as its background.
 */
package app.newwidgets;

import android.content.Context;
import android.widget.RemoteViews;

import app.model.WidgetData;
import app.weather.widget.HourlyWeatherWidget;
import app.widget.WidgetUtils;
import ir.zenvedor.havashenasi.R;

public class WidgetNewProvider5x3 extends HourlyWeatherWidget {
    @Override
    public int getLayoutId(Context context) {
        return R.layout.widget_hourly_details;
    }

    @Override
    public Class<?> getWidgetClass() {
        return WidgetNewProvider5x3.class;
    }

    @Override
    public int getLayoutType() {
        return 5;
    }

    @Override
    public int getDefaultLayoutType() {
        return 3;
    }

    @Override
    public void renderWidget(Context context, WidgetData widgetData, RemoteViews remoteViews) {
        super.renderWidget(context, widgetData, remoteViews);
        WidgetUtils.INSTANCE.bindWidgetData(context, widgetData, remoteViews);
    }
}
