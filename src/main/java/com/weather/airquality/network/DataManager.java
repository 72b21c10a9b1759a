/*
 * The module's access to the air-quality server (Retrofit over OkHttp, RxJava streams) and to its
 * database. A reply with an error status still hands its body on, so the caller can read the
 * server's status and message.
 */
package com.weather.airquality.network;

import android.content.Context;

import com.weather.airquality.database.AppDatabase;
import com.weather.airquality.models.address_info.GeoPlace;
import com.weather.airquality.models.aqi.detail.AQIDetail;
import com.weather.airquality.models.aqi.forecast.AQIForeCast;
import com.weather.airquality.models.aqi.historic.AQIHistoric;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class DataManager {
    private final Context context;
    private final AirQualityApi api;

    public DataManager(Context context, String baseUrl) {
        // The application context is kept so this object never holds on to an activity. Every
        // database lookup uses it.
        this.context = context.getApplicationContext();
        // A connect or read timeout, 15 and 30 seconds, reaches subscribers as an error on the
        // Observable, not as an error body.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        // No converter factory is added, so every endpoint returns a raw ResponseBody and the
        // caller parses the JSON. The RxJava 2 adapter wraps each Response in an Observable.
        api = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(AirQualityApi.class);
    }

    /**
     * A 4xx or 5xx reply yields its error body, so a fail reply's JSON with its message reaches
     * the caller like a success. When there is no body at all, an empty one is returned because an
     * RxJava 2 map must not return null.
     */
    private static ResponseBody bodyOf(Response<ResponseBody> response) {
        ResponseBody body = response.isSuccessful() ? response.body() : response.errorBody();
        return body != null ? body : ResponseBody.create("", null);
    }

    public Observable<ResponseBody> getNearestMonitorPointsV2(GeoPlace place) {
        // The stored latitude and longitude text is sent exactly as saved.
        return api.getNearestStation(place.getLatitude(), place.getLongitude()).map(DataManager::bodyOf);
    }

    public Observable<ResponseBody> getHealthDetail(double latitude, double longitude, String language) {
        return api.getHealth(latitude, longitude, language).map(DataManager::bodyOf);
    }

    public void saveDetail(AQIDetail detail) {
        // Looks up the database singleton on each call and inserts through its DAO.
        AppDatabase.getInstance(context).aqiDetailDao().insert(detail);
    }

    public void saveForeCast(AQIForeCast foreCast) {
        AppDatabase.getInstance(context).aqiForeCastDao().insert(foreCast);
    }

    public void saveHistory(AQIHistoric historic) {
        AppDatabase.getInstance(context).aqiHistoricDao().insert(historic);
    }
}
