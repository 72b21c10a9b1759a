/*
 * What one home-screen widget is drawn from: its id, the address it shows (null when none
 * resolves), that address's stored weather (null until fetched) and whether there is more than one
 * address to switch between.
 */
package app.model

import ir.zenvedor.havashenasisdk.models.Address
import ir.zenvedor.havashenasisdk.models.weather.WeatherEntity

class WidgetData(
    val widgetId: Int,
    val address: Address?,
    val weatherEntity: WeatherEntity?,
    val hasMultipleAddresses: Boolean
)
