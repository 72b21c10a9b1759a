/*
 * Hears how a weather download for an address goes: started, saved (success), failed, finished
 * either way, and the stored weather changed. Every callback has an empty default body.
 */
package update

interface AddressUpdateListener {
    fun onAddressUpdateStarted(addressId: Long) {}

    fun onGetWeatherSuccess(tag: String?, addressId: Long) {}

    fun onGetWeatherError(tag: String?, addressId: Long) {}

    fun onGetWeatherCompleted(tag: String?, addressId: Long) {}

    fun onWeatherDataChanged(addressId: Long) {}
}
