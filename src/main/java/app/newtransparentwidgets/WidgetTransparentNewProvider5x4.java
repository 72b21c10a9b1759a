/*
 * The transparent 5x4 home-screen widget: current weather, the five-hour strip and the day's details.
 * Its registry entry (category 1) gives it the plain background at the chosen opacity.
 */
package app.newtransparentwidgets;

import android.content.Context;
import android.widget.RemoteViews;

import app.model.WidgetData;
import app.weather.widget.HourlyWeatherWidget;
import app.widget.WidgetUtils;
import ir.zenvedor.havashenasi.R;

public class WidgetTransparentNewProvider5x4 extends HourlyWeatherWidget {
    @Override
    public int getLayoutId(Context context) {
        return R.layout.widget_hourly_details;
    }

    @Override
    public Class<?> getWidgetClass() {
        return WidgetTransparentNewProvider5x4.class;
    }

    @Override
    public int getLayoutType() {
        return 5;
    }

    @Override
    public int getDefaultLayoutType() {
        return 4;
    }

    @Override
    public void renderWidget(Context context, WidgetData widgetData, RemoteViews remoteViews) {
        super.renderWidget(context, widgetData, remoteViews);
        WidgetUtils.INSTANCE.bindWidgetData(context, widgetData, remoteViews);
    }
}
