/*
 * The groups of people the detail screen shows health tips for, each with its label and its
 * text in a HealthRecommendations.
 */
package com.weather.airquality.detail.healthtips

import com.weather.airquality.models.aqi.detail.bz.HealthRecommendations
import com.weather.airquality.data.R

/**
 * The entries are declared in the same order as the HealthRecommendations constructor arguments
 * and getters.
 */
enum class HealthTipMenu(val labelRes: Int) {
    GENERAL_POPULATION(R.string.health_tip_general_population),
    ELDERLY(R.string.health_tip_elderly),
    LUNG_DISEASES(R.string.health_tip_lung_diseases),
    HEART_DISEASES(R.string.health_tip_heart_diseases),
    ACTIVE(R.string.health_tip_active),
    PREGNANT_WOMEN(R.string.health_tip_pregnant_women),
    CHILDREN(R.string.health_tip_children);

    /**
     * Returns null when no recommendations are given. Otherwise it returns this group's text,
     * which can itself be empty or null if the source left it so. The when is used as an
     * expression, so it must cover every entry, and a new entry will not compile until a branch
     * for it is added here.
     */
    fun getHealthTipContent(recommendations: HealthRecommendations?): CharSequence? {
        if (recommendations == null) return null
        return when (this) {
            GENERAL_POPULATION -> recommendations.generalPopulation
            ELDERLY -> recommendations.elderly
            LUNG_DISEASES -> recommendations.lungDiseases
            HEART_DISEASES -> recommendations.heartDiseases
            ACTIVE -> recommendations.active
            PREGNANT_WOMEN -> recommendations.pregnantWomen
            CHILDREN -> recommendations.children
        }
    }
}
