/*
 * The current air quality of one location, stored by its location id: the monitoring station's
 * name and place, the US and CN AQI, each pollutant's AQI in both scales, the weather of the hour
 * and when the data was fetched (updatedTime, ms). The "really" getters answer in the scale the
 * module shows (AirQualityModules.isUseAqiUs).
 */
package com.weather.airquality.models.aqi.detail;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.room.Embedded;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.weather.airquality.AirQualityModules;
import com.weather.airquality.models.PollutantType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

@Entity(tableName = "aqi_detail")
public class AQIDetail {
    /**
     * The order fixed here is the order getListPollutantHasValue returns.
     */
    private static final String[] POLLUTANTS = {PollutantType.PM25, PollutantType.PM10,
            PollutantType.O3, PollutantType.NO2, PollutantType.SO2, PollutantType.CO};

    /**
     * An empty-string default keeps the primary key non-null before createFromV2 sets it to the
     * location id.
     */
    @PrimaryKey
    @NonNull
    public String id = "";
    public String name;
    /**
     * Both AQI values are kept as text, for example "87" and "64". The numeric getters parse the
     * one for the active scale.
     */
    public String aqi;
    public String aqiCN;
    /**
     * Both maps are keyed by PollutantType tags and filled together by createFromV2. A key can map
     * to null.
     */
    public Map<String, String> pollutantsUs = new HashMap<>();
    public Map<String, String> pollutantsCn = new HashMap<>();
    public String time;
    public Double temp;
    public Double tempMin;
    public Double humidity;
    public Double pressure;
    public Double wind;
    public Double windDirection;
    /**
     * The station's coordinates are stored as columns with the location_ prefix, for example
     * location_latitude.
     */
    @Embedded(prefix = "location_")
    public AQILocation location = new AQILocation();
    /**
     * Milliseconds at parse time. It differs between two parses of the same reply, which makes
     * them unequal.
     */
    public long updatedTime;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public AQILocation getLocation() {
        return location;
    }

    public String getAqi() {
        return aqi;
    }

    public void setAqi(String aqi) {
        this.aqi = aqi;
    }

    /**
     * Writes the same field as setAqi.
     */
    public void setmAqi(String aqi) {
        this.aqi = aqi;
    }

    public void setAqiCN(String aqiCN) {
        this.aqiCN = aqiCN;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTemp(Double temp) {
        this.temp = temp;
    }

    public void setmTempMin(Double tempMin) {
        this.tempMin = tempMin;
    }

    public void setHumidity(Double humidity) {
        this.humidity = humidity;
    }

    public void setPressure(Double pressure) {
        this.pressure = pressure;
    }

    public void setWind(Double wind) {
        this.wind = wind;
    }

    public void setmWindDirection(Double windDirection) {
        this.windDirection = windDirection;
    }

    private static boolean useUs() {
        return AirQualityModules.getInstance().isUseAqiUs();
    }

    public String getReallyAqi() {
        return useUs() ? aqi : aqiCN;
    }

    /**
     * -1 when there is no AQI.
     */
    public double getReallyAqiDoubleValue() {
        String value = getReallyAqi();
        try {
            // An AQI of "87" gives 87.0, while null, "" or "abc" give -1. Callers can test for a
            // negative value instead of catching an exception.
            return TextUtils.isEmpty(value) ? -1 : Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public int getReallyAqiIntValue() {
        // Rounds half up, so "87.5" gives 88. With no AQI, -1.0 rounds to -1.
        return (int) Math.round(getReallyAqiDoubleValue());
    }

    private String pollutant(String tag) {
        // The map is chosen on every call, so the pollutant getters follow the current scale
        // setting.
        Map<String, String> values = useUs() ? pollutantsUs : pollutantsCn;
        return values == null ? null : values.get(tag);
    }

    public String getReallyAqiPm25() {
        return pollutant(PollutantType.PM25);
    }

    public String getReallyAqiPm10() {
        return pollutant(PollutantType.PM10);
    }

    public String getReallyAqiO3() {
        return pollutant(PollutantType.O3);
    }

    public String getReallyAqiNo2() {
        return pollutant(PollutantType.NO2);
    }

    public String getReallySo2() {
        return pollutant(PollutantType.SO2);
    }

    public String getReallyAqiCo() {
        return pollutant(PollutantType.CO);
    }

    /**
     * The pollutant tags that have a value, in the order pm25, pm10, o3, no2, so2, co.
     */
    public List<String> getListPollutantHasValue() {
        List<String> tags = new ArrayList<>();
        for (String tag : POLLUTANTS) {
            // isEmpty drops both null and "" values. For example, a reply without "co" gives five
            // tags.
            if (!TextUtils.isEmpty(pollutant(tag))) {
                tags.add(tag);
            }
        }
        return tags;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AQIDetail)) return false;
        AQIDetail that = (AQIDetail) o;
        // Weather, name and location are left out of the comparison. Two objects for the same
        // station are equal only if they also carry the same updatedTime and the same pollutant
        // maps.
        return updatedTime == that.updatedTime && id.equals(that.id) && Objects.equals(time, that.time)
                && Objects.equals(aqi, that.aqi) && Objects.equals(aqiCN, that.aqiCN)
                && Objects.equals(pollutantsUs, that.pollutantsUs) && Objects.equals(pollutantsCn, that.pollutantsCn);
    }

    @Override
    public int hashCode() {
        // Hashes a subset of the fields that equals compares, so equal objects still get equal
        // hashes.
        return Objects.hash(id, time, aqi, aqiCN, updatedTime);
    }
}
