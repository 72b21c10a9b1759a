/*
 * The place and weather the ongoing notification last showed, kept in memory so the notification
 * can be rebuilt (refresh, style change) without loading them again.
 */
package app.snapshot

import ir.zenvedor.havashenasisdk.models.Address
import ir.zenvedor.havashenasisdk.models.weather.WeatherEntity

object CachedAddressSnapshot {

    @Volatile
    var address: Address? = null
        private set

    @Volatile
    private var weather: WeatherEntity? = null

    fun update(address: Address, weather: WeatherEntity?) {
        this.address = address
        this.weather = weather
    }

    fun getWeather(): WeatherEntity? = weather
}
