/*
 * An EventBus message about saved places and their weather: the kind of change and, where one
 * place is meant, its address id.
 */
package events

class WeatherMessageEvent(val type: WeatherEventType) {
    var addressId: Long? = null

    fun setEntityId(id: Long?) {
        addressId = id
    }

    fun withAddressId(id: Long?): WeatherMessageEvent {
        addressId = id
        return this
    }
}
