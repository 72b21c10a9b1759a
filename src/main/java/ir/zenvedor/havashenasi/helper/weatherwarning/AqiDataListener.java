/*
 * Receives the AQI lookup result for one weather check and finishes that check either way. On
 * error it goes through handleCheckError, which builds warnings without AQI; on success it builds
 * warnings with the returned data. Both paths clear the handler's checking flag once the build
 * call returns.
 */
package ir.zenvedor.havashenasi.helper.weatherwarning;

import com.weather.airquality.GetAQIDataListener;
import com.weather.airquality.models.aqi.AqiAllData;

import ir.zenvedor.havashenasisdk.models.weather.WeatherEntity;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Receives AQI data for the weather warning check
 */
public final class AqiDataListener implements GetAQIDataListener {
    final WeatherEntity entity;
    final Function2<ArrayList<WarningMessage>, AqiAllData, Unit> callback;

    AqiDataListener(WeatherEntity entity, final Function2<? super ArrayList<WarningMessage>, ? super AqiAllData, Unit> callback) {
        this.entity = entity;
        this.callback = (Function2<ArrayList<WarningMessage>, AqiAllData, Unit>) (Function2) callback;
    }

    @Override
    public void onGetLocationError(Throwable t) {
        FreqCheckWeatherWarningHandler.handleCheckError(FreqCheckWeatherWarningHandler.instance, t, entity, callback);
    }

    @Override
    public void onGetLocationSuccess(AqiAllData aqiAllData) {
        FreqCheckWeatherWarningHandler.instance.buildWarnings(aqiAllData, entity, callback);
        // Cleared only after buildWarnings returns, so the flag stays set while the warnings are
        // being built.
        FreqCheckWeatherWarningHandler.instance.setChecking(false);
    }

    @Override
    public void onPreShowWithCacheData(AqiAllData aqiAllData) {
        // Cached data gets the interface's default behaviour; this listener adds nothing of its
        // own for it.
        GetAQIDataListener.DefaultImpls.onPreShowWithCacheData(this, aqiAllData);
    }
}
