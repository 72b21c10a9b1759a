/*
 * Extends the base service to go through every address in turn instead of only the first. initData
 * fills a stack from the list set by setAddressList, if it is non-empty, or else from
 * getAddresses, then handles one address. The subclass calls continueQueues to advance, and
 * onQueuesFinished fires once the stack is empty.
 */
package app.weather.service

import android.content.Intent
import android.os.Build
import app.notifications.ForegroundState
import ir.zenvedor.havashenasisdk.models.Address
import kotlinx.coroutines.launch
import logging.AppLogger
import java.util.Stack

abstract class BaseMultipleWeatherDataService : BaseWeatherDataService() {


    private var allAddresses: List<Address>? = null
    private var addressList : ArrayList<Address>? = null

    /**
     * Popping takes the last element first, so [A, B, C] is handled as C, B, A.
     */
    private val queue = Stack<Address>()

    override fun initData() {
        initServices()
        queue.clear()
        // setAddressList must be called before initData for its list to replace getAddresses.
        allAddresses = if (addressList != null && !addressList!!.isEmpty())
            addressList
        else getAddresses()
        // Start refreshing data
        if (allAddresses != null) {
            queue.addAll(allAddresses!!)
            // The first address is handled on the calling thread; later ones run on the IO scope
            // through continueQueues.
            processNextAddress(queue)
        }
    }


    private fun processNextAddress(queue: Stack<Address>) {
        if (queue.isEmpty()) {
            onQueuesFinished()
            AppLogger.info("End Queues")
            return
        }
        val address = queue.pop()
        currentAddress = address
        AppLogger.debug("Start check address " + currentAddress?.shortName)
        val selected = currentAddress
        if (selected != null) {
            serviceScope.launch { onAddressSelected(selected) }
            val weatherEntity = repository?.getWeatherEntity(selected.id)

            if (weatherEntity != null)
                serviceScope.launch { onCachedWeatherLoaded(selected, weatherEntity) }
            if (selected.isCurrentAddress()) {
                // Current Address
                if (ForegroundState.hasLocationPermission(applicationContext))
                    detectCurrentLocation()
                else requestWeatherUpdate(selected)
            } else {
                requestWeatherUpdate(selected)
            }
        }
        if (currentAddress == null)
            onNoAddress()
    }

    protected fun continueQueues() {
        AppLogger.info("continueQueues " + queue.size)
        runInBackground {
            processNextAddress(queue)
        }
    }

    abstract fun onQueuesFinished()


    protected fun setAddressList(addressList: ArrayList<Address>?) {
        this.addressList = addressList
    }


    /**
     * API 33 and above use the typed overload; older versions use the deprecated one. A null
     * intent gives null.
     */
    fun getAddressListExtra(intent: Intent?): ArrayList<Address>? {
        return if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent?.getParcelableArrayListExtra("EXTRA_LIST_ADDRESS", Address::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent?.getParcelableArrayListExtra("EXTRA_LIST_ADDRESS")
        }
    }

    companion object
}
