/*
 * Watches a home page's scroll view for the cards it tracks. A card marked "once" reports (with
 * the scroll offset) each time it comes into view, e.g. the radar loading lazily; any other card
 * reports its scroll offset on every scroll, e.g. the current-weather card driving the background.
 */
package scroll

import android.graphics.Rect
import android.view.View
import androidx.core.util.Consumer
import androidx.core.widget.NestedScrollView

class VisibilityTracker(
    private val scrollView: NestedScrollView,
    private val trackingAreas: HashMap<View, Pair<Consumer<Int>, Boolean>>
) {
    private val visible = HashMap<View, Boolean>()

    private val listener = NestedScrollView.OnScrollChangeListener { _, _, _, _, _ -> update() }

    fun start() {
        scrollView.setOnScrollChangeListener(listener)
        scrollView.post { update() }
    }

    fun release() {
        scrollView.setOnScrollChangeListener(null as NestedScrollView.OnScrollChangeListener?)
        visible.clear()
    }

    /** Whether the card was in view at the last check; null before it was checked. */
    fun wasVisible(view: View): Boolean? = visible[view]

    private fun update() {
        val rect = Rect()
        trackingAreas.forEach { (view, action) ->
            val shown = view.isShown && view.getLocalVisibleRect(rect)
            val before = visible.put(view, shown)
            if (!action.second) action.first.accept(getScrollOffset(view))
            else if (shown && before != true) action.first.accept(getScrollOffset(view))
        }
    }

    companion object {
        /** How far the view's top has scrolled above the top of its scroll view (0 when below). */
        @JvmStatic
        fun getScrollOffset(view: View): Int {
            var top = 0
            var current: View = view
            while (true) {
                top += current.top
                val parent = current.parent as? View ?: return 0
                if (parent is NestedScrollView) return maxOf(0, parent.scrollY - top)
                current = parent
            }
        }
    }
}
