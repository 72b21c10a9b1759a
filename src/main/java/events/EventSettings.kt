/*
 * Which unit or format setting changed; sent in a MessageEvent(UNIT_SETTING_CHANGED) list, or
 * posted bare for the radar layer.
 */
package events

enum class EventSettings {
    DATE_FORMAT_CHANGED,
    PRECIPITATION_UNIT_CHANGED,
    PRESSURE_UNIT_CHANGED,
    RADAR_LAYER_TYPE_CHANGED,
    TEMPERATURE_FORMAT_CHANGED,
    TIME_FORMAT_CHANGED,
    VISIBILITY_SPEED_UNIT_CHANGED,
    WIND_SPEED_UNIT_CHANGED,
}
