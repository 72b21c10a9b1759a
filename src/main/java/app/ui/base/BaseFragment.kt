/*
 * Base of the app's screens: each names itself for analytics, reaches its context through
 * fragmentContext, leaves the back stack through popFragment and times its visible stretches with
 * a ScreenViewTimer that the activity stops and restarts as screens cover and uncover it.
 */
package app.ui.base

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import app.analytics.ScreenViewTimer

abstract class BaseFragment : Fragment() {

    abstract fun getScreenName(): String

    val fragmentContext: Context
        get() = requireContext()

    private var screenTimer: ScreenViewTimer? = null

    fun getScreenTimer(): ScreenViewTimer? = screenTimer

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        screenTimer = ScreenViewTimer(getScreenName()).also { it.start() }
    }

    /** The screens are added to the activity's back stack one by one, so this pops [fragment]'s entry. */
    fun popFragment(fragment: Fragment) {
        if (fragment.isAdded) {
            fragment.parentFragmentManager.popBackStack()
        }
    }
}
