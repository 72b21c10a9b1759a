/*
 * The history chart's bars: each bar takes the colour of the AQI band its value falls in, from
 * the colours given in AirState order (one per band).
 */
package app.airquality.detail.chart

import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.weather.airquality.utils.AirState

class AqiBarDataSet(entries: ArrayList<BarEntry>, highlightEntry: BarEntry?, label: String) :
    BarDataSet(entries, label) {

    override fun getColor(index: Int): Int {
        val colors = getColors()
        val band = AirState.fromAqiValue(getEntryForIndex(index).y.toDouble()).ordinal
        return colors[band % colors.size]
    }
}
