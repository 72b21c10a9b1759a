/*
 * Answers of the rating prompt shown on leaving the home screen, implemented by MainActivity.
 */
package exit

interface NavigationCallbacks {
    fun onRateUsClicked()
    fun onDislikeClicked()
    fun onGiveMeMoreTime()

    /** isInit is true when the prompt was closed by back, without choosing an answer. */
    fun onRateDialogClosed(isInit: Boolean)
    fun onRateDialogCancelled()
}
