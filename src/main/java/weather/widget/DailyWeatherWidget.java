/*
 * Daily weather widget that builds one RemoteViews from the compact or full daily layout in its
 * constructor and reuses it for every createViews call. After the shared fill, its fillExtras adds
 * up to five day rows (weekday, icon, low and high) to the container, but only when the widget is
 * compact, as the hourly widget does with its hours.
 */
package weather.widget;

import android.content.Context;
import android.widget.RemoteViews;

import app.notifications.DateFormatter;
import app.notifications.WeatherTextFormatter;

import ir.zenvedor.havashenasi.R;
import ir.zenvedor.havashenasi.data.local.preference.PreferencesHelper;
import ir.zenvedor.havashenasisdk.models.Address;
import ir.zenvedor.havashenasisdk.models.weather.Daily;
import ir.zenvedor.havashenasisdk.models.weather.DataDay;
import ir.zenvedor.havashenasisdk.models.weather.WeatherEntity;

import java.util.List;

public final class DailyWeatherWidget extends WeatherWidget {

    private final RemoteViews views;

    public DailyWeatherWidget(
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
        this.views = new RemoteViews(service.getPackageName(),
                compact ? R.layout.widget_daily_compact : R.layout.widget_daily);
    }

    @Override // WidgetRenderer
    protected RemoteViews createViews() {
        return this.views;
    }

    @Override // WeatherWidget
    protected void fillExtras() {
        super.fillExtras();
        if (isCompact()) {
            createViews().removeAllViews(R.id.dailyContainer);
            WeatherEntity weather = getWeather();
            Daily daily = weather != null ? weather.getDaily() : null;
            List<DataDay> data = daily != null ? daily.getData() : null;
            if (data == null) {
                return;
            }
            for (int i = 0; i < data.size() && i < 5; i++) {
                DataDay day = data.get(i);
                long millis = ((long) day.getTime()) * 1000;
                RemoteViews row = new RemoteViews(getContext().getPackageName(), R.layout.widget_daily_item);
                row.setTextViewText(R.id.dayText, DateFormatter.INSTANCE.format(millis, getTimeZoneOffset(), "EEE"));
                row.setImageViewResource(R.id.weatherIcon, WeatherTextFormatter.INSTANCE.getIconResource(day.getIcon(), 12));
                row.setTextViewText(R.id.minTemperatureText, WeatherTextFormatter.INSTANCE.formatTemperature(getContext(), day.getTemperatureMin()));
                row.setTextViewText(R.id.maxTemperatureText, WeatherTextFormatter.INSTANCE.formatTemperature(getContext(), day.getTemperatureMax()));
                createViews().addView(R.id.dailyContainer, row);
            }
        }
    }
}
