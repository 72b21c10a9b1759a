/*
 * The AQI bands, in rising order: each with its range, colours, status icon, name and
 * description. fromAqiValue picks the band of a value; values above the last range stay in the
 * last band, values below 0 in the first.
 */
package com.weather.airquality.utils

import android.content.Context
import com.weather.airquality.data.R

enum class AirState(
    val minMaxValues: Pair<Int, Int>,
    val primaryColor: Int,
    val secondaryColor: Int,
    val statusDrawableRes: Int,
    val nameRes: Int,
    val descriptionForState: Int
) {
    GOOD(Pair(0, 50), R.color.aqi_good, R.color.aqi_good_secondary, R.drawable.vector_status_good,
        R.string.aqi_good, R.string.aqi_good_description),
    MODERATE(Pair(51, 100), R.color.aqi_moderate, R.color.aqi_moderate_secondary, R.drawable.vector_status_moderate,
        R.string.lbl_moderate, R.string.aqi_moderate_description),
    UNHEALTHY_FOR_SENSITIVE_GROUPS(Pair(101, 150), R.color.aqi_unhealthy_sensitive, R.color.aqi_unhealthy_sensitive_secondary,
        R.drawable.vector_status_unhealthy_sensitive, R.string.aqi_unhealthy_sensitive, R.string.aqi_unhealthy_sensitive_description),
    UNHEALTHY(Pair(151, 200), R.color.aqi_unhealthy, R.color.aqi_unhealthy_secondary, R.drawable.vector_status_unhealthy,
        R.string.aqi_unhealthy, R.string.aqi_unhealthy_description),
    VERY_UNHEALTHY(Pair(201, 300), R.color.aqi_very_unhealthy, R.color.aqi_very_unhealthy_secondary,
        R.drawable.vector_status_very_unhealthy, R.string.aqi_very_unhealthy, R.string.aqi_very_unhealthy_description),
    HAZARDOUS(Pair(301, 500), R.color.aqi_hazardous, R.color.aqi_hazardous_secondary, R.drawable.vector_status_hazardous,
        R.string.aqi_hazardous, R.string.aqi_hazardous_description);

    /** 1 for GOOD up to 6 for HAZARDOUS. */
    val levelInt: Int
        get() = ordinal + 1

    fun getNameString(context: Context): String = context.getString(nameRes)

    companion object {
        /** "0 - 50" ... "301+" (the last band has no upper end). */
        @JvmStatic
        fun getRangeString(state: AirState): String =
            if (state == HAZARDOUS) "${state.minMaxValues.first}+"
            else "${state.minMaxValues.first} - ${state.minMaxValues.second}"

        /** A value between two bands (e.g. 50.5) belongs to the lower one. */
        @JvmStatic
        fun fromAqiValue(value: Double): AirState =
            entries.firstOrNull { value < it.minMaxValues.second + 1 } ?: HAZARDOUS

        @JvmStatic
        fun fromAqiValue(value: Int): AirState = fromAqiValue(value.toDouble())
    }
}
