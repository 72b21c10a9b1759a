/*
 * Base of the app's screens: each names itself for analytics, reaches its context through
 * fragmentContext and leaves the back stack through popFragment.
 */
package app.ui.base

import android.content.Context
import androidx.fragment.app.Fragment

abstract class BaseFragment : Fragment() {

    abstract fun getScreenName(): String

    val fragmentContext: Context
        get() = requireContext()

    /** The screens are added to the activity's back stack one by one, so this pops [fragment]'s entry. */
    fun popFragment(fragment: Fragment) {
        if (fragment.isAdded) {
            fragment.parentFragmentManager.popBackStack()
        }
    }
}
