/*
 * Builds the strip rows of the air-quality hourly and daily views from their readings: each bar
 * is scaled against the highest reading of the list.
 */
package drawables

import app.drawables.ListItem
import app.forecast.TimedValue

object ListItemMapper {

    fun toListItems(list: List<TimedValue>): List<ListItem<TimedValue>> {
        val max = list.maxOfOrNull { it.value } ?: 0f
        return list.map { ListItem(it, ListItem.ChartBar(it.value, max)) }
    }
}
