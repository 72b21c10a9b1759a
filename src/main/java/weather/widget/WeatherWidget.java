/*
 * Fills a shared weather layout from a WeatherEntity. fillData picks today's or the next day's
 * forecast entry and writes the icon, summary, current and min/max temperature text, the place
 * name and the refresh and detail visibility. It then calls the fillExtras hook for subclass
 * additions. bindActions wires the refresh button to a PendingIntent aimed back at the hosting
 * context's own class. Both methods fetch the views through createViews, so they depend on
 * subclasses returning the same cached RemoteViews that build returns; fillData also records the
 * summary and formatted temperatures in fields.
 */
package weather.widget;

import app.locale.LocaleHelper;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.RemoteViews;

import app.core.ResourceIds;
import app.core.StringRes;

import app.notification.TomorrowNotificationCustomView;

import app.notifications.DateFormatter;
import app.notifications.WeatherTextFormatter;
import app.notifications.WeatherUtils;

import app.weather.service.NotificationHost;

import utils.CollectionUtils;

import kotlin.math.MathKt;

import ir.zenvedor.havashenasi.data.local.preference.PreferencesHelper;
import ir.zenvedor.havashenasisdk.models.Address;
import ir.zenvedor.havashenasisdk.models.weather.Currently;
import ir.zenvedor.havashenasisdk.models.weather.Daily;
import ir.zenvedor.havashenasisdk.models.weather.DataDay;
import ir.zenvedor.havashenasisdk.models.weather.WeatherEntity;

/**
 * Main weather widget renderer
 */
public abstract class WeatherWidget extends WidgetRenderer {
    /**
     * Constructor copies of the arguments; context, compact and timeZoneOffset are also handed to
     * the superclass, but the code in this class reads only these copies.
     */
    private final Context context;
    private final Address address;
    private final WeatherEntity weather;
    private final boolean compact;
    private final PreferencesHelper preferences;
    private final int timeZoneOffset;
    private final String timeFormat;
    private final boolean metric;
    private final boolean hideHeader;
    
    /**
     * Set by fillData as a side effect and start empty, so a read before any fill sees an empty
     * string rather than null; currentTemp stays empty for the next-day variant, and
     * minTemp/maxTemp stay empty when no forecast day is available.
     */
    private String currentTemp = "";
    private String maxTemp = "";
    private String minTemp = "";
    private String summary = "";
    
    public WeatherWidget(
        Context context,
        Address address,
        WeatherEntity weather,
        boolean compact,
        PreferencesHelper preferences,
        int timeZoneOffset,
        String timeFormat,
        boolean metric,
        boolean hideHeader
    ) {
        super(context, compact, timeZoneOffset);
        this.context = context;
        this.address = address;
        this.weather = weather;
        this.compact = compact;
        this.preferences = preferences;
        this.timeZoneOffset = timeZoneOffset;
        this.timeFormat = timeFormat;
        this.metric = metric;
        this.hideHeader = hideHeader;
    }
    
    /**
     * Lets subclasses replace the stored summary; fillData overwrites it whenever it writes a
     * summary to the views, so a value set before build is lost in that case.
     */
    protected final void setSummary(String summary) {
        this.summary = summary;
    }
    
    protected final String getSummary2() {
        return summary;
    }
    
    @Override
    public void fillData() {
        // The variant is decided by runtime type, not by a flag: SmallWeatherWidget gets the title
        // and skips the large image, and the next-day variant takes its icon, summary and min/max
        // from the second daily entry instead of the current conditions.
        final boolean isSmall = this instanceof SmallWeatherWidget;
        final boolean isTomorrow = this instanceof TomorrowNotificationCustomView;
        // The localised context is used for lookups that must follow the app's chosen language;
        // the unit strings further down are read from the plain context instead.
        final Context customContext = LocaleHelper.INSTANCE.wrapContext(getContext());
        
        // Returns the same cached instance that build holds, so the writes below land in the views
        // build returns; a null return leaves everything untouched, including fillExtras.
        final RemoteViews remoteViews = createViews();
        if (remoteViews == null) {
            return;
        }
        
        // Set title for small widget
        if (isSmall) {
            remoteViews.setTextViewText(ResourceIds.smallWidgetTitle,
                customContext.getString(StringRes.smallWidgetTitle));
        }
        
        // Fill weather data
        if (weather != null) {
            // The public field is preferred and the getter is consulted only when it is null;
            // currently below follows the same pattern.
            Daily daily = weather.daily;
            if (daily == null) {
                daily = weather.getDaily();
            }
            Object dayObj = null;
            
            // Chooses the forecast day: the next-day variant takes index 1 and needs at least two
            // entries, otherwise it gets null; the normal variant takes index 0. Example: with a
            // seven-day list the next-day variant reads the second entry, while with a one-day
            // list it reads nothing and min/max stay empty.
            if (daily != null && !CollectionUtils.isNullOrEmpty(daily.getData())) {
                dayObj = isTomorrow && daily.getData().size() > 1 
                    ? daily.getData().get(1) 
                    : (!isTomorrow ? daily.getData().get(0) : null);
            }
            
            Currently currently = weather.currently;
            if (currently == null) {
                currently = weather.getCurrently();
            }
            
            // Set current weather icon and summary
            if (!isTomorrow && currently != null) {
                // The current time formatted with pattern HH in the widget's offset and then
                // parsed gives an hour from 0 to 23, for example 21 at 21:40 local time, which the
                // icon lookup receives along with the icon code.
                int currentTime = Integer.parseInt(
                    DateFormatter.INSTANCE.format(System.currentTimeMillis(), getTimeZoneOffset(), "HH"));
                remoteViews.setImageViewResource(ResourceIds.weatherIcon,
                    WeatherTextFormatter.INSTANCE.getIconResource(currently.getIcon(), currentTime));
                remoteViews.setTextViewText(ResourceIds.summaryText,
                    WeatherTextFormatter.INSTANCE.translateSummary(
                        LocaleHelper.INSTANCE.wrapContext(getContext()), currently.getSummary()));
            }
            
            // Everything below, the min/max temperatures included, requires current conditions;
            // with currently null the temperature and image views keep whatever they last held.
            if (currently != null) {
                if (isTomorrow) {
                    // Next-day variant: the icon comes from the daily entry's time plus the
                    // entity's offset, and the translated daily summary is both shown and stored
                    // in summary through the assignment inside the call.
                    DataDay data = (DataDay) dayObj;
                    if (data != null) {
                        remoteViews.setImageViewResource(ResourceIds.weatherIcon,
                            WeatherTextFormatter.INSTANCE.getIconResource(
                                data.getIcon(), Integer.parseInt(DateFormatter.INSTANCE.format(
                                    data.getTime() * 1000, weather.getOffsetMillis(), "HH"))));
                        remoteViews.setTextViewText(ResourceIds.summaryText,
                            this.summary = WeatherTextFormatter.INSTANCE.translateSummary(
                                customContext, data.getSummary()));
                    }
                } else {
                    // For current conditions the icon and summary are written again, this time
                    // also storing the translated summary in the summary field.
                    int currentTime = Integer.parseInt(
                        DateFormatter.INSTANCE.format(System.currentTimeMillis(), getTimeZoneOffset(), "HH"));
                    remoteViews.setImageViewResource(ResourceIds.weatherIcon,
                        WeatherTextFormatter.INSTANCE.getIconResource(currently.getIcon(), currentTime));
                    remoteViews.setTextViewText(ResourceIds.summaryText,
                        this.summary = WeatherTextFormatter.INSTANCE.translateSummary(
                            LocaleHelper.INSTANCE.wrapContext(getContext()), currently.getSummary()));
                }
                
                // Temperature handling
                String temperature;
                String temperatureUnit;
                String maxTempStr = "";
                String minTempStr = "";
                
                // The stored unit preference chooses the conversion path for all three
                // temperatures. metric only changes the suffix on min/max, and SmallWeatherWidget,
                // HourlyWeatherWidget and CurrentWeatherWidget all pass true, so they get the full
                // unit string.
                final boolean celsius = preferences.isTemperatureUnitCelsius();
                if (celsius) {
                    temperature = String.valueOf(
                        WeatherTextFormatter.INSTANCE.convertTemperature(currently.getTemperature()));
                    temperatureUnit = getContext().getString(StringRes.celsiusUnit);
                    
                    DataDay data = (DataDay) dayObj;
                    if (data != null) {
                        // With metric false the suffix would be only the degree sign.
                        String unit = metric 
                            ? getContext().getString(StringRes.celsiusUnit)
                            : getContext().getString(StringRes.degreeSign);
                        
                        // Display strings are the value followed directly by the unit with no
                        // separator; for example, a converted minimum of 12 gives 12 immediately
                        // followed by the Celsius unit string.
                        minTempStr = String.format(
                            "%s%s",
                            new Object[]{
                                WeatherTextFormatter.INSTANCE.convertTemperature(data.getTemperatureMin()),
                                unit
                            }
                        );

                        maxTempStr = String.format(
                            "%s%s",
                            new Object[]{
                                WeatherTextFormatter.INSTANCE.convertTemperature(data.getTemperatureMax()),
                                unit
                            }
                        );
                        
                        // The stored copies always use the Celsius unit string whatever metric is,
                        // again with no space between value and unit.
                        this.minTemp = 
                            String.valueOf(WeatherTextFormatter.INSTANCE.convertTemperature(data.getTemperatureMin())) +
                            getContext().getString(StringRes.celsiusUnit);
                        this.maxTemp = 
                            String.valueOf(WeatherTextFormatter.INSTANCE.convertTemperature(data.getTemperatureMax())) +
                            getContext().getString(StringRes.celsiusUnit);
                    }
                } else {
                    // Fahrenheit path: every value goes through MathKt.roundToInt instead of
                    // convertTemperature, and the Fahrenheit unit string replaces the Celsius one.
                    temperature = String.valueOf(
                        MathKt.roundToInt(currently.getTemperature()));
                    temperatureUnit = getContext().getString(StringRes.fahrenheitUnit);
                    
                    DataDay data = (DataDay) dayObj;
                    if (data != null) {
                        String unit = metric 
                            ? getContext().getString(StringRes.fahrenheitUnit)
                            : getContext().getString(StringRes.degreeSign);
                        
                        minTempStr = String.format(
                            "%s%s",
                            new Object[]{
                                MathKt.roundToInt(data.getTemperatureMin()),
                                unit
                            }
                        );

                        maxTempStr = String.format(
                            "%s%s",
                            new Object[]{
                                MathKt.roundToInt(data.getTemperatureMax()),
                                unit
                            }
                        );
                        
                        // Unlike the Celsius branch, the stored Fahrenheit copies put a space
                        // between value and unit.
                        this.minTemp = 
                            MathKt.roundToInt(data.getTemperatureMin()) +
                            " " + getContext().getString(StringRes.fahrenheitUnit);
                        this.maxTemp = 
                            MathKt.roundToInt(data.getTemperatureMax()) +
                            " " + getContext().getString(StringRes.fahrenheitUnit);
                    }
                }
                
                // The current temperature is written only for the normal variant; the next-day
                // variant leaves temperatureText as it was.
                if (!isTomorrow) {
                    remoteViews.setTextViewText(ResourceIds.temperatureText,
                        String.format(
                            "%s%s",
                            new Object[]{temperature, temperatureUnit}
                        )
                    );
                    // The stored copy picks the unit again from the preference rather than reusing
                    // temperatureUnit, and this yields the same string.
                    this.currentTemp = temperature + 
                        getContext().getString(
                            celsius
                                ? StringRes.celsiusUnit : StringRes.fahrenheitUnit);
                }
                
                // Always written, so the empty strings clear stale min/max text when no daily
                // entry was found.
                remoteViews.setTextViewText(ResourceIds.minTemperatureText, minTempStr);
                remoteViews.setTextViewText(ResourceIds.maxTemperatureText, maxTempStr);
                
                int currentTime = Integer.parseInt(
                    DateFormatter.INSTANCE.format(System.currentTimeMillis(), getTimeZoneOffset(), "HH"));
                
                // The large weather image exists only in non-small layouts, and it always reflects
                // the current conditions, even in the next-day variant.
                if (!isSmall) {
                    int icon = (Integer) WeatherTextFormatter.INSTANCE.getBackgroundImage(
                        currently.getIcon(), currentTime);
                    remoteViews.setImageViewResource(ResourceIds.weatherImage, icon);
                }
            }
        }
        
        // Set location name
        remoteViews.setTextViewText(ResourceIds.addressText, address.getAddressName());
        
        final Context ctx = getContext();
        // The refresh state is read only from a context that implements NotificationHost; any
        // other context counts as not refreshing. While refreshing, the progress indicator
        // replaces the refresh button.
        final boolean isModuleReady = ctx instanceof NotificationHost 
            ? ((NotificationHost) ctx).isRefreshing() 
            : false;
        
        if (isModuleReady) {
            remoteViews.setViewVisibility(ResourceIds.refreshButton, View.GONE);
            remoteViews.setViewVisibility(ResourceIds.refreshProgress, View.VISIBLE);
        } else {
            remoteViews.setViewVisibility(ResourceIds.refreshButton, View.VISIBLE);
            remoteViews.setViewVisibility(ResourceIds.refreshProgress, View.GONE);
        }
        
        // Compact layouts hide the details section; isCompact can be overridden, so this follows a
        // subclass's answer rather than the constructor flag directly.
        if (isCompact()) {
            remoteViews.setViewVisibility(ResourceIds.detailsLayout, View.GONE);
        } else {
            remoteViews.setViewVisibility(ResourceIds.detailsLayout, View.VISIBLE);
        }
        
        // Runs after the refresh-state step so that a hidden header wins: the button stays gone
        // even when nothing is refreshing.
        if (hideHeader) {
            remoteViews.setViewVisibility(ResourceIds.refreshButton, View.GONE);
        }
        
        // The hook runs last, after all shared views are set, so subclass additions can rely on
        // them.
        fillExtras();
    }
    
    /**
     * Does nothing by default; HourlyWeatherWidget overrides it to add its hourly rows.
     */
    protected void fillExtras() {
        // Override in subclasses
    }
    
    @Override
    public void bindActions() {
        // Fetches the cached views again; the click handler only reaches the displayed widget if
        // this is the same instance build returns.
        RemoteViews remoteViews = createViews();
        if (remoteViews != null) {
            remoteViews.setOnClickPendingIntent(ResourceIds.refreshButton, createRefreshIntent());
        }
    }
    
    private PendingIntent createRefreshIntent() {
        // The intent targets the context's own class with the refresh action, so a tap sends the
        // refresh request back to that same component, which is why the context must be a service.
        Intent intent = new Intent(getContext(), getContext().getClass());
        intent.setAction("ACTION_REFRESH_ONGOING_NOTIFICATION");
        
        // From API 26 (Android O) background starts of ordinary services are restricted, so a
        // foreground-service PendingIntent is used there and a plain service start before it. Both
        // share request code 1003 with an equal intent, so each build reaches the same
        // PendingIntent: UPDATE_CURRENT updates it in place, and CANCEL_CURRENT cancels it and
        // creates a new one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return PendingIntent.getForegroundService(
                getContext(),
                1003,
                intent,
                WeatherUtils.INSTANCE.addImmutableFlag(
                    PendingIntent.FLAG_UPDATE_CURRENT));
        } else {
            return PendingIntent.getService(
                getContext(),
                1003,
                intent,
                WeatherUtils.INSTANCE.addImmutableFlag(
                    PendingIntent.FLAG_CANCEL_CURRENT));
        }
    }
    
    public final Address getAddress() {
        return address;
    }
    
    /**
     * These accessors can be overridden, and fillData and the hourly rows read the time zone,
     * context and compact flag through them, so an override changes how the widget is rendered.
     */
    public int getTimeZoneOffset() {
        return timeZoneOffset;
    }
    
    public final String getTimeFormat() {
        return timeFormat;
    }
    
    public Context getContext() {
        return context;
    }
    
    public final WeatherEntity getWeather() {
        return weather;
    }
    
    public boolean isCompact() {
        return compact;
    }
}
