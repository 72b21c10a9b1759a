/*
 * Listener for AQI requests made through AirQualityModules. Besides success and error it may get
 * the cached copy first (onPreShowWithCacheData) while fresh data is still loading. The default
 * bodies do nothing; DefaultImpls holds them for implementors that call them by that name.
 */
package com.weather.airquality;

import com.weather.airquality.models.aqi.AqiAllData;
import com.weather.airquality.network.callback.GetDataListener;

public interface GetAQIDataListener extends GetDataListener<AqiAllData> {

    @Override
    default void onGetLocationSuccess(AqiAllData data) {
        DefaultImpls.onGetLocationSuccess(this, data);
    }

    default void onPreShowWithCacheData(AqiAllData data) {
        DefaultImpls.onPreShowWithCacheData(this, data);
    }

    final class DefaultImpls {
        private DefaultImpls() {
        }

        public static void onGetLocationSuccess(GetAQIDataListener listener, AqiAllData data) {
        }

        public static void onPreShowWithCacheData(GetAQIDataListener listener, AqiAllData data) {
        }
    }
}
