/*
 * Hosts the style screen, where two tabs (icon sets and themes) sit over a ViewPager2, and logs
 * analytics events for tab changes and the back button. newInstance stores the entry point in the
 * arguments. onViewCreated reads it back before setupPager, because the pager adapter is built
 * with it and it decides which page opens first. Tab clicks move the pager and page swipes select
 * the tab, so the two stay in step.
 */
package app.style

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager2.widget.ViewPager2
import app.analytics.FirebaseEvents
import app.analytics.StyleScreenEvent
import app.core.StringRes
import app.ui.base.BaseFragment
import databinding.StyleBinding
import themes.ThemeItem
import iconset.IconSetItem
import com.google.android.material.tabs.TabLayout
import styles.WeatherStyles

class StyleFragment : BaseFragment() {

    /**
     * Entry points that open this screen. HOME_THEME and POPUP_SUGGEST_THEME open it on the theme
     * page.
     */
    enum class FromScreen {
        HOME_THEME,
        NAVIGATION,
        POPUP_SUGGEST_THEME,
    }

    companion object {
        fun newInstance(from: FromScreen): StyleFragment {
            val args = Bundle()
            args.putSerializable("FROM_SCREEN", from)
            val fragment = StyleFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private lateinit var mBinding: StyleBinding
    /**
     * The list order fixes the tab indices: 0 is icon sets and 1 is themes. The analytics choice
     * and the initial page below rely on this.
     */
    private val tabPositions = listOf(
        StringRes.styleTabIconSet,
        StringRes.styleTabTheme
    )

    private lateinit var iconSet: IconSetItem
    private lateinit var themeSet: ThemeItem
    private var pagerAdapter: StylePagerAdapter? = null
    /**
     * Default used when the arguments carry no entry point.
     */
    private var fromScreen: FromScreen = FromScreen.NAVIGATION

    private fun closeScreen() {
        // The fragment is popped before back is dispatched to the activity.
        popFragment(this@StyleFragment)
        requireActivity().onBackPressedDispatcher.onBackPressed()
    }

    private fun setupPager() {
        // The first tab added is selected by TabLayout on its own. Because this happens before the
        // listener is attached, that selection is never logged.
        tabPositions.forEach {
            mBinding.tabLayout.addTab(mBinding.tabLayout.newTab().setText(it))
        }

        mBinding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // A null tab falls back to page 0. The event is chosen from the resulting page, so
                // index 0 logs the icon-set event and any other index logs the theme event.
                mBinding.viewPager.currentItem = tab?.position ?: 0
                FirebaseEvents.logClick(
                    if (mBinding.viewPager.currentItem == 0)
                        StyleScreenEvent.STYLE_ICON_SET else StyleScreenEvent.STYLE_THEME
                )
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) = Unit
            override fun onTabReselected(tab: TabLayout.Tab?) = Unit
        })

        pagerAdapter = StylePagerAdapter(childFragmentManager, lifecycle, fromScreen)
        mBinding.viewPager.adapter = pagerAdapter
        mBinding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Setting the tab already selected only reaches onTabReselected, which does
                // nothing, so the two listeners do not call each other endlessly.
                mBinding.tabLayout.selectTab(mBinding.tabLayout.getTabAt(position))
            }
        })
        if (fromScreen == FromScreen.HOME_THEME || fromScreen == FromScreen.POPUP_SUGGEST_THEME) {
            // Jumps straight to page 1 with no animation. The page callback then selects tab 1,
            // which logs the theme event.
            mBinding.viewPager.setCurrentItem(1, false)
        }
    }

    override fun getScreenName(): String {
        return "styleScreen"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Refilled with the default icon set and theme each time the view is created.
        iconSet = WeatherStyles.getDefaultIconSet()
        themeSet = WeatherStyles.getDefaultTheme()

        mBinding = StyleBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let {
            if (it.containsKey("FROM_SCREEN")) {
                // From Android 13 the typed getSerializable is used; older versions cast the
                // result. A missing key leaves NAVIGATION.
                fromScreen = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                    it.getSerializable("FROM_SCREEN", FromScreen::class.java)!!
                else @Suppress("DEPRECATION") it.getSerializable("FROM_SCREEN") as FromScreen
            }
        }

        mBinding.toolbar.setNavigationOnClickListener {
            onBackClicked(it)
        }
        setupPager()
    }

    private fun onBackClicked(view: View) {
        FirebaseEvents.logClick(StyleScreenEvent.STYLE_BACK)
        closeScreen()
    }
}
