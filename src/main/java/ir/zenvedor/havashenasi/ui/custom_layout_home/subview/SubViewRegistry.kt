/*
 * The card class of each home section name, so the stored layout order can be matched to the
 * cards a page holds (SubViewRepository.getVisibleViews).
 */
package ir.zenvedor.havashenasi.ui.custom_layout_home.subview

import ir.zenvedor.havashenasi.ui.home.sub_view.CurrentlyView

object SubViewRegistry {
    fun getViewClasses(): HashMap<String, Class<*>> = hashMapOf(
        "CURRENT" to CurrentlyView::class.java,
        "HOURLY" to HourlySubView::class.java,
        "DAILY" to DailySubView::class.java,
        "DETAIL" to DetailSubView::class.java,
        "RADAR" to RadarSubView::class.java,
        "SUN_MOON" to SunMoonSubView::class.java,
        "AIR_QUALITY" to AirQualitySubView::class.java,
        "HOME_SCREEN_WIDGET" to HomeWidgetSubView::class.java,
    )
}
