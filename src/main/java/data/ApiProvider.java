/*
 * Builds the Retrofit client of the weather server. The server address is a setting: the
 * "weather_server_url" preference when set, else the string resource of the same name.
 */
package data;

import android.content.Context;
import android.preference.PreferenceManager;

import java.util.concurrent.TimeUnit;

import ir.zenvedor.havashenasi.R;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import sdk.SdkSetup;

public final class ApiProvider {

    public static final String KEY_SERVER_URL = "weather_server_url";

    private static ApiService service;

    private static String serviceUrl;

    private ApiProvider() {
    }

    public static String getServerUrl(Context context) {
        String url = PreferenceManager.getDefaultSharedPreferences(context).getString(KEY_SERVER_URL, null);
        if (url == null || url.isEmpty()) {
            url = context.getString(R.string.weather_server_url);
        }
        return url.endsWith("/") ? url : url + "/";
    }

    /** The service for the current server address; rebuilt when the setting changes. */
    public static synchronized ApiService getService() {
        String url = getServerUrl(SdkSetup.getContext());
        if (service == null || !url.equals(serviceUrl)) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
            service = new Retrofit.Builder()
                    .baseUrl(url)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(ApiService.class);
            serviceUrl = url;
        }
        return service;
    }
}
