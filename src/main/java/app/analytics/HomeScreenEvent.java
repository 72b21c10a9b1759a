/*
 * Lists every tracked tap on the home screen for analytics: navigation and tabs, the daily
 * forecast slots, weather warnings, detail info panels and their items, air quality, radar, the
 * widgets view and several dialogs shown from home. Each constant fixes a screen, an action and a
 * parent, where the parent names the dialog for dialog choices and is empty otherwise. The action
 * can also be replaced at run time through setAction.
 */
package app.analytics;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * The Output options of HomeScreen
 */
public enum HomeScreenEvent implements AnalyticsEvent {
    HOME_BACK("homeScreen", "back", ""),
    HOME_MENU("homeScreen", "menu", ""),
    /**
     * Action strings are sent exactly as written, e.g. dectectCurrentLocation here; renaming a
     * constant changes nothing that is reported, but editing a string does.
     */
    HOME_DETECT_CURRENT_LOCATION("homeScreen", "dectectCurrentLocation", ""),
    HOME_MANAGE_LOCATION("homeScreen", "manageLocation", ""),
    HOME_TAB_RADAR("homeScreen", "tabRadar", ""),
    HOME_TAB_NOW("homeScreen", "tabNow", ""),
    HOME_TAB_DAILY("homeScreen", "tabDaily", ""),
    HOME_TAB_HOURLY("homeScreen", "tabHourly", ""),
    /**
     * Lock screen off and on are separate constants, so each switch is logged as its own action.
     */
    HOME_LOCK_SCREEN_OFF("homeScreen", "lockScreenOff", ""),
    HOME_LOCK_SCREEN_ON("homeScreen", "lockScreenOn", ""),
    /**
     * These two share screen homeScreen with plain home taps but carry the parent
     * locationPermissionDialog, which is what marks them as dialog choices.
     */
    HOME_LOCATION_PERMISSION_ALLOW("homeScreen", "allow", "locationPermissionDialog"),
    HOME_LOCATION_PERMISSION_DO_NOT_ALLOW("homeScreen", "doNotAllow", "locationPermissionDialog"),
    HOME_GIFT_ADS("homeScreen", "giftAds", ""),
    HOME_THEMES("homeScreen", "themes", ""),
    HOME_ADD_LOCATION("homeScreen", "addLocation", ""),
    HOME_SWIPE("homeScreen", "swipe", ""),
    HOME_48_HOURS("homeScreen", "48Hours", ""),
    HOME_30_DAYS("homeScreen", "30Days", ""),
    /**
     * Reported under screen hourlyScreen rather than homeScreen, despite the HOME prefix.
     */
    HOME_CHART_EXPAND("hourlyScreen", "homeChartExpand", ""),
    /**
     * One constant per position in the daily forecast list: today, then days 2 to 8, eight slots
     * in all.
     */
    HOME_DAILY_FORECAST_TODAY("homeScreen", "dailyForecastToday", ""),
    HOME_DAILY_FORECAST_DAY_2("homeScreen", "dailyForecastDay2", ""),
    HOME_DAILY_FORECAST_DAY_3("homeScreen", "dailyForecastDay3", ""),
    HOME_DAILY_FORECAST_DAY_4("homeScreen", "dailyForecastDay4", ""),
    HOME_DAILY_FORECAST_DAY_5("homeScreen", "dailyForecastDay5", ""),
    HOME_DAILY_FORECAST_DAY_6("homeScreen", "dailyForecastDay6", ""),
    HOME_DAILY_FORECAST_DAY_7("homeScreen", "dailyForecastDay7", ""),
    HOME_DAILY_FORECAST_DAY_8("homeScreen", "dailyForecastDay8", ""),
    // Weather warning in Home
    HOME_WEATHER_WARNING_RAIN_PROBABILITY("homeScreen", "weatherWarningRainProbability", ""),
    HOME_WEATHER_WARNING_AQI("homeScreen", "weatherWarningAqi", ""),
    HOME_WEATHER_WARNING_UV("homeScreen", "weatherWarningUv", ""),
    HOME_WEATHER_WARNING_30_DAYS("homeScreen", "weatherWarning30Days", ""),
    HOME_WEATHER_WARNING_RADAR("homeScreen", "weatherWarningRadar", ""),
    // Information home details
    HOME_DETAILS_INFO_RAIN_PROBABILITY("homeScreen", "infoRainProbability", ""),
    HOME_DETAILS_INFO_PRECIPITATION("homeScreen", "infoPrecipitation", ""),
    HOME_DETAILS_INFO_HUMIDITY("homeScreen", "infoHumidity", ""),
    HOME_DETAILS_INFO_UV_INDEX("homeScreen", "infoUvIndex", ""),
    HOME_DETAILS_INFO_CLOUD_COVER("homeScreen", "infoCloudCover", ""),
    HOME_DETAILS_INFO_VISIBILITY("homeScreen", "infoVisibility", ""),
    /**
     * Reports infoWindSpeed even though the constant reads WIN_SPEED; its item twin below does the
     * same.
     */
    HOME_DETAILS_INFO_WIN_SPEED("homeScreen", "infoWindSpeed", ""),
    HOME_DETAILS_INFO_WIND_DIRECTION("homeScreen", "infoWindDirection", ""),
    HOME_DETAILS_INFO_WIND_CHILL("homeScreen", "infoWindChill", ""),
    HOME_DETAILS_INFO_DEW_POINT("homeScreen", "infoDewPoint", ""),
    HOME_DETAILS_INFO_PRESSURE("homeScreen", "infoPressure", ""),
    HOME_DETAILS_INFO_OZONE("homeScreen", "infoOzone", ""),
    /**
     * The ITEM variants mirror the info panels above with an infoItem prefix, so the two kinds of
     * tap produce distinct action strings.
     */
    HOME_DETAILS_INFO_ITEM_RAIN_PROBABILITY("homeScreen", "infoItemRainProbability", ""),
    HOME_DETAILS_INFO_ITEM_PRECIPITATION("homeScreen", "infoItemPrecipitation", ""),
    HOME_DETAILS_INFO_ITEM_HUMIDITY("homeScreen", "infoItemHumidity", ""),
    HOME_DETAILS_INFO_ITEM_UV_INDEX("homeScreen", "infoItemUvIndex", ""),
    HOME_DETAILS_INFO_ITEM_CLOUD_COVER("homeScreen", "infoItemCloudCover", ""),
    HOME_DETAILS_INFO_ITEM_VISIBILITY("homeScreen", "infoItemVisibility", ""),
    HOME_DETAILS_INFO_ITEM_WIN_SPEED("homeScreen", "infoItemWindSpeed", ""),
    HOME_DETAILS_INFO_ITEM_WIND_DIRECTION("homeScreen", "infoItemWindDirection", ""),
    HOME_DETAILS_INFO_ITEM_WIND_CHILL("homeScreen", "infoItemWindChill", ""),
    HOME_DETAILS_INFO_ITEM_DEW_POINT("homeScreen", "infoItemDewPoint", ""),
    HOME_DETAILS_INFO_ITEM_PRESSURE("homeScreen", "infoItemPressure", ""),
    HOME_DETAILS_INFO_ITEM_OZONE("homeScreen", "infoItemOzone", ""),
    HOME_RADAR("homeScreen", "homeRadar", ""),
    HOME_AIR_QUALITY_DETAIL("homeScreen", "airQualityDetail", ""),
    /**
     * The only constant reported under screen airQualityView.
     */
    HOME_AIR_QUALITY_INFO_AIR_POLLUTION_LEVEL("airQualityView", "infoAirPollutionLevel", ""),
    HOME_AIR_QUALITY_TIPS_HEALTH_MORE("homeScreen", "moreAirQualityTipsHealth", ""),
    HOME_AIR_QUALITY_MORE("homeScreen", "moreAirQuality", ""),
    /**
     * Reported as more30DaysDailyForecast; likewise HOME_SUN_MOON_MORE below reports
     * more30DaysMoonPhase.
     */
    HOME_DAILY_FORECAST_MORE("homeScreen", "more30DaysDailyForecast", ""),
    HOME_HOURLY_FORECAST_MORE("homeScreen", "moreHourlyForecast", ""),
    HOME_RADAR_MORE("homeScreen", "moreRadar", ""),
    HOME_SUN_MOON_MORE("homeScreen", "more30DaysMoonPhase", ""),
    HOME_HIDE_WIDGETS_VIEW("homeScreen", "hideHomeWidgetsView", ""),
    /**
     * Yes and cancel reuse generic action strings; the parent hideHomeWidgetsView is what
     * separates them from other yes or cancel events, e.g. the cancel in
     * runningBackgroundPermission below.
     */
    HOME_HIDE_WIDGETS_VIEW_YES("homeScreen", "yes", "hideHomeWidgetsView"),
    HOME_HIDE_WIDGETS_VIEW_CANCEL("homeScreen", "cancel", "hideHomeWidgetsView"),
    HOME_WIDGETS_VIEW_SWIPE_WIDGET("homeScreen", "swipeWidget", ""),
    HOME_WIDGETS_VIEW_MORE_WIDGETS("homeScreen", "moreWidgets", ""),
    HOME_WIDGETS_VIEW_ADD_WIDGET("homeScreen", "addWidget", ""),
    /**
     * Both constants carry the parent runningBackgroundPermission;
     * HOME_RUNNING_BACKGROUND_PERMISSION_CANCEL has the same screen and action as
     * HOME_HIDE_WIDGETS_VIEW_CANCEL and differs only by that parent.
     */
    HOME_RUNNING_BACKGROUND_PERMISSION_ENABLE("homeScreen", "enable", "runningBackgroundPermission"),
    HOME_RUNNING_BACKGROUND_PERMISSION_CANCEL("homeScreen", "cancel", "runningBackgroundPermission");

    private static final EnumEntries<HomeScreenEvent> entries = EnumEntriesKt.enumEntries(values());
    private String screen;
    private String action;
    private String dialog;

    HomeScreenEvent(String screen, String action, String dialog) {
        this.screen = screen;
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public String getParent() {
        return this.dialog;
    }

    @Override
    public String getAction() {
        return this.action;
    }

    @Override
    public String getScreen() {
        return this.screen;
    }

    /**
     * Writes into the shared constant, so the new action is reported for every later use of that
     * constant in the process; null is rejected first.
     */
    public void setAction(String action) {
        Intrinsics.checkNotNullParameter(action, "<set-?>");
        this.action = action;
    }
}
