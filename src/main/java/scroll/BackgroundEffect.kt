/*
 * The home page's scroll effect on its weather background: the background fades as the
 * current-weather card scrolls away, down to a floor so the scene stays visible.
 */
package scroll

import android.view.View

class BackgroundEffect {

    fun apply(offset: Int, background: View) {
        val height = background.height.takeIf { it > 0 } ?: return
        background.alpha = 1f - MAX_FADE.coerceAtMost(offset.toFloat() / height)
    }

    private companion object {
        const val MAX_FADE = 0.6f
    }
}
