/*
 * The cards of one home page, created by name (the names the custom-layout screen orders) and
 * kept in that order. getInstance gives each page its own cache, since a card view can sit in one
 * page only.
 */
package ir.zenvedor.havashenasi.ui.custom_layout_home.subview

import android.content.Context
import android.view.View
import ir.zenvedor.havashenasi.ui.home.sub_view.CurrentlyView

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
            "HOURLY" -> HourlySubView(context)
            "DAILY" -> DailySubView(context)
            "DETAIL" -> DetailSubView(context)
            "RADAR" -> RadarSubView(context)
            "SUN_MOON" -> SunMoonSubView(context)
            "AIR_QUALITY" -> AirQualitySubView(context)
            "HOME_SCREEN_WIDGET" -> HomeWidgetSubView(context)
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
