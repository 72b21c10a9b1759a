/*
 * The radar's layer picker: one row per map layer the radar page offers, shown over the map; a
 * tap reports the layer id.
 */
package sd

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.notifications.WeatherLabels

/**
 * Builds a vertical panel with one tappable row per map layer id, hidden at first; each row shows
 * the layer's label and passes its raw id to onLayer. setRadarLayers rebuilds every row, so a list
 * the page reports replaces the six defaults set at creation, while isOpen, show and hide only
 * read or switch visibility.
 */
class RadarView(context: Context, private val onLayer: (String) -> Unit) : LinearLayout(context) {

    init {
        orientation = VERTICAL
        setBackgroundColor(Color.argb(200, 20, 28, 40))
        visibility = View.GONE
        setRadarLayers(listOf("wind", "temp", "rain", "clouds", "pressure", "rh"))
    }

    fun isOpen(): Boolean = visibility == View.VISIBLE

    fun show() {
        visibility = View.VISIBLE
    }

    fun hide() {
        visibility = View.GONE
    }

    fun setRadarLayers(layers: List<String>) {
        // Old rows are removed first, so repeated calls replace the list rather than stacking
        // duplicates.
        removeAllViews()
        // 12 dp converted to pixels and truncated; at density 2.75 this gives 33.
        val padding = (12 * resources.displayMetrics.density).toInt()
        for (layer in layers) {
            addView(TextView(context).apply {
                text = WeatherLabels.getLayerName(context, layer)
                setTextColor(Color.WHITE)
                gravity = Gravity.CENTER_VERTICAL
                setPadding(padding, padding, padding, padding)
                tag = layer
                setOnClickListener { onLayer(layer) }
            })
        }
    }
}
