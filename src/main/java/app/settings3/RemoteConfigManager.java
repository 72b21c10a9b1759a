/*
 * Keeps one shared manager that sets up Firebase Remote Config on the first fetch, then reads
 * typed values from it with hard-coded fallbacks. fetchConfig must run first: until it creates
 * remoteConfig, every getter returns its fallback and appContext stays null. A successful fetch
 * pushes values outward to the repository, the air-quality cache time, ad setup, in-app update
 * priority and the full-screen setting. It also copies the lock screen, daily news and background
 * location toggles into preferences. In debug builds many getters read AppPreferences instead, and
 * the preference-backed getters return what syncFeatureToggles last stored.
 */
package app.settings3;

import android.annotation.SuppressLint;
import android.content.Context;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import com.weather.airquality.AirQualityModules;

import app.core.BuildFlags;

import ir.zenvedor.havashenasi.BaseApplication;
import ir.zenvedor.havashenasi.data.local.preference.PreferencesHelper;

import app.settings2.AppPreferences;

import app.resources.AdManagerSetup;
import app.resources.ResourceProvider;

import app.prefs.AppContainer;

import org.greenrobot.eventbus.EventBus;

import app.events.AppEvent;

import logging.AppLogger;
import com.google.gson.Gson;
import utils.PreferenceUtils;

import utils.AdLogger;

import kotlin.text.StringsKt;

import app.inappupdate.InAppUpdateUtils;

import app.ui.base.FullScreenActivity;

import app.notify.settings.NotificationToggles;
import app.notify.settings.UpdateIntervals;

import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import ir.zenvedor.havashenasi.R;

/**
 * Orchestrator for remote configuration and configuration fetching
 */
@SuppressLint("StaticFieldLeak")
public final class RemoteConfigManager {

    /**
     * Null until the Factory or setInstance assigns it, so getInstance alone may return null.
     */
    private static RemoteConfigManager instance;
    public static final Factory factory = new Factory();
    private FirebaseRemoteConfig remoteConfig;
    private Context appContext;
    /**
     * Set when a fetch starts and cleared in its completion callback, so a second fetchConfig call
     * in between returns without starting another fetch.
     */
    private boolean fetching;

    public static final class Factory {

        private Factory() {
        }

        /**
         * Creates the instance on the first call and returns that same instance on every later
         * call.
         */
        public RemoteConfigManager getOrCreate() {
            if (RemoteConfigManager.getInstance() == null) {
                RemoteConfigManager.setInstance(new RemoteConfigManager());
            }
            return RemoteConfigManager.getInstance();
        }
    }

    public static RemoteConfigManager getInstance() {
        return instance;
    }

    /**
     * Replaces the shared instance outright; the Factory uses this to install the first one.
     */
    public static void setInstance(RemoteConfigManager remoteConfigManager) {
        instance = remoteConfigManager;
    }

    /**
     * Fetches the remote configuration and applies it when the fetch succeeds.
     */
    public void fetchConfig(Context context) {
        // initialize returns false only when it throws; this call then gives up, and the next call
        // tries again while remoteConfig is still null.
        if (remoteConfig == null) {
            boolean isInitialized = initialize(context);
            if (!isInitialized) return;
        }

        if (this.fetching) {
            return;
        }
        // The callback clears this on both success and failure, so a failed fetch does not block
        // later ones.
        this.fetching = true;

        // On success, the order is: repository flag, air-quality cache time, ads config, feature
        // toggle sync, update priority, full-screen setting. Each step reads the freshly fetched
        // values through this class's own getters.
        remoteConfig.fetchAndActivate().addOnCompleteListener(task -> {
            fetching = false;
            if (task.isSuccessful()) {
                AppLogger.info("Fetch Successful");
                EventBus.getDefault().post(AppEvent.FIREBASE_FETCH_SUCCESS);

                AppContainer.getInstance().getOrCreateRepository(appContext).setUseLangInRequest(isUseLangInRequest());
                // The air-quality value comes from the parsed cache_time_of_functions JSON, which
                // is 30 in the built-in default.
                AirQualityModules.getInstance().setAqiCacheDataTime(appContext, getCacheTimeOfFunctions().getAirQualityInterval());

                applyAdsConfig();

                // This writes only while PreferencesHelper reports a pending sync, so most
                // successful fetches leave the stored toggles untouched.
                syncFeatureToggles();
                InAppUpdateUtils.setPriorityJson(getAppUpdatePriority());
                FullScreenActivity.prefs.saveFullScreenMode(appContext, isAutoHideBottomBar());
            } else {
                AppLogger.info("Fetch Failed");
            }
        });
    }

    /**
     * Acts only while ResourceProvider is not ready. It stores both ad id lists so the getters can
     * fall back to them when remoteConfig is null, hands the lists to AdManagerSetup if an
     * application instance exists, and logs the ad timing values.
     */
    private void applyAdsConfig() {
        if (!ResourceProvider.getInstance().isReady()) {
            // These keys match the preference fallbacks read by getAdsIdList and
            // getCustomAdsIdList.
            PreferenceUtils.putString(appContext, "ads_id_list_new", getAdsIdList());
            PreferenceUtils.putString(appContext, "custom_ads_id_list", getCustomAdsIdList());

            BaseApplication application = BaseApplication.Companion.getInstance();
            if (application != null) {
                BaseApplication.Companion.setInstance(application);
                AdManagerSetup.getInstance()
                        .setApplication(application)
                        .setAdsIdList(getAdsIdList())
                        .setCustomAdsIdList(getCustomAdsIdList());
            }
            AdLogger.debug(StringsKt.trimIndent("\n                setAdsConfigs:\n                AdsIdList: " + getAdsIdList()
                    + "\n                CustomAdsIdList: " + getCustomAdsIdList()
                    + "\n                freqInterInMs: " + getInterFrequencyMs()
                    + "\n                freqOPAInMs: " + getInterOpaFrequencyMs()
                    + "\n                InterOPASplashDelayInMs: " + getSplashDelayMs()
                    + "\n                InterOPAProgressDelayInMs: " + getInterOpaProgressDelayMs()
                    + "\n                "));
        }
    }

    private boolean isUseLangInRequest() {
        // Defaults to true when Remote Config was never set up.
        return remoteConfig != null ? remoteConfig.getBoolean("use_lang_in_request") : true;
    }

    /**
     * Initializes Firebase Remote Config.
     */
    private boolean initialize(Context context) {
        try {
            // Keeps the application context rather than the caller's, because this object lives in
            // a static field and outlives any activity.
            this.appContext = context.getApplicationContext();
            FirebaseApp.initializeApp(context);
            // Passed to the settings builder below: 0 in debug builds, otherwise 3600 seconds.
            long cacheExpiration = BuildFlags.debugMode ? 0L : 3600L; // 1 hour in seconds.
            remoteConfig = FirebaseRemoteConfig.getInstance();
            FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                    .setMinimumFetchIntervalInSeconds(cacheExpiration)
                    .build();
            if (remoteConfig != null) {
                remoteConfig.setConfigSettingsAsync(configSettings);
                remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
            }
            return true;
        } catch (Exception e) {
            AppLogger.error(e);
            return false;
        }
    }

    /**
     * Debug builds read the local override; release builds read the remote flag, which is false
     * before initialization.
     */
    public boolean isTomorrowNotifyFullScreenEnabled() {
        if (BuildFlags.debugMode) {
            return AppPreferences.INSTANCE.isTomorrowNotifyFullScreenEnabled(appContext);
        }
        return remoteConfig != null ? remoteConfig.getBoolean("tomorrow_notify_full_screen_enable") : false;
    }

    public boolean isDailyNotifyFullScreenEnabled() {
        if (BuildFlags.debugMode) {
            return AppPreferences.INSTANCE.isDailyNotifyFullScreenEnabled(appContext);
        }
        return remoteConfig != null ? remoteConfig.getBoolean("daily_notify_full_screen_enable") : false;
    }

    /**
     * Raw remote values are used only by syncFeatureToggles. Their fallbacks are true for daily
     * news, true for lock screen and false for background location.
     */
    private boolean isDailyNewsEnabledRemote() {
        return remoteConfig != null ? remoteConfig.getBoolean("enable_daily_news") : true;
    }

    private boolean isLockscreenRemoteEnabled() {
        if (remoteConfig != null) {
            return remoteConfig.getBoolean("enable_lockscreen");
        } else {
            return true;
        }
    }

    private boolean isBackgroundLocationEnabledRemote() {
        if (remoteConfig != null) {
            return remoteConfig.getBoolean("enable_background_location");
        } else {
            return false;
        }
    }

    /**
     * Reads the copy stored by syncFeatureToggles, not the remote value, so it keeps the last
     * synced result and is true before any sync.
     */
    public boolean isLockscreenEnabled() {
        if (BuildFlags.debugMode) return AppPreferences.INSTANCE.isLockscreenEnabled(appContext);
        else
            return PreferenceUtils.getBoolean(appContext, "enable_lockscreen", true);
    }

    private boolean isDebugBuild() {
        return BuildFlags.debugMode;
    }

    public boolean isFirebaseEventsEnabled() {
        return remoteConfig != null ? remoteConfig.getBoolean("firebase_events_enable") : false;
    }

    public boolean isFirebaseEventsTestConfigEnabled() {
        return remoteConfig != null ? remoteConfig.getBoolean("firebase_events_test_config_enable") : true;
    }

    public boolean isAutoHideBottomBar() {
        if (BuildFlags.debugMode) {
            return AppPreferences.INSTANCE.isAutoHideBottomBar(appContext);
        }
        return remoteConfig != null ? remoteConfig.getBoolean("auto_hide_bottom_bar") : false;
    }

    /**
     * Maps the widget order string to a letter. For example, the default "4x1;4x2" gives "A". Any
     * other string, even one differing only in spacing, gives "".
     */
    public String getWidgetLayoutCode() {
        switch (getHomeWidgetsConfig()) {
            case "4x1;4x2" -> {
                return "A";
            }
            case "4x2;4x1" -> {
                return "B";
            }
            case "4x2_tran;4x1_tran" -> {
                return "D";
            }
            case "4x1_tran;4x2_tran" -> {
                return "C";
            }
            default -> {
                return "";
            }
        }
    }

    /**
     * A missing or empty remote value falls back to "4x1;4x2".
     */
    public String getHomeWidgetsConfig() {
        if (isDebugBuild()) return AppPreferences.INSTANCE.getHomeWidgetsConfig(appContext);
        else {
            var defaultConfig = "4x1;4x2";
            String config = remoteConfig != null ? remoteConfig.getString("home_widgets_config") : null;
            if (config == null || config.isEmpty()) {
                return defaultConfig;
            }
            return remoteConfig != null ? remoteConfig.getString("home_widgets_config") != null ? remoteConfig.getString("home_widgets_config") : defaultConfig : defaultConfig;
        }
    }

    /**
     * The interstitial ad settings the ad manager takes (remote text); empty when Remote Config
     * was never set up.
     */
    public String getInterstitialConfig() {
        return remoteConfig != null ? remoteConfig.getString("interstitial_config") : "";
    }

    /**
     * The app open ad settings the ad manager takes (remote text); empty when Remote Config was
     * never set up.
     */
    public String getAppOpenConfig() {
        return remoteConfig != null ? remoteConfig.getString("app_open_config") : "";
    }

    /**
     * Falls back to 5000 ms when Remote Config was never set up.
     */
    public long getAdsFailWaitMs() {
        return remoteConfig != null ? remoteConfig.getLong("waiting_when_load_ads_failed_in_ms") : 5000L;
    }

    /**
     * The remote value is in minutes and is converted to milliseconds. For example, 10 becomes
     * 10*60*1000 = 600000, and the fallback of 15 minutes is 900000. Because getLong returns a
     * long, the product is computed in long.
     */
    public long getInterFrequencyMs() {
        if (BuildFlags.debugMode)
            return AppPreferences.INSTANCE.getFreqCapInterMinutes(appContext) * 60 * 1000;
        else
            return remoteConfig != null ? remoteConfig.getLong("freq_cap_inter_in_minute") * 60 * 1000 : 15 * 60 * 1000;
    }

    /**
     * Same minutes-to-milliseconds conversion and 900000 ms fallback as getInterFrequencyMs, using
     * the OPA key.
     */
    public long getInterOpaFrequencyMs() {
        if (BuildFlags.debugMode)
            return AppPreferences.INSTANCE.getFreqCapInterOpaMinutes(appContext) * 60 * 1000;
        else
            return remoteConfig != null ? remoteConfig.getLong("freq_cap_inter_opa_in_minute") * 60 * 1000 : 15 * 60 * 1000;
    }

    /**
     * Reads the synced copy, which syncFeatureToggles overwrites from remote on every sync; it is
     * false before any sync.
     */
    public boolean isBackgroundLocationAllowed() {
        if (BuildFlags.debugMode)
            return AppPreferences.INSTANCE.isBackgroundLocationEnabled(appContext);
        else
            return PreferenceUtils.getBoolean(appContext, "enable_background_location", false);
    }

    /**
     * Reads the synced daily news copy, which is true before any sync.
     */
    public boolean isDailyNewsEnabledSetting() {
        if (BuildFlags.debugMode) return AppPreferences.INSTANCE.isDailyNewsEnabled(appContext);
        else return PreferenceUtils.getBoolean(appContext, "enable_daily_news", true);
    }

    /**
     * Runs only with a context and while a sync is pending, then marks it done. A feature the user
     * enabled stays enabled; a disabled or never-set one follows remote, and remote off also
     * clears the user's own setting. Example: the user has lock screen off and remote is on, so
     * enable_lockscreen becomes true and the user preference is left as is.
     */
    private void syncFeatureToggles() {

        if (appContext == null) return;
        PreferencesHelper prefs = new PreferencesHelper(appContext);

        // Remote toggles are only synced while a sync is pending
        if (!prefs.isFirstCheckConfig()) return;

        // 1️⃣ Lock Screen logic
        if (prefs.hasKey("pref_lock_screen_enable")) {

            if (prefs.isLockScreenEnabled()) {
                // User đang bật → giữ nguyên
                PreferenceUtils.putBoolean(appContext, "enable_lockscreen", true);

            } else {
                // User đang tắt → theo remote
                boolean remoteEnabled = isLockscreenRemoteEnabled();
                PreferenceUtils.putBoolean(appContext, "enable_lockscreen", remoteEnabled);

                if (!remoteEnabled) {
                    // remote tắt thì user override cũng mất
                    prefs.setLockScreenEnabled(false);
                }
            }

        } else {
            // lần đầu → theo remote
            boolean remoteEnabled = isLockscreenRemoteEnabled();
            PreferenceUtils.putBoolean(appContext, "enable_lockscreen", remoteEnabled);

            if (!remoteEnabled) {
                prefs.setLockScreenEnabled(false);
            }
        }

        // 2️⃣ Daily News logic (giống y hệt)
        if (prefs.hasKey("pref_weather_news_enable")) {

            if (prefs.isWeatherNewsEnabled()) {
                // User đang bật → giữ nguyên
                PreferenceUtils.putBoolean(appContext, "enable_daily_news", true);

            } else {
                // User đang tắt → theo remote
                boolean remoteEnabled = isDailyNewsEnabledRemote();
                PreferenceUtils.putBoolean(appContext, "enable_daily_news", remoteEnabled);

                if (!remoteEnabled) {
                    // remote tắt thì user override cũng mất
                    prefs.setWeatherNewsEnabled(false);
                }
            }

        } else {
            // lần đầu → theo remote
            boolean remoteEnabled = isDailyNewsEnabledRemote();
            PreferenceUtils.putBoolean(appContext, "enable_daily_news", remoteEnabled);

            if (!remoteEnabled) {
                prefs.setWeatherNewsEnabled(false);
            }
        }

        // There is no user override here; the remote value, false without Remote Config, is copied
        // on every sync.
        PreferenceUtils.putBoolean(appContext, "enable_background_location", isBackgroundLocationEnabledRemote());

        // Clearing the pending state last means later fetches skip the whole sync while
        // needsFeatureToggleSync reports false.
        prefs.handleFirstCheckConfig();
    }


    public long getInterOpaProgressDelayMs() {
        // Falls back to 2000 ms.
        return remoteConfig != null ? remoteConfig.getLong("inter_opa_progress_delay_in_ms") : 2000L;
    }

    public long getSplashDelayMs() {
        // Falls back to 3000 ms.
        return remoteConfig != null ? remoteConfig.getLong("splash_delay_in_ms") : 3000L;
    }

    public int getDefaultThemeId() {
        // The remote long is cast to int, and the fallback theme id is 1.
        return remoteConfig != null ? (int) remoteConfig.getLong("default_theme_id") : 1;
    }

    public String getWeatherWebUrl() {
        // Falls back to an empty string before initialization.
        return remoteConfig != null ? remoteConfig.getString("weather_web_url") : "";
    }

    public String getAdsIdList() {
        // Without Remote Config, this falls back to the list that applyAdsConfig stored, or
        // "ADMOB-2" if none was stored.
        return remoteConfig != null ? remoteConfig.getString("ads_id_list_new") : PreferenceUtils.getString(appContext, "ads_id_list_new", "ADMOB-2");
    }

    public String getCustomAdsIdList() {
        return remoteConfig != null ? remoteConfig.getString("custom_ads_id_list") : PreferenceUtils.getString(appContext, "custom_ads_id_list", "");
    }

    public String getAppUpdatePriority() {
        // Null before initialization; fetchConfig passes the value to InAppUpdateUtils unchanged.
        return remoteConfig != null ? remoteConfig.getString("app_update_priority") : null;
    }

    /**
     * The built-in JSON is used when Remote Config is absent or returns an empty string. A parse
     * failure or null result yields a new UpdateIntervals instead of throwing.
     */
    public UpdateIntervals getCacheTimeOfFunctions() {

        String defaultIntervals = """
                {
                "air_quality" : 30,
                "ongoing_notify" : 30,
                "widgets" : 30,
                "weather_warning" : 1440,
                "realtime_notify" : 1440
                }""";

        String json = remoteConfig != null ? remoteConfig.getString("cache_time_of_functions") : defaultIntervals;

        if (json == null || json.isEmpty()) {
            json = defaultIntervals;
        }

        try {
            UpdateIntervals data = new Gson().fromJson(json, UpdateIntervals.class);
            return data != null ? data : new UpdateIntervals();

        } catch (Exception e) {
            return new UpdateIntervals();
        }
    }

    /**
     * Debug builds read local settings. Otherwise this follows the same empty-fallback and
     * parse-failure handling as getCacheTimeOfFunctions, but for NotificationToggles.
     */
    public NotificationToggles getDefaultFunctionsState() {

        if (BuildFlags.debugMode) return AppPreferences.INSTANCE.getDefaultFunctionsConfig(appContext);

        String defaultState = """
                {
                "ongoing_notify_enable": true,
                "daily_notify_enable": true,
                "tomorrow_notify_enable": true,
                "daily_news_enable": false,
                "bad_weather_warning_enable": false,
                "realtime_notify_enable": false
                }""";

        String json = remoteConfig != null ? remoteConfig.getString("default_functions_state") : defaultState;

        if (json == null || json.isEmpty()) {
            json = defaultState;
        }

        try {
            NotificationToggles data = new Gson().fromJson(json, NotificationToggles.class);

            return data != null ? data : new NotificationToggles();

        } catch (Exception e) {

            return new NotificationToggles();
        }
    }

    /**
     * Returns the JSON text unparsed. Only a null remote value falls back to the default; an empty
     * string is returned as it is.
     */
    public String getAdsEnableState() {
        if (isDebugBuild()) return AppPreferences.INSTANCE.getAdsEnableState(appContext);
        else {
            String defaultString = """
                    {
                    "banner_bottom" : true,
                    "banner_exit_dialog" : true,
                    "banner_empty_screen" : true,
                    "banner_news_dialog" : true,
                    "native_ad_dialog" : true,
                    "interstitial" : true,
                    "interstitial_opa" : true,
                    "app_open_ad" : true
                    }""";


            return remoteConfig != null ? remoteConfig.getString("ads_enable_state") != null ? remoteConfig.getString("ads_enable_state") : defaultString : defaultString;
        }
    }

    /**
     * Returns the threshold JSON text unparsed, with the same null-only fallback as
     * getAdsEnableState.
     */
    public String getWeatherWarningThreshold() {
        if (isDebugBuild()) return AppPreferences.INSTANCE.getWeatherWarningThreshold(appContext);

        else {
            String defaultString = """
                    {
                      "uv": 6,
                      "humidity": 71,
                      "rain_probability": 90,
                      "air_quality": 101
                    }""";
            return remoteConfig != null ? remoteConfig.getString("weather_warning_threshold") != null ? remoteConfig.getString("weather_warning_threshold") : defaultString : defaultString;
        }
    }
}
