/*
 * Base of the module's data helpers: the context, the disposables of the running requests, the
 * listener that gets the results and the DataManager that talks to the server and the database.
 */
package com.weather.airquality.network.helper;

import android.content.Context;

import com.weather.airquality.network.DataManager;
import com.weather.airquality.network.callback.GetDataListener;

import io.reactivex.disposables.CompositeDisposable;

public abstract class BaseHelperData<T> {
    protected final Context context;
    protected final CompositeDisposable dataSource;
    protected final GetDataListener<T> listener;
    protected final DataManager dataManager;

    public BaseHelperData(Context context, CompositeDisposable dataSource, GetDataListener<T> listener, DataManager dataManager) {
        this.context = context;
        this.dataSource = dataSource;
        this.listener = listener;
        this.dataManager = dataManager;
    }
}
