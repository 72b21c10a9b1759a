/*
 * Keeps the weather-alert server told where the user is: the home screens hand it the country of
 * the shown place, and syncSettings sends the user's info (WeatherAlertHelper decides whether it
 * is due).
 */
package sync

import android.content.Context
import app.location.IpLocationStore
import app.settings3.WeatherAlertHelper

object LocationSyncHelper {

    @JvmStatic
    fun setCountryCode(context: Context?, countryCode: String?) {
        if (context == null || countryCode.isNullOrEmpty()) return
        IpLocationStore.saveUserCountry(context, countryCode)
    }

    @JvmStatic
    fun syncSettings(context: Context?) {
        if (context == null) return
        WeatherAlertHelper.sendUserInfoToServer(context)
    }
}
