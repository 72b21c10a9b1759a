/*
 * Loads air-quality detail for one address through AirQualityModules and publishes the results as
 * LiveData. readArguments copies the location from a Bundle and calls requestAqiDetail. The module
 * then calls back into this listener. On success the data is stored and posted with the fromMore
 * flag, and the "aqi" history chart is computed off the main thread into historyLiveData. Cached
 * data is accepted only on the first pre-show callback.
 */
package app.airquality.detail

import android.os.Bundle
import androidx.core.util.Pair
import androidx.lifecycle.MutableLiveData
import com.weather.airquality.AirQualityModules
import com.weather.airquality.GetAQIDataListener
import com.weather.airquality.models.aqi.AqiAllData
import ir.zenvedor.havashenasi.BaseApplication
import java.util.TimeZone
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.notifications.WeatherUtils
import base.BaseViewModel

class AirQualityViewModel : BaseViewModel(), GetAQIDataListener {

    /**
     * Stays 0 until arguments are read, and a missing "address_id" gives -1, so in both cases
     * requestAqiDetail sends nothing.
     */
    private var addressId: Long = 0
    private var latitude: Double = 0.0
    private var longitude: Double = 0.0
    private var addressShortName: String? = null
    /**
     * Defaults to the device's raw offset; readArguments replaces it with "offset_time", or 0 if
     * that key is absent.
     */
    private var timeOffset: Int = TimeZone.getDefault().rawOffset
    private var fromMore: Boolean = false

    private var firstLoad: Boolean = true

    val aqiLiveData = MutableLiveData<Pair<Boolean, AqiAllData?>>()
    val historyLiveData = MutableLiveData<Pair<String, ArrayList<Pair<Long, Float>>?>>()

    private var aqiData: AqiAllData? = null

    fun getAddressShortName(): String? {
        return addressShortName
    }

    fun getTimeOffset(): Int {
        return timeOffset
    }

    fun requestHistory(type: String) {
        // Runs in GlobalScope, so it outlives this view model. It posts Pair(type, null) when no
        // data is loaded yet.
        GlobalScope.launch(Dispatchers.IO + BaseApplication.coroutineExceptionHandler) {
            val data = aqiData?.getAqiHistoricChartPointByType(type)
            historyLiveData.postValue(Pair(type, data))
        }
    }

    override fun onGetLocationError(throwable: Throwable?) {
        // Observers see a null payload on error, still paired with fromMore.
        aqiLiveData.postValue(Pair(fromMore, null))
    }

    override fun onGetLocationSuccess(aqiData: AqiAllData?) {
        this.aqiData = aqiData
        aqiLiveData.postValue(Pair(fromMore, this.aqiData))
        requestHistory("aqi")
    }

    override fun onPreShowWithCacheData(aqiData: AqiAllData?) {
        // Only the first cached delivery is used. firstLoad is cleared even when that delivery is
        // null, so later cached data is ignored.
        if (!firstLoad)
            return
        firstLoad = false
        if (aqiData != null) onGetLocationSuccess(aqiData)
    }

    fun readArguments(arguments: Bundle?) {
        if (arguments != null) {
            addressId = arguments.getLong("address_id", -1)
            latitude = arguments.getDouble("address_lat")
            longitude = arguments.getDouble("address_lon")
            addressShortName = arguments.getString("address_short_name")
            fromMore = arguments.getBoolean("from_more")
            timeOffset = arguments.getInt("offset_time")
            requestAqiDetail(false)
        }
    }

    fun requestAqiDetail(withCachedData: Boolean): Boolean {
        // Returns false without requesting when the id is not positive; otherwise it returns true.
        if (addressId <= 0)
            return false
        // In test mode the request carries test data built from the stored address, or null if no
        // address is found. No request is sent when there is no application context.
        if (AirQualityModules.getInstance().isEnableTestMode()) {
            val context = BaseApplication.getAppContext()
            if (context != null) {

                val address = WeatherUtils.findAddress(context, addressId)

                AirQualityModules.getInstance().getAQIDetailByLocationId(
                    latitude,
                    longitude,
                    timeOffset,
                    withCachedData,
                    if (address != null) WeatherUtils.buildAirQualityTestData(address) else null,
                    this
                )
            }

        } else
            AirQualityModules.getInstance().getAQIDetailByLocationId(
                latitude,
                longitude,
                timeOffset,
                withCachedData,
                this
            )
        return true
    }
}
