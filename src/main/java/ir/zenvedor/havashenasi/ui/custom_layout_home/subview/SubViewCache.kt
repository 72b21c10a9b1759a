/*
 * The cards of one home page, created by name (the names the custom-layout screen orders) and
 * kept in that order. getInstance gives each page its own cache, since a card view can sit in one
 * page only.
 */
package ir.zenvedor.havashenasi.ui.custom_layout_home.subview

import android.content.Context
import android.view.View
import ir.zenvedor.havashenasi.ui.daily.sub_view.DailyView
import ir.zenvedor.havashenasi.ui.home.SunMoonView
import ir.zenvedor.havashenasi.ui.home.sub_view.HomeDetailView
import ir.zenvedor.havashenasi.ui.home.sub_view.CurrentlyView
import ir.zenvedor.havashenasi.ui.home.sub_view.HomeWidgetView
import ir.zenvedor.havashenasi.ui.hourly.sub_view.HourlyView
import ui.radar.WeatherRadarView

class SubViewCache private constructor() {

    companion object {
        @JvmStatic
        fun getInstance(): SubViewCache = SubViewCache()
    }

    private val views = LinkedHashMap<String, View>()

    /** Creates the card for [name] once; an unknown name adds nothing. */
    fun add(context: Context, name: String) {
        if (views.containsKey(name)) return
        val view: View = when (name) {
            "CURRENT" -> CurrentlyView(context, null)
            "HOURLY" -> SubViewCard(context, HourlyView(context, null))
            "DAILY" -> SubViewCard(context, DailyView(context, null))
            "DETAIL" -> SubViewCard(context, HomeDetailView(context, null))
            "RADAR" -> SubViewCard(context, WeatherRadarView(context, null))
            "SUN_MOON" -> SubViewCard(context, SunMoonView(context, null))
            "AIR_QUALITY" -> AirQualitySubView(context)
            "HOME_SCREEN_WIDGET" -> SubViewCard(context, HomeWidgetView(context, null))
            else -> return
        }
        views[name] = view
    }

    fun get(name: String): View? = views[name]

    fun getAll(): List<View> = ArrayList(views.values)

    fun clear() {
        views.clear()
    }
}
