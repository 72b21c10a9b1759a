/*
 * Current-conditions widget that always uses one full layout; the compact flag only reaches the
 * superclass, where isCompact decides whether the details section is shown. The single RemoteViews
 * built in the constructor is returned on every createViews call, so the shared fill and
 * click-binding steps write into the object build returns.
 */
package weather.widget;

import android.content.Context;
import android.widget.RemoteViews;

import app.core.LayoutIds;

import ir.zenvedor.havashenasi.data.local.preference.PreferencesHelper;
import ir.zenvedor.havashenasisdk.models.Address;
import ir.zenvedor.havashenasisdk.models.weather.WeatherEntity;

public final class CurrentWeatherWidget extends WeatherWidget {

    private RemoteViews views;

    public CurrentWeatherWidget(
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
        this.views = new RemoteViews(
                service.getPackageName(),
                LayoutIds.widgetCurrent
        );
    }

    @Override // WidgetRenderer
    protected RemoteViews createViews() {
        return this.views;
    }
}
