/*
 * The transparent 4x3 home-screen widget: current weather, the five-hour strip and the day's details.
 * Its registry entry (category 1) gives it the plain background at the chosen opacity.
 */
package app.newtransparentwidgets;

import android.content.Context;
import android.widget.RemoteViews;

import app.model.WidgetData;
import app.weather.widget.HourlyWeatherWidget;
import app.widget.WidgetUtils;
import ir.zenvedor.havashenasi.R;

public class WidgetTransparentNewProvider4x3 extends HourlyWeatherWidget {
    @Override
    public int getLayoutId(Context context) {
        return R.layout.widget_hourly_details;
    }

    @Override
    public Class<?> getWidgetClass() {
        return WidgetTransparentNewProvider4x3.class;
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
