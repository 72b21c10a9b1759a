/*
 * The build's feature switches: which optional parts of the app this build carries (weather
 * alerts, the daily weather news, the radar tab, the newer widget set, the home-page layout).
 * They are fixed per build, so every answer is a constant.
 */
package features

object FeatureToggle {
    private const val FULL_FEATURES = true
    private const val RADAR = true
    private const val WEATHER_ALERT = true
    private const val WEATHER_NEWS = true
    private const val SINGLE_PAGE_HOME = false

    /** The full-feature build (lock screen and news options, the newer widget providers). */
    @JvmStatic fun isEnabled(): Boolean = FULL_FEATURES
    @JvmStatic fun isRadarEnabled(): Boolean = RADAR
    @JvmStatic fun isRadarHidden(): Boolean = !RADAR
    @JvmStatic fun isWeatherAlertEnabled(): Boolean = WEATHER_ALERT
    @JvmStatic fun isWeatherNewsEnabled(): Boolean = WEATHER_NEWS
    @JvmStatic fun isSinglePageHome(): Boolean = SINGLE_PAGE_HOME
    @JvmStatic fun isSinglePageForced(): Boolean = SINGLE_PAGE_HOME
    @JvmStatic fun isLegacyHome(): Boolean = !SINGLE_PAGE_HOME
}
