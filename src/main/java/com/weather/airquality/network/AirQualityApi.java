/*
 * The air-quality server's API: the nearest monitoring station's data for a point, and the health
 * detail for a point. Replies keep their body whatever the HTTP status, so error bodies
 * ({"status":"fail","data":{"message":...}}) can be read.
 */
package com.weather.airquality.network;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface AirQualityApi {
    @GET("v2/nearest_station")
    Observable<Response<ResponseBody>> getNearestStation(@Query("lat") String latitude, @Query("lon") String longitude);

    @GET("v2/health")
    Observable<Response<ResponseBody>> getHealth(@Query("lat") double latitude, @Query("lon") double longitude, @Query("lang") String language);
}
