/*
 * One choosable background theme of the style screen, known by its id.
 */
package themes

open class ThemeItem(val id: Int)
