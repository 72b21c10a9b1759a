/*
 * Base of the detail screens that show a day list under a detail chart with a TimelineView of the
 * days: it keeps the place (address, weather, time offset), the timeline's timestamps, and ties
 * the timeline to the list: a tapped day scrolls the list to its row and moves the chart, and
 * scrolling the list moves the timeline's selection.
 */
package base

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.BaseFragment
import ir.zenvedor.havashenasi.ui.base.sub_view.BaseDetailWithRainProbabilityView
import ir.zenvedor.havashenasi.ui.view.TimelineView
import ir.zenvedor.havashenasisdk.models.Address
import ir.zenvedor.havashenasisdk.models.weather.WeatherEntity

abstract class BaseDetailFragment : BaseFragment() {

    /** True when the screen is shown inside the home page instead of on its own. */
    var isSubView: Boolean = false
    var addressId: Long = -1L
    /** The place's offset from UTC in milliseconds. */
    var offsetTime: Int = 0
    var address: Address? = null
    var weatherEntity: WeatherEntity? = null
    /** The timeline's timestamps (seconds), one per row of the list after its header. */
    val times: MutableList<Long> = ArrayList()

    abstract fun getDetailView(): BaseDetailWithRainProbabilityView<*, *, *>?

    abstract fun getContentView(): ViewGroup?

    abstract fun getRecyclerView(): RecyclerView?

    abstract fun getTimelineView(): TimelineView?

    abstract fun hasData(): Boolean

    protected abstract fun onTimelinePositionChanged(position: Int)

    fun getViewContext(): Context = requireContext()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getTimelineView()?.setItemClickListener { position, _ -> selectDay(position, 0) }
        getTimelineView()?.setScrollToTopButtonClickListener { getRecyclerView()?.scrollToPosition(0) }
        getRecyclerView()?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Row 0 is the detail chart, so row i + 1 is day i.
                val first = (recyclerView.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition() ?: return
                if (dy != 0 && first > 0 && first - 1 < times.size) getTimelineView()?.selectPosition(first - 1)
            }
        })
    }

    /** Shows the current timestamps in the timeline, in the place's time offset. */
    fun refreshTimeline() {
        getTimelineView()?.setTimeline(ArrayList(times), offsetTime, false)
    }

    /** Empties the timeline and brings the list and the chart back to the first day. */
    fun reset() {
        times.clear()
        getTimelineView()?.clearTimeline()
        getRecyclerView()?.scrollToPosition(0)
        getDetailView()?.resetScroll()
    }

    /**
     * Selects day [position] in the timeline and the chart, and scrolls the list so the day's row
     * (after the chart row) sits [offset] pixels below the top.
     */
    fun selectDay(position: Int, offset: Int) {
        if (position < 0 || position >= times.size) return
        getTimelineView()?.selectPosition(position)
        (getRecyclerView()?.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(position + 1, offset)
        onTimelinePositionChanged(position)
    }

    /** Called when the detail chart's expand or collapse animation has ended: the timeline follows the chart. */
    fun onAnimationFinished() {
        val position = getDetailView()?.getCurrentPosition() ?: return
        if (position >= 0 && position < times.size) getTimelineView()?.selectPosition(position)
    }

    /** Called before the screen's back press is dispatched: stops the list where it is. */
    open fun onNavigateBack(fragment: Fragment) {
        getRecyclerView()?.stopScroll()
    }
}
