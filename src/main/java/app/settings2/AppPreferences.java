/*
 * Reads and writes app settings through PreferenceUtils, using one shared instance. Most keys go
 * through testKey, which adds a "test_" prefix, while the test-mode, weather-state, webhook and
 * consent-geography entries use fixed keys. Map-valued settings are turned into a string by
 * Gson before storing. They come back either as raw strings or, for the default functions,
 * parsed into NotificationToggles. Each getter passes a default, so a key never written reads as
 * that default; only the webhook URL defaults to null.
 */
package app.settings2;

import android.content.Context;

import app.ui.base.FullScreenActivity;

import logging.AppLogger;
import utils.PreferenceUtils;

import com.google.gson.Gson;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

import app.notify.settings.NotificationToggles;

public final class AppPreferences {

    public static final AppPreferences INSTANCE = new AppPreferences();

    private AppPreferences() {}

    /**
     * Setter and getter for one setting must both go through this prefix, or they would address
     * different entries; for example "enable_lockscreen" is stored as "test_enable_lockscreen".
     */
    private final String testKey(String key) {
        return "test_" + key;
    }

    /**
     * Stores the map's string form under the key read by getDefaultFunctionsConfig and
     * getDefaultFunctionsStateJson. This replaces the whole stored object rather than merging
     * single entries.
     */
    public final void setDefaultFunctionsState(Context context, Map<String, Boolean> states) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(states, "states");
        String json = new Gson().toJson(states);
        AppLogger.debug("setDefaultFunctionsState:\n" + json);
        PreferenceUtils.putString(context, testKey("default_functions_state"), json);
    }

    public final void setDailyNotifyFullScreenEnabled(Context context, boolean value) {
        PreferenceUtils.putBoolean(context, testKey("daily_notify_full_screen_enable"), value);
    }

    /**
     * Uses a fixed key without the test_ prefix, matching the literal that
     * isWidgetBackgroundTestMode reads.
     */
    public final void setWidgetBackgroundTestMode(Context context, boolean value) {
        PreferenceUtils.putBoolean(context, "ENABLE_WIDGET_BACKGROUND_TEST_MODE", value);
    }

    public final void setTomorrowNotifyFullScreenEnabled(Context context, boolean value) {
        PreferenceUtils.putBoolean(context, testKey("tomorrow_notify_full_screen_enable"), value);
    }

    public final void setWeatherWarningTestMode(Context context, boolean value) {
        PreferenceUtils.putBoolean(context, "enable_weather_warning_test_mode", value);
    }

    /**
     * Stores the value unchanged, including zero or negative numbers; getFreqCapInterMinutes
     * returns 900000 while nothing has been written.
     */
    public final void setFreqCapInterMinutes(Context context, long value) {
        Intrinsics.checkNotNullParameter(context, "context");
        PreferenceUtils.putLong(context, testKey("freq_cap_inter_in_minute"), value);
    }

    public final void setFreqCapInterOpaMinutes(Context context, long value) {
        Intrinsics.checkNotNullParameter(context, "context");
        PreferenceUtils.putLong(context, testKey("freq_cap_inter_opa_in_minute"), value);
    }

    /**
     * Stores the string as given; the value read back by default is "4x1;4x2".
     */
    public final void setHomeWidgetsConfig(Context context, String orderWidgetConfig) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(orderWidgetConfig, "orderWidgetConfig");
        PreferenceUtils.putString(context, testKey("home_widgets_config"), orderWidgetConfig);
    }

    public final void setBackgroundLocationEnabled(Context context, boolean value) {
        Intrinsics.checkNotNullParameter(context, "context");
        PreferenceUtils.putBoolean(context, testKey("enable_background_location"), value);
    }

    public final void setDailyNewsEnabled(Context context, boolean value) {
        Intrinsics.checkNotNullParameter(context, "context");
        PreferenceUtils.putBoolean(context, testKey("enable_daily_news"), value);
    }

    public final void setLockscreenEnabled(Context context, boolean value) {
        Intrinsics.checkNotNullParameter(context, "context");
        PreferenceUtils.putBoolean(context, testKey("enable_lockscreen"), value);
    }

    /**
     * Fixed key shared with isAirQualityTestMode; the default read back is false.
     */
    public final void setAirQualityTestMode(Context context, boolean value) {
        Intrinsics.checkNotNullParameter(context, "context");
        PreferenceUtils.putBoolean(context, "ENABLE_TEST_AIR_QUALITY", value);
    }

    /**
     * Fixed key without prefix; getWeatherStateTest returns 0 until something is stored.
     */
    public final void setWeatherStateTest(Context context, int value) {
        PreferenceUtils.putInt(context, "WEATHER_STATE_TEST", value);
    }

    /**
     * Reads false when the key is unset; the flag is written by setAutoHideBottomBar.
     */
    public final boolean isAutoHideBottomBar(Context context) {
        Boolean valueOf = false;
        Boolean a = PreferenceUtils.getBoolean(context, testKey("auto_hide_bottom_bar"), valueOf);
        Intrinsics.checkNotNullExpressionValue(a, "getBoolean(...)");
        return a.booleanValue();
    }

    /**
     * Returns the stored string without parsing it. When unset, the default object sets all eight
     * ad placements to true.
     */
    public final String getAdsEnableState(Context context) {
        String g = PreferenceUtils.getString(
            context,
            testKey("ads_enable_state"),
            "{\n" +
                    "\"banner_bottom\" : true,\n" +
                    "\"banner_exit_dialog\" : true,\n" +
                    "\"banner_empty_screen\" : true,\n" +
                    "\"banner_news_dialog\" : true,\n" +
                    "\"native_ad_dialog\" : true,\n" +
                    "\"interstitial\" : true,\n" +
                    "\"interstitial_opa\" : true,\n" +
                    "\"app_open_ad\" : true\n" +
                    "}"
        );
        Intrinsics.checkNotNullExpressionValue(g, "getString(...)");
        return g;
    }

    /**
     * The default object holds uv 6, humidity 71, rain_probability 90 and air_quality 101. A call
     * to setWeatherWarningThresholdConfigs replaces it entirely.
     */
    public final String getWeatherWarningThreshold(Context context) {
        String g = PreferenceUtils.getString(
            context,
            testKey("weather_warning_threshold"),
            "{\n  \"uv\": 6,\n  \"humidity\": 71,\n  \"rain_probability\": 90,\n  \"air_quality\": 101\n}"
        );
        Intrinsics.checkNotNullExpressionValue(g, "getString(...)");
        return g;
    }

    /**
     * Maps any stored value to 1 or 2. A stored or default 1 gives 1, while every other number,
     * such as 0 or 3, gives 2, as does a null result.
     */
    public final int getConsentDebugGeography(Context context) {
        Integer d = PreferenceUtils.getInt(context, "ConsentDebugGeography", 1);
        return (d != null && d == 1) ? 1 : 2;
    }

    /**
     * Reads the same key, with the same default, as getDefaultFunctionsStateJson, then parses it
     * into NotificationToggles with Gson. With nothing stored, ongoing, daily and tomorrow
     * notifications read as on and the other three as off.
     */
    public final NotificationToggles getDefaultFunctionsConfig(Context context) {
        String g = PreferenceUtils.getString(
                context,
                testKey("default_functions_state"),
                "{\n\"ongoing_notify_enable\": true,\n\"daily_notify_enable\": true,\n\"tomorrow_notify_enable\": true,\n\"daily_news_enable\": false,\n\"bad_weather_warning_enable\": false,\n\"realtime_notify_enable\": false\n}"
        );
        Object a = new Gson().fromJson(g, NotificationToggles.class);
        Intrinsics.checkNotNullExpressionValue(a, "fromJson(...)");
        return (NotificationToggles) a;
    }

    public final long getFreqCapInterMinutes(Context context) {
        // Returns 900000 until setFreqCapInterMinutes has stored a value.
        Number e = PreferenceUtils.getLong(context, testKey("freq_cap_inter_in_minute"), 900_000L);
        Intrinsics.checkNotNullExpressionValue(e, "getLong(...)");
        return e.longValue();
    }

    public final long getFreqCapInterOpaMinutes(Context context) {
        // Same default of 900000 as the non-opa variant, but under its own key.
        Number e = PreferenceUtils.getLong(context, testKey("freq_cap_inter_opa_in_minute"), 900_000L);
        Intrinsics.checkNotNullExpressionValue(e, "getLong(...)");
        return e.longValue();
    }

    public final String getHomeWidgetsConfig(Context context) {
        String g = PreferenceUtils.getString(context, testKey("home_widgets_config"), "4x1;4x2");
        Intrinsics.checkNotNullExpressionValue(g, "getString(...)");
        return g;
    }

    /**
     * Returns the raw string behind getDefaultFunctionsConfig with an identical default, so both
     * views agree while nothing is stored.
     */
    public final String getDefaultFunctionsStateJson(Context context) {
        String g = PreferenceUtils.getString(
                context,
                testKey("default_functions_state"),
                "{\n" +
                        "\"ongoing_notify_enable\": true,\n" +
                        "\"daily_notify_enable\": true,\n" +
                        "\"tomorrow_notify_enable\": true,\n" +
                        "\"daily_news_enable\": false,\n" +
                        "\"bad_weather_warning_enable\": false,\n" +
                        "\"realtime_notify_enable\": false\n" +
                        "}"
        );
        Intrinsics.checkNotNullExpressionValue(g, "getString(...)");
        return g;
    }

    public final int getWeatherStateTest(Context context) {
        Number d = PreferenceUtils.getInt(context, "WEATHER_STATE_TEST", 0);
        Intrinsics.checkNotNullExpressionValue(d, "getInt(...)");
        return d.intValue();
    }

    /**
     * Strips the fixed site prefix from the saved URL. When no URL was saved, it returns null.
     */
    public final String getWebhookHost(Context context) {
        String url = getWebhookUrl(context);
        if (url != null)
            return url.replace("https://webhook.site/", "");
        else
            return null;
    }

    public final String getWebhookUrl(Context context) {
        // Defaults to null, so unlike the other getters this can return null; getWebhookHost
        // checks for that case.
        return PreferenceUtils.getString(context, "webhook_url", null);
    }

    public final boolean isBackgroundLocationEnabled(Context context) {
        Boolean valueOf = false;
        Boolean a = PreferenceUtils.getBoolean(context, testKey("enable_background_location"), valueOf);
        Intrinsics.checkNotNullExpressionValue(a, "getBoolean(...)");
        return a.booleanValue();
    }

    public final boolean isDailyNewsEnabled(Context context) {
        // Defaults to true, unlike most flags here, so an unset key reads as enabled.
        Boolean bool = true;
        Boolean a = PreferenceUtils.getBoolean(context, testKey("enable_daily_news"), bool);
        Intrinsics.checkNotNullExpressionValue(a, "getBoolean(...)");
        return a.booleanValue();
    }

    public final boolean isDailyNotifyFullScreenEnabled(Context context) {
        Boolean valueOf = false;
        Boolean a = PreferenceUtils.getBoolean(context, testKey("daily_notify_full_screen_enable"), valueOf);
        Intrinsics.checkNotNullExpressionValue(a, "getBoolean(...)");
        return a.booleanValue();
    }

    public final boolean isLockscreenEnabled(Context context) {
        // Also defaults to true when nothing was stored.
        Boolean bool = true;
        Boolean a = PreferenceUtils.getBoolean(context, testKey("enable_lockscreen"), bool);
        Intrinsics.checkNotNullExpressionValue(a, "getBoolean(...)");
        return a.booleanValue();
    }

    public final boolean isWidgetBackgroundTestMode(Context context) {
        Boolean valueOf = false;
        Boolean a = PreferenceUtils.getBoolean(context, "ENABLE_WIDGET_BACKGROUND_TEST_MODE", valueOf);
        Intrinsics.checkNotNullExpressionValue(a, "getBoolean(...)");
        return a.booleanValue();
    }

    public final boolean isTomorrowNotifyFullScreenEnabled(Context context) {
        Boolean valueOf = false;
        Boolean a = PreferenceUtils.getBoolean(context, testKey("tomorrow_notify_full_screen_enable"), valueOf);
        Intrinsics.checkNotNullExpressionValue(a, "getBoolean(...)");
        return a.booleanValue();
    }

    public final boolean isWeatherWarningTestMode(Context context) {
        Boolean valueOf = false;
        Boolean a = PreferenceUtils.getBoolean(context, "enable_weather_warning_test_mode", valueOf);
        Intrinsics.checkNotNullExpressionValue(a, "getBoolean(...)");
        return a.booleanValue();
    }

    public final boolean isAirQualityTestMode(Context context) {
        Boolean valueOf = false;
        Boolean a = PreferenceUtils.getBoolean(context, "ENABLE_TEST_AIR_QUALITY", valueOf);
        Intrinsics.checkNotNullExpressionValue(a, "getBoolean(...)");
        return a.booleanValue();
    }

    /**
     * Fixed key without prefix, read back by getWebhookUrl.
     */
    public final void setWebhookUrl(Context context, String url) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(url, "url");
        PreferenceUtils.putString(context, "webhook_url", url);
    }

    /**
     * Same steps as setDefaultFunctionsState but under the ads key. The stored string replaces the
     * eight-entry default as a whole, so placements missing from the map are absent from what
     * getAdsEnableState returns.
     */
    public final void setAdsEnableState(Context context, Map<String, Boolean> states) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(states, "states");
        String json = new Gson().toJson(states);
        AppLogger.debug("setAdsEnableState:\n" + json);
        PreferenceUtils.putString(context, testKey("ads_enable_state"), json);
    }

    public final void setAutoHideBottomBar(Context context, boolean value) {
        Intrinsics.checkNotNullParameter(context, "context");
        PreferenceUtils.putBoolean(context, testKey("auto_hide_bottom_bar"), value);
        // The flag is written to this store first and then forwarded to FullScreenActivity.prefs,
        // so both stores get the same value.
        FullScreenActivity.prefs.saveFullScreenMode(context, value);
    }

    public final void setWeatherWarningThresholdConfigs(Context context, Map<String, Integer> configs) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(configs, "configs");
        // The string form of the map replaces the object returned by getWeatherWarningThreshold;
        // the log text names the method differently.
        String json = new Gson().toJson(configs);
        AppLogger.debug("setBadWeatherWarningThresholdConfigs:\n" + json);
        PreferenceUtils.putString(context, testKey("weather_warning_threshold"), json);
    }

    public final void setConsentDebugGeography(Context context, int value) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Any int can be stored, but getConsentDebugGeography reports every value other than 1 as
        // 2.
        PreferenceUtils.putInt(context, "ConsentDebugGeography", value);
    }
}
