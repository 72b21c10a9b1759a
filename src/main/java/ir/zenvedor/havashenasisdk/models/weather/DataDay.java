/*
 * One day of the forecast (times in seconds).
 */
package ir.zenvedor.havashenasisdk.models.weather;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class DataDay implements java.io.Serializable, ir.zenvedor.havashenasisdk.models.base.DualValuable {

    @Id(autoincrement = true)
    private Long id;
    private Long dailyId;
    private long time;
    private String summary;
    private String icon;
    private double temperatureMax;
    private double temperatureMin;
    private double apparentTemperatureMax;
    private double apparentTemperatureMin;
    private double humidity;
    private double precipProbability;
    private double precipIntensity;
    private String precipType;
    private double windSpeed;
    private double windBearing;
    private double pressure;
    private double uvIndex;
    private double visibility;
    private double dewPoint;
    private double cloudCover;
    private long sunriseTime;
    private long sunsetTime;
    private double moonPhase;

    @Generated
    public DataDay(Long id, Long dailyId, long time, String summary, String icon, double temperatureMax, double temperatureMin, double apparentTemperatureMax, double apparentTemperatureMin, double humidity, double precipProbability, double precipIntensity, String precipType, double windSpeed, double windBearing, double pressure, double uvIndex, double visibility, double dewPoint, double cloudCover, long sunriseTime, long sunsetTime, double moonPhase) {
        this.id = id;
        this.dailyId = dailyId;
        this.time = time;
        this.summary = summary;
        this.icon = icon;
        this.temperatureMax = temperatureMax;
        this.temperatureMin = temperatureMin;
        this.apparentTemperatureMax = apparentTemperatureMax;
        this.apparentTemperatureMin = apparentTemperatureMin;
        this.humidity = humidity;
        this.precipProbability = precipProbability;
        this.precipIntensity = precipIntensity;
        this.precipType = precipType;
        this.windSpeed = windSpeed;
        this.windBearing = windBearing;
        this.pressure = pressure;
        this.uvIndex = uvIndex;
        this.visibility = visibility;
        this.dewPoint = dewPoint;
        this.cloudCover = cloudCover;
        this.sunriseTime = sunriseTime;
        this.sunsetTime = sunsetTime;
        this.moonPhase = moonPhase;
    }

    @Generated
    public DataDay() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getDailyId() {
        return dailyId;
    }

    public void setDailyId(Long dailyId) {
        this.dailyId = dailyId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public double getTemperatureMax() {
        return temperatureMax;
    }

    public void setTemperatureMax(double temperatureMax) {
        this.temperatureMax = temperatureMax;
    }

    public double getTemperatureMin() {
        return temperatureMin;
    }

    public void setTemperatureMin(double temperatureMin) {
        this.temperatureMin = temperatureMin;
    }

    public double getApparentTemperatureMax() {
        return apparentTemperatureMax;
    }

    public void setApparentTemperatureMax(double apparentTemperatureMax) {
        this.apparentTemperatureMax = apparentTemperatureMax;
    }

    public double getApparentTemperatureMin() {
        return apparentTemperatureMin;
    }

    public void setApparentTemperatureMin(double apparentTemperatureMin) {
        this.apparentTemperatureMin = apparentTemperatureMin;
    }

    public double getHumidity() {
        return humidity;
    }

    public void setHumidity(double humidity) {
        this.humidity = humidity;
    }

    public double getPrecipProbability() {
        return precipProbability;
    }

    public void setPrecipProbability(double precipProbability) {
        this.precipProbability = precipProbability;
    }

    public double getPrecipIntensity() {
        return precipIntensity;
    }

    public void setPrecipIntensity(double precipIntensity) {
        this.precipIntensity = precipIntensity;
    }

    public String getPrecipType() {
        return precipType;
    }

    public void setPrecipType(String precipType) {
        this.precipType = precipType;
    }

    public double getWindSpeed() {
        return windSpeed;
    }

    public void setWindSpeed(double windSpeed) {
        this.windSpeed = windSpeed;
    }

    public double getWindBearing() {
        return windBearing;
    }

    public void setWindBearing(double windBearing) {
        this.windBearing = windBearing;
    }

    public double getPressure() {
        return pressure;
    }

    public void setPressure(double pressure) {
        this.pressure = pressure;
    }

    public double getUvIndex() {
        return uvIndex;
    }

    public void setUvIndex(double uvIndex) {
        this.uvIndex = uvIndex;
    }

    public double getVisibility() {
        return visibility;
    }

    public void setVisibility(double visibility) {
        this.visibility = visibility;
    }

    public double getDewPoint() {
        return dewPoint;
    }

    public void setDewPoint(double dewPoint) {
        this.dewPoint = dewPoint;
    }

    public double getCloudCover() {
        return cloudCover;
    }

    public void setCloudCover(double cloudCover) {
        this.cloudCover = cloudCover;
    }

    public long getSunriseTime() {
        return sunriseTime;
    }

    public void setSunriseTime(long sunriseTime) {
        this.sunriseTime = sunriseTime;
    }

    public long getSunsetTime() {
        return sunsetTime;
    }

    public void setSunsetTime(long sunsetTime) {
        this.sunsetTime = sunsetTime;
    }

    public double getMoonPhase() {
        return moonPhase;
    }

    public void setMoonPhase(double moonPhase) {
        this.moonPhase = moonPhase;
    }

    /** The day's rain in inches (the hourly intensity over 24 hours), 0 on a snow day. */
    @Override
    public float getValue() {
        return "snow".equals(precipType) ? 0f : (float) (precipIntensity * 24);
    }

    /** The day's snow in inches of water, 0 unless the day's precipitation is snow. */
    @Override
    public float getSecondValue() {
        return "snow".equals(precipType) ? (float) (precipIntensity * 24) : 0f;
    }
}
