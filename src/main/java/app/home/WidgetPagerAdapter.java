/*
 * Builds previews of the home screen widgets for a ViewPager, one page per widget class, filled
 * with the forecast and address given at construction. For each page, h picks the 4x1 or 4x2
 * layout from the widget class. When a forecast exists, it then writes the date, time, city,
 * current conditions, today's high and low and, on the first page only, up to five hourly slots.
 * Every time is formatted in the forecast's own offset, and getIconResource and formatTime turn
 * second-based timestamps into icons and labels. Each page's key is the view itself, added in h
 * and removed in a.
 */
package app.home;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import background.BackgroundResolver;
import app.core.ColorIds;
import app.core.LayoutIds;
import app.core.ResourceIds;
import app.core.StringRes;
import app.legacytransparent.LegacyTransparentProvider4x1;
import app.legacytransparent.LegacyTransparentProvider4x2;
import app.legacywidgets.LegacyWidgetProvider4x1;
import app.legacywidgets.LegacyWidgetProvider4x2;
import app.notifications.DateFormatter;
import app.notifications.WeatherTextFormatter;
import app.notifications.WeatherUtils;
import app.prefs.AppContainer;
import styles.WeatherStyles;
import app.widget.WidgetUtils;

import com.toh.weatherforecast3.ui.widgets.WidgetProvider_4x1;
import com.toh.weatherforecast3.ui.widgets.WidgetProvider_4x2;
import com.toh.weatherforecast3.ui.widgets.transparent.WidgetTransparentProvider_4x1;
import com.toh.weatherforecast3.ui.widgets.transparent.WidgetTransparentProvider_4x2;

import ir.zenvedor.havashenasi.data.local.preference.PreferencesHelper;
import ir.zenvedor.havashenasisdk.models.Address;
import ir.zenvedor.havashenasisdk.models.weather.Currently;
import ir.zenvedor.havashenasisdk.models.weather.Daily;
import ir.zenvedor.havashenasisdk.models.weather.DataDay;
import ir.zenvedor.havashenasisdk.models.weather.DataHour;
import ir.zenvedor.havashenasisdk.models.weather.Hourly;
import ir.zenvedor.havashenasisdk.models.weather.WeatherEntity;

import java.util.Arrays;
import java.util.List;

import kotlin.jvm.internal.StringCompanionObject;
import kotlin.jvm.internal.Intrinsics;

public final class WidgetPagerAdapter extends androidx.viewpager.widget.PagerAdapter {
    /**
     * May be null, which clears the city label.
     */
    private final Address address;
    private final Context appContext;
    private final List<Class<?>> widgetClasses;
    /**
     * Used for inflation and formatting; appContext receives the same object in the constructor
     * and serves preferences and page titles.
     */
    private Context context;
    /**
     * May be null, in which case instantiateItem inflates the layout but fills in none of the weather fields.
     */
    private final WeatherEntity weather;
    private final boolean transparent;

    public WidgetPagerAdapter(Context context, Address address, WeatherEntity forecast, List<? extends Class<?>> mWidgets, boolean transparent) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(mWidgets, "mWidgets");

        this.context = context;
        // Stored by reference and read on each instantiateItem call, so its order decides which widget appears
        // on which page.
        this.widgetClasses = (List<Class<?>>) mWidgets;
        this.transparent = transparent;
        this.appContext = context;

        this.weather = forecast;
        this.address = address;
    }

    /**
     * Multiplies the second-based timestamp by 1000, formats it as "HH" in the forecast's offset
     * and parses the result into an hour from 0 to 23, which getIconResource combines with the icon
     * name. A time that reads 21:30 at the location passes 21. It is only called from the hourly
     * block, which runs after weather was checked non-null.
     */
    private int getIconResource(String iconName, long unixTime) {
        DateFormatter formatter = DateFormatter.INSTANCE;
        WeatherEntity forecast = weather;
        Intrinsics.checkNotNull(forecast);

        String hourFormat = "HH";
        int hourOfDay = Integer.parseInt(formatter.format(unixTime * 1000, forecast.getOffsetMillis(), hourFormat));

        WeatherTextFormatter formatterUtil = WeatherTextFormatter.INSTANCE;
        return formatterUtil.getIconResource(iconName, hourOfDay);
    }

    /**
     * Same seconds-to-milliseconds step, formatted with the pattern WeatherUtils picks for the
     * context; it is also only reached while weather is non-null.
     */
    private String formatTime(long unixTime) {
        DateFormatter formatter = DateFormatter.INSTANCE;
        WeatherEntity forecast = weather;
        Intrinsics.checkNotNull(forecast);
        String pattern = WeatherUtils.INSTANCE.getTimePattern(context);

        return formatter.format(unixTime * 1000, forecast.getOffsetMillis(), pattern);
    }


    /**
     * Instantiates the {@link View} displayed at {@code position}: inflates the widget layout
     * matching the widget class and fills it with the current weather.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Intrinsics.checkNotNullParameter(container, "container");

        View view;

        // The 4x1 layout is the default for the out-of-range fallback and for any widget class not
        // matched below.
        int layout = LayoutIds.layoutWidget4x1;

        // When the list holds fewer classes than position + 1, for example one class when page 1
        // is requested, a bare 4x1 layout is returned at once with no data filled in.
        if (widgetClasses.size() < position + 1) {
            view = LayoutInflater.from(this.context).inflate(layout, null, false);
            Intrinsics.checkNotNullExpressionValue(view, "inflate(...)");

            container.addView(view);
            return view;
        }

        // Any of the four 4x1 provider classes selects the 4x1 layout, and any of the four 4x2
        // classes selects the 4x2 layout.
        if (Intrinsics.areEqual(widgetClasses.get(position), WidgetProvider_4x1.class) || Intrinsics.areEqual(widgetClasses.get(position), LegacyWidgetProvider4x1.class)
                || Intrinsics.areEqual(widgetClasses.get(position), WidgetTransparentProvider_4x1.class) || Intrinsics.areEqual(widgetClasses.get(position), LegacyTransparentProvider4x1.class)
                ) {
            layout = LayoutIds.layoutWidget4x1;
        } else if (Intrinsics.areEqual(widgetClasses.get(position), WidgetProvider_4x2.class) || Intrinsics.areEqual(widgetClasses.get(position), WidgetTransparentProvider_4x2.class) ||
                Intrinsics.areEqual(widgetClasses.get(position), LegacyWidgetProvider4x2.class) ||
                Intrinsics.areEqual(widgetClasses.get(position), LegacyTransparentProvider4x2.class)) {
            layout = LayoutIds.layoutWidget4x2;
        }
        view = LayoutInflater.from(context).inflate(layout, null, false);

        AppContainer appContainer = AppContainer.Companion.getInstance();
        // Preferences come from the AppContainer instance through getOrCreatePreferencesHelper.
        PreferencesHelper preferencesHelper = appContainer.getOrCreatePreferencesHelper(appContext);
        if (weather != null) {
            // Every date and time on the page is formatted with this offset, so the labels show
            // the forecast location's local time rather than the device's.
            int offset = weather.getOffsetMillis();


            // The date, time, AM/PM, temperature, unit, city, background, icon and bottom-line
            // views are used without null checks, so both layouts must define them. Summary,
            // humidity, precipitation and high/low views are checked before use, and the hour
            // views are touched only when hour2tempView exists.
            TextView dateView = view.findViewById(ResourceIds.widgetDate);
            TextView timeView = view.findViewById(ResourceIds.widgetTime);
            TextView amPmView = view.findViewById(ResourceIds.widgetAmPm);
            TextView tempView = view.findViewById(ResourceIds.widgetTemperature);
            TextView tempUnitView = view.findViewById(ResourceIds.widgetTemperatureUnit);
            TextView cityView = view.findViewById(ResourceIds.widgetCity);


            ImageView iconView = view.findViewById(ResourceIds.widgetBackground);
            TextView descView = view.findViewById(ResourceIds.widgetSummary);
            ImageView weatherIconView = view.findViewById(ResourceIds.widgetWeatherIcon);

            TextView humidityView = view.findViewById(ResourceIds.widgetHumidity);
            TextView rainView = view.findViewById(ResourceIds.widgetPrecipitation);

            TextView maxTempView = view.findViewById(ResourceIds.widgetMaxTemperature);
            TextView minTempView = view.findViewById(ResourceIds.widgetMinTemperature);

            View todayBottomLine = view.findViewById(ResourceIds.widgetTodayBottomLine);
            //Hours
            TextView hour1tempView = view.findViewById(ResourceIds.widgetHour1Temperature);
            TextView hour1timeView = view.findViewById(ResourceIds.widgetHour1Time);
            ImageView hour1weatherIconView = view.findViewById(ResourceIds.widgetHour1Icon);
            TextView hour2tempView = view.findViewById(ResourceIds.widgetHour2Temperature);
            TextView hour2timeView = view.findViewById(ResourceIds.widgetHour2Time);
            ImageView hour2weatherIconView = view.findViewById(ResourceIds.widgetHour2Icon);
            TextView hour3tempView = view.findViewById(ResourceIds.widgetHour3Temperature);
            TextView hour3timeView = view.findViewById(ResourceIds.widgetHour3Time);
            ImageView hour3weatherIconView = view.findViewById(ResourceIds.widgetHour3Icon);
            TextView hour4tempView = view.findViewById(ResourceIds.widgetHour4Temperature);
            TextView hour4timeView = view.findViewById(ResourceIds.widgetHour4Time);
            ImageView hour4weatherIconView = view.findViewById(ResourceIds.widgetHour4Icon);
            TextView hour5tempView = view.findViewById(ResourceIds.widgetHour5Temperature);
            TextView hour5timeView = view.findViewById(ResourceIds.widgetHour5Time);
            ImageView hour5weatherIconView = view.findViewById(ResourceIds.widgetHour5Icon);


            // Hidden on every page, whatever the layout.
            todayBottomLine.setVisibility(View.GONE);
            //on 12h time show AM PM
            boolean timeFormatEnabled = preferencesHelper.isTimeFormatEnabled();
            amPmView.setVisibility((!timeFormatEnabled) ? View.VISIBLE : View.GONE);
            DateFormatter formatter = DateFormatter.INSTANCE;
            amPmView.setText(formatter.format(System.currentTimeMillis(), offset, "a"));

            WeatherTextFormatter formatter2 = WeatherTextFormatter.INSTANCE;
            tempUnitView.setText(formatter2.getTemperatureUnit(context));

            dateView.setText(formatter.formatDate(context, offset));
            cityView.setText(this.address == null ? null : address.getAddressName());

            // Current hour at the forecast offset, from 0 to 23. It is used for the
            // current-condition icon and the background image, while the hourly icons use each
            // slot's own hour.
            int lastHour = Integer.parseInt(formatter.format(System.currentTimeMillis(), offset, "HH"));

            WidgetUtils.WidgetEntry entry = WidgetUtils.INSTANCE.findWidgetInfo(this.widgetClasses.get(position));


            // Category 1 entries get a solid colour background whose opacity is raised to at least
            // 0.3 before it becomes an alpha: a stored 0.1 becomes 0.3 and gives (int) 76.5 = 76,
            // while 0.8 gives 204. A null entry or any other category takes the image branch.
            if (entry != null && entry.getCategory() == 1) {
                float bgOpacity = preferencesHelper.getWidgetBackgroundOpacity();
                if (bgOpacity < 0.3F) {
                    bgOpacity = 0.3F;
                }
                ColorDrawable bgDrawable = new ColorDrawable(androidx.core.content.ContextCompat.getColor(context, ColorIds.widgetBackground));
                bgDrawable.setAlpha((int) (255 * bgOpacity));
                iconView.setImageDrawable(bgDrawable);


            } else {
                // Other widgets clip the background to its outline and pass iconView to Glide
                // calls built from getBackgroundImage, using the current icon (or null when currently is
                // absent) and lastHour.
                iconView.setClipToOutline(true);

                com.bumptech.glide.RequestManager requestManager = com.bumptech.glide.Glide.with(context);
                Currently currently = weather.getCurrently();
                requestManager.load(formatter2.getBackgroundImage(currently == null ? null : currently.getIcon(), lastHour))
                        .into(iconView);
            }
            WeatherUtils weatherUtils = WeatherUtils.INSTANCE;

            // The time uses the device clock, read once when the page is built, shown at the
            // forecast offset with the pattern built for this context.
            String pattern = weatherUtils.buildTimePattern(context, false);
            timeView.setText(formatter.format(System.currentTimeMillis(), offset, pattern));

            Currently currently = weather.getCurrently();
            // With current conditions present, the temperature, icon, translated summary, humidity
            // and precipitation chance are filled in; humidity and precipitation read
            // weather.currently directly.
            if (currently != null) {
                tempView.setText(formatter2.formatTemperature(context, currently.getTemperature(), false));
                weatherIconView.setImageResource(formatter2.getIconResource(currently.getIcon(), lastHour));
                if (descView != null) {
                    Context context = this.context;
                    String summary = currently.getSummary();
                    Intrinsics.checkNotNullExpressionValue(summary, "getSummary(...)");
                    String translatedSummary = formatter2.translateSummary(context, summary);
                    descView.setText(translatedSummary);
                }
                /**
                 * Fetching humidity and precipitation data of current weather
                 */
                Currently currentData = weather.getCurrently();
                Intrinsics.checkNotNull(currentData);

                if (humidityView != null) {
                    currentData.getHumidity();
                    String humidity = formatter2.formatHumidity(context, currentData.getHumidity(), false);
                    humidityView.setText(humidity);
                }

                if (rainView != null) {
                    currentData.getPrecipProbability();
                    String percentage = formatter2.formatPrecipProbability(currentData.getPrecipProbability());
                    rainView.setText(percentage);
                }
            } else {
                // Without current conditions, the icon shows the resource WeatherStyles maps from
                // the "fog" background, and the temperature reads "--" followed by the unit text.
                BackgroundResolver resolver = BackgroundResolver.INSTANCE;
                int backgroundRes = WeatherStyles.StyleDefaults.getBackgroundRes(resolver.resolveWeatherStatus("fog", 12));
                weatherIconView.setImageResource(backgroundRes);

                tempView.setText("--" + formatter2.getTemperatureUnit(context));
            }
            // High and low need both views, a daily list and a non-null entry picked from it by
            // firstOrNull; if any of these is missing, the labels stay as inflated.
            if (maxTempView != null && minTempView != null) {

                Daily daily = weather.getDaily();
                if (daily != null) {

                    List<DataDay> days = daily.getData();
                    if (days != null) {
                        DataDay today = kotlin.collections.CollectionsKt.firstOrNull(days);
                        if (today != null) {
                            // Both branches append this string resource rather than
                            // getTemperatureUnit; only the conversion of the number differs.
                            String temperatureUnit = context.getString(StringRes.temperatureUnit);
                            Intrinsics.checkNotNullExpressionValue(temperatureUnit, "getString(...)");
                            AppContainer.Companion companion2 = AppContainer.Companion;
                            AppContainer appContainer2 = companion2.getInstance();
                            PreferencesHelper preferences = appContainer2.getOrCreatePreferencesHelper(context);
                            // The Celsius preference converts through convertTemperature,
                            // otherwise through roundToInt. "%s%s" then just joins the number and
                            // the unit text with nothing between, so 24 becomes "24" followed
                            // directly by the unit.
                            if (preferences.isTemperatureUnitCelsius()) {


                                StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
                                String maxTemperature = String.format("%s%s", Arrays.copyOf(new Object[]{String.valueOf(formatter2.convertTemperature(today.getTemperatureMax())), temperatureUnit}, 2));
                                Intrinsics.checkNotNullExpressionValue(maxTemperature, "format(...)");
                                maxTempView.setText(maxTemperature);
                                String minTemperature = String.format("%s%s", Arrays.copyOf(new Object[]{String.valueOf(formatter2.convertTemperature(today.getTemperatureMin())), temperatureUnit}, 2));
                                Intrinsics.checkNotNullExpressionValue(minTemperature, "format(...)");
                                minTempView.setText(minTemperature);


                            } else {
                                StringCompanionObject stringCompanion2 = StringCompanionObject.INSTANCE;
                                String maxTemperature2 = String.format("%s%s", Arrays.copyOf(new Object[]{String.valueOf(kotlin.math.MathKt.roundToInt(today.getTemperatureMax())), temperatureUnit}, 2));
                                Intrinsics.checkNotNullExpressionValue(maxTemperature2, "format(...)");
                                maxTempView.setText(maxTemperature2);
                                String minTemperature2 = String.format("%s%s", Arrays.copyOf(new Object[]{String.valueOf(kotlin.math.MathKt.roundToInt(today.getTemperatureMin())), temperatureUnit}, 2));
                                Intrinsics.checkNotNullExpressionValue(minTemperature2, "format(...)");
                                minTempView.setText(minTemperature2);
                            }

                        }
                    }
                }
            }
            // Hourly data
            if (hour2tempView != null) {
                // This block runs only when hour2tempView exists, and only when both the hourly
                // section and its data list are non-null.
                Hourly hourly = weather.getHourly();
                if (hourly != null) {

                    List<DataHour> hours = hourly.getData();
                    if (hours != null) {
                        // Only page 0 gets hourly data; the other pages keep the hour views as
                        // inflated.
                        if (position == 0) {
                            // Each of the five slots reads the hour at the same index, guarded by
                            // list size and a null-entry check, so a list of three hours fills
                            // slots 1 to 3 and leaves 4 and 5 untouched.
                            if (hours.size() > 0 && hours.get(0) != null) {
                                DataHour hour1 = hours.get(0);
                                // Temperature, time label and icon all come from this one entry,
                                // with the icon chosen by the entry's own hour through
                                // getIconResource.
                                hour1tempView.setText(formatter2.formatTemperature(context,
                                        hour1.getTemperature()));
                                hour1timeView.setText(formatTime(hour1.getTime()));
                                String icon = hour1.getIcon();
                                Intrinsics.checkNotNullExpressionValue(icon, "getIcon(...)");
                                hour1weatherIconView.setImageResource(getIconResource(icon, hour1.getTime()));
                            }
                            if (hours.size() > 1 && hours.get(1) != null) {
                                DataHour hour2 = hours.get(1);
                                hour2tempView.setText(formatter2.formatTemperature(context, hour2.getTemperature()));
                                hour2timeView.setText(formatTime(hour2.getTime()));
                                String icon = hour2.getIcon();
                                Intrinsics.checkNotNullExpressionValue(icon, "getIcon(...)");
                                hour2weatherIconView.setImageResource(getIconResource(icon, hour2.getTime()));
                            }
                            if (hours.size() > 2 && hours.get(2) != null) {
                                DataHour hour3 = hours.get(2);
                                hour3tempView.setText(formatter2.formatTemperature(context, hour3.getTemperature()));
                                hour3timeView.setText(formatTime(hour3.getTime()));
                                String icon = hour3.getIcon();
                                Intrinsics.checkNotNullExpressionValue(icon, "getIcon(...)");
                                hour3weatherIconView.setImageResource(getIconResource(icon, hour3.getTime()));
                            }
                            if (hours.size() > 3 && hours.get(3) != null) {
                                DataHour hour4 = hours.get(3);
                                hour4tempView.setText(formatter2.formatTemperature(context, hour4.getTemperature()));
                                hour4timeView.setText(formatTime(hour4.getTime()));
                                String icon = hour4.getIcon();
                                Intrinsics.checkNotNullExpressionValue(icon, "getIcon(...)");
                                hour4weatherIconView.setImageResource(getIconResource(icon, hour4.getTime()));
                            }
                            if (hours.size() > 4 && hours.get(4) != null) {
                                DataHour hour5 = hours.get(4);
                                hour5tempView.setText(formatter2.formatTemperature(context, hour5.getTemperature()));
                                hour5timeView.setText(formatTime(hour5.getTime()));
                                String icon = hour5.getIcon();
                                Intrinsics.checkNotNullExpressionValue(icon, "getIcon(...)");
                                hour5weatherIconView.setImageResource(getIconResource(icon, hour5.getTime()));
                            }
                        }
                    }
                }
            }
        }

        // Add the newly created View to the ViewPager
        container.addView(view);

        Intrinsics.checkNotNull(view);
        return view;
    }

    /**
     * Casts container to ViewPager and object to View, which holds because h returns the inflated
     * view itself; removing it undoes the addView in h.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Intrinsics.checkNotNullParameter(container, "container");
        Intrinsics.checkNotNullParameter(object, "object");
        ((ViewPager) container).removeView((View) object);
    }

    /**
     * The pager always shows two pages.
     */
    @Override
    public int getCount() {
        // Fixed regardless of the size of widgetClasses, so with a single class the second page is
        // the bare fallback from h.
        return 2;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(object, "object");
        // An identity check is enough because the key that h returns is the page view itself.
        return view == object;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Position 1 gets the second title; 0 and any other position get the first.
        if (position == 1) {
            String title = appContext.getString(StringRes.pageTitleSecond);
            Intrinsics.checkNotNullExpressionValue(title, "getString(...)");
            return title;
        } else {
            String title = appContext.getString(StringRes.pageTitleFirst);
            Intrinsics.checkNotNullExpressionValue(title, "getString(...)");
            return title;
        }
    }
}
