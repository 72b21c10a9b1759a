/*
 * Bundles what one weather notification is built from: an Address, a WeatherEntity, a DataDay, a
 * list of WarningMessage objects and AqiAllData. Any field may be null, and only weatherEntity can
 * be replaced after construction, through setWeatherEntity. equals and hashCode cover all five
 * fields, so two bundles match only when every part matches.
 */
package app.model;

import com.weather.airquality.models.aqi.AqiAllData;

import ir.zenvedor.havashenasi.helper.weatherwarning.WarningMessage;
import ir.zenvedor.havashenasisdk.models.Address;
import ir.zenvedor.havashenasisdk.models.weather.DataDay;
import ir.zenvedor.havashenasisdk.models.weather.WeatherEntity;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class NotificationData {
    private Address address;
    private AqiAllData aqiData;
    private DataDay dataDay;
    private ArrayList<WarningMessage> listWeatherWarning;
    private WeatherEntity weatherEntity;

    /**
     * Passes mask 31, binary 11111, so every argument is defaulted: four fields become null and
     * listWeatherWarning becomes a new empty ArrayList rather than null.
     */
    public NotificationData() {
        this(null, null, null, null, null, 31, null);
    }

    public NotificationData(Address address, WeatherEntity weatherEntity, DataDay dataDay, ArrayList<WarningMessage> listWeatherWarning, AqiAllData aqiAllData) {
        this.address = address;
        this.weatherEntity = weatherEntity;
        this.dataDay = dataDay;
        this.listWeatherWarning = listWeatherWarning;
        this.aqiData = aqiAllData;
    }

    // Each set bit of mask replaces the matching argument with its default value
    public NotificationData(Address address, WeatherEntity weatherEntity, DataDay dataDay, ArrayList listWeatherWarning, AqiAllData aqiAllData, int mask, kotlin.jvm.internal.DefaultConstructorMarker marker) {
        // Only the warning list has a non-null default, so a caller that sets bit 8 still gets a
        // list it can add to; bits 1, 2, 4 and 16 yield null.
        this((mask & 1) != 0 ? null : address, (mask & 2) != 0 ? null : weatherEntity, (mask & 4) != 0 ? null : dataDay, (mask & 8) != 0 ? new ArrayList() : listWeatherWarning, (mask & 16) != 0 ? null : aqiAllData);
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof NotificationData)) {
            return false;
        }
        NotificationData notificationData = (NotificationData) obj;
        // Each field pair goes through m_2.a, and the && chain stops at the first pair that fails.
        return Intrinsics.areEqual(this.address, notificationData.address) && Intrinsics.areEqual(this.weatherEntity, notificationData.weatherEntity) && Intrinsics.areEqual(this.dataDay, notificationData.dataDay) && Intrinsics.areEqual(this.listWeatherWarning, notificationData.listWeatherWarning) && Intrinsics.areEqual(this.aqiData, notificationData.aqiData);
    }

    public final Address getAddress() {
        return this.address;
    }

    public final AqiAllData getAqiData() {
        return this.aqiData;
    }

    public final DataDay getDataDay() {
        return this.dataDay;
    }

    public final ArrayList<WarningMessage> getListWeatherWarning() {
        return this.listWeatherWarning;
    }

    public final WeatherEntity getWeatherEntity() {
        return this.weatherEntity;
    }

    /**
     * Null fields count as 0, and the running value is multiplied by 31 before the next field is
     * added. Example with only address set, hashing to 5: 5*31 = 155, then 155*31 = 4805, 4805*31
     * = 148955, 148955*31 = 4617605, plus 0 for aqiData.
     */
    public int hashCode() {
        Address address = this.address;
        int hashCode = (address == null ? 0 : address.hashCode()) * 31;
        WeatherEntity weatherEntity = this.weatherEntity;
        int hashCode2 = (hashCode + (weatherEntity == null ? 0 : weatherEntity.hashCode())) * 31;
        DataDay dataDay = this.dataDay;
        int hashCode3 = (hashCode2 + (dataDay == null ? 0 : dataDay.hashCode())) * 31;
        ArrayList<WarningMessage> listWeatherWarning = this.listWeatherWarning;
        int hashCode4 = (hashCode3 + (listWeatherWarning == null ? 0 : listWeatherWarning.hashCode())) * 31;
        AqiAllData aqiAllData = this.aqiData;
        return hashCode4 + (aqiAllData != null ? aqiAllData.hashCode() : 0);
    }

    public final void setWeatherEntity(WeatherEntity weatherEntity) {
        this.weatherEntity = weatherEntity;
    }

    public String toString() {
        return "NotificationData(address=" + this.address + ", weatherEntity=" + this.weatherEntity + ", dataDay=" + this.dataDay + ", listWeatherWarning=" + this.listWeatherWarning + ", aqiData=" + this.aqiData + ')';
    }
}
