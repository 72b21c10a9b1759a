/*
 * State behind the first-run welcome screen. The screen keeps its own flow; this model keeps what
 * outlives it: the location-detection failures recorded before are cleared when the user goes on
 * to detection, and the debug theme picker's choice is stored as the default theme index.
 */
package app.welcome

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import utils.PreferenceUtils

class WelcomeViewModel(context: Context) : ViewModel() {
    private val appContext = context.applicationContext

    /** Nothing is looked up before the user chooses: the location is asked for by the result. */
    fun refreshLocation() {
    }

    /** The detection the welcome result starts records its own failures (CurrentLocationDetector). */
    fun clearLocationError() {
        PreferenceUtils.putString(appContext, KEY_DETECT_FAILED, "")
    }

    /** Debug: the 1-based default theme (1 = Sky), the value remote config's default_theme_id gives. */
    fun setThemeIndex(index: Int) {
        PreferenceUtils.putInt(appContext, KEY_DEFAULT_THEME, index)
    }

    /** The screen has handed its result over; nothing of it is kept. */
    fun completeWelcome() {
    }

    private companion object {
        const val KEY_DETECT_FAILED = "pref_detect_location_failed"
        const val KEY_DEFAULT_THEME = "default_theme_id"
    }
}

class WelcomeViewModelFactory(private val context: Context) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = WelcomeViewModel(context) as T
}
