/*
 * Display names of the pollutant tags the module uses ("pm25" is shown as PM2.5), with the
 * numbers set as subscripts where the name is a formula.
 */
package app.airquality.detail

import androidx.core.text.HtmlCompat

object PollutantLabels {
    private val labels = mapOf(
        "aqi" to "AQI",
        "pm25" to "PM2.5",
        "pm10" to "PM10",
        "o3" to "O<sub><small>3</small></sub>",
        "no2" to "NO<sub><small>2</small></sub>",
        "so2" to "SO<sub><small>2</small></sub>",
        "co" to "CO"
    )

    /** An unknown tag is shown upper-cased. */
    fun getLabel(tag: String): CharSequence =
        HtmlCompat.fromHtml(labels[tag] ?: tag.uppercase(), HtmlCompat.FROM_HTML_MODE_LEGACY)
}
