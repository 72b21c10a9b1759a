/*
 * Fetches the weather of a widget's address in the background and redraws that widget when the
 * download ends. A forced fetch (the widget's refresh button) always downloads; otherwise weather
 * saved within the remote-config widget interval is kept. When the download ends, either way, the
 * widget loses its "active" mark and the address's time is recorded, so WidgetHelper lets the
 * next fetch for it through only after its throttle window.
 */
package ir.zenvedor.havashenasi.services

import android.content.Context
import app.settings3.RemoteConfigManager
import app.widget.WidgetHelper
import app.widget.WidgetUtils
import fetcher.WeatherFetcher
import logging.AppLogger
import repository.RepositoryProvider
import update.AddressUpdateListener

class WidgetDataService private constructor(
    private val context: Context,
    private val addressId: Long,
    private val appWidgetId: Int
) : AddressUpdateListener {

    override fun onGetWeatherCompleted(tag: String?, addressId: Long) {
        WidgetHelper.removeActiveWidget(appWidgetId)
        WidgetHelper.recordTimestamp(addressId)
        WidgetUtils.refreshWidgetId(context, appWidgetId)
    }

    override fun onGetWeatherError(tag: String?, addressId: Long) {
        AppLogger.warning("[WidgetDataService] fetch failed for address $addressId: $tag")
    }

    companion object {
        @JvmStatic
        @JvmOverloads
        fun enqueueFetch(context: Context, addressId: Long, appWidgetId: Int, force: Boolean = false) {
            val appContext = context.applicationContext
            val address = RepositoryProvider.getInstance().getAddressStore(appContext).getAddress(addressId)
            if (address == null) {
                WidgetHelper.removeActiveWidget(appWidgetId)
                WidgetUtils.refreshWidgetId(appContext, appWidgetId)
                return
            }
            val fetcher = WeatherFetcher(appContext, WidgetDataService(appContext, addressId, appWidgetId))
            fetcher.tag = "widget_$appWidgetId"
            fetcher.interval = if (force) 0L else RemoteConfigManager.factory.getOrCreate().cacheTimeOfFunctions.widgetsInterval
            fetcher.fetch(address.latitude, address.longitude, addressId)
        }
    }
}
