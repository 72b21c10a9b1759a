/*
 * Pairs an Address with a WeatherEntity; both fields are final and set only in the constructor.
 * equals and hashCode use both fields, and weatherEntity may be null in the hash.
 */
package app.model;

import ir.zenvedor.havashenasisdk.models.Address;
import ir.zenvedor.havashenasisdk.models.weather.WeatherEntity;

import kotlin.jvm.internal.Intrinsics;

public final class WeatherData {
    private final Address address;
    private final WeatherEntity weatherEntity;

    public WeatherData(Address address, WeatherEntity weatherEntity) {
        this.address = address;
        this.weatherEntity = weatherEntity;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof WeatherData)) {
            return false;
        }
        WeatherData weatherData = (WeatherData) obj;
        return Intrinsics.areEqual(this.address, weatherData.address) && Intrinsics.areEqual(this.weatherEntity, weatherData.weatherEntity);
    }

    public final Address getAddress() {
        return this.address;
    }

    public final WeatherEntity getWeatherEntity() {
        return this.weatherEntity;
    }

    /**
     * Unlike weatherEntity, address is dereferenced without a null check, so hashing requires a
     * non-null address; with weatherEntity null the hash is address.hashCode() * 31.
     */
    public int hashCode() {
        int hashCode = this.address.hashCode() * 31;
        WeatherEntity weatherEntity = this.weatherEntity;
        return hashCode + (weatherEntity == null ? 0 : weatherEntity.hashCode());
    }

    public String toString() {
        return "WeatherData(address=" + this.address + ", weatherEntity=" + this.weatherEntity + ')';
    }
}
