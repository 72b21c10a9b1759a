/*
 * Weather background states: turns a weather icon and the hour into the status the theme
 * backgrounds paint (ThemeBackgroundView.setWeatherStatus), and names the numbered states the
 * theme previews and the widget's background test mode step through (BackgroundPresets: day
 * states 1..10, their night forms -1..-10).
 */
package background

object BackgroundResolver {
    /** The icon codes of the day states 1..10. */
    private val dayIcons = listOf(
        "clear-day", "partly-cloudy-day", "cloudy", "rain", "thunderstorm",
        "snow", "sleet", "wind", "fog", "hail",
    )
    private val nightIcons = listOf(
        "clear-night", "partly-cloudy-night", "cloudy", "rain", "thunderstorm",
        "snow", "sleet", "wind", "fog", "hail",
    )

    /**
     * The status for [icon] at [hour] (0..23): clear and partly cloudy skies take their night
     * form from 19:00 to 5:59, or always when [forceNight] is set.
     */
    @JvmOverloads
    fun resolveWeatherStatus(icon: String?, hour: Int, forceNight: Boolean = false): String {
        val night = forceNight || hour < 6 || hour >= 19
        val base = (icon ?: "clear-day").removeSuffix("-day").removeSuffix("-night")
        return when (base) {
            "clear", "partly-cloudy" -> if (night) "$base-night" else "$base-day"
            else -> base
        }
    }

    /** The icon code of a numbered state (0 counts as the first day state). */
    fun getIcon(state: Int): String {
        val index = ((if (state < 0) -state else state) - 1).coerceIn(0, dayIcons.size - 1)
        return if (state < 0) nightIcons[index] else dayIcons[index]
    }

    /** A readable title of a numbered state, e.g. "Partly cloudy night". */
    fun getTitle(state: Int): CharSequence {
        val words = getIcon(state).split('-')
        return words.joinToString(" ").replaceFirstChar { it.uppercase() }
    }

    /** The name of a numbered state: its icon code, which getStyleIconRes also takes. */
    fun getBackgroundName(state: Int): String = getIcon(state)
}
