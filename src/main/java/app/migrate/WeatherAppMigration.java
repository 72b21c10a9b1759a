/*
 * Copies settings, language, saved addresses and widget address ids from legacy storage into the
 * current PreferencesHelper and address store. migrate reads PreferenceUtils keys, several named
 * SharedPreferences files and the default shared preferences. It sets the helper's migrating flag
 * before its first write and clears it at the end. Legacy addresses, one single object and one
 * list, are parsed from JSON and stored; if any were found, the welcome-screen flag is cleared.
 * Widget ids are remapped and all widgets refreshed a second later. WeatherAppPrefs lazily opens
 * the legacy preference file.
 */
package app.migrate;

import weather.AddressStore;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;

import ir.zenvedor.havashenasi.BaseApplication;
import ir.zenvedor.havashenasi.data.local.preference.PreferencesHelper;
import ir.zenvedor.havashenasisdk.models.Address;
import ir.zenvedor.havashenasisdk.models.wf1_migrate_model.AddressOldWF1;

import java.io.File;
import java.util.ArrayList;

import com.google.gson.Gson;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import app.locale.LocaleHelper;

import app.prefs.AppContainer;

import repository.RepositoryProvider;

import app.model.LengthUnit;
import app.model.PressureUnit;

import utils.PreferenceUtils;

import app.widget.WidgetHelper;
import app.widget.WidgetUtils;

public final class WeatherAppMigration implements Migration {
    public static final Companion Companion = new Companion(null);

    @Override
    public void migrate() {
        BaseApplication application = BaseApplication.Companion.getInstance();
        if (application == null) {
            // Without an application there is nothing to read, so the migration returns before
            // touching the migrating flag.
            return;
        }
        WeatherAppPrefs prefs = WeatherAppPrefs.Companion.getInstance();
        if (prefs != null) {
            // Covers an instance created while the application was still null, whose preferences
            // would otherwise stay null.
            prefs.ensurePreferences(application);
        }
        PreferencesHelper prefHelper = AppContainer.Companion.getInstance().getOrCreatePreferencesHelper(application);
        // Set before the first write and cleared only at the end of migrate.
        prefHelper.setMigrating(true);
        prefHelper.setWidgetBackgroundOpacity(PreferenceUtils.getFloat(application, "TRANSPARENT_WIDGET_OPACITY", 0.3f).floatValue());
        String dateFormat = PreferenceUtils.getString(application, "DATE_FORMAT", null);
        // An absent key leaves the helper's current value unchanged instead of writing a default.
        if (dateFormat != null) {
            prefHelper.setDateFormat(dateFormat);
        }
        String windSpeedUnit = PreferenceUtils.getString(application, "WIND_SPEED_UNIT", null);
        if (windSpeedUnit != null) {
            prefHelper.setWindSpeedUnit(windSpeedUnit);
        }
        String pressureUnit = PreferenceUtils.getString(application, "PRESSURE_UNIT", null);
        if (pressureUnit != null) {
            // The legacy "mbar" string is rewritten to PressureUnit.mBar's label; any other value
            // is copied as it is.
            if (Intrinsics.areEqual(pressureUnit, "mbar")) {
                prefHelper.setPressureUnit(PressureUnit.mBar.getLabel());
            } else {
                prefHelper.setPressureUnit(pressureUnit);
            }
        }
        String precipUnit = PreferenceUtils.getString(application, "PRECIPITATION_UNIT", null);
        if (precipUnit != null) {
            // "in" becomes LengthUnit.inch's label; any other value, such as "mm", is copied
            // unchanged.
            prefHelper.setPrecipitationUnit(Intrinsics.areEqual(precipUnit, "in") ? LengthUnit.inch.getLabel() : precipUnit);
        }
        prefHelper.setWidgetBackgroundOpacity(PreferenceUtils.getFloat(application, "TRANSPARENT_WIDGET_OPACITY", 0.3f).floatValue());
        prefHelper.setDarkBackgroundEnabled(PreferenceUtils.getBoolean(application, "KEY_DARK_BACKGROUND_ENABLE", false).booleanValue());
        prefHelper.setSettingsOptionOnWidget(PreferenceUtils.getBoolean(application, "SHOW_SETTING_ON_WIDGET", true).booleanValue());
        prefHelper.setOpenCalendarOnDateClick(PreferenceUtils.getBoolean(application, "OPEN_CALENDAR_WHEN_CLICK_DATE", false).booleanValue());
        prefHelper.setOpenAlarmClockOnTimeClick(PreferenceUtils.getBoolean(application, "OPEN_ALARM_WHEN_CLICK_TIME", false).booleanValue());
        prefHelper.setCurrentLocationNameShown(PreferenceUtils.getBoolean(application, "SHOW_CURRENT_LOCATION_NAME", false).booleanValue());
        prefHelper.setWeatherNewsEnabled(PreferenceUtils.getBoolean(application, "com.utility" + "SHOW_WEATHER_NEWS_ENABLE", false).booleanValue());
        // Moves the flag from the prefixed key to the plain key; when the source is missing, an
        // empty string is written.
        PreferenceUtils.putString(application, "FLAG_SHOW_WEATHER_NEWS", PreferenceUtils.getString(application, "com.utility" + "FLAG_SHOW_WEATHER_NEWS", ""));
        // Falls back to "auto" when no language was stored.
        String languageSelected = PreferenceUtils.getString(application, "ir.zenvedor.havashenasi" + "LANGUAGE_SELECTED", "auto");
        Intrinsics.checkNotNull(languageSelected);
        LocaleHelper.setLanguage(application, languageSelected);
        SharedPreferences exitPrefs = application.getSharedPreferences("ir.zenvedor.havashenasi" + "forecast.EXIT_APP_PREF", 0);
        // The value is inverted: EXIT_APP_SEL true sets exit-dialog-shown to false, and a missing
        // key sets it to true.
        prefHelper.setExitDialogShown(!exitPrefs.getBoolean("EXIT_APP_SEL", false));
        boolean currentLocation = application.getSharedPreferences("KEY_CURRENT_LOCATION", 0).getBoolean("KEY_CURRENT_LOCATION", false);
        prefHelper.setCurrentLocationEnabled(currentLocation);
        SharedPreferences basePrefs = PreferenceManager.getDefaultSharedPreferences(application);
        if (basePrefs != null) {
            // The legacy store kept these booleans as strings, and Boolean.parseBoolean treats
            // anything but "true" as false. The 12-hour value "true" (also the default) becomes
            // setTimeFormat(false), which ForecastAdapter turns into the 12-hour pattern. A
            // KEY_TEMPERATURE of "false" becomes setTemperatureUnit(true).
            prefHelper.setTimeFormat(!Boolean.parseBoolean(basePrefs.getString("KEY_FORMAT_TIME_12H", "true")));
            prefHelper.setTemperatureUnit(!Boolean.parseBoolean(basePrefs.getString("KEY_TEMPERATURE", "false")));
            prefHelper.setOngoingNotificationEnabled(Boolean.parseBoolean(basePrefs.getString("KEY_NOTIFICATION_ONGOING", "false")));
            prefHelper.setDailyNotificationEnabled(Boolean.parseBoolean(basePrefs.getString("KEY_NOTIFICATION", "false")));
        }
        SharedPreferences lockPrefs = application.getSharedPreferences("KEY_LOCK_SCREEN", 0);
        if (lockPrefs != null) {
            prefHelper.setLockScreenEnabled(lockPrefs.getBoolean("KEY_LOCK_SCREEN", false));
        }
        AddressStore addressStore = RepositoryProvider.getInstance().getAddressStore(application);
        Gson jsonConverter = new Gson();
        String oldAddressJson = PreferenceManager.getDefaultSharedPreferences(application).getString("KEY_OBJECT_ADDRESS", "");
        // A null result means no single legacy address. Otherwise it is added with an empty fifth
        // field and the current-location setting read above as its last argument.
        AddressOldWF1 oldAddress = jsonConverter.fromJson(oldAddressJson, AddressOldWF1.class);
        boolean showWelcomeScreen = false;
        if (oldAddress != null) {
            Intrinsics.checkNotNull(oldAddress);
            addressStore.addAddress(
                    oldAddress.getFormatted_address(),
                    oldAddress.city,
                    oldAddress.country,
                    oldAddress.getCountry_code(),
                    "",
                    oldAddress.getGeometry().getLocation().getLat(),
                    oldAddress.getGeometry().getLocation().getLng(),
                    false,
                    currentLocation
            );
            showWelcomeScreen = true;
        }
        SharedPreferences widgetList = application.getSharedPreferences("com.droidteam.weather.WEATHER_APP", 0);
        String listJson = widgetList.getString("WEATHER_LIST", null);
        // getString returns null for a missing key; the list step runs only when parsing yields a
        // non-null array.
        AddressOldWF1[] addresses = jsonConverter.fromJson(listJson, AddressOldWF1[].class);
        if (addresses != null) {
            Intrinsics.checkNotNull(addresses);
            ArrayList<Address> mapped = new ArrayList<>();
            int index = 0;
            for (AddressOldWF1 item : addresses) {
                Address mappedAddress = new Address();
                mappedAddress.setAddressName(item.getFormatted_address());
                mappedAddress.setLatitude(item.getGeometry().getLocation().getLat());
                mappedAddress.setLongitude(item.getGeometry().getLocation().getLng());
                // Every migrated entry gets roughly the same creation time, so order is kept only
                // through priority.
                mappedAddress.setCreated(System.currentTimeMillis());
                index++;
                // The index is incremented before use, so priorities start at 2: the first entry
                // gets 2 and the second gets 3.
                mappedAddress.setPriority(index + 1);
                mapped.add(mappedAddress);
            }
            addressStore.insertAddresses(mapped);
            // The welcome flag is raised when either the single address or a non-empty list was
            // migrated.
            if (!showWelcomeScreen && !mapped.isEmpty()) {
                showWelcomeScreen = true;
            }
        }
        String widgetIds = PreferenceUtils.getString(application, "ir.zenvedor.havashenasi" + ".WIDGET_APP_IDS", null);
        if (widgetIds != null) {
            WidgetHelper.INSTANCE.updateAddressIds(application, widgetIds);
            // The refresh runs on the main thread one second after updateAddressIds has returned.
            new Handler(application.getMainLooper()).postDelayed(() -> WidgetUtils.INSTANCE.refreshAllWidgets(application), 1000L);
        }
        // Same object as prefHelper, because getOrCreatePreferencesHelper cached it. Migrated
        // addresses set welcome-screen-shown to false; none sets it to true.
        PreferencesHelper defaultHelper = AppContainer.Companion.getInstance().getPreferencesHelper();
        if (defaultHelper != null) {
            defaultHelper.setWelcomeScreenShown(!showWelcomeScreen);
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

    /**
     * Lazy holder for the legacy preference file. getInstance binds it to the application on first
     * call, and preferences stays null if the application is not yet available.
     */
    public static final class WeatherAppPrefs {
        private static WeatherAppPrefs INSTANCE;
        public static final Companion Companion = new Companion(null);
        private SharedPreferences preferences;

        public WeatherAppPrefs(Context context) {
            // A null context leaves preferences null until ensurePreferences is called with a real
            // context.
            this.preferences = context != null ? context.getSharedPreferences("com.droidteam.weather_preferences", 0) : null;
        }

        public final void ensurePreferences(Context context) {
            if (context != null && preferences == null) {
                preferences = context.getSharedPreferences("com.droidteam.weather_preferences", 0);
            }
        }

        public static final class Companion {
            public final WeatherAppPrefs getInstance() {
                if (INSTANCE == null) {
                    INSTANCE = new WeatherAppPrefs(BaseApplication.Companion.getInstance());
                }
                return INSTANCE;
            }

            public final boolean hasLegacyPrefsFile(Context context) {
                Intrinsics.checkNotNullParameter(context, "context");
                // Tests for the backing XML file on disk under the app's shared_prefs directory
                // instead of opening the preferences.
                File prefs = new File(context.getApplicationContext().getApplicationInfo().dataDir + "/shared_prefs/com.droidteam.weather_preferences.xml");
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
