/*
 * The app's link to the weather server beyond forecasts: registers the device for weather alerts
 * at its current place, and says whether requests carry the app language.
 */
package data;

import android.content.Context;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import io.reactivex.Scheduler;
import ir.zenvedor.havashenasi.data.local.preference.PreferencesHelper;
import ir.zenvedor.havashenasisdk.models.Address;
import okhttp3.ResponseBody;
import repository.RepositoryProvider;
import retrofit2.Call;

public class WeatherRepository {

    private final ApiService apiService;

    private final Scheduler scheduler;

    private final PreferencesHelper preferencesHelper;

    private boolean useLangInRequest = true;

    public WeatherRepository(ApiService apiService, Scheduler scheduler, PreferencesHelper preferencesHelper) {
        this.apiService = apiService;
        this.scheduler = scheduler;
        this.preferencesHelper = preferencesHelper;
    }

    public void setUseLangInRequest(boolean use) {
        useLangInRequest = use;
    }

    public Address getCurrentAddress() {
        return RepositoryProvider.getInstance().getAddressStore().getCurrentAddress();
    }

    /** Registers the push token at the current place so the server can send its alerts there. */
    public Call<ResponseBody> sendUserInfo(Context context) {
        Address address = getCurrentAddress();
        Map<String, Object> body = new HashMap<>();
        body.put("fcm_token", preferencesHelper.getFcmToken());
        body.put("latitude", address.getLatitude());
        body.put("longitude", address.getLongitude());
        body.put("country_code", address.getCountry_code());
        if (useLangInRequest) {
            body.put("language", Locale.getDefault().getLanguage());
        }
        return apiService.sendUserInfo(body);
    }
}
