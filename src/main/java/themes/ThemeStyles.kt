/*
 * The weather states a theme preview pages through, in order: each day state (1..10) followed by
 * its night form (-1..-10), the numbering of background.BackgroundResolver.
 */
package themes

object ThemeStyles {
    fun getStyleIds(): LinkedHashSet<Int> = (1..10).flatMapTo(LinkedHashSet()) { listOf(it, -it) }
}
