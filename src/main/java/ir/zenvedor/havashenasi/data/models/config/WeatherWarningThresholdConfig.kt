/*
 * Holds optional thresholds for UV, rain probability, humidity and air quality, each tied to a
 * preference key; null means unset.
 */
package ir.zenvedor.havashenasi.data.models.config

import serialization.PreferenceKey

data class WeatherWarningThresholdConfig(
    @PreferenceKey("uv") val uv: Int? = null,
    @PreferenceKey("rain_probability") val rainProbability: Int? = null,
    @PreferenceKey("humidity") val humidity: Int? = null,
    @PreferenceKey("air_quality") val airQuality: Int? = null

)
