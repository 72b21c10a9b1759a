/*
 * Process-wide note of whether a screen that reads the weather aloud is keeping the display on.
 */
package screen

class ScreenStateManager private constructor() {

    @Volatile
    var isKeepScreenOn: Boolean = false
        private set

    fun setKeepScreenOn(keepScreenOn: Boolean) {
        isKeepScreenOn = keepScreenOn
    }

    companion object {
        private val instance = ScreenStateManager()

        @JvmStatic
        fun getInstance(): ScreenStateManager = instance
    }
}
