/*
 * The bubble over a tapped history bar: its value and the time the x-axis formatter gives it.
 */
package app.airquality.detail.chart

import android.content.Context
import android.widget.TextView
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import ir.zenvedor.havashenasi.R

class AqiMarkerView(context: Context, private val timeFormatter: TimeAxisFormatter) :
    MarkerView(context, R.layout.layout_aqi_marker) {

    private val content: TextView = findViewById(R.id.tvMarkerContent)

    override fun refreshContent(e: Entry, highlight: Highlight) {
        content.text = "${Math.round(e.y)}\n${timeFormatter.getFormattedValue(e.x)}"
        super.refreshContent(e, highlight)
    }
}
