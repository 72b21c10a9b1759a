/*
 * The two pages of the style screen: 0 the icon-set grid, 1 the theme grid, both told the screen
 * the style screen was opened from.
 */
package app.style

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.style.StyleFragment.FromScreen

class StylePagerAdapter(
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle,
    private val fromScreen: FromScreen,
) : FragmentStateAdapter(fragmentManager, lifecycle) {

    override fun getItemCount(): Int = 2

    override fun createFragment(position: Int): Fragment =
        if (position == 0) IconStyleFragment.newInstance(fromScreen) else ThemeFragment.newInstance(fromScreen)
}
