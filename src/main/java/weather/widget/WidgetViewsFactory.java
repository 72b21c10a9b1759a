/*
 * Turns a style code and weather data into finished RemoteViews by constructing the matching
 * WeatherWidget subclass and calling build on it. createWidgetViews asks for compact hourly, daily
 * and small widgets, while createPreviewViews asks for the same styles non-compact; the current
 * style is non-compact in both. Every widget receives the PreferencesHelper held in
 * preferencesLazy, whose value comes from PreferencesInitializer and the app-wide AppContainer.
 */
package weather.widget;

import android.content.Context;
import android.widget.RemoteViews;

import app.prefs.AppContainer;

import ir.zenvedor.havashenasi.data.local.preference.PreferencesHelper;
import ir.zenvedor.havashenasisdk.models.Address;
import ir.zenvedor.havashenasisdk.models.weather.WeatherEntity;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Factory for creating widget RemoteViews
 */
public final class WidgetViewsFactory {
    
    private final Context context;
    /**
     * getPreferences reads this holder's getValue each time a widget is constructed;
     * PreferencesInitializer supplies the helper for this factory's context.
     */
    private final Lazy<PreferencesHelper> preferencesLazy = LazyKt.lazy(new PreferencesInitializer());
    
    public WidgetViewsFactory(Context context) {
        this.context = context;
    }
    
    /**
     * Widget styles
     */
    public static final int STYLE_CURRENT = 0;
    /**
     * These are the style codes the switch statements accept; any other value, negatives included,
     * falls back to the current-conditions widget.
     */
    public static final int STYLE_HOURLY = 1;
    public static final int STYLE_DAILY = 2;
    public static final int STYLE_SMALL = 3;
    
    private PreferencesHelper getPreferences() {
        return preferencesLazy.getValue();
    }
    
    public RemoteViews createWidgetViews(
            int style,
            Address address,
            WeatherEntity weather,
            int timeZoneOffset,
            String timeFormat,
            boolean hideHeader
    ) {
        final int tz = timeZoneOffset
        ;
        final String tf = timeFormat;

        // Each call constructs a new widget object and RemoteViews, so calls share nothing except
        // the preferences helper. Example: style 1 gives a compact HourlyWeatherWidget with up to
        // five hourly rows, and style 7 gives the current-conditions widget.
        return switch (style) {
            case STYLE_CURRENT -> createCurrentWeatherWidget(address, weather, tz, tf, hideHeader).build();
            case STYLE_HOURLY -> createHourlyWeatherWidget(address, weather, true, tz, tf, hideHeader).build();
            case STYLE_DAILY -> createDailyWeatherWidget(address, weather, true, tz, tf, hideHeader).build();
            case STYLE_SMALL -> createSmallWeatherWidget(address, weather, true, tz, tf).build();
            default -> createCurrentWeatherWidget(address, weather, tz, tf, hideHeader).build();
        };
    }
    
    private CurrentWeatherWidget createCurrentWeatherWidget(
            Address address,
            WeatherEntity weather,
            int timeZoneOffset,
            String timeFormat,
            boolean hideHeader
    ) {
        // compact is always false for this style, so the details section of the current-conditions
        // widget is always visible.
        return new CurrentWeatherWidget(
                context, address, weather, false, getPreferences(), timeZoneOffset, timeFormat, hideHeader);
    }
    
    private HourlyWeatherWidget createHourlyWeatherWidget(
            Address address,
            WeatherEntity weather,
            boolean compact,
            int timeZoneOffset,
            String timeFormat,
            boolean hideHeader
    ) {
        return new HourlyWeatherWidget(
                context, address, weather, compact, getPreferences(), timeZoneOffset, timeFormat, hideHeader);
    }
    
    private DailyWeatherWidget createDailyWeatherWidget(
            Address address,
            WeatherEntity weather,
            boolean compact,
            int timeZoneOffset,
            String timeFormat,
            boolean hideHeader
    ) {
        return new DailyWeatherWidget(
                context, address, weather, compact, getPreferences(), timeZoneOffset, timeFormat, hideHeader);
    }
    
    private SmallWeatherWidget createSmallWeatherWidget(
            Address address,
            WeatherEntity weather,
            boolean compact,
            int timeZoneOffset,
            String timeFormat
    ) {
        // hideHeader is not forwarded here because SmallWeatherWidget always passes false to its
        // superclass.
        return new SmallWeatherWidget(
                context, address, weather, compact, getPreferences(), timeZoneOffset, timeFormat);
    }
    
    /**
     * Create non-compact widget RemoteViews
     */
    public RemoteViews createPreviewViews(
            int style,
            Address address,
            WeatherEntity weather,
            int timeZoneOffset,
            String timeFormat,
            boolean hideHeader
    ) {
        final int tz = timeZoneOffset;
        final String tf = timeFormat;

        // Uses the same mapping as createWidgetViews and differs only in passing compact false;
        // for the hourly style this means fillExtras adds no hourly rows.
        return switch (style) {
            case STYLE_CURRENT -> createCurrentWeatherWidget(address, weather, tz, tf, hideHeader).build();
            case STYLE_HOURLY -> createHourlyWeatherWidget(address, weather, false, tz, tf, hideHeader).build();
            case STYLE_DAILY -> createDailyWeatherWidget(address, weather, false, tz, tf, hideHeader).build();
            case STYLE_SMALL -> createSmallWeatherWidget(address, weather, false, tz, tf).build();
            default -> createCurrentWeatherWidget(address, weather, tz, tf, hideHeader).build();
        };
    }
    
    /**
     * Supplies the PreferencesHelper for preferencesLazy: invoke() asks the shared AppContainer for the
     * helper tied to the outer factory's context.
     */
    private final class PreferencesInitializer extends Lambda<PreferencesHelper> implements Function0<PreferencesHelper> {
        PreferencesInitializer() {
            super(0);
        }
        
        @Override
        public PreferencesHelper invoke() {
            return AppContainer.Companion.getInstance().getOrCreatePreferencesHelper(
                    WidgetViewsFactory.this.context);
        }
    }
}
