/*
 * Labels the history chart's x axis: bar i sits at x = i + 1 and stands for timestamps[i], shown
 * as its hour (24-hour or 12-hour as the device is set). The list is the fragment's own, refilled
 * on every redraw, so the labels follow it.
 */
package app.airquality.detail.chart

import android.content.Context
import android.text.format.DateFormat
import com.github.mikephil.charting.formatter.ValueFormatter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class TimeAxisFormatter(context: Context, private val timestamps: ArrayList<Long>) : ValueFormatter() {
    private val format = SimpleDateFormat(if (DateFormat.is24HourFormat(context)) "HH:mm" else "h a", Locale.getDefault())

    /** An x between bars takes the nearest bar's time; outside the bars the label is empty. */
    override fun getFormattedValue(value: Float): String {
        val index = Math.round(value) - 1
        if (index < 0 || index >= timestamps.size) return ""
        return format.format(Date(timestamps[index]))
    }
}
