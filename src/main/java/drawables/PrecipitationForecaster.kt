/*
 * Builds the daily chart's rows: each day's rain and snow amounts in the precipitation unit
 * chosen, and a rain-probability holder per day.
 */
package drawables

import app.chart.RainProbabilityData
import app.drawables.IntegerValue
import app.drawables.PrecipitationForecast
import app.drawables.ProbabilityEntry
import app.model.LengthUnit
import ir.zenvedor.havashenasisdk.models.weather.DataDay

object PrecipitationForecaster {

    fun buildForecasts(days: List<DataDay>, unit: String): List<PrecipitationForecast<DataDay>> =
        days.map { DayForecast(it, if (unit == LengthUnit.mm.toString()) 25.4f else 1f) }

    fun buildRainHolders(list: List<RainProbabilityData>): List<ProbabilityEntry<RainProbabilityData>> =
        DrawableUtils.toHolders(list)

    /** A day's amounts (inches of water in DataDay) converted by [factor] into the chosen unit. */
    private class DayForecast(day: DataDay, factor: Float) : PrecipitationForecast<DataDay>(day, false) {
        private val rain = IntegerValue(super.getRainValue().value * factor)
        private val snow = IntegerValue(super.getSnowValue().value * factor)

        override fun getRainValue(): IntegerValue = rain

        override fun getSnowValue(): IntegerValue = snow
    }
}
