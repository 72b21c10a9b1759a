/*
 * A home page card around one section view (hourly, daily, radar, sun and moon, home widgets,
 * details): the view is the card's contentView, and the view's own "more" button, where it has
 * one, is the card's action button. The section names below are the cards SubViewCache builds.
 */
package ir.zenvedor.havashenasi.ui.custom_layout_home.subview

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import app.customlayout.MoreButtonHolder
import ir.zenvedor.havashenasi.ui.daily.sub_view.DailyView
import ir.zenvedor.havashenasi.ui.home.SunMoonView
import ir.zenvedor.havashenasi.ui.home.sub_view.HomeDetailView
import ir.zenvedor.havashenasi.ui.home.sub_view.HomeWidgetView
import ir.zenvedor.havashenasi.ui.hourly.sub_view.HourlyView
import ui.radar.WeatherRadarView

open class SubViewCard<V : View>(context: Context, val contentView: V) : FrameLayout(context) {

    init {
        addView(contentView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun setActionButtonClickListener(listener: () -> Unit) {
        (contentView as? MoreButtonHolder<*>)?.moreButton?.setOnClickListener { listener() }
    }
}

typealias HourlySubView = SubViewCard<HourlyView>
typealias DailySubView = SubViewCard<DailyView>
typealias RadarSubView = SubViewCard<WeatherRadarView>
typealias SunMoonSubView = SubViewCard<SunMoonView>
typealias HomeWidgetSubView = SubViewCard<HomeWidgetView>
typealias DetailSubView = SubViewCard<HomeDetailView>
