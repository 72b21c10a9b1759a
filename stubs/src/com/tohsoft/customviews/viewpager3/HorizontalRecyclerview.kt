/*
 * Stands for tohsoft's HorizontalRecyclerview (a vendor view no registry serves): a RecyclerView
 * for horizontal lists that keeps horizontal drags from the parents that would take them.
 */
package com.tohsoft.customviews.viewpager3

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

class HorizontalRecyclerview @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RecyclerView(context, attrs) {

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        if (e.actionMasked == MotionEvent.ACTION_DOWN) parent?.requestDisallowInterceptTouchEvent(true)
        return super.onInterceptTouchEvent(e)
    }
}
