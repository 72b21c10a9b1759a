/*
 * The air-quality module's entry point (a singleton, set up by initModules at app start): it
 * holds the DataManager for the server named by the aq_server_url setting (the default
 * preference of that key, else the string resource), the module's settings
 * (cache lifetime, AQI scale, test mode), and runs one AQIHelperDataV2 per request. A location is
 * keyed by its coordinates rounded to 4 decimals, so the cache of a place is found again from its
 * coordinates alone.
 */
package com.weather.airquality;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Pair;

import com.weather.airquality.data.R;
import com.weather.airquality.helper.AirQualityTestData;
import com.weather.airquality.models.aqi.AqiAllData;
import com.weather.airquality.network.DataManager;
import com.weather.airquality.v2.helper.AQIHelperDataV2;

import io.reactivex.disposables.CompositeDisposable;

public class AirQualityModules {
    private static final String PREFS_NAME = "air_quality_module";
    private static final String KEY_CACHE_DATA_TIME = "aqi_cache_data_time";
    /**
     * The key AppPreferences.setAirQualityTestMode writes, read from the app's default
     * preferences.
     */
    private static final String KEY_TEST_MODE = "ENABLE_TEST_AIR_QUALITY";
    public static final String KEY_SERVER_URL = "aq_server_url";
    private static final long DEFAULT_CACHE_DATA_TIME = 30 * 60_000L;

    private static volatile AirQualityModules instance;

    private final CompositeDisposable dataSource = new CompositeDisposable();
    private Context context;
    private DataManager dataManager;
    /**
     * The module shows the US (EPA) scale.
     */
    private final boolean useAqiUs = true;

    public static AirQualityModules getInstance() {
        if (instance == null) {
            synchronized (AirQualityModules.class) {
                if (instance == null) {
                    instance = new AirQualityModules();
                }
            }
        }
        return instance;
    }

    public void initModules(Context context) {
        this.context = context.getApplicationContext();
        String url = PreferenceManager.getDefaultSharedPreferences(this.context).getString(KEY_SERVER_URL, null);
        dataManager = new DataManager(this.context, url != null ? url : this.context.getString(R.string.aq_server_url));
    }

    public DataManager getDataManager() {
        return dataManager;
    }

    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void setAqiCacheDataTime(Context context, long cacheDataTime) {
        prefs(context).edit().putLong(KEY_CACHE_DATA_TIME, cacheDataTime).apply();
    }

    public long getAqiCacheDataTime(Context context) {
        return prefs(context).getLong(KEY_CACHE_DATA_TIME, DEFAULT_CACHE_DATA_TIME);
    }

    public boolean isUseAqiUs() {
        return useAqiUs;
    }

    public String getTypeAqiLabel() {
        return context.getString(useAqiUs ? R.string.aqi_type_us : R.string.aqi_type_cn);
    }

    public boolean isEnableTestMode() {
        return context != null && PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY_TEST_MODE, false);
    }

    /**
     * Expired data is not used in place of a failed load.
     */
    public boolean isAlwaysUseOldDataOnLoadFail() {
        return false;
    }

    /**
     * 4 decimals of latitude (offset to be positive) then 7 digits of longitude.
     */
    private static long locationIdOf(double latitude, double longitude) {
        return (Math.round(latitude * 10_000) + 900_000L) * 10_000_000L + Math.round(longitude * 10_000) + 1_800_000L;
    }

    /**
     * Loads the AQI of a place. With withCachedData a usable cache is pre-shown and fresh data is
     * still fetched; without it a usable cache is the answer. The test model is used only in test
     * mode.
     */
    public void getAQIDetailByLocationId(double latitude, double longitude, int offsetMillis, boolean withCachedData, AirQualityTestData.Model testData, GetAQIDataListener listener) {
        new AQIHelperDataV2(context, dataSource, listener, dataManager)
                .getAQIDetailByLocationId(latitude, longitude, locationIdOf(latitude, longitude), offsetMillis,
                        withCachedData, isEnableTestMode() ? testData : null);
    }

    public void getAQIDetailByLocationId(double latitude, double longitude, int offsetMillis, boolean withCachedData, GetAQIDataListener listener) {
        getAQIDetailByLocationId(latitude, longitude, offsetMillis, withCachedData, null, listener);
    }

    public void getAQIDetailByLocationId(double latitude, double longitude, int offsetMillis, AirQualityTestData.Model testData, GetAQIDataListener listener) {
        getAQIDetailByLocationId(latitude, longitude, offsetMillis, false, testData, listener);
    }

    public void getAQIDetailByLocationId(double latitude, double longitude, int offsetMillis, GetAQIDataListener listener) {
        getAQIDetailByLocationId(latitude, longitude, offsetMillis, false, null, listener);
    }

    /**
     * The stored data of a place and whether it is unusable (missing or expired).
     */
    public Pair<AqiAllData, Boolean> getCacheData(double latitude, double longitude) {
        return new AQIHelperDataV2(context, dataSource, null, dataManager).getCacheData(locationIdOf(latitude, longitude));
    }
}
