/*
 * The step of AQIHelperDataV2's stream that turns a location id into the AQI load
 * (AQIHelperDataV2.requestAqi) for the arguments it was built with.
 */
package com.weather.airquality.v2.helper;

import com.weather.airquality.helper.AirQualityTestData;
import com.weather.airquality.models.aqi.AqiAllData;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

/**
 * Captures the arguments of one AQI load when the stream is set up; each apply call starts a new
 * load through requestAqi with the same values, so one instance can serve repeated emissions.
 */
public class AQIRequestFunction implements Function<String, ObservableSource<AqiAllData>> {
    private final AQIHelperDataV2 helper;
    private final long locationId;
    private final boolean sync;
    private final double latitude;
    private final double longitude;
    private final String locationIdStr;
    private final AirQualityTestData.Model testModel;
    private final int dateOffset;

    /**
     * Stores every argument unchanged and checks none, so a null locationIdStr or testModel
     * reaches requestAqi as it is.
     */
    public AQIRequestFunction(AQIHelperDataV2 helper, long locationId, boolean sync, double latitude, double longitude, String locationIdStr, AirQualityTestData.Model testModel, int dateOffset) {
        this.helper = helper;
        this.locationId = locationId;
        this.sync = sync;
        this.latitude = latitude;
        this.longitude = longitude;
        this.locationIdStr = locationIdStr;
        this.testModel = testModel;
        this.dateOffset = dateOffset;
    }

    @SuppressWarnings("unchecked")
    @Override
    public ObservableSource<AqiAllData> apply(String key) {
        // The returned source comes straight from requestAqi, with the language fixed to "en" on
        // every call.
        return AQIHelperDataV2.requestAqi(helper, locationId, sync, latitude, longitude, locationIdStr, testModel, dateOffset, "en");
    }
}
