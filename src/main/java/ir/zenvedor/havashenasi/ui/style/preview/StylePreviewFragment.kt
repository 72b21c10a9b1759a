/*
 * Shows a preview of one background theme in a horizontally paged carousel and lets the user apply
 * it. newInstance packs the theme id, an optional name resource and the origin screen into the
 * arguments, and onViewCreated reads them back to build the pager adapter and wire the toolbar,
 * the apply button and the page callback. Applying saves the id and refreshes widgets.
 * updateApplyButton then compares the previewed id with the current theme to pick the button's
 * look. Analytics events record back navigation, swipes after the first page selection, and
 * applies tagged with the origin screen and the theme key.
 */
package ir.zenvedor.havashenasi.ui.style.preview

import app.analytics.AnalyticsEvent
import app.analytics.FirebaseEvents
import app.analytics.PreviewStyleThemeEvent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2
import app.ui.base.BaseFragment
import com.blankj.utilcode.util.ToastUtils
import app.ui.binding.StylePreviewBinding
import app.events.AppEvent
import app.core.ColorIds
import app.core.DrawableIds
import app.core.StringRes
import app.style.StyleFragment.FromScreen
import themes.ThemeItem
import theme.NamedBackgroundTheme
import styles.WeatherStyles
import app.notifications.WeatherUtils
import app.widget.WidgetUtils

class StylePreviewFragment:BaseFragment(), View.OnClickListener{
    override fun getScreenName(): String {
        return "previewStyleTheme"
    }
    /**
     * Assigned from the arguments in onViewCreated; updateApplyButton and ThemeApplyEvent read it,
     * so both must run after that assignment.
     */
    private var backgroundThemeId = 0
    /**
     * Stays false until the pager's first onPageSelected, which fires for the initial page once
     * the adapter is attached; only later selections count as swipes.
     */
    private var userSwiped = false
    /**
     * Keeps NAVIGATION when the arguments carry no FROM_SCREEN entry; on apply it selects which
     * analytics prefix is used.
     */
    private var fromScreen: FromScreen =
        FromScreen.NAVIGATION
    private var pagerAdapter: ThemePreviewPagerAdapter? = null
    /**
     * Set in onCreateView; any access before that throws UninitializedPropertyAccessException.
     */
    private lateinit var mBinding: StylePreviewBinding

    companion object{
        /**
         * The bundle keys must match the ones onViewCreated reads. "theme_name" is written only
         * for a NamedBackgroundTheme.
         */
        fun newInstance( backgroundTheme: ThemeItem, fromScreen: FromScreen): StylePreviewFragment {
            val bundle = Bundle()
            bundle.putInt("background_theme_id", backgroundTheme.id)
            bundle.putSerializable("FROM_SCREEN", fromScreen)
            if (backgroundTheme is NamedBackgroundTheme) {
                bundle.putInt("theme_name", backgroundTheme.nameRes)
            }
            val fragment = StylePreviewFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        mBinding = StylePreviewBinding.inflate(inflater, container, false)
        return mBinding.root
    }



    /**
     * Logs the back event, then hands control to the host's back dispatcher; when the fragment has
     * no activity, only the event is logged.
     */
    private fun navigateBack(view: View) {
        FirebaseEvents.logClick(PreviewStyleThemeEvent.PREVIEW_STYLE_THEME_BACK)
        val hostActivity = activity
        if (hostActivity != null) {
            val onBackPressedDispatcher = hostActivity.onBackPressedDispatcher
            onBackPressedDispatcher?.onBackPressed()
        }
    }

    /**
     * On a match with the current theme, the button shows the applied text, disabled background
     * and disabled text colour and stops taking clicks; otherwise only the enabled background is
     * set, and text and enabled state stay as inflated.
     */
    private fun updateApplyButton() {
        if (backgroundThemeId == WeatherStyles.getCurrentTheme().id) {
            mBinding.applyButton.setText(getString(StringRes.themeApplied))
            mBinding.applyButton.setBackgroundResource(DrawableIds.bgApplyButtonDisabled)
            mBinding.applyButton.isEnabled = false
            mBinding.applyButton.setTextColor(ContextCompat.getColor(requireContext(), ColorIds.applyButtonDisabledText))
        } else {
            mBinding.applyButton.setBackgroundResource(DrawableIds.bgApplyButton)
        }
    }

    override fun onClick(v: View) {
        // Clicks are dropped whenever WeatherUtils.isClickAllowed is false.
        if (!WeatherUtils.isClickAllowed()) return
        when (v.id) {
            mBinding.applyButton.id -> {
                // For example, opened from HOME_THEME gives the prefix
                // "fromHomeButtonTheme_apply_theme"; ThemeApplyEvent appends the theme key to it.
                val eventName =
                    if (fromScreen == FromScreen.HOME_THEME) "fromHomeButtonTheme_apply_theme" else "fromNavigation_apply_theme"
                FirebaseEvents.logClick(
                    ThemeApplyEvent(
                        eventName,
                        this
                    )
                )
                WeatherStyles.saveBackgroundTheme(backgroundThemeId)
                WidgetUtils.refreshAllWidgets(requireContext())
                // Runs after the save so its comparison with WeatherStyles.getCurrentTheme() sees
                // the newly stored choice.
                updateApplyButton()
                ToastUtils.showShort(StringRes.themeAppliedToast)
                org.greenrobot.eventbus.EventBus.getDefault().post(AppEvent.APPLY_BACKGROUND_THEME)
            }
            else -> {}
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The !! throws when there are no arguments; a bundle without the key yields 0.
        backgroundThemeId = arguments?.getInt("background_theme_id")!!
        pagerAdapter = ThemePreviewPagerAdapter(childFragmentManager, lifecycle, backgroundThemeId)
        updateApplyButton()
        mBinding.toolbar.setNavigationOnClickListener { view1: View ->
            navigateBack(
                view1
            )
        }
        val bundle = arguments
        if (bundle != null && bundle.containsKey("theme_name")) {
            val nameRes = bundle.getInt("theme_name")
            mBinding.themeNameText.setText(nameRes)
        }
        // Without the key, the NAVIGATION default is kept. API 33 and later use the typed
        // getSerializable; older versions cast the untyped result.
        if (null != arguments
            && requireArguments().containsKey("FROM_SCREEN")
        ) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                fromScreen =
                    requireArguments().getSerializable("FROM_SCREEN", FromScreen::class.java)!!
            } else {
                fromScreen =
                    requireArguments().getSerializable("FROM_SCREEN") as FromScreen
            }
        }
        mBinding.applyButton.setOnClickListener(this)
        mBinding.themePager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // The first selection comes from the initial page, not from a swipe
                if (userSwiped) {
                    FirebaseEvents.logClick(
                        PreviewStyleThemeEvent.PREVIEW_STYLE_THEME_SWIPE
                    )
                } else {
                    userSwiped = true
                }
            }
        })
        // Keeps up to three pages on each side of the current one alive.
        mBinding.themePager.offscreenPageLimit = 3
        val compositePageTransformer = MarginPageTransformer(50)
        mBinding.themePager.setPageTransformer(compositePageTransformer)
        // A ViewPager2's first child is its internal RecyclerView. Padding it by 100px on both
        // sides with clipToPadding off lets neighbouring pages show at the edges, and
        // MarginPageTransformer(50) puts a 50px gap between pages.
        val recyclerView = mBinding.themePager.getChildAt(0) as RecyclerView
        recyclerView.setPadding(100, 0, 100, 0)
        recyclerView.setClipToPadding(false)
        // The adapter is attached last, after the callback is registered, so the initial page
        // selection reaches the callback and only flips userSwiped.
        mBinding.themePager.adapter = pagerAdapter
    }


    /**
     * Analytics event for an apply. Its values are fixed once in init: screen "previewStyleTheme",
     * an empty parent, and an action made from the given prefix plus the key of the fragment's
     * current backgroundThemeId.
     */
    internal class ThemeApplyEvent( s: String, b: StylePreviewFragment) : AnalyticsEvent {
        private val screen: String
        private val action: String
        private val parent: String
        override fun getAction(): String {
            return action
        }
        override fun getScreen(): String {
            return screen
        }

        override fun getParent(): String {
            return parent
        }

        init {
            screen = "previewStyleTheme"
            action = s + WeatherStyles.getThemeKey(b.backgroundThemeId)
            parent = ""
        }
    }

}
