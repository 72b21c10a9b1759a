/*
 * Hourly weather widget that builds one RemoteViews from the compact or full hourly layout in its
 * constructor and reuses it for every createViews call. After the shared fill, its fillExtras adds
 * up to five hourly rows to the container, but only when the widget is compact.
 */
package weather.widget;

import android.content.Context;
import android.widget.RemoteViews;

import app.core.LayoutIds;
import app.core.ResourceIds;

import app.notifications.DateFormatter;
import app.notifications.WeatherTextFormatter;

import ir.zenvedor.havashenasi.data.local.preference.PreferencesHelper;
import ir.zenvedor.havashenasisdk.models.Address;
import ir.zenvedor.havashenasisdk.models.weather.DataHour;
import ir.zenvedor.havashenasisdk.models.weather.Hourly;
import ir.zenvedor.havashenasisdk.models.weather.WeatherEntity;

import java.util.List;

public final class HourlyWeatherWidget extends WeatherWidget {

    private final RemoteViews views;

    public HourlyWeatherWidget(
        Context service,
        Address address,
        WeatherEntity weather,
        boolean compact,
        PreferencesHelper preferences,
        int timeZoneOffset,
        String timeFormat,
        boolean hideHeader
    ) {
        super(service, address, weather, compact, preferences, timeZoneOffset, timeFormat, true, hideHeader);
        this.views = compact
                    ? new RemoteViews(
                        service.getPackageName(),
                        LayoutIds.widgetHourlyCompact
                    )
                    : new RemoteViews(
                        service.getPackageName(),
                        LayoutIds.widgetHourly
                    );
    }

    @Override // WidgetRenderer
    protected RemoteViews createViews() {
        return this.views;
    }

    @Override // WeatherWidget
    protected void fillExtras() {
        super.fillExtras();
        if (isCompact()) {
            // Clearing first stops rows from piling up when the same cached views are filled more
            // than once.
            createViews().removeAllViews(ResourceIds.hourlyContainer);
            WeatherEntity weather = getWeather();
            // A null weather, hourly block or data list leaves the container empty.
            Hourly hourly = weather != null ? weather.getHourly() : null;
            List<DataHour> data = hourly != null ? hourly.getData() : null;
            int count = 0;
            if (data != null) {
                for (DataHour dataHour : data) {
                    // Only the first five entries get rows; the loop still walks the remaining
                    // entries without adding anything.
                    if (count < 5) {
                        count++;
                        RemoteViews remoteViews = new RemoteViews(getContext().getPackageName(), LayoutIds.itemHourly);
                        // Entry times are in seconds, and the cast to long before multiplying by
                        // 1000 avoids int overflow: 3,000,000 s would give 3,000,000,000, above
                        // the int maximum of 2,147,483,647. The hour parsed from HH goes to the
                        // icon lookup, and the widget's time format labels the row.
                        remoteViews.setImageViewResource(ResourceIds.weatherIcon, WeatherTextFormatter.INSTANCE.getIconResource(dataHour.getIcon(), Integer.parseInt(DateFormatter.INSTANCE.format(((long) dataHour.getTime()) * 1000, getTimeZoneOffset(), "HH"))));
                        remoteViews.setTextViewText(ResourceIds.temperatureText, WeatherTextFormatter.INSTANCE.formatTemperature(getContext(), dataHour.getTemperature()));
                        remoteViews.setTextViewText(ResourceIds.hourText, DateFormatter.INSTANCE.format(((long) dataHour.getTime()) * 1000, getTimeZoneOffset(), getTimeFormat()));
                        createViews().addView(ResourceIds.hourlyContainer, remoteViews);
                    }
                }
            }
        }
    }
}
