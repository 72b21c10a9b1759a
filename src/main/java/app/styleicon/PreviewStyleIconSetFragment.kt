/*
 * Shows a three-column grid preview of one icon set and lets the user apply it as the current icon
 * theme. The factory packs the theme id, the originating screen and, for named themes, a title
 * string into arguments. onViewCreated reads them back, wires the toolbar back arrow and the title
 * button, and sets the button's state. Applying logs an analytics event, stores the new id,
 * refreshes widgets and switches the button to its applied look.
 */
package app.styleicon

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import app.analytics.AnalyticsEvent
import app.analytics.FirebaseEvents
import app.analytics.PreviewStyleIconSetEvent
import styles.WeatherStyles.StyleDefaults
import app.core.ColorIds
import app.core.DrawableIds
import app.core.StringRes
import app.events.AppEvent
import app.icontheme.NamedIconTheme
import iconset.IconSetItem
import app.notifications.WeatherUtils
import app.style.StyleFragment.FromScreen
import app.ui.base.BaseFragment
import app.ui.binding.RecyclerToolbarBinding2
import app.widget.WidgetUtils
import com.blankj.utilcode.util.ToastUtils

class PreviewStyleIconSetFragment : BaseFragment() {
    private lateinit var binding: RecyclerToolbarBinding2
    private var iconThemeId: Int = 0
    private var fromScreen: FromScreen = FromScreen.NAVIGATION

    companion object Factory {
        /**
         * The argument keys written here must match the ones read in onViewCreated, since that is
         * the only place they are consumed.
         */
        fun newInstance(
            iconTheme: IconSetItem,
            fromScreen: FromScreen
        ): PreviewStyleIconSetFragment {

            val args = Bundle()
            args.putInt("background_icon_theme_id", iconTheme.id)
            args.putSerializable("FROM_SCREEN", fromScreen)
            // Only NamedIconTheme supplies a name resource, so for other themes "theme_name" is
            // left out of the arguments.
            if (iconTheme is NamedIconTheme) {
                args.putInt("theme_name", iconTheme.nameRes)
            }
            val fragment = PreviewStyleIconSetFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getScreenName(): String {
        return "previewStyleIconSet"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = RecyclerToolbarBinding2.inflate(inflater, container, false)

        return binding.root


    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The id must be read before updateApplyButton and IconSetAdapter run, because both depend
        // on it.
        iconThemeId = arguments?.getInt("background_icon_theme_id")!!

        // When the key is absent, fromScreen keeps its NAVIGATION default, which selects the
        // "fromNavigation" analytics prefix.
        if (arguments != null && requireArguments().containsKey("FROM_SCREEN")) {
            fromScreen =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                    requireArguments().getSerializable("FROM_SCREEN", FromScreen::class.java)!!
                else
                    requireArguments().getSerializable("FROM_SCREEN") as FromScreen
        }


        arguments?.apply {
            // Only a named icon set wrote "theme_name"; without it the subtitle stays as it is.
            if (containsKey("theme_name")) binding.subtitleText.setText(getInt("theme_name"))

        }

        binding.toolbar.setNavigationOnClickListener(this::onBackClick)

        binding.titleText.setOnClickListener(this::onApplyClick)

        updateApplyButton()

        binding.list.apply {
            layoutManager = GridLayoutManager(requireContext(), 3)
            adapter = IconSetAdapter(iconThemeId)
        }
    }

    private fun updateApplyButton() {
        // Compares against the stored current theme. When they match, the button shows the applied
        // text and colours and is disabled. Otherwise only its background changes.
        if (iconThemeId == StyleDefaults.currentIconTheme().id) {
            binding.titleText.setText(getString(StringRes.applied))
            binding.titleText.setBackgroundResource(DrawableIds.bgApplied)
            binding.titleText.setTextColor(
                ContextCompat.getColor(
                    requireContext(), ColorIds.appliedButtonText
                )
            )
            // Disabling the button keeps an already active theme from being applied again.
            binding.titleText.isEnabled = false
        } else {
            binding.titleText.setBackgroundResource(DrawableIds.bgApply)
        }
    }


    private fun onApplyClick(view: View) {
        applyIconTheme()
    }

    private fun onBackClick(view: View) {
        FirebaseEvents.logClick(PreviewStyleIconSetEvent.PREVIEW_STYLE_ICON_SET_BACK)
        activity?.onBackPressedDispatcher?.onBackPressed()
    }


    private fun applyIconTheme() {
        // When WeatherUtils.isClickAllowed() returns false, the tap does nothing: no event is
        // logged and nothing is saved.
        if (!WeatherUtils.isClickAllowed()) return

        // The action string is this prefix plus the theme name. For example, from HOME_THEME with
        // a theme named "Line", it becomes "fromHomeButtonTheme_apply_iconSet" followed by "Line".
        val action =
            if (fromScreen == FromScreen.HOME_THEME) "fromHomeButtonTheme_apply_iconSet" else "fromNavigation_apply_iconSet"
        FirebaseEvents.logClick(object : AnalyticsEvent {
            override fun getParent(): String = ""

            override fun getAction(): String =
                action + StyleDefaults.iconThemeName(iconThemeId)

            override fun getScreen(): String = "previewStyleIconSet"

        })
        // The id is saved before widgets refresh so they redraw with the new set. After that,
        // updateApplyButton sees matching ids and switches to the applied state.
        StyleDefaults.setIconThemeId(iconThemeId)
        WidgetUtils.refreshAllWidgets(requireContext())

        updateApplyButton()

        ToastUtils.showShort(StringRes.iconThemeApplied)

        org.greenrobot.eventbus.EventBus.getDefault().post(AppEvent.APPLY_ICON_THEME)

    }


}
