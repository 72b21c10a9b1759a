/*
 * Stands for tohsoft's TohIndicator (a vendor view no registry serves): a row of page dots for a
 * ViewPager3, one per page, the current page's dot opaque.
 */
package com.tohsoft.customviews.viewpager3.indicator

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.tohsoft.customviews.viewpager3.widget.ViewPager3

class TohIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private var viewPager: ViewPager3? = null
    private val dotSize = (8 * resources.displayMetrics.density).toInt()

    /** Rebuilds the dots when the pager's adapter changes; register it on that adapter. */
    val adapterDataObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() = update()
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = update()
        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = update()
    }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
    }

    fun setViewPager(pager: ViewPager3) {
        viewPager = pager
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) = update()
        })
        update()
    }

    private fun update() {
        val pager = viewPager ?: return
        val count = pager.adapter?.itemCount ?: 0
        removeAllViews()
        for (i in 0 until count) {
            val dot = View(context)
            dot.background = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setColor(if (i == pager.currentItem) Color.WHITE else Color.argb(0x66, 0xFF, 0xFF, 0xFF))
            }
            addView(dot, LayoutParams(dotSize, dotSize).apply { setMargins(dotSize / 2, 0, dotSize / 2, 0) })
        }
    }
}
