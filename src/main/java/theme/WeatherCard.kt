/*
 * A view or service that follows the app's weather theme: refresh redraws it with the theme state
 * in force, refreshWithState with the state given.
 */
package theme

interface WeatherCard {
    fun refresh() {}

    fun refreshWithState(state: Int) {}

    /** The default bodies, for Java implementers that call them explicitly. */
    object WeatherCardDefaults {
        @JvmStatic
        fun refresh(card: WeatherCard) {}
    }
}
