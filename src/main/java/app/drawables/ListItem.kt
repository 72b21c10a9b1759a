/*
 * One row of the air-quality hourly and daily strips: the reading it shows and the bar its small
 * chart draws (the reading's value against the highest value of the strip).
 */
package app.drawables

class ListItem<T>(val item: T, val value: ChartBar) {

    fun getData(): T = item

    fun getChartData(): ChartBar = value

    /** [value] drawn at the height value / [max] (a max of 0 draws no bar). */
    class ChartBar(val value: Float, val max: Float)
}
