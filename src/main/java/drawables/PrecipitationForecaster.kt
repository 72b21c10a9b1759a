/*
 * Builds the daily chart's rows: each day's rain and snow amounts in the precipitation unit
 * chosen, and a rain-probability holder per day.
 */
package drawables

import app.chart.RainProbabilityData
import app.drawables.PrecipitationForecast
import app.drawables.ProbabilityEntry
import app.model.LengthUnit
import ir.zenvedor.havashenasisdk.models.weather.DataDay

object PrecipitationForecaster {

    fun buildForecasts(days: List<DataDay>, unit: String): List<PrecipitationForecast<DataDay>> =
        days.map { PrecipitationForecast(it, unit == LengthUnit.mm.toString()) }

    fun buildRainHolders(list: List<RainProbabilityData>): List<ProbabilityEntry<RainProbabilityData>> =
        DrawableUtils.toHolders(list)
}
