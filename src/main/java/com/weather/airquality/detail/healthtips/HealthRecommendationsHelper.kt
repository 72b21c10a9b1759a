/*
 * Health advice for an AQI, read from the string arrays of the module (one array per group, one
 * entry per AirState band).
 */
package com.weather.airquality.detail.healthtips

import android.content.Context
import com.weather.airquality.models.aqi.detail.bz.HealthRecommendations
import com.weather.airquality.utils.AirState
import com.weather.airquality.data.R

object HealthRecommendationsHelper {

    @JvmStatic
    fun getHealthRecommendations(context: Context, aqi: Int): HealthRecommendations {
        val band = AirState.fromAqiValue(aqi).ordinal
        fun advice(arrayRes: Int) = context.resources.getStringArray(arrayRes)[band]
        return HealthRecommendations(
            advice(R.array.health_advice_general_population),
            advice(R.array.health_advice_elderly),
            advice(R.array.health_advice_lung_diseases),
            advice(R.array.health_advice_heart_diseases),
            advice(R.array.health_advice_active),
            advice(R.array.health_advice_pregnant_women),
            advice(R.array.health_advice_children)
        )
    }
}
