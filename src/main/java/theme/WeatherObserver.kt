/*
 * The WeatherCards that follow the weather theme, registered while they are shown; refreshAll
 * redraws them after the applied theme or icon set changed.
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

    /** A copy is walked, since a card may unregister while it redraws. */
    @JvmStatic
    fun refreshAll() {
        cards.toList().forEach { it.refresh() }
    }
}
