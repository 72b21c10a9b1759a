/*
 * Holds optional thresholds for UV, rain probability, humidity and air quality, each tied to a
 * preference key; null means unset.
 */
package ir.zenvedor.havashenasi.data.models.config

import com.google.gson.annotations.SerializedName

data class WeatherWarningThresholdConfig(
    @SerializedName("uv") val uv: Int? = null,
    @SerializedName("rain_probability") val rainProbability: Int? = null,
    @SerializedName("humidity") val humidity: Int? = null,
    @SerializedName("air_quality") val airQuality: Int? = null

)
