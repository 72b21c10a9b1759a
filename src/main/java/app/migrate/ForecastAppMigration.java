/*
 * Copies settings from a legacy preference file into the current PreferencesHelper, then restores
 * the language and widget address mappings. migrate requires the application object and sets the
 * helper's migrating flag for the duration of its writes. Most values come from the
 * ForecastAppPrefs file, and a few come from PreferenceUtils keys. A member flag in the legacy
 * file clears the welcome-screen flag. Stored widget ids trigger a remap and a delayed refresh of
 * all widgets.
 */
package app.migrate;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import features.FeatureToggle;

import app.notifications.ForegroundState;

import ir.zenvedor.havashenasi.BaseApplication;
import ir.zenvedor.havashenasi.data.local.preference.PreferencesHelper;

import java.io.File;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import app.locale.LocaleHelper;

import app.prefs.AppContainer;

import app.model.LengthUnit;

import logging.AppLogger;
import utils.PreferenceUtils;

import app.widget.WidgetHelper;
import app.widget.WidgetUtils;

public final class ForecastAppMigration implements Migration {
    public static final Companion Companion = new Companion(null);

    @Override
    public void migrate() {
        AppLogger.log("Start migrate options, configs");
        BaseApplication application = BaseApplication.Companion.getInstance();
        if (application == null) {
            return;
        }
        ForecastAppPrefs legacyPrefs = ForecastAppPrefs.Companion.getInstance();
        if (legacyPrefs != null) {
            // getInstance caches its object, so this call and the two later getInstance calls all
            // refer to the same instance, whose preferences are now opened.
            legacyPrefs.ensurePreferences(application);
        }
        ForecastAppPrefs memberPrefs = ForecastAppPrefs.Companion.getInstance();
        if (memberPrefs != null && memberPrefs.isMember()) {
            // This runs before getOrCreatePreferencesHelper below, so if no helper is cached yet,
            // the member flag has no effect.
            PreferencesHelper helper = AppContainer.Companion.getInstance().getPreferencesHelper();
            if (helper != null) {
                helper.setWelcomeScreenShown(false);
            }
        }
        PreferencesHelper prefHelper = AppContainer.Companion.getInstance().getOrCreatePreferencesHelper(application);
        prefHelper.setMigrating(true);
        prefHelper.setWidgetBackgroundOpacity(PreferenceUtils.getFloat(application, "TRANSPARENT_WIDGET_OPACITY", 0.05f).floatValue());
        ForecastAppPrefs prefs = ForecastAppPrefs.Companion.getInstance();
        // When the legacy file cannot be opened, this whole block is skipped and only the language
        // and widgets are migrated.
        if (prefs != null && prefs.getPreferences() != null) {
            SharedPreferences preferences = prefs.getPreferences();
            prefHelper.setOngoingNotificationEnabled(preferences.getBoolean("KEY_ON_GOING_NOTIFICATION", false));
            prefHelper.setLockScreenEnabled(preferences.getBoolean("KEY_LOCK_SCREEN_ENABLE", false));
            // Enabled only when the welcome screen is not marked shown and the app is in the
            // foreground right now. It is read after the member step, which may already have
            // cleared that flag.
            prefHelper.setTomorrowNotificationEnabled(!prefHelper.isWelcomeScreenShown() && ForegroundState.INSTANCE.isInForeground(application));
            String dateFormat = preferences.getString("KEY_DATE_FORMAT", null);
            if (dateFormat != null) {
                prefHelper.setDateFormat(dateFormat);
            }
            String windSpeedUnit = preferences.getString("KEY_WIND_SPEED_UNIT", null);
            if (windSpeedUnit != null) {
                prefHelper.setWindSpeedUnit(windSpeedUnit);
            }
            String pressureUnit = preferences.getString("KEY_PRESSURE_UNIT", null);
            if (pressureUnit != null) {
                prefHelper.setPressureUnit(pressureUnit);
            }
            String precipUnit = preferences.getString("KEY_PRECIPITATION_UNIT", null);
            if (precipUnit != null) {
                // "in" becomes LengthUnit.inch's label; any other value is copied unchanged.
                prefHelper.setPrecipitationUnit(Intrinsics.areEqual(precipUnit, "in") ? LengthUnit.inch.getLabel() : precipUnit);
            }
            // Inverted: a stored Fahrenheit true gives setTemperatureUnit(false), and absent or
            // false gives true.
            prefHelper.setTemperatureUnit(!preferences.getBoolean("KEY_FAHRENHEIT_TEMPERATURE", false));
            // A missing key defaults to 12-hour (true), which becomes setTimeFormat(false).
            prefHelper.setTimeFormat(!preferences.getBoolean("KEY_FORMAT_TIME_12H", true));
            prefHelper.setCurrentLocationEnabled(preferences.getBoolean("KEY_IS_SETTING_CURRENT_LOCATION", false));
            prefHelper.setDailyNotificationEnabled(preferences.getBoolean("KEY_DAILY_NOTIFICATION", false));
            prefHelper.setLocationPermissionNotAskedAgain(preferences.getBoolean("pref_location_permission_do_not_asked_again", false));
            // The contains check keeps the helper's current value when the legacy file never
            // stored the key; a stored true sets exit-dialog-shown to false.
            if (preferences.contains("KEY_SHOW_DIALOG_EXIT_APP_AGAIN")) {
                prefHelper.setExitDialogShown(!preferences.getBoolean("KEY_SHOW_DIALOG_EXIT_APP_AGAIN", false));
            }
            // When the key is absent, the current feature toggle is used as the default. If the
            // result is enabled, the explanation dialog is marked as not shown.
            Boolean weatherAlertEnabled = PreferenceUtils.getBoolean(application, "pref_weather_alert_enable", FeatureToggle.INSTANCE.isWeatherAlertEnabled());
            Intrinsics.checkNotNull(weatherAlertEnabled);
            prefHelper.setWeatherAlertEnabled(weatherAlertEnabled.booleanValue());
            if (weatherAlertEnabled.booleanValue()) {
                prefHelper.setWeatherAlertDialogExplain(false);
            }
            prefHelper.setSettingsOptionOnWidget(PreferenceUtils.getBoolean(application, "SHOW_SETTING_ON_WIDGET", true).booleanValue());
            prefHelper.setOpenCalendarOnDateClick(PreferenceUtils.getBoolean(application, "OPEN_CALENDAR_WHEN_CLICK_DATE", false).booleanValue());
            prefHelper.setOpenAlarmClockOnTimeClick(PreferenceUtils.getBoolean(application, "OPEN_ALARM_WHEN_CLICK_TIME", false).booleanValue());
            prefHelper.setCurrentLocationNameShown(PreferenceUtils.getBoolean(application, "SHOW_CURRENT_LOCATION_NAME", false).booleanValue());
            prefHelper.setWeatherNewsEnabled(PreferenceUtils.getBoolean(application, "ir.zenvedor.havashenasi" + "SHOW_WEATHER_NEWS_ENABLE", false).booleanValue());
            // Copies the counter from the prefixed key to the plain key, using 0 when it is
            // absent.
            PreferenceUtils.putInt(application, "FLAG_COUNT_TURN_OFF_DESCRIPTION", PreferenceUtils.getInt(application, "ir.zenvedor.havashenasi" + "COUNT_TURN_OFF_DESCRIPTION", 0));
            PreferenceUtils.putString(application, "FLAG_SHOW_WEATHER_NEWS", PreferenceUtils.getString(application, "ir.zenvedor.havashenasi" + "FLAG_SHOW_WEATHER_NEWS", ""));
        }
        // Applied even when the legacy file was not available; falls back to "auto".
        String language = PreferenceUtils.getString(application.getApplicationContext(), "ir.zenvedor.havashenasi" + "LANGUAGE_SELECTED", "auto");
        Context context = application.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(context, "getApplicationContext(...)");
        Intrinsics.checkNotNull(language);
        LocaleHelper.setLanguage(context, language);
        String ids = PreferenceUtils.getString(application, "ir.zenvedor.havashenasi" + ".WIDGET_APP_IDS", null);
        if (ids != null) {
            WidgetHelper.INSTANCE.restoreAddressMapping(application, ids);
            // After restoreAddressMapping, all widgets are refreshed on the main thread one second
            // later.
            new Handler(application.getMainLooper()).postDelayed(() -> {
                AppLogger.log("Has old widget configs! Refresh widgets after save data");
                WidgetUtils.INSTANCE.refreshAllWidgets(application);
            }, 1000L);
        }
        prefHelper.setMigrating(false);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public static final class ForecastAppPrefs {
        private static ForecastAppPrefs INSTANCE;
        public static final Companion Companion = new Companion(null);
        private SharedPreferences preferences;

        public ForecastAppPrefs(Context context) {
            // The two literals join into the legacy file name that both this constructor and
            // ensurePreferences open.
            this.preferences = context != null ? context.getSharedPreferences("com.toh." + "weatherforecast3", 0) : null;
        }

        private final boolean readBoolean(String key) {
            // Requires preferences to be opened already; migrate calls ensurePreferences before it
            // reaches isMember.
            return preferences.getBoolean(key, false);
        }

        public final SharedPreferences getPreferences() {
            return preferences;
        }

        public final void ensurePreferences(Context context) {
            if (context != null && preferences == null) {
                preferences = context.getSharedPreferences("com.toh." + "weatherforecast3", 0);
            }
        }

        /**
         * A missing key reads as false, meaning not a member.
         */
        public final boolean isMember() {
            return readBoolean("KEY_IS_MEMBER");
        }

        public static final class Companion {
            public final ForecastAppPrefs getInstance() {
                if (INSTANCE == null) {
                    INSTANCE = new ForecastAppPrefs(BaseApplication.Companion.getInstance());
                }
                return INSTANCE;
            }

            public final boolean hasLegacyPrefsFile(Context context) {
                Intrinsics.checkNotNullParameter(context, "context");
                // Tests for the backing XML file on disk under the app's shared_prefs directory
                // instead of opening the preferences.
                File prefs = new File(context.getApplicationContext().getApplicationInfo().dataDir + "/shared_prefs/com.toh.weatherforecast3.xml");
                return prefs.exists();
            }

            private Companion() {
            }

            public Companion(DefaultConstructorMarker marker) {
                this();
            }
        }
    }
}
