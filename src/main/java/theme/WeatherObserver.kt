/*
 * The WeatherCards that follow the weather theme, registered while they are shown.
 */
package theme

object WeatherObserver {
    private val cards = LinkedHashSet<WeatherCard>()

    fun register(card: WeatherCard) {
        cards.add(card)
    }

    fun unregister(card: WeatherCard) {
        cards.remove(card)
    }
}
