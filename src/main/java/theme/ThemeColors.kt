/*
 * Colours read from the current theme for dialog buttons: the negative (secondary) action is
 * drawn in the theme's secondary text colour.
 */
package theme

import android.content.Context
import android.graphics.Color

object ThemeColors {
    fun getNegativeColor(context: Context): Int {
        val attributes = context.obtainStyledAttributes(intArrayOf(android.R.attr.textColorSecondary))
        try {
            return attributes.getColor(0, Color.GRAY)
        } finally {
            attributes.recycle()
        }
    }
}
