/*
 * Small-style weather widget that picks the compact or regular small layout once at construction
 * and returns that single RemoteViews from every createViews call, so fillData and bindActions
 * change the object build returns. It fixes metric to true and hideHeader to false; fillData
 * recognises this type, sets the small title and skips the large image.
 */
package weather.widget;

import android.content.Context;
import android.widget.RemoteViews;

import app.core.LayoutIds;

import ir.zenvedor.havashenasi.data.local.preference.PreferencesHelper;
import ir.zenvedor.havashenasisdk.models.Address;
import ir.zenvedor.havashenasisdk.models.weather.WeatherEntity;

public final class SmallWeatherWidget extends WeatherWidget {

    private RemoteViews views;

    public SmallWeatherWidget(
        Context service,
        Address address,
        WeatherEntity weather,
        boolean compact,
        PreferencesHelper preferences,
        int timeZoneOffset,
        String timeFormat
    ) {
        super(service, address, weather, compact, preferences, timeZoneOffset, timeFormat, true, false);
        this.views = new RemoteViews(
                service.getPackageName(),
                compact
                        ? LayoutIds.widgetSmallCompact
                        : LayoutIds.widgetSmall
        );
    }

    @Override // WidgetRenderer
    protected RemoteViews createViews() {
        return this.views;
    }
}
