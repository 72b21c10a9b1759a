/*
 * Keeps a horizontal list's parent from taking over a sideways drag until the list can scroll no
 * further, while handing clearly vertical drags to the parent. Each intercepted event updates the
 * last touch point held in the object's fields and toggles the parent's disallow-intercept flag.
 * The listener never claims the gesture itself, so onTouchEvent is never reached.
 */
package app.touch

import android.view.MotionEvent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

object EdgeScrollTouchListener : RecyclerView.OnItemTouchListener {

    /**
     * Last seen touch point, shared by every RecyclerView this single object is attached to. It is
     * reset on up or cancel and moved forward on each move, so deltas are measured per event, not
     * from the first touch.
     */
    private var downX: Int = 0
    private var downY: Int = 0

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
        // no-op
    }

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
        // no-op
    }

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        when (e.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = e.x.toInt()
                downY = e.y.toInt()
            }

            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                downX = 0
                downY = 0
                rv.parent?.requestDisallowInterceptTouchEvent(false)
            }

            MotionEvent.ACTION_MOVE -> {
                val moveDX = abs(e.x.toInt() - downX)
                val moveDY = abs(e.y.toInt() - downY)

                // Vertical wins only when it is more than twice the horizontal distance: dx 10 and
                // dy 25 gives 25 > 20.
                if (moveDY > moveDX * 2) {
                    // Move is more vertical than horizontal: Allow vertical scrolling in parent.
                    rv.parent?.requestDisallowInterceptTouchEvent(false)
                    return false
                }

                // True when the finger moved left, toward later items.
                val dragRight = e.x < downX
                val itemCount = rv.adapter?.itemCount ?: 0
                // Requires a LinearLayoutManager; any other layout manager makes this cast throw.
                val layoutManager = rv.layoutManager as LinearLayoutManager

                val lastVisibleItemPos = layoutManager.findLastVisibleItemPosition()
                val firstVisibleItemPos = layoutManager.findFirstVisibleItemPosition()

                // With an empty adapter, itemCount - 1 is -1, which equals the no-position value
                // returned here, so a leftward drag counts as reaching the edge.
                val rightEdgeReached = dragRight && (lastVisibleItemPos == itemCount - 1)
                val leftEdgeReached = !dragRight && firstVisibleItemPos == 0

                if (rightEdgeReached || leftEdgeReached) {
                    rv.parent?.requestDisallowInterceptTouchEvent(false)
                } else rv.parent?.requestDisallowInterceptTouchEvent(true)

                downY = e.y.toInt()
                downX = e.x.toInt()
            }
        }

        return false
    }

}
