/*
 * The app's theme registry built at process start by WeatherStyles: it holds the context source,
 * the background mode (1001 light, 1002 dark) and the style-set version the resources belong to.
 */
package theme

import android.content.Context

class ThemeManager(
    private val contextProvider: () -> Context,
    backgroundMode: Int,
    val version: String,
) {
    var backgroundMode: Int = backgroundMode
        internal set

    val context: Context
        get() = contextProvider()

    val isDarkBackground: Boolean
        get() = backgroundMode == WeatherStylesModes.DARK

    object WeatherStylesModes {
        const val LIGHT = 1001
        const val DARK = 1002
    }
}
