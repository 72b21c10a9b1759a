/*
 * Builds weather warnings for one address from air-quality and forecast data and hands them to a
 * callback on the main dispatcher. checkForWarnings reads the test-mode flag, then in an IO
 * coroutine looks up the address and compares the AQI, current UV index and next-hour rain
 * probability against thresholds from WeatherWarningHelper. It appends a WarningMessage for each
 * threshold reached. The callback receives the address id, the messages, whether the address is a
 * warning address and a count summary.
 */
package ir.zenvedor.havashenasi.helper.weatherwarning

import com.weather.airquality.detail.healthtips.HealthRecommendationsHelper
import com.weather.airquality.models.aqi.AqiAllData
import com.weather.airquality.utils.AirState

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import app.core.DrawableIds
import app.core.StringRes
import app.notifications.WeatherTextFormatter
import app.notifications.WeatherUtils
import app.settings2.AppPreferences

import ir.zenvedor.havashenasi.BaseApplication
import ir.zenvedor.havashenasisdk.models.weather.WeatherEntity

class WeatherWarningChecker {

    // When set, random values are used in place of the real readings
    private var enabled: Boolean = false

    fun checkForWarnings(
        entity: WeatherEntity?,
        data: AqiAllData?,
        successCallback: (Long, ArrayList<WarningMessage>, Boolean, String) -> Unit
    ) {
        // The flag is re-read on every call, so a change to test mode in preferences applies from
        // the next check; the background coroutine reads the shared field.
        enabled = AppPreferences.INSTANCE.isWeatherWarningTestMode(BaseApplication.getInstance())
        val warningMessages: ArrayList<WarningMessage> = arrayListOf()

        // A missing entity gives address id -1, which is still used for the lookups and passed to
        // the callback.
        val addressId = entity?.addressId ?: -1L
        // With no application in the holder, nothing is launched and the callback is never
        // invoked.
        BaseApplication.getInstance()?.let { app ->
            GlobalScope.launch(Dispatchers.IO + BaseApplication.coroutineExceptionHandler) {
                val isWarningAddress = WeatherWarningHelper.isWarningAddress(addressId)
                val weatherAddress = WeatherUtils.findAddress(app, addressId)
                val addressTitle = weatherAddress?.shortName ?: ""

                //region AQI
                data?.aqiDetail?.let { airQulity ->
                    val aqi = if (enabled) (101..300).shuffled().first() else airQulity.reallyAqiIntValue
                    // A warning is raised when the AQI is at or above the threshold; in test mode
                    // a random value from 101 to 300 replaces the real reading.
                    if (aqi >= WeatherWarningHelper.getWarningThresholdByType(WarningType.AQI_INDEX)) {
                        val aqiLevel = AirState.fromAqiValue(aqi)
                        val aqiTitle = "${app.getString(StringRes.airQuality)}: ${aqiLevel.getNameString(app)}"
                        val healthAdvice = HealthRecommendationsHelper
                            .getHealthRecommendations(app, aqi)
                            .generalPopulation

                        warningMessages += WarningMessage(
                            WarningType.AQI_INDEX,
                            addressId,
                            addressTitle,
                            aqiTitle,
                            listOf(healthAdvice),
                            aqi,
                            aqiLevel.levelInt,
                            DrawableIds.airQualitySummary
                        )
                    }
                }
                //endregion

                entity?.let { entity ->
                    entity.currently?.let { currently ->

                        //region UVIndex
                        if (enabled) {
                            // Test mode writes the random UV value into the entity's own currently
                            // object, so the caller's entity keeps that value afterwards.
                            currently.uvIndex = (5..13).shuffled().first().toDouble()
                        }
                        val uvIndex = currently.uvIndex
                        val uvTitle = "${app.getString(StringRes.uvIndex)}: ${WeatherTextFormatter.formatUvIndex(uvIndex)}"
                        val uvLevel = UvLevel.Companion.fromUvIndex(uvIndex.toFloat())
                        // Below the threshold the advice list is empty, and the isNotEmpty check
                        // below is what drops the warning; a level whose advice is empty is
                        // dropped the same way.
                        val uvDescriptions = if (uvIndex >= WeatherWarningHelper.getWarningThresholdByType(WarningType.UV)) uvLevel.getAdvice(app) else emptyList()
                        if (uvDescriptions.isNotEmpty()) {
                            warningMessages += WarningMessage(
                                WarningType.UV,
                                addressId,
                                addressTitle,
                                uvTitle,
                                uvDescriptions,
                                uvIndex,
                                uvLevel.levelNumber,
                                -1
                            )
                        }

                        //endregion
                    }

                    //region RainProbability
                    val hours = WeatherTextFormatter.filterHours(entity.hourly.data, entity.offsetMillis)
                    // hours[1] is treated as the next hour, so at least two filtered hours are
                    // needed; with fewer hours the rain check is skipped.
                    if (hours.size >= 2) {
                        val nextHour = hours[1]
                        // The real probability is a fraction scaled to a truncated percent, so
                        // 0.856 becomes 85; test mode picks from 91 to 100.
                        val probabilityPercent = if (enabled) (91..100).shuffled().first() else (nextHour.precipProbability * 100).toInt()

                        if (probabilityPercent >= WeatherWarningHelper.getWarningThresholdByType(WarningType.RAIN_PROBABILITY)) {
                            // Test mode shows plain "N%" text because the random percent has no
                            // matching precipProbability to format.
                            val formattedProbability = if (enabled) "$probabilityPercent%" else WeatherTextFormatter.formatPrecipProbability(nextHour.precipProbability)
                            val rainTitle = "${app.getString(StringRes.rainProbability)}: $formattedProbability"
                            val level = ProbabilityLevel.Companion.findLevel(probabilityPercent)
                            val descriptions = level.buildDescriptions(app, formattedProbability)

                            warningMessages += WarningMessage(
                                WarningType.RAIN_PROBABILITY,
                                addressId,
                                addressTitle,
                                rainTitle,
                                descriptions,
                                probabilityPercent,
                                level.levelNumber,
                                level.summaryRes
                            )
                        }
                    }
                    //endregion

                }

                // The callback always runs on the main dispatcher, and it runs even when no
                // warnings were found.
                withContext(Dispatchers.Main) {
                    successCallback(addressId, warningMessages, isWarningAddress, "Weather warning has ${warningMessages.size} messages.")
                }
            }
        }
    }
}
