/*
 * One choosable weather-icon set of the style screen, known by its id.
 */
package iconset

open class IconSetItem(val id: Int)
