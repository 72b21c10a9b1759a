/*
 * Builds the hourly chart's columns from the hours: each column draws the temperature (in the
 * unit given, "C" or "F") with the feels-like temperature next to it, and a rain-probability
 * holder per hour.
 */
package drawables

import app.chart.RainProbabilityData
import app.drawables.ChartEntry
import app.drawables.ProbabilityEntry
import ir.zenvedor.havashenasisdk.models.weather.DataHour

object DrawableUtils {

    fun toItems(hours: List<DataHour>, unit: String): List<ChartEntry<DataHour>> =
        hours.map { ChartEntry(it, toUnit(it.temperature, unit), toUnit(it.apparentTemperature, unit)) }

    fun toHolders(list: List<RainProbabilityData>): List<ProbabilityEntry<RainProbabilityData>> =
        list.map { ProbabilityEntry(it) }

    /** The data's temperatures are in Fahrenheit. */
    private fun toUnit(fahrenheit: Double, unit: String): Float =
        (if (unit == "C") (fahrenheit - 32) * 5 / 9 else fahrenheit).toFloat()
}
