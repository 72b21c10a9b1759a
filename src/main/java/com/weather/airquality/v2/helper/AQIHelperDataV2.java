/*
 * Loads air-quality data for one location, from the local database when the cached copy is still
 * usable and otherwise from the nearest-monitor network request, then hands the result to a
 * GetAQIDataListener. getAQIDetailByLocationId is the entry point: it stores the location id and
 * offset, runs loadAqi, and sends the result to cacheSuccessHandler or errorHandler. loadAqi
 * either returns the cache or posts it to the main thread as a pre-show and then fetches fresh
 * data. parseResponse saves fresh data to the database. For non-cached data, cacheSuccessHandler
 * adds a Bz detail before notifying. Every delivery passes through filterForecastFromNow, which
 * drops past hourly records and copies the current hour into the detail.
 */
package com.weather.airquality.v2.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.weather.airquality.AirQualityModules;
import com.weather.airquality.GetAQIDataListener;
import com.weather.airquality.data.R;
import com.weather.airquality.database.AppDatabase;
import com.weather.airquality.helper.AirQualityTestData;
import com.weather.airquality.models.address_info.GeoPlace;
import com.weather.airquality.models.aqi.AqiAllData;
import com.weather.airquality.models.aqi.detail.AQIDetail;
import com.weather.airquality.models.aqi.detail.bz.BzAQIDetail;
import com.weather.airquality.models.aqi.forecast.AQIForeCast;
import com.weather.airquality.models.aqi.forecast.ForecastRecord;
import com.weather.airquality.models.aqi.historic.AQIHistoric;
import com.weather.airquality.models.search.Location;
import com.weather.airquality.network.DataManager;
import com.weather.airquality.network.callback.GetDataListener;
import com.weather.airquality.network.helper.BaseHelperData;
import com.weather.airquality.utils.TimeUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;
import java.util.Random;
import java.util.TimeZone;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONException;
import org.json.JSONObject;

import logging.AppLogger;

import okhttp3.ResponseBody;

import org.joda.time.DateTimeZone;

import retrofit2.HttpException;
import retrofit2.Response;

import utils.CollectionUtils;

public class AQIHelperDataV2 extends BaseHelperData<AqiAllData> {
    /**
     * Receives pre-show, success and error callbacks; every notify method does nothing when it is
     * null.
     */
    private final GetAQIDataListener listener;
    /**
     * Static, so all instances share it and clearGettingKey empties it for all of them;
     * parseResponse removes a location id once its response parses as JSON.
     */
    private static final List<String> PENDING_KEYS = new ArrayList<>();
    private final AQIBzHelperData bzHelper;
    /**
     * Starts as the device's raw zone offset, but getAQIDetailByLocationId replaces it with the
     * caller's dateOffset. Every forecast filter then reads it.
     */
    private int timeZoneOffset = TimeZone.getDefault().getRawOffset();
    private final DecimalFormat decimalFormat;
    /**
     * Read once in the constructor and compared with a difference of millisecond timestamps in
     * isCacheExpired.
     */
    private final long cacheDataTime;
    /**
     * Kept from the last getAQIDetailByLocationId call so handleError can look up the cache for
     * the same location.
     */
    private long locationId;
    private final Consumer<Pair<AqiAllData, Integer>> cacheSuccessHandler = new Consumer<Pair<AqiAllData, Integer>>() {
        @Override
        public void accept(Pair<AqiAllData, Integer> dataAndOffset) {
            // Data that came straight from the cache is delivered as-is, with no Bz lookup.
            if (dataAndOffset.first.isFromCache()) {
                notifyListener(dataAndOffset.first);
                return;
            }
            // Coordinates come from the detail's nested location, so fresh data must carry a
            // detail with a location here.
            Location l = dataAndOffset.first.getAqiDetail().getLocation().getLocation();
            bzHelper.getAQIByLatLngBz(l.lat, l.lng, "en")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<BzAQIDetail>() {
                        // Kept from onSubscribe so onNext and onError can test it with isDisposed and
                        // drop the result when that check is true.
                        private Disposable disposable;

                        @Override
                        public void onSubscribe(Disposable d) {
                            disposable = d;
                            dataSource.add(d);
                        }

                        @Override
                        public void onNext(BzAQIDetail bzAQIDetail) {
                            if (DisposableHelper.isDisposed(disposable)) {
                                return;
                            }
                            Log.i("AQIHelperDataV2", "Bz AQI Detail get success ");

                            // A null Bz result still notifies below, using the base data alone.
                            if (bzAQIDetail != null) {
                                Single.fromCallable(() -> {
                                            AirQualityModules.getInstance().getDataManager().saveDetail(dataAndOffset.first.getAqiDetail());
                                            return true;
                                        }
                                ).subscribeOn(Schedulers.io()).subscribe();
                                dataAndOffset.first.setAqiBzDetail(bzAQIDetail);
                            }
                            notifyListener(dataAndOffset.first);
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (DisposableHelper.isDisposed(disposable)) {
                                return;
                            }
                            // A failed Bz lookup does not fail the request; the data fetched
                            // without the Bz part is still delivered.
                            notifyListener(dataAndOffset.first);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    };
    /**
     * Every stream error goes through handleError, which can still answer with cached data.
     */
    private final Consumer<Throwable> errorHandler = throwable -> Schedulers.io().scheduleDirect(() -> handleError(throwable));


    public AQIHelperDataV2(Context context, CompositeDisposable dataSource, GetAQIDataListener listener, DataManager dataManager) {
        super(context, dataSource, listener, dataManager);
        this.listener = listener;
        this.cacheDataTime = AirQualityModules.getInstance().getAqiCacheDataTime(context);
        AppLogger.info("AQI CacheDataTime = " + cacheDataTime);
        decimalFormat = new DecimalFormat("#.0000");
        // The listener given to the Bz helper does nothing; Bz results are read from the stream
        // returned by getAQIByLatLngBz in cacheSuccessHandler.
        bzHelper = new AQIBzHelperData(context, dataSource, new GetDataListener<BzAQIDetail>() {
            @Override
            public void onGetLocationSuccess(BzAQIDetail locationModel) {

            }

            @Override
            public void onGetLocationError(Throwable throwable) {

            }
        }, dataManager);
    }

    /**
     * Static entry point that only forwards every argument to the private loadAqi of the given
     * helper.
     */
    public static ObservableSource requestAqi(AQIHelperDataV2 helper, long locationId, boolean sync, double latitude, double longitude, String locationIdStr, AirQualityTestData.Model testModel, int dateOffset, String language) {
        return helper.loadAqi(locationId, sync, latitude, longitude, locationIdStr, testModel, dateOffset, language);
    }

    public static void clearGettingKey() {
        PENDING_KEYS.clear();
    }

    private void notifyListener(AqiAllData aqiAllData) {
        if (listener == null) {
            return;
        }
        // Cached data with no hourly record left at or after the current hour becomes an error,
        // not an empty forecast.
        AqiAllData filtered = filterForecastFromNow(aqiAllData, timeZoneOffset);
        if (aqiAllData.isFromCache() && (filtered.getAqiForeCast() == null || filtered.getAqiForeCast().getForecastRecord().isEmpty())) {
            notifyError(new Throwable("No forecast hourly in old cache data"));
        } else {
            listener.onGetLocationSuccess(filterForecastFromNow(aqiAllData, timeZoneOffset));
        }
    }

    private boolean isCacheExpired(AQIDetail aqiDetail) {
        final long updatedAt = aqiDetail != null
                ? aqiDetail.updatedTime
                : 0L;

        // ===== LOG INPUT =====
        AppLogger.info(
                "\nStation name: " + (aqiDetail != null ? aqiDetail.getName() : "aqiDetail == null") + "\n" +
                        "AqiDetail Id: " + (aqiDetail != null ? aqiDetail.getId() : "aqiDetail == null") + "\n" +
                        "Data Updated Time: " + CollectionUtils.getDateTime(updatedAt, "yyyy/MM/dd HH:mm:ss.SSS") + "\n" +
                        "Expired: " + CollectionUtils.getDateTime(updatedAt + cacheDataTime, "yyyy/MM/dd HH:mm:ss.SSS")
        );

        // Example: updated at 10:00 with a one-hour cacheDataTime, a check at 11:30 gives
        // 5,400,000 ms, more than 3,600,000, so the data is expired. A null detail counts as
        // updated at 0 and is always expired for a positive cacheDataTime.
        return System.currentTimeMillis() - updatedAt > cacheDataTime;
    }


    private void handleError(Throwable throwable) {
        AppLogger.error(throwable);
        if (listener == null) {
            return;
        }
        // The fallback uses the locationId field, so it refers to the location of the latest
        // getAQIDetailByLocationId call.
        Pair<AqiAllData, Boolean> cacheData = getCacheData(locationId);
        if (hasValidCache(cacheData)) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onGetLocationSuccess(cacheData.first));
        } else {
            try {
                String message = throwable.getMessage();
                // A null or empty message cannot be matched, so the original throwable is passed
                // on unchanged.
                if (TextUtils.isEmpty(message)) {
                    notifyError(throwable);
                    return;
                }
                // Connection failures are replaced by the localized error_can_not_connect text.
                if (message.contains("Failed to connect to")) {
                    notifyError(new Throwable(context.getString(R.string.error_can_not_connect)));
                    return;
                }
                if (message.contains("empty_data")) {
                    // A message containing "empty_data" is replaced by an HttpException built from
                    // the code 400.
                    notifyError(new HttpException(Response.error(400, ResponseBody.create("", null))));
                } else {
                    notifyError(throwable);
                }
            } catch (Exception exception) {
                notifyError(exception);
            }
        }
    }

    private ObservableSource<AqiAllData> fetchNearestMonitor(GeoPlace place, String locationId, AirQualityTestData.Model testModel, int dateOffset) {
        // Runs insertPlaceAndParse on the response body, so the place row is saved before the body
        // is parsed.
        return dataManager.getNearestMonitorPointsV2(place).map(responseBody -> insertPlaceAndParse(place, locationId, testModel, dateOffset, responseBody));
    }

    private ObservableSource loadAqi(long locationId, boolean sync, double latitude, double longitude, String locationIdStr, AirQualityTestData.Model testModel, int dateOffset, String language) {
        Pair<AqiAllData, Boolean> cacheData = getCacheData(locationId);
        // Old data kept for failed loads does not count here: only an unexpired cache is usable.
        boolean valid = hasValidCache(cacheData) && !isCacheExpired(cacheData.first.getAqiDetail());
        // A usable cache and no sync request return the cache, marked as from cache, without any
        // network call.
        if (valid && !sync) {
            return Observable.just(cacheData.first.setIsFromCache(true));
        } else {
            if (valid) {
                // With sync set, a usable cache is shown early on the main thread while the
                // network request below still runs.
                new Handler(Looper.getMainLooper()).post(() -> onCacheLoaded(cacheData));
            }
            final GeoPlace place = new GeoPlace();
            place.setLatitude(String.valueOf(latitude));
            place.setLongitude(String.valueOf(longitude));
            place.setLocationId(locationIdStr);

            return fetchNearestMonitor(place, locationIdStr, testModel, dateOffset);
        }
    }

    private static boolean hasValidCache(Pair<AqiAllData, Boolean> cacheData) {
        // Usable means a cached record exists and getCacheData did not flag it as expired.
        return cacheData.first != null && !cacheData.second;
    }

    public void getAQIDetailByLocationId(double latitude, double longitude, long locationId, int dateOffset, boolean sync, AirQualityTestData.Model testModel) {
        // Both fields must be set before the stream runs, because handleError and every forecast
        // filter read them.
        this.locationId = locationId;
        timeZoneOffset = dateOffset;
        String locationIdStr = String.valueOf(locationId);

        dataSource.add(Observable.just(locationIdStr)
                .flatMap(new AQIRequestFunction(this, locationId, sync, latitude, longitude, locationIdStr, testModel, dateOffset))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aqiAllData -> emitCacheSuccess(dateOffset, aqiAllData), errorHandler));
    }

    private void emitCacheSuccess(int dateOffset, AqiAllData aqiAllData) throws Exception {
        cacheSuccessHandler.accept(new Pair<>(aqiAllData, dateOffset));
    }

    private AqiAllData insertPlaceAndParse(GeoPlace place, String locationId, AirQualityTestData.Model testModel, int dateOffset, ResponseBody responseBody) throws JSONException {
        place.setLocationId(locationId);
        AppDatabase.getInstance(context).geoPlaceDao().insert(place);
        // With a test model the body is dropped, and parseResponse builds its content from the
        // test template instead.
        ResponseBody responseBody1 = testModel != null ? null : responseBody;
        return parseResponse(responseBody1, locationId, testModel, dateOffset);
    }

    private void onCacheLoaded(Pair<AqiAllData, Boolean> aqiAllDataBooleanPair) {
        // Marks the cached data as from cache before pre-showing it, so later checks on
        // isFromCache see the flag.
        notifyPreShow(aqiAllDataBooleanPair.first
                .setIsFromCache(true));
    }

    private AqiAllData filterForecastFromNow(AqiAllData aqiAllData, int dateOffset) {
        Calendar now = TimeUtils.getCurrentDateTimeByOffset(dateOffset);
        // Minutes, seconds and milliseconds are zeroed on both sides, so records are compared by
        // hour. Example: at 14:37, a 14:00 record is kept and a 13:00 record is dropped.
        now.set(Calendar.MINUTE, 0);
        now.set(Calendar.SECOND, 0);
        now.set(Calendar.MILLISECOND, 0);

        if (aqiAllData.getAqiForeCast() == null) {
            return aqiAllData;
        }
        List<ForecastRecord> forecastRecords = aqiAllData.getAqiForeCast().getForecastRecord();
        List<ForecastRecord> newRecord = new ArrayList<>();

        AQIDetail updateDetail = aqiAllData.getAqiDetail();
        ForecastRecord firstRecord = null;
        for (ForecastRecord record : forecastRecords) {
            if (TextUtils.isEmpty(record.getTime())) {
                continue;
            }
            Calendar itemCal = TimeUtils.fromDateStringToCalendar(record.getTime());
            itemCal.set(Calendar.MINUTE, 0);
            itemCal.set(Calendar.SECOND, 0);
            itemCal.set(Calendar.MILLISECOND, 0);
            if (itemCal.getTimeInMillis() >= now.getTimeInMillis()) {
                // The first kept record, which is the current or next hour when the list is in
                // time order, overwrites the detail's AQI and weather fields, so the shown detail
                // matches the forecast.
                if (firstRecord == null) {
                    AppLogger.info("Opt values from cache for AQI data ");
                    updateDetail.setAqi(record.getAqius());
                    updateDetail.setAqiCN(record.getAqicn());
                    updateDetail.setTime(record.getTime());
                    updateDetail.setTemp(record.getTemp());
                    updateDetail.setHumidity(record.getHumidity());
                    updateDetail.setPressure(record.getPressure());
                    updateDetail.setmTempMin(record.getTempMin());
                    updateDetail.setWind(record.getWind());
                    updateDetail.setmWindDirection(record.getWindDirection());
                    firstRecord = record;
                }
                // Kept records with no AQI take the value from the detail's getReallyAqi.
                if (record.isNotHaveAqiValue()) {
                    record.setAqius(updateDetail.getReallyAqi());
                }

                newRecord.add(record);
            }
        }
        // The input object is changed in place and also returned; records with an empty time are
        // always dropped.
        aqiAllData.getAqiForeCast().setForecastRecord(newRecord);
        if (updateDetail != null) {
            aqiAllData.setAqiDetail(updateDetail);
        }

        return aqiAllData;
    }

    /**
     * Replaces each placeholder in the test template with the matching field of the test model.
     */
    private String replaceTemplate(String content, AirQualityTestData.Model model) {
        return content.replaceAll("#lat", String.valueOf(model.lat()))
                .replaceAll("#lon", String.valueOf(model.lon()))
                .replaceAll("#city", model.city())
                .replaceAll("#country", model.country())
                .replaceAll("#name", model.addressName())
                .replaceAll("#state", model.state());
    }

    private AqiAllData parseResponse(ResponseBody responseBody, String locationId, AirQualityTestData.Model testModel, int dateOffset) throws JSONException {
        try {
            AqiAllData aqiAllData;
            String content;
            if (testModel != null) {
                content = replaceTemplate(AirQualityTestData.DATA, testModel);
            } else {
                content = responseBody.string();
            }

            // Avoid empty data
            if (TextUtils.isEmpty(content)) {
                Log.i("AQIHelperDataV2", "parseDataV2: Empty data");
                Pair<AqiAllData, Boolean> cache = getCacheData(Long.parseLong(locationId));
                if (hasValidCache(cache)) {
                    Log.i("AQIHelperDataV2", "Return cache data for show");
                    return cache.first;
                } else {
                    throw new Exception("Empty data");
                }
            }

            JSONObject jsonObject = new JSONObject(content);
            // The key is removed as soon as the content is valid JSON, even when the status is not
            // success.
            PENDING_KEYS.remove(locationId);
            // Only a success status with a data object is parsed and saved; any other reply throws
            // with the server's data.message when one can be read.
            if (jsonObject.has("data") && TextUtils.equals(jsonObject.optString("status", ""), "success")) {
                // 1. Prepare data that will process and deliver to view
                aqiAllData = AqiAllData.createFromV2(Objects.requireNonNull(jsonObject.optJSONObject("data")), locationId);
                if (aqiAllData.getAqiDetail() != null) {
                    AppLogger.info("\nNew AQI data for key: " + locationId + "\n" + "AQI Index: " + aqiAllData.getAqiDetail().getAqi());
                    dataManager.saveDetail(aqiAllData.getAqiDetail());
                }

                AQIForeCast aqiForeCast = aqiAllData.getAqiForeCast();
                if (aqiForeCast != null) {
                    // With a test model, hourly records get times from now in 2-hour steps and
                    // random AQI values from 0 to 199, and daily records get times from now in
                    // 1-day steps.
                    if (testModel != null) {
                        long value = System.currentTimeMillis();
                        List<ForecastRecord> fakes = aqiForeCast.getForecastRecord();
                        Random rnd = new Random();
                        for (ForecastRecord forecastRecord : fakes) {
                            forecastRecord.setTime(getTimeInISOFormat(value, dateOffset));
                            forecastRecord.setAqius(String.valueOf(rnd.nextInt(200)));
                            value += 2 * 3600_000L; //plus 2 hours
                        }

                        value = System.currentTimeMillis();
                        for (ForecastRecord forecastRecord : aqiForeCast.getForecastDailyRecords()) {
                            forecastRecord.setTime(getTimeInISOFormat(value, dateOffset));
                            value += 24 * 3600_000L; //plus 1 day
                        }
                    }
                    // Saved after the test-data changes above, so the database holds the same
                    // times that are returned.
                    dataManager.saveForeCast(aqiForeCast);
                }
                if (aqiAllData.getAqiHistoric() != null) {
                    dataManager.saveHistory(aqiAllData.getAqiHistoric());
                }
            } else {
                String error = "Request fail";
                try {
                    error += "! Reason: " + Objects.requireNonNull(jsonObject.optJSONObject("data")).optString("message");
                } catch (Exception ignored) {
                    // No-need
                }
                throw new Exception(error);
            }

            return aqiAllData;
        } catch (Throwable th) {
            // Every throwable, checked or not, is rethrown unwrapped through sneakyThrow, so the
            // caller's stream receives the original error.
            throw sneakyThrow(th);
        }
    }

    public static String getTimeInISOFormat(long currentTime, int dateOffset) {
        // The pattern prints the fixed text ".000Z" after the seconds, so milliseconds are always
        // written as 000, and the zone set below decides only the date and time fields.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.000'Z'");

        TimeZone timeZone = DateTimeZone.forOffsetMillis(dateOffset).toTimeZone();
        sdf.setTimeZone(timeZone);

        Calendar calendar = Calendar.getInstance(timeZone);
        calendar.setTimeInMillis(currentTime);
        return sdf.format(calendar.getTime());
    }

    private void notifyPreShow(AqiAllData aqiAllData) {
        if (listener != null) {
            // Filters with the current timeZoneOffset, so records older than the current hour
            // never reach the pre-show.
            listener.onPreShowWithCacheData(filterForecastFromNow(aqiAllData, timeZoneOffset));
        }
    }

    private void notifyError(Throwable throwable) {
        GetDataListener getDataListener = listener;
        if (getDataListener != null) {
            new Handler(Looper.getMainLooper()).post(() -> getDataListener.onGetLocationError(throwable));
        }
    }

    /**
     * Returns the assembled cache with an expired flag. A missing detail row gives a null cache
     * and true, which hasValidCache treats as unusable.
     */
    public Pair<AqiAllData, Boolean> getCacheData(long locationId) {
        String locationIdStr = String.valueOf(locationId);
        AQIDetail aqiDetail = AppDatabase.getInstance(context).aqiDetailDao().loadById(locationIdStr);
        if (aqiDetail == null) {
            return new Pair<>(null, true);
        } else {
            AqiAllData aqiAllData = new AqiAllData(locationIdStr);
            AQIHistoric aqiHistoric = AppDatabase.getInstance(context).aqiHistoricDao().loadById(locationIdStr);
            AQIForeCast aqiForeCast = AppDatabase.getInstance(context).aqiForeCastDao().loadById(locationIdStr);
            aqiAllData.setAqiDetail(aqiDetail);
            aqiAllData.setAqiHistoric(aqiHistoric);
            aqiAllData.setAqiForeCast(aqiForeCast);
            // Filtering here also overwrites the detail's current values from the forecast before
            // the expiry check reads updatedTime.
            aqiAllData = filterForecastFromNow(aqiAllData, timeZoneOffset);
            AQIDetail aqiDetail2 = aqiAllData.getAqiDetail();
            boolean z = isCacheExpired(aqiDetail2);

            boolean useOldDataForErrorRequest = AirQualityModules.getInstance().isAlwaysUseOldDataOnLoadFail();
            // When old data is allowed after failed loads, expired data still counts as usable
            // while any hourly record remains after filtering. Example: expired data with three
            // future hourly records gives false, so it is used.
            if (useOldDataForErrorRequest && z && aqiAllData.getAqiForeCast() != null) {
                List<ForecastRecord> allHourForeCastRecords = aqiAllData.getAqiForeCast().getForecastRecord();
                z = allHourForeCastRecords.isEmpty();
            }
            return new Pair<>(aqiAllData, z);
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generic type erasure turns the cast into a no-op, so the original throwable is thrown
        // without being wrapped or declared. The return type only lets callers write "throw
        // sneakyThrow(...)".
        throw (T) thrown;
    }
}
