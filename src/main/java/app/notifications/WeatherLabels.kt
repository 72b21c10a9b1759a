/*
 * Display names of weather quantities, such as the radar's map layers.
 */
package app.notifications

import android.content.Context
import ir.zenvedor.havashenasi.R

object WeatherLabels {

    /** The name of a radar layer id ("wind", "rain", "temp", "clouds", "pressure", "rh"); an unknown id is shown as is. */
    @JvmStatic
    fun getLayerName(context: Context?, layerId: String): String {
        val res = when (layerId) {
            "wind" -> R.string.layer_wind
            "rain" -> R.string.layer_rain
            "temp" -> R.string.layer_temp
            "clouds" -> R.string.layer_clouds
            "pressure" -> R.string.layer_pressure
            "rh" -> R.string.layer_humidity
            else -> 0
        }
        return if (res == 0 || context == null) layerId else context.getString(res)
    }
}
