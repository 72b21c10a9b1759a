/*
 * Draws the main current-weather widget: clock, date, address, temperature, summary, weather icon
 * and a background image, plus optional taps that open the alarm clock or the calendar.
 * renderWidget does all the work in one pass: it reads preferences through AppContainer's
 * PreferencesHelper and chooses between a no-address layout and the weather layout. For the
 * background it picks a translucent plain bitmap from createBlankBitmap, a solid rounded bitmap,
 * or a weather drawable cropped to the widget's aspect ratio. getLayoutType and
 * getDefaultLayoutType pick the width and height dimensions that size the background, and
 * subclasses may override them. timeFormat and offsetMillis are refreshed on every update.
 */
package app.weather.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.BaseBundle;
import android.os.Build;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableKt;

import app.core.ColorIds;
import app.core.DimenIds;
import app.core.ResourceIds;
import app.core.StringRes;

import app.notifications.DateFormatter;
import app.notifications.WeatherTextFormatter;
import app.notifications.WeatherUtils;

import app.widget.WidgetHelper;
import app.widget.WidgetUtils;

import app.prefs.AppContainer;

import app.settings2.AppPreferences;

import app.model.WidgetData;
import styles.WeatherStyles;
import background.BackgroundResolver;
import app.presets.BackgroundPresets;
import app.core.DrawableIds;

import ir.zenvedor.havashenasi.data.local.preference.PreferencesHelper;
import ir.zenvedor.havashenasi.ui.widgets.ClickEventWidgetActivity;
import ir.zenvedor.havashenasisdk.models.Address;
import ir.zenvedor.havashenasisdk.models.weather.Currently;
import ir.zenvedor.havashenasisdk.models.weather.WeatherEntity;

import java.util.Locale;
import java.util.TimeZone;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import utils.CollectionUtils;

public abstract class CurrentWeatherWidget extends BaseAppWidget {

    /**
     * Time pattern from WeatherUtils, stored on each update; "HH:mm" until the first update runs.
     */
    private String timeFormat;
    /**
     * Location name shown in the address text; it is assigned from the current address just before
     * it is read, so the constructor default is never displayed.
     */
    private String addressName;


    /**
     * Offset of the forecast location, or 0 without weather data; used to compute the hour that
     * picks the default background drawable.
     */
    private int offsetMillis;

    /**
     * Layout type 4, which getLayoutType returns unless a subclass overrides it, selects the
     * widthWidth4 dimension; any other type uses the default width.
     */
    private int getBitmapSize(Context context) {
        if (getLayoutType() == 4) {
            return context.getResources().getDimensionPixelSize(DimenIds.widgetWidth4);
        }
        return context.getResources().getDimensionPixelSize(DimenIds.widgetWidthDefault);
    }

    /**
     * Places a plain translucent rounded background into the widget's background image view
     * through RemoteViews.
     */
    private void setBitmapImage(Context context, RemoteViews views, int width, int height) {
        Bitmap bitmap = createBlankBitmap(context, width, height);
        views.setBitmap(ResourceIds.widgetBackground, "setImageBitmap", bitmap);
    }


    /**
     * Builds the plain background: the widget background colour with alpha scaled from the opacity
     * preference (0.5 gives 127), rendered 100 pixels larger in each direction and then cropped by
     * cropRoundedBitmap to width by height with the corner radius dimension and zero offsets.
     */
    private Bitmap createBlankBitmap(Context context, int width, int height) {
        AppContainer appContainer = AppContainer.Companion.getInstance();
        PreferencesHelper preferencesHelper = appContainer.getOrCreatePreferencesHelper(context);
        float opacity = preferencesHelper.getWidgetBackgroundOpacity();
        int radius = 100;
        ColorDrawable colorDrawable = new ColorDrawable(ContextCompat.getColor(context, ColorIds.widgetBackground));
        colorDrawable.setAlpha((int) (opacity * 255));
        int cornerRadius = context.getResources().getDimensionPixelSize(DimenIds.widgetCornerRadius);
        Bitmap colorBitmap = DrawableKt.toBitmap(colorDrawable, width + radius, height + radius, null);
        WeatherUtils weatherUtils = WeatherUtils.INSTANCE;
        int radiusU = 0;
        return WidgetBitmaps.cropRoundedBitmap(colorBitmap, width, height, cornerRadius, radiusU, radiusU);
    }


    /**
     * True only when WidgetUtils finds an entry for this widget class and its category is 1; false
     * when no entry exists. renderWidget then uses the plain background instead of a weather image.
     */
    public boolean hasActiveWidget(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        WidgetUtils.WidgetEntry widgetEntry = WidgetUtils.INSTANCE.findWidgetInfo(getWidgetClass());
        if (widgetEntry == null || widgetEntry.getCategory() != 1) {
            return false;
        }
        return true;
    }


    /**
     * Refreshes every view of the widget from the weather data, the preferences and the clock. The
     * layout is chosen first, then the background, then clock and date text, then the indicators.
     */
    @Override
    public void renderWidget(Context context, WidgetData widgetData, RemoteViews remoteViews) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(widgetData, "widgetData");
        Intrinsics.checkNotNullParameter(remoteViews, "remoteViews");
        Address currentAdd = widgetData.getAddress();
        WeatherEntity weatherEntity = widgetData.getWeatherEntity();
        int appWidgetId = widgetData.getWidgetId();

        // Without a weather entity the offset is 0, and that is used for the hour that selects the
        // background drawable.
        this.offsetMillis = weatherEntity != null ? weatherEntity.getOffsetMillis() : 0;
        WeatherUtils weatherUtils = WeatherUtils.INSTANCE;
        this.timeFormat = weatherUtils.getTimePattern(context);
        // Clock text uses the device's current offset, which includes daylight saving, unless current
        // weather is present, in which case the location's offset replaces it further down.
        int deviceOffsetMillis = TimeZone.getDefault().getOffset(System.currentTimeMillis());

        AppContainer appContainer = AppContainer.Companion.getInstance();
        PreferencesHelper helper = appContainer.getOrCreatePreferencesHelper(context);
        // 0 is VISIBLE and 8 is GONE, so a hidden settings button gives up its space in the
        // layout.
        remoteViews.setViewVisibility(ResourceIds.settingsButton, helper.isSettingsOptionOnWidget() ? 0 : 8);
        // The flags are FLAG_ACTIVITY_NEW_TASK and FLAG_ACTIVITY_CLEAR_TASK, needed to start an
        // activity from a widget; the ACTION_OPEN_ALARM action tells ClickEventWidgetActivity what
        // to open.
        if (helper.isOpenAlarmClockOnTimeClick()) {
            Intent intent = new Intent(context, (Class<?>) ClickEventWidgetActivity.class);
            intent.setAction("ACTION_OPEN_ALARM");
            intent.addFlags(268435456);
            intent.addFlags(32768);
            PendingIntent activity = PendingIntent.getActivity(context, 114, intent, weatherUtils.getPendingIntentFlags());
            remoteViews.setOnClickPendingIntent(ResourceIds.clockLayout, activity);

        }
        // Same launch pattern as the alarm tap, but with the calendar action and attached to the
        // date text.
        if (helper.isOpenCalendarOnDateClick()) {
            Intent intent2 = new Intent(context, (Class<?>) ClickEventWidgetActivity.class);
            intent2.setAction("ACTION_OPEN_CALENDAR");
            intent2.addFlags(268435456);
            intent2.addFlags(32768);
            PendingIntent activity2 = PendingIntent.getActivity(context, 114, intent2, weatherUtils.getPendingIntentFlags());
            remoteViews.setOnClickPendingIntent(ResourceIds.dateText, activity2);

        }
        int bitmapSize = getBitmapSize(context);
        int defaultSize = getDefaultSize(context);
        // The test-mode views are hidden up front; only the address branch below can show them
        // again.
        remoteViews.setViewVisibility(ResourceIds.testModeIndicator, 8);
        remoteViews.setViewVisibility(ResourceIds.testModeLabel, 8);
        // The three power-save views are shown or hidden together based on
        // WeatherUtils.isPowerSaveOn.
        if (CollectionUtils.isPowerSaveOn(context)) {
            remoteViews.setViewVisibility(ResourceIds.powerSaveIcon, 0);
            remoteViews.setViewVisibility(ResourceIds.powerSaveTitle, 0);
            remoteViews.setViewVisibility(ResourceIds.powerSaveMessage, 0);
        } else {
            remoteViews.setViewVisibility(ResourceIds.powerSaveIcon, 8);
            remoteViews.setViewVisibility(ResourceIds.powerSaveMessage, 8);
            remoteViews.setViewVisibility(ResourceIds.powerSaveTitle, 8);
        }
        // With no address, or while the welcome-screen preference is set, the weather content and
        // address are made INVISIBLE and the no-address layout shows today's date at the device offset
        // over a plain background.
        if (currentAdd == null || AppContainer.Companion.getInstance().getOrCreatePreferencesHelper(context).isWelcomeScreenShown()) {
            remoteViews.setViewVisibility(ResourceIds.weatherContent, 4);
            remoteViews.setViewVisibility(ResourceIds.addressLayout, 4);
            remoteViews.setViewVisibility(ResourceIds.noAddressLayout, 0);
            DateFormatter dateFormatter = DateFormatter.INSTANCE;
            remoteViews.setTextViewText(ResourceIds.noAddressDate, dateFormatter.formatDate(context, deviceOffsetMillis));
            setBitmapImage(context, remoteViews, bitmapSize, defaultSize);
        } else {
            String addressName2 = currentAdd.getAddressName();
            Intrinsics.checkNotNullExpressionValue(addressName2, "getAddressName(...)");
            this.addressName = addressName2;
            // When the preference to show the location name is off and the address is the current
            // location, the generic current-location string replaces the stored name.
            boolean isCurrentLocation = !helper.isCurrentLocationNameShown() && currentAdd.isCurrentAddress();
            remoteViews.setViewVisibility(ResourceIds.weatherContent, 0);
            remoteViews.setViewVisibility(ResourceIds.addressLayout, 0);
            remoteViews.setViewVisibility(ResourceIds.noAddressLayout, 8);
            remoteViews.setTextViewText(ResourceIds.addressText, isCurrentLocation ? context.getString(StringRes.currentLocation) : this.addressName);
            // Weather text and a background are drawn only when current conditions exist;
            // otherwise placeholders and the plain background are used.
            if ((weatherEntity != null ? weatherEntity.getCurrently() : null) != null) {
                // From here the clock and date use the location's offset instead of the device's.
                deviceOffsetMillis = weatherEntity.getOffsetMillis();
                Currently currently = weatherEntity.getCurrently();
                DateFormatter dateFormatter2 = DateFormatter.INSTANCE;
                long currentTime = System.currentTimeMillis();
                int hourOfDay = Integer.parseInt(dateFormatter2.format(currentTime, deviceOffsetMillis, "HH"));
                remoteViews.setTextViewText(ResourceIds.temperatureText, WeatherTextFormatter.INSTANCE.formatTemperatureWithUnit(context, currently.getTemperature(), false));
                remoteViews.setTextViewText(ResourceIds.summaryText, WeatherTextFormatter.INSTANCE.translateSummary(context, currently.getSummary()));
                remoteViews.setImageViewResource(ResourceIds.weatherIcon, WeatherTextFormatter.INSTANCE.getIconResource(currently.getIcon(), hourOfDay));
                long currentTime2 = System.currentTimeMillis();
                int hourOfDay2 = Integer.parseInt(dateFormatter2.format(currentTime2, this.offsetMillis, "HH"));
                weatherEntity.getCurrently().getIcon();
                // A widget found by hasActiveWidget gets the plain background; every other widget
                // gets a weather image.
                if (hasActiveWidget(context)) {
                    setBitmapImage(context, remoteViews, bitmapSize, defaultSize);
                } else {
                    Bitmap bitmap = null;
                    // Default background drawable chosen from the current icon and the location's
                    // hour of day.
                    int drawableResId = (Integer) WeatherTextFormatter.INSTANCE.getBackgroundImage(weatherEntity.getCurrently().getIcon(), hourOfDay2);
                    // In background test mode, a style index derived from the test-state
                    // preference replaces the drawable, and the summary and icon are overwritten
                    // with that style's name and icon, so each style can be previewed.
                    if (AppPreferences.INSTANCE.isWidgetBackgroundTestMode(context)) {
                        int testStateIndex = AppPreferences.INSTANCE.getWeatherStateTest(context);
                        int bgIndex = BackgroundPresets.INSTANCE.getPresets().get(testStateIndex);
                        WeatherStyles styles = WeatherStyles.INSTANCE;
                        drawableResId = styles.getStyleDrawable(bgIndex);
                        String styleName = BackgroundResolver.INSTANCE.getBackgroundName(bgIndex);
                        remoteViews.setTextViewText(ResourceIds.summaryText, styleName);
                        remoteViews.setImageViewResource(ResourceIds.weatherIcon, styles.getStyleIconRes(styleName, hourOfDay));
                    }
                    float cornerRadius = context.getResources().getDimension(DimenIds.widgetCornerRadius);
                    WeatherStyles styles = WeatherStyles.INSTANCE;
                    // With a custom bitmap enabled, the background is a solid rounded rectangle in
                    // the style colour at the widget's dimension size, and no drawable is cropped.
                    if (styles.isCustomBitmapEnabled()) {
                        int color = ContextCompat.getColor(context, styles.getBackgroundColorId());
                         bitmap = WidgetBitmaps.createRoundedBitmap(getBitmapSize(context), getDefaultSize(context), color, cornerRadius);
                    } else {
                        // The size options reported by AppWidgetManager give the widget's real
                        // bounds, used to match the crop to its current shape.
                        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                        BaseBundle appWidgetInfo = appWidgetManager.getAppWidgetOptions(appWidgetId);
                        float actualminWidth = appWidgetInfo.getInt("appWidgetMinWidth");
                        float actualminHeight = appWidgetInfo.getInt("appWidgetMinHeight");
                        float actualmaxWidth = appWidgetInfo.getInt("appWidgetMaxWidth");
                        float actualmaxHeight = appWidgetInfo.getInt("appWidgetMaxHeight");
                        int orientation = context.getResources().getConfiguration().orientation;
                        float intrinsicWidth;
                        int realWidth,realHeight,originX,originY;
                        String model = android.os.Build.MODEL;
                        Intrinsics.checkNotNullExpressionValue(model, "MODEL");
                        Locale locale = Locale.getDefault();
                        Intrinsics.checkNotNullExpressionValue(locale, "getDefault(...)");
                        String lowerCase = model.toLowerCase(locale);
                        Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
                        // Height-to-width ratio of the widget, used to crop the background drawable
                        if (StringsKt.contains(lowerCase, "vivo 1606", false)) {
                            intrinsicWidth = actualmaxHeight / actualmaxWidth;
                        } else {
                            // For the model matched by name the ratio is max height over max
                            // width. In portrait (orientation 1) it is max height over min width
                            // and in landscape (2) min height over max width, each used only when
                            // both values are non-zero; otherwise the dimension-based height over
                            // width is the fallback.
                            if (orientation != 1 || actualminWidth == 0.0f || actualmaxHeight == 0.0f) {
                                if (orientation == 2 && actualmaxWidth != 0.0f && actualminHeight != 0.0f) {
                                    intrinsicWidth = actualminHeight / actualmaxWidth;
                                } else {
                                    intrinsicWidth = (float) getDefaultSize(context) / getBitmapSize(context);
                                }
                            } else {
                                intrinsicWidth = actualmaxHeight / actualminWidth;
                            }
                        }
                        Drawable drawable = ContextCompat.getDrawable(context, drawableResId);
                        Intrinsics.checkNotNull(drawable);
                        drawable.getIntrinsicWidth();
                        // A ratio at or below 1 means the widget is wider than tall: the crop
                        // takes the drawable's full width and height width × ratio, shrinking both
                        // if that exceeds the drawable, and is centred vertically. Example: a
                        // 1000×800 drawable with ratio 0.5 gives 1000×500 at originY 150.
                        if (intrinsicWidth <= 1.0f) {
                            realWidth = drawable.getIntrinsicWidth();
                            realHeight = (int) (realWidth * intrinsicWidth);
                            int intrinsicHeight = drawable.getIntrinsicHeight();
                            if (realHeight > intrinsicHeight) {
                                realHeight = drawable.getIntrinsicHeight();
                                realWidth = (int) (realHeight / intrinsicWidth);
                            }
                            originY = (drawable.getIntrinsicHeight() / 2) - (realHeight / 2);
                            originX = 0;
                        } else {
                            realHeight = drawable.getIntrinsicHeight() - 2;
                            realWidth = (int) (realHeight / intrinsicWidth);
                            int intrinsicWidth2 = drawable.getIntrinsicWidth();
                            if (realWidth > intrinsicWidth2) {
                                realWidth = drawable.getIntrinsicWidth();
                                realHeight = (int) (realWidth * intrinsicWidth);
                            }
                            originX = (drawable.getIntrinsicWidth() / 2) - (realWidth / 2);
                            originY = 0;
                        }
                        int cropWidth = realWidth;
                        try {
                            bitmap = WidgetBitmaps.drawableToRoundedBitmap(drawable, cropWidth, realHeight, cornerRadius, originX, originY);
                        } catch (Exception e) {
                            Log.e("WidgetDev", "Crop image exception: " + e);
                            Bitmap bitmap3 = createBlankBitmap(context, cropWidth, realHeight);
                            bitmap = bitmap3;
                        }
                    }
                    // The image is used whenever one was built; only a null result falls back to
                    // the plain background at the dimension sizes.
                    if (bitmap != null) {
                        remoteViews.setBitmap(ResourceIds.widgetBackground, "setImageBitmap", bitmap);
                    } else {
                        setBitmapImage(context, remoteViews, bitmapSize, defaultSize);
                    }
                }
            } else {
                // Without current conditions, dashes and the unknown icon stand in for the weather
                // values.
                remoteViews.setTextViewText(ResourceIds.temperatureText, "--");
                remoteViews.setTextViewText(ResourceIds.summaryText, "--");
                remoteViews.setImageViewResource(ResourceIds.weatherIcon, DrawableIds.unknownIcon);
                setBitmapImage(context, remoteViews, bitmapSize, defaultSize);
            }
            // When the time-format preference is on, the AM/PM view is GONE; otherwise it shows
            // the "a" marker for the same offset as the clock.
            boolean isTimeFormatEnabled = AppContainer.Companion.getInstance().getOrCreatePreferencesHelper(context).isTimeFormatEnabled();
            DateFormatter dateFormatter3 = DateFormatter.INSTANCE;
            // The date and time use deviceOffsetMillis, which is the location's offset when
            // current weather exists and the device offset otherwise.
            remoteViews.setTextViewText(ResourceIds.dateText, dateFormatter3.formatDate(context, deviceOffsetMillis));
            remoteViews.setTextViewText(ResourceIds.timeText, dateFormatter3.format(System.currentTimeMillis(), deviceOffsetMillis, weatherUtils.buildTimePattern(context, false)));
            remoteViews.setViewVisibility(ResourceIds.amPmText, isTimeFormatEnabled ? 8 : 0);
            if (!isTimeFormatEnabled) {
                remoteViews.setTextViewText(ResourceIds.amPmText, dateFormatter3.format(System.currentTimeMillis(), deviceOffsetMillis, "a"));
            }

            remoteViews.setTextViewText(ResourceIds.alarmLabelText, context.getString(StringRes.alarmLabel));
            remoteViews.setTextViewText(ResourceIds.calendarLabelText, context.getString(StringRes.calendarLabel));
            remoteViews.setTextViewText(ResourceIds.weatherLabelText, WeatherTextFormatter.INSTANCE.getTemperatureUnit(context));
            // Exactly one of the active and inactive indicators is visible, according to
            // WidgetHelper for this widget id.
            if (WidgetHelper.INSTANCE.isActiveWidget(appWidgetId)) {
                remoteViews.setViewVisibility(ResourceIds.inactiveIndicator, 8);
                remoteViews.setViewVisibility(ResourceIds.activeIndicator, 0);
            } else {
                remoteViews.setViewVisibility(ResourceIds.inactiveIndicator, 0);
                remoteViews.setViewVisibility(ResourceIds.activeIndicator, 8);
            }
            // The test-mode views reflect the background test preference, undoing the hiding done
            // at the start of this method.
            if (AppPreferences.INSTANCE.isWidgetBackgroundTestMode(context)) {
                remoteViews.setViewVisibility(ResourceIds.testModeIndicator, 0);
                remoteViews.setViewVisibility(ResourceIds.testModeLabel, 0);
            } else {
                remoteViews.setViewVisibility(ResourceIds.testModeIndicator, 8);
                remoteViews.setViewVisibility(ResourceIds.testModeLabel, 8);
            }
        }
    }

    /**
     * Layout type 4 makes getBitmapSize use the widthWidth4 dimension; subclasses can override it.
     */
    public int getLayoutType() {
        return 4;
    }

    /**
     * Layout type 1 makes getDefaultSize use widgetHeight1; subclasses can return 2 to 4 to pick
     * other heights.
     */
    public int getDefaultLayoutType() {
        return 1;
    }

    public final String getTimeFormat() {
        return this.timeFormat;
    }

    public CurrentWeatherWidget() {
        this.timeFormat = "HH:mm";
        this.addressName = "abc";
    }


    /**
     * Maps the default layout type to a height dimension, and any value outside 1 to 4 falls back
     * to widgetHeight1. Together with getBitmapSize this sizes the plain background and gives the
     * fallback aspect ratio for cropping.
     */
    private int getDefaultSize(Context context) {
        switch (getDefaultLayoutType()) {
            case 1:
                return context.getResources().getDimensionPixelSize(DimenIds.widgetHeight1);
            case 2:
                return context.getResources().getDimensionPixelSize(DimenIds.widgetHeight2);
            case 3:
                return context.getResources().getDimensionPixelSize(DimenIds.widgetHeight3);
            case 4:
                return context.getResources().getDimensionPixelSize(DimenIds.widgetHeight4);
            default:
                return context.getResources().getDimensionPixelSize(DimenIds.widgetHeight1);
        }
    }

    /**
     * Rejects null, because the Kotlin-style check throws on a null argument.
     */
    public final void setTimeFormat(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.timeFormat = str;
    }
}
