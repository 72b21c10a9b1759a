/*
 * Bundles the outcome of one warning check: a timestamp, the warning messages, and the AQI and
 * weather data they came from. All fields are set once in the constructor. The getters return the
 * stored objects directly, so the message list can still be changed through getWarningMessages.
 */
package ir.zenvedor.havashenasi.helper.weatherwarning;

import com.weather.airquality.models.aqi.AqiAllData;

import ir.zenvedor.havashenasisdk.models.weather.WeatherEntity;

import java.util.ArrayList;

/**
 * Models for Weather Warning Notification Result
 */
public final class WeatherWarningResult {
    private final long timestamp;

    private final ArrayList<WarningMessage> warningMessages;
    private final AqiAllData aqiData;

    private final WeatherEntity weatherEntity;

    public WeatherWarningResult(long timestamp, ArrayList<WarningMessage> warningMessages,
                                AqiAllData aqiData, WeatherEntity weatherEntity) {
        this.timestamp = timestamp;
        this.warningMessages = warningMessages;
        this.aqiData = aqiData;
        this.weatherEntity = weatherEntity;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public AqiAllData getAqiData() {
        return aqiData;
    }

    public ArrayList<WarningMessage> getWarningMessages() {
        return warningMessages;
    }

    public WeatherEntity getWeatherEntity() {
        return weatherEntity;
    }
}
