/*
 * Stands for tohsoft's ViewPager3 (a vendor view no registry serves): a horizontal pager of
 * RecyclerView pages, here a FrameLayout holding an androidx ViewPager2 that does the paging.
 */
package com.tohsoft.customviews.viewpager3.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

class ViewPager3 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    /** Page-change callbacks, the same as ViewPager2's. */
    abstract class OnPageChangeCallback : ViewPager2.OnPageChangeCallback()

    val pager = ViewPager2(context).also {
        addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    var adapter: RecyclerView.Adapter<*>?
        get() = pager.adapter
        set(value) {
            @Suppress("UNCHECKED_CAST")
            pager.adapter = value as RecyclerView.Adapter<RecyclerView.ViewHolder>?
        }

    var offscreenPageLimit: Int
        get() = pager.offscreenPageLimit
        set(value) {
            pager.offscreenPageLimit = value
        }

    var currentItem: Int
        get() = pager.currentItem
        set(value) {
            pager.currentItem = value
        }

    fun setCurrentItem(item: Int, smoothScroll: Boolean) = pager.setCurrentItem(item, smoothScroll)

    fun registerOnPageChangeCallback(callback: ViewPager2.OnPageChangeCallback) =
        pager.registerOnPageChangeCallback(callback)

    fun unregisterOnPageChangeCallback(callback: ViewPager2.OnPageChangeCallback) =
        pager.unregisterOnPageChangeCallback(callback)
}
