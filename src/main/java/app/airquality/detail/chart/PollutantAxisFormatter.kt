/*
 * Labels the history chart's value axis: whole values followed by the pollutant's unit, if any.
 */
package app.airquality.detail.chart

import android.content.Context
import com.github.mikephil.charting.formatter.ValueFormatter

class PollutantAxisFormatter(context: Context, private val unit: String) : ValueFormatter() {

    override fun getFormattedValue(value: Float): String {
        val number = Math.round(value).toString()
        return if (unit.isEmpty()) number else "$number $unit"
    }
}
