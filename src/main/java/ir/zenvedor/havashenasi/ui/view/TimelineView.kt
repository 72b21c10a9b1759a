/*
 * Draws a horizontal timeline strip: a RelativeLayout holding a horizontal RecyclerView of
 * timestamps, a scroll-to-top button below it and, optionally, a header view below that.
 * setTimeline passes the timestamps and a timezone offset to TimelineAdapter, and selection,
 * clearing and item clicks are also forwarded to the adapter. The init block builds the children
 * and gives them generated ids, which the RelativeLayout BELOW rules depend on. addHeaderView
 * therefore anchors to the button created there.
 */
package ir.zenvedor.havashenasi.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.tohsoft.customviews.viewpager3.HorizontalRecyclerview
import app.core.DimenIds
import java.util.ArrayList
import java.util.TimeZone
import app.core.DrawableIds
import timeline.TimelineAdapter
import app.notifications.WeatherUtils

class TimelineView(context: Context, attrs: AttributeSet?) :
    RelativeLayout(context, attrs) {
    private var headerView: View? = null
    /**
     * Null until setScrollToTopButtonClickListener is called; a button click runs it, if set,
     * before scrolling to position 0.
     */
    private var scrollToTopListener: Runnable? = null
    private lateinit var timelineList: RecyclerView
    private lateinit var scrollToTopButton: AppCompatImageView
    private lateinit var timelineAdapter: TimelineAdapter

    init {
        background = ContextCompat.getDrawable(context, DrawableIds.bgTimeline)
        // Only the bottom gets padding, taken from the spacing dimension.
        setPadding(0, 0, 0, context.resources.getDimension(DimenIds.spacing).toInt())
        timelineList = HorizontalRecyclerview(context)
        timelineList.setLayoutManager(LinearLayoutManager(context, RecyclerView.HORIZONTAL, false))
        // The generated id is what the button's BELOW rule points to.
        timelineList.setId(generateViewId())
        (timelineList.getItemAnimator() as SimpleItemAnimator).setSupportsChangeAnimations(false)
        // The 8dp side padding plus clipToPadding off lets items scroll into the padded edges
        // instead of being cut at them.
        timelineList.setClipToPadding(false)
        val padding = WeatherUtils.dpToPx(context, 8).toInt()
        timelineList.setPadding(padding, 0, padding, 0)
        addView(timelineList)
        scrollToTopButton = AppCompatImageView(context)
        scrollToTopButton.setId(generateViewId())
        scrollToTopButton.setImageResource(DrawableIds.icScrollToTop)
        // These are raw pixels, not dp.
        scrollToTopButton.setPadding(16, 16, 16, 16)
        scrollToTopButton.setOnClickListener(OnClickListener { view: View ->
            onScrollToTopClicked(
                view
            )
        })
        val scrollToTopLayoutParams = LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        scrollToTopLayoutParams.addRule(BELOW, timelineList.getId())
        // -1 is RelativeLayout.TRUE, which turns the verb rule on.
        scrollToTopLayoutParams.addRule(CENTER_HORIZONTAL, -1)
        addView(scrollToTopButton, scrollToTopLayoutParams)
        timelineAdapter = TimelineAdapter(context)
        timelineList.setAdapter(timelineAdapter)
        // Sample data for the layout editor preview
        if (isInEditMode) {
            // Eleven timestamps (i runs 0..10 inclusive), each the current time plus i + 200 ms,
            // so neighbours differ by 1 ms.
            val previewTimeline = ArrayList<Long>()
            for (i in 0..10) {
                previewTimeline.add(System.currentTimeMillis() + i + 200)
            }
            setTimeline(
                previewTimeline, TimeZone.getDefault().rawOffset,
                false
            )
        }
    }

    private fun onScrollToTopClicked(view: View) {
        if (null != scrollToTopListener) {
            scrollToTopListener!!.run()
        }
        // Position 0 is the first item of the timeline list.
        scrollToPosition(0)
    }

    fun clearTimeline() {
        timelineAdapter.clear()
    }

    fun scrollToPosition(position: Int) {
        timelineList.scrollToPosition(position)
    }

    fun setTimeline(
        timeline: ArrayList<Long>,
        timeZoneOffset: Int, isUpdate: Boolean
    ) {
        timelineAdapter.setItems(timeline, timeZoneOffset, isUpdate)
    }

    /**
     * Anchors the view below the scroll-to-top button with spacing margins on left, top and right.
     * A non-null listener is attached to the whole TimelineView, not only the header, and a null
     * one leaves any earlier listener in place.
     */
    fun addHeaderView(view: View, clickListener: Runnable?) {
        headerView = view
        val layoutParams = LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        layoutParams.addRule(BELOW, scrollToTopButton.getId())
        layoutParams.addRule(CENTER_HORIZONTAL, -1)
        val padding = context.resources.getDimension(DimenIds.spacing).toInt()
        layoutParams.setMargins(padding, padding, padding, 0)
        if (null != clickListener) {
            setOnClickListener(OnClickListener { view: View ->
                runListener(
                    clickListener,
                    view
                )
            })
        }
        addView(view, layoutParams)
    }
    private fun runListener(runnable: Runnable, view: View) {
        runnable.run()
    }

    /**
     * The adapter marks the index as selected before the list is moved to the same index.
     */
    fun selectPosition(selectedIndex: Int) {
        timelineList.stopScroll()
        timelineAdapter.selectItem(selectedIndex)
        timelineList.scrollToPosition(selectedIndex)
    }

    /**
     * The lambda goes straight to the adapter, which decides when it runs and which Int and Long
     * it receives.
     */
    fun setItemClickListener(itemClickRunnable: (Int, Long) -> Unit) {
        timelineAdapter.setItemClickListener(itemClickRunnable)
    }

    fun setScrollToTopButtonClickListener(clickListener: Runnable) {
        scrollToTopListener = clickListener
    }
}
