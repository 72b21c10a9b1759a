/*
 * One hourly or daily forecast entry: its time (ISO, UTC), the US and CN AQI as text, and the
 * weather values of that hour or day. A daily entry's AQI is the day's highest.
 */
package com.weather.airquality.models.aqi.forecast;

import android.text.TextUtils;

import com.weather.airquality.AirQualityModules;

public class ForecastRecord {
    private String time;
    private String aqius;
    private String aqicn;
    private Double temp;
    private Double tempMin;
    private Double humidity;
    private Double pressure;
    private Double wind;
    private Double windDirection;

    public ForecastRecord(String time, String aqius, String aqicn, Double temp, Double tempMin, Double humidity, Double pressure, Double wind, Double windDirection) {
        this.time = time;
        this.aqius = aqius;
        this.aqicn = aqicn;
        this.temp = temp;
        this.tempMin = tempMin;
        this.humidity = humidity;
        this.pressure = pressure;
        this.wind = wind;
        this.windDirection = windDirection;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getAqius() {
        return aqius;
    }

    public void setAqius(String aqius) {
        this.aqius = aqius;
    }

    public String getAqicn() {
        return aqicn;
    }

    /**
     * The AQI of the scale the module shows (US or CN); 0 when the entry has none.
     */
    public Number getHighAqi() {
        String value = AirQualityModules.getInstance().isUseAqiUs() ? aqius : aqicn;
        try {
            return TextUtils.isEmpty(value) ? 0 : Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public boolean isNotHaveAqiValue() {
        return TextUtils.isEmpty(aqius) || aqius.startsWith("-");
    }

    public Double getTemp() {
        return temp;
    }

    public Double getTempMin() {
        return tempMin;
    }

    public Double getHumidity() {
        return humidity;
    }

    public Double getPressure() {
        return pressure;
    }

    public Double getWind() {
        return wind;
    }

    public Double getWindDirection() {
        return windDirection;
    }
}
