/*
 * Loads the health detail (AQI and advice per group) for a point from the air-quality server.
 */
package com.weather.airquality.v2.helper;

import android.content.Context;

import com.weather.airquality.models.aqi.detail.bz.BzAQIDetail;
import com.weather.airquality.network.DataManager;
import com.weather.airquality.network.callback.GetDataListener;
import com.weather.airquality.network.helper.BaseHelperData;

import org.json.JSONObject;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

public class AQIBzHelperData extends BaseHelperData<BzAQIDetail> {

    public AQIBzHelperData(Context context, CompositeDisposable dataSource, GetDataListener<BzAQIDetail> listener, DataManager dataManager) {
        super(context, dataSource, listener, dataManager);
    }

    /**
     * Emits the detail, or an error with the server's message when the reply is not a success.
     */
    public Observable<BzAQIDetail> getAQIByLatLngBz(double latitude, double longitude, String language) {
        return dataManager.getHealthDetail(latitude, longitude, language).map(body -> {
            JSONObject json = new JSONObject(body.string());
            JSONObject data = json.optJSONObject("data");
            if (data == null || !"success".equals(json.optString("status"))) {
                throw new Exception("Request fail! Reason: " + (data != null ? data.optString("message") : ""));
            }
            return BzAQIDetail.fromJson(data);
        });
    }
}
