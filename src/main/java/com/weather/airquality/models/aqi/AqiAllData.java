/*
 * Everything the module knows about one location's air: the current detail, the hourly and daily
 * forecast, the history, the health detail, and whether it came from the local cache.
 * createFromV2 reads the "data" object of the server's nearest-monitor reply.
 */
package com.weather.airquality.models.aqi;

import android.text.TextUtils;

import androidx.core.util.Pair;

import com.weather.airquality.AirQualityModules;
import com.weather.airquality.models.aqi.detail.AQIDetail;
import com.weather.airquality.models.aqi.detail.bz.BzAQIDetail;
import com.weather.airquality.models.aqi.forecast.AQIForeCast;
import com.weather.airquality.models.aqi.forecast.ForecastRecord;
import com.weather.airquality.models.aqi.historic.AQIHistoric;
import com.weather.airquality.models.aqi.historic.HistoricRecord;
import com.weather.airquality.utils.TimeUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * createFromV2 fills the detail, forecast and history. aqiBzDetail is only ever set through its
 * setter, and isFromCache stays false until setIsFromCache is called.
 */
public class AqiAllData {
    private final String locationId;
    private AQIDetail aqiDetail;
    private AQIForeCast aqiForeCast;
    private AQIHistoric aqiHistoric;
    private BzAQIDetail aqiBzDetail;
    private boolean isFromCache;

    public AqiAllData(String locationId) {
        this.locationId = locationId;
    }

    /**
     * Throws JSONException only when "current" is missing, or when an entry of pollutants,
     * forecasts or history is not an object. Everything else is optional. A missing history leaves
     * aqiHistoric null, whereas the forecast object is always created, with possibly empty lists.
     */
    public static AqiAllData createFromV2(JSONObject data, String locationId) throws JSONException {
        AqiAllData all = new AqiAllData(locationId);

        AQIDetail detail = new AQIDetail();
        detail.id = locationId;
        detail.name = data.optString("name");
        JSONObject location = data.optJSONObject("location");
        JSONArray coordinates = location != null ? location.optJSONArray("coordinates") : null;
        // Coordinates are applied only when there are exactly two, read as [longitude, latitude].
        // Otherwise the location keeps the 0.0 defaults of AQILocation.
        if (coordinates != null && coordinates.length() == 2) {
            detail.location.longitude = coordinates.getDouble(0);
            detail.location.latitude = coordinates.getDouble(1);
        }
        JSONObject current = data.getJSONObject("current");
        // optString yields an empty string, not null, when "ts" is absent. The template's empty
        // "ts" values arrive here as "".
        detail.time = current.optString("ts");
        // A numeric AQI comes back as its text, for example 87 becomes "87". A missing or
        // JSON-null value becomes null.
        detail.aqi = text(current, "aqius");
        detail.aqiCN = text(current, "aqicn");
        JSONObject pollutants = current.optJSONObject("pollutants");
        if (pollutants != null) {
            // Each pollutant key goes into both maps. A pollutant that lacks one scale is stored
            // there with a null value, and getListPollutantHasValue then skips it.
            for (Iterator<String> tags = pollutants.keys(); tags.hasNext(); ) {
                String tag = tags.next();
                JSONObject pollutant = pollutants.getJSONObject(tag);
                detail.pollutantsUs.put(tag, text(pollutant, "aqius"));
                detail.pollutantsCn.put(tag, text(pollutant, "aqicn"));
            }
        }
        // record tolerates a null object, so a reply without "weather" leaves every weather field
        // of the detail null.
        ForecastRecord weather = record(current.optJSONObject("weather"), detail.time);
        detail.temp = weather.getTemp();
        detail.tempMin = weather.getTempMin();
        detail.humidity = weather.getHumidity();
        detail.pressure = weather.getPressure();
        detail.wind = weather.getWind();
        detail.windDirection = weather.getWindDirection();
        // The fetch time is taken when parsing, not from the server's "ts", and it is one of the
        // fields AQIDetail.equals compares.
        detail.updatedTime = System.currentTimeMillis();
        all.aqiDetail = detail;

        AQIForeCast foreCast = new AQIForeCast();
        foreCast.id = locationId;
        // A missing array becomes an empty list through records.
        foreCast.forecastRecord = records(data.optJSONArray("forecasts"));
        foreCast.forecastDailyRecords = records(data.optJSONArray("forecasts_daily"));
        all.aqiForeCast = foreCast;

        JSONArray history = data.optJSONArray("history");
        if (history != null) {
            AQIHistoric historic = new AQIHistoric();
            historic.id = locationId;
            for (int i = 0; i < history.length(); i++) {
                JSONObject item = history.getJSONObject(i);
                // A missing scale object becomes an empty map, so that scale simply yields no
                // chart points.
                historic.records.add(new HistoricRecord(item.optString("ts"),
                        values(item.optJSONObject("aqius")), values(item.optJSONObject("aqicn"))));
            }
            all.aqiHistoric = historic;
        }
        return all;
    }

    private static String text(JSONObject object, String key) {
        // isNull is true both for an absent key and for JSON null, so either gives null.
        return object == null || object.isNull(key) ? null : object.optString(key, null);
    }

    private static Double number(JSONObject object, String key) {
        // A value that is present but not numeric gives NaN rather than null.
        return object == null || !object.has(key) || object.isNull(key) ? null : object.optDouble(key);
    }

    private static ForecastRecord record(JSONObject item, String time) {
        return new ForecastRecord(time, text(item, "aqius"), text(item, "aqicn"), number(item, "tp"),
                number(item, "tp_min"), number(item, "hu"), number(item, "pr"), number(item, "ws"),
                number(item, "wd"));
    }

    private static List<ForecastRecord> records(JSONArray items) throws JSONException {
        List<ForecastRecord> list = new ArrayList<>();
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            list.add(record(item, item.optString("ts")));
        }
        return list;
    }

    private static Map<String, Double> values(JSONObject object) {
        Map<String, Double> map = new HashMap<>();
        if (object != null) {
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // Non-numeric values are stored as NaN. The chart method filters them out.
                map.put(key, object.optDouble(key));
            }
        }
        return map;
    }

    public AQIDetail getAqiDetail() {
        return aqiDetail;
    }

    public void setAqiDetail(AQIDetail aqiDetail) {
        this.aqiDetail = aqiDetail;
    }

    public AQIForeCast getAqiForeCast() {
        return aqiForeCast;
    }

    public void setAqiForeCast(AQIForeCast aqiForeCast) {
        this.aqiForeCast = aqiForeCast;
    }

    public AQIHistoric getAqiHistoric() {
        return aqiHistoric;
    }

    public void setAqiHistoric(AQIHistoric aqiHistoric) {
        this.aqiHistoric = aqiHistoric;
    }

    public void setAqiBzDetail(BzAQIDetail aqiBzDetail) {
        this.aqiBzDetail = aqiBzDetail;
    }

    public boolean isFromCache() {
        return isFromCache;
    }

    /**
     * Returns this so the call can be chained after creating or loading the object.
     */
    public AqiAllData setIsFromCache(boolean fromCache) {
        this.isFromCache = fromCache;
        return this;
    }

    /**
     * The history of one tag ("aqi" or a pollutant) as (time in ms, value) points in the scale the
     * module shows; null when there is no history.
     */
    public ArrayList<Pair<Long, Float>> getAqiHistoricChartPointByType(String type) {
        // Null means no history at all. An empty list means history exists but has no usable point
        // for this tag.
        if (aqiHistoric == null) {
            return null;
        }
        // The scale is read once per call, so switching the setting takes effect on the next call
        // without parsing again.
        boolean useUs = AirQualityModules.getInstance().isUseAqiUs();
        ArrayList<Pair<Long, Float>> points = new ArrayList<>();
        for (HistoricRecord record : aqiHistoric.records) {
            Map<String, Double> values = useUs ? record.aqius : record.aqicn;
            Double value = values != null ? values.get(type) : null;
            // A point is dropped when its tag is missing, its value is NaN, or its time is empty.
            // With the test data, "pm25" in the US scale gives eight points, starting at 50.
            if (value != null && !value.isNaN() && !TextUtils.isEmpty(record.time)) {
                points.add(new Pair<>(TimeUtils.fromDateStringToCalendar(record.time).getTimeInMillis(), value.floatValue()));
            }
        }
        return points;
    }
}
