/*
 * Configures the app's look at process start (ThemeManagerInitializer): a context source, the
 * background mode (1001 light, 1002 dark, from the dark-background setting) and the style-set
 * version, then builds the ThemeManager the app reads. setBackgroundMode switches the mode later,
 * when the setting changes.
 */
package styles

import android.content.Context
import app.notifications.WeatherTextFormatter
import background.BackgroundResolver
import ir.zenvedor.havashenasi.R
import theme.ThemeManager

object WeatherStyles {
    /** The configuration ThemeManagerInitializer fills and builds. */
    @JvmField
    val defaults: WeatherStyles = this

    private var contextProvider: (() -> Context)? = null
    private var backgroundMode: Int = ThemeManager.WeatherStylesModes.LIGHT
    private var version: String = "1.48"
    private var manager: ThemeManager? = null

    @JvmOverloads
    fun configure(
        contextProvider: () -> Context,
        listener: Any? = null,
        backgroundMode: Int,
        version: String = "1.48",
    ): WeatherStyles {
        this.contextProvider = contextProvider
        this.backgroundMode = backgroundMode
        this.version = version
        return this
    }

    fun build(): ThemeManager {
        val provider = checkNotNull(contextProvider) { "WeatherStyles.configure must run before build" }
        return ThemeManager(provider, backgroundMode, version).also { manager = it }
    }

    /** The manager built at start, or null before ThemeManagerInitializer has run. */
    @JvmStatic
    fun getThemeManager(): ThemeManager? = manager

    @JvmStatic
    fun setBackgroundMode(mode: Int) {
        backgroundMode = mode
        manager?.backgroundMode = mode
    }

    /** The background picture of a numbered weather state (BackgroundResolver's numbering). */
    @JvmStatic
    fun getStyleDrawable(state: Int): Int =
        WeatherTextFormatter.getBackgroundImage(BackgroundResolver.getIcon(state), if (state < 0) 0 else 12) as Int

    /** The weather icon of a state name (an icon code) at an hour of the day. */
    @JvmStatic
    fun getStyleIconRes(styleName: String?, hour: Int): Int = WeatherTextFormatter.getIconResource(styleName, hour)

    /** With the dark background mode, widgets get a plain rounded background instead of a picture. */
    @JvmStatic
    fun isCustomBitmapEnabled(): Boolean = manager?.isDarkBackground == true

    /** The colour of that plain background. */
    @JvmStatic
    fun getBackgroundColorId(): Int = R.color.background
}
