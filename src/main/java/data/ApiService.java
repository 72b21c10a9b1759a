/*
 * The weather server's endpoints: forecast, place search, reverse geocoding, IP location and the
 * weather-alert registration.
 */
package data;

import java.util.Map;

import io.reactivex.Single;
import ir.zenvedor.havashenasisdk.models.GeoPlace;
import ir.zenvedor.havashenasisdk.models.search.ResultSearch;
import ir.zenvedor.havashenasisdk.models.weather.WeatherEntity;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Retrofit implements these methods; ApiProvider's base URL always ends in "/", so paths without a
 * leading slash, such as "forecast", are appended to it.
 */
public interface ApiService {

    /**
     * Through the RxJava2 adapter each Single emits one body parsed by Gson, or an error for a
     * failed call or a non-2xx reply.
     */
    @GET("forecast")
    Single<WeatherEntity> getForecast(@Query("lat") double latitude, @Query("lng") double longitude,
                                      @Query("lang") String language);

    @GET("places/search")
    Single<ResultSearch> searchPlaces(@Query("q") String query, @Query("lang") String language);

    @GET("places/reverse")
    Single<GeoPlace> reverseGeocode(@Query("lat") double latitude, @Query("lng") double longitude,
                                    @Query("lang") String language);

    @GET("iplocation")
    Single<IpLocation> getIpLocation();

    /**
     * Returns a plain Call, so nothing is sent until the caller executes or enqueues it; Gson
     * writes the map as the JSON body.
     */
    @POST("user-info")
    Call<ResponseBody> sendUserInfo(@Body Map<String, Object> userInfo);

    /** Where the server places the device by its IP address. */
    class IpLocation {
        /**
         * Gson fills these fields by name, so the snake_case names must equal the reply's keys; a
         * missing key leaves 0.0 or null.
         */
        public double latitude;
        public double longitude;
        public String address_name;
        public String city;
        public String country;
        public String country_code;
        public String timezone;
    }
}
