/*
 * Records what the ongoing notification shows, so later rebuilds reuse it.
 */
package app.ongoing

import app.snapshot.CachedAddressSnapshot
import ir.zenvedor.havashenasisdk.models.Address
import ir.zenvedor.havashenasisdk.models.weather.WeatherEntity

object OngoingTracker {

    fun trackShown(address: Address, weather: WeatherEntity?) {
        CachedAddressSnapshot.update(address, weather)
    }
}
