/*
 * A home page card around one section view (hourly, daily, radar, sun and moon, home widgets,
 * details): the view is the card's contentView, and the view's own "more" button, where it has
 * one, is the card's action button. Each section has its own card class below, which SubViewCache builds and SubViewRegistry names.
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

class HourlySubView(context: Context) : SubViewCard<HourlyView>(context, HourlyView(context, null))

class DailySubView(context: Context) : SubViewCard<DailyView>(context, DailyView(context, null))

class DetailSubView(context: Context) : SubViewCard<HomeDetailView>(context, HomeDetailView(context, null))

class RadarSubView(context: Context) : SubViewCard<WeatherRadarView>(context, WeatherRadarView(context, null))

class SunMoonSubView(context: Context) : SubViewCard<SunMoonView>(context, SunMoonView(context, null))

class HomeWidgetSubView(context: Context) : SubViewCard<HomeWidgetView>(context, HomeWidgetView(context, null))
