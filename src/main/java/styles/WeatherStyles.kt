/*
 * Configures the app's look at process start (ThemeManagerInitializer): a context source, the
 * background mode (1001 light, 1002 dark, from the dark-background setting) and the style-set
 * version, then builds the ThemeManager the app reads. setBackgroundMode switches the mode later,
 * when the setting changes. It also keeps the style screen's choices: the icon sets and
 * background themes offered, and which of each the user applied (saved in the preferences).
 * Applying either redraws what follows the theme (the WeatherCards on theme.WeatherObserver).
 * Each theme's picture and each set's icons are placeholder art: one plain shape each.
 */
package styles

import android.content.Context
import app.notifications.WeatherTextFormatter
import ir.zenvedor.havashenasi.R
import theme.ThemeManager
import theme.WeatherObserver
import iconset.IconSetItem
import styleid.StyleIds
import themes.ThemeItem
import utils.PreferenceUtils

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

    private fun context(): Context = checkNotNull(contextProvider) { "WeatherStyles is not configured" }()

    /** The icon sets the style screen offers. */
    @JvmStatic
    fun getIconSets(): List<IconSetItem> = StyleIds.iconSets

    /** The icon set used until the user applies another. */
    @JvmStatic
    fun getDefaultIconSet(): IconSetItem = StyleIds.iconDefault

    /** The background themes the style screen offers. */
    @JvmStatic
    fun getThemes(): List<ThemeItem> = StyleIds.themes

    /** The theme used until the user applies another. */
    @JvmStatic
    fun getDefaultTheme(): ThemeItem = StyleIds.sky

    /** The applied background theme (saved by saveBackgroundTheme), else the default. */
    @JvmStatic
    fun getCurrentTheme(): ThemeItem {
        val id = PreferenceUtils.getInt(context(), "background_theme_id", getDefaultTheme().id)
        return getThemes().firstOrNull { it.id == id } ?: getDefaultTheme()
    }

    @JvmStatic
    fun saveBackgroundTheme(themeId: Int) {
        PreferenceUtils.putInt(context(), "background_theme_id", themeId)
        WeatherObserver.refreshAll()
    }

    /** The analytics key of a theme, e.g. "ocean"; an unknown id gives the default's key. */
    @JvmStatic
    fun getThemeKey(themeId: Int): String =
        StyleIds.themeKeys[StyleIds.themes.indexOfFirst { it.id == themeId }.coerceAtLeast(0)]

    /** The themes' pictures, in the order of StyleIds.themes. */
    private val themeBackgrounds = listOf(
        R.drawable.bg_theme_sky, R.drawable.bg_theme_ocean, R.drawable.bg_theme_art, R.drawable.bg_theme_color,
        R.drawable.bg_theme_urban, R.drawable.bg_theme_country, R.drawable.bg_theme_earth,
    )

    /**
     * The background picture of [themeId] for a numbered weather state (negative = night), or
     * null for an unknown theme. A theme has one picture for every state.
     */
    @JvmStatic
    fun getBackgroundId(themeId: Int, state: Int): Int? =
        themeBackgrounds.getOrNull(getThemes().indexOfFirst { it.id == themeId })

    /** Each weather icon in the sets of StyleIds.iconSets (default, flat, line, 3d). */
    private val iconSetIcons = listOf(
        R.drawable.ic_weather_clear_day, R.drawable.ic_weather_clear_night, R.drawable.ic_weather_partly_cloudy_day,
        R.drawable.ic_weather_partly_cloudy_night, R.drawable.ic_weather_cloudy, R.drawable.ic_weather_rain,
        R.drawable.ic_weather_snow, R.drawable.ic_weather_fog, R.drawable.ic_weather_default,
    ).zip(listOf(
        listOf(R.drawable.ic_weather_clear_day_flat, R.drawable.ic_weather_clear_day_line, R.drawable.ic_weather_clear_day_3d),
        listOf(R.drawable.ic_weather_clear_night_flat, R.drawable.ic_weather_clear_night_line, R.drawable.ic_weather_clear_night_3d),
        listOf(R.drawable.ic_weather_partly_cloudy_day_flat, R.drawable.ic_weather_partly_cloudy_day_line, R.drawable.ic_weather_partly_cloudy_day_3d),
        listOf(R.drawable.ic_weather_partly_cloudy_night_flat, R.drawable.ic_weather_partly_cloudy_night_line, R.drawable.ic_weather_partly_cloudy_night_3d),
        listOf(R.drawable.ic_weather_cloudy_flat, R.drawable.ic_weather_cloudy_line, R.drawable.ic_weather_cloudy_3d),
        listOf(R.drawable.ic_weather_rain_flat, R.drawable.ic_weather_rain_line, R.drawable.ic_weather_rain_3d),
        listOf(R.drawable.ic_weather_snow_flat, R.drawable.ic_weather_snow_line, R.drawable.ic_weather_snow_3d),
        listOf(R.drawable.ic_weather_fog_flat, R.drawable.ic_weather_fog_line, R.drawable.ic_weather_fog_3d),
        listOf(R.drawable.ic_weather_default_flat, R.drawable.ic_weather_default_line, R.drawable.ic_weather_default_3d),
    )) { icon, others -> icon to listOf(icon) + others }.toMap()

    /** A weather icon (the default set's picture) as drawn in the icon set [iconSetId]. */
    @JvmStatic
    fun getIconInSet(iconRes: Int, iconSetId: Int): Int =
        iconSetIcons[iconRes]?.getOrNull(getIconSets().indexOfFirst { it.id == iconSetId }) ?: iconRes

    /** The icon half of the style choice: which weather-icon set is applied. */
    object StyleDefaults {
        @JvmStatic
        fun currentIconTheme(): IconSetItem {
            val id = PreferenceUtils.getInt(context(), "icon_theme_id", getDefaultIconSet().id)
            return getIconSets().firstOrNull { it.id == id } ?: getDefaultIconSet()
        }

        /** The analytics name of an icon set, e.g. "Line"; an unknown id gives the default's. */
        @JvmStatic
        fun iconThemeName(id: Int): String =
            StyleIds.iconSetNames[StyleIds.iconSets.indexOfFirst { it.id == id }.coerceAtLeast(0)]

        @JvmStatic
        fun setIconThemeId(id: Int) {
            PreferenceUtils.putInt(context(), "icon_theme_id", id)
            WeatherObserver.refreshAll()
        }

        /** The icon of a weather icon code at an hour in the applied set. */
        @JvmStatic
        fun getWeatherIconRes(icon: String?, hour: Int): Int = WeatherTextFormatter.getIconResource(icon, hour)

        /** The icon of a weather status (BackgroundResolver's names; "-night" ones at night). */
        @JvmStatic
        fun getStatusIconRes(status: String?): Int =
            getWeatherIconRes(status, if (status?.endsWith("-night") == true) 0 else 12)

        /** The background picture of a weather status in the applied theme. */
        @JvmStatic
        fun getBackgroundRes(status: String?): Int = getStyleDrawable(0)

        /** The background mode (1001 light, 1002 dark: pictures hidden). */
        @JvmStatic
        fun getThemeState(): Int = backgroundMode

        /** The dark mode shows no background picture, so there is no background effect to drive. */
        @JvmStatic
        fun isTransparentBackground(): Boolean = backgroundMode == ThemeManager.WeatherStylesModes.DARK

        /** The card colour of the background mode. */
        @JvmStatic
        fun getCardColorRes(): Int =
            if (isTransparentBackground()) R.color.background else R.color.cardBackground
    }

    /** The manager built at start, or null before ThemeManagerInitializer has run. */
    @JvmStatic
    fun getThemeManager(): ThemeManager? = manager

    @JvmStatic
    fun setBackgroundMode(mode: Int) {
        backgroundMode = mode
        manager?.backgroundMode = mode
    }

    /** The background picture of a numbered weather state (BackgroundResolver's numbering) in the applied theme. */
    @JvmStatic
    fun getStyleDrawable(state: Int): Int = getBackgroundId(getCurrentTheme().id, state)!!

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
