/*
 * The weather background states the widget's background test mode steps through (next/previous
 * place buttons while the test mode is on): the ten day states 1..10, then their night forms
 * -1..-10, as BackgroundResolver numbers them.
 */
package app.presets

object BackgroundPresets {
    private val presets: List<Int> = (1..10).toList() + (-1 downTo -10).toList()

    @JvmStatic
    fun getPresets(): List<Int> = presets
}
