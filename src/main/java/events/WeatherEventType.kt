/*
 * What changed in the saved places or their weather data; the type of a WeatherMessageEvent.
 */
package events

enum class WeatherEventType {
    ACTIVE_CURRENT_LOCATION,
    ADDRESS_LIST_CHANGED,
    CURRENT_LOCATION_DATA_CHANGED,
    DELETE_ADDRESS,
    DISABLE_CURRENT_LOCATION,
    FORCED_GET_NEW_WEATHER_DATA,
    HOME_LOCATION_CHANGED,
    WEATHER_DATA_CHANGED,
    WEATHER_HOURLY_BY_TIME_DATA_CHANGED,
}
