/*
 * Callback of the air-quality module's data helpers: one success or one error per request.
 */
package com.weather.airquality.network.callback;

public interface GetDataListener<T> {
    void onGetLocationSuccess(T data);

    void onGetLocationError(Throwable throwable);
}
