/*
 * The positions of the home tabs (radar, now, hourly, daily): the radar tab comes first when the
 * radar is on, and is -1 (no tab) when it is off.
 */
package home

import features.FeatureToggle

object HomeTabIndex {

    private fun radarTabs(): Int = if (FeatureToggle.isRadarEnabled()) 1 else 0

    fun getRadarIndex(): Int = if (FeatureToggle.isRadarEnabled()) 0 else -1

    fun getNowIndex(): Int = radarTabs()

    fun getHourlyIndex(): Int = radarTabs() + 1

    fun getDailyIndex(): Int = radarTabs() + 2
}
