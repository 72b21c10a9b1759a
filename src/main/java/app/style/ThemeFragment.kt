/*
 * Shows every theme in a two-column grid. Tapping one logs its analytics event and, when the host
 * is MainActivity, opens the preview screen with the entry point. The fragment stays registered on
 * EventBus from onCreate to onDestroy, so an APPLY_BACKGROUND_THEME event can redraw the grid
 * while the fragment exists. The entry point is read from the arguments in onViewCreated, before
 * the adapter callback that passes it on is built.
 */
package app.style

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import app.analytics.FirebaseEvents
import app.analytics.StyleScreenEvent
import databinding.ThemeBinding
import themes.ThemeItem
import styleid.StyleIds
import styles.WeatherStyles
import ir.zenvedor.havashenasi.ui.main.MainActivity
import ir.zenvedor.havashenasi.ui.style.preview.StylePreviewFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.events.AppEvent
import app.ui.base.BaseFragment
import app.style.StyleFragment.FromScreen

class ThemeFragment : BaseFragment() {

    companion object {
        fun newInstance(fromScreen: FromScreen): ThemeFragment {
            val args = Bundle()
            args.putSerializable("FROM_SCREEN", fromScreen)
            val fragment = ThemeFragment()
            fragment.arguments = args
            return fragment
        }
    }

    // A page inside a style screen: its time counts for that screen, so it names none (no timer event).
    override fun getScreenName(): String = ""

    private lateinit var mBinding: ThemeBinding
    private var fromScreen: FromScreen = FromScreen.NAVIGATION

    /**
     * Only logs an event. Each known theme id maps to its own event, and any other id is logged as
     * the sky theme.
     */
    private fun applyTheme(theme: ThemeItem) {
        FirebaseEvents.logClick(when (theme.id) {
            StyleIds.sky.id -> StyleScreenEvent.STYLE_THEME_SKY
            StyleIds.ocean.id -> StyleScreenEvent.STYLE_THEME_OCEAN
            StyleIds.art.id -> StyleScreenEvent.STYLE_THEME_ART
            StyleIds.color.id -> StyleScreenEvent.STYLE_THEME_COLOR
            StyleIds.urban.id -> StyleScreenEvent.STYLE_THEME_URBAN
            StyleIds.country.id -> StyleScreenEvent.STYLE_THEME_COUNTRY
            StyleIds.earth.id -> StyleScreenEvent.STYLE_THEME_EARTH
            else -> StyleScreenEvent.STYLE_THEME_SKY
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = ThemeBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    /**
     * Stays null until onViewCreated, so an event that arrives earlier is ignored.
     */
    private var adapter: ThemeAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The isRegistered check stops a second register call for the same subscriber, which
        // EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters at the end of the fragment's life rather than the view's, matching the
        // registration in onCreate.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let {
            if (it.containsKey("FROM_SCREEN")) {
                // Android 13 and later use the typed getSerializable; older versions cast the
                // result. A missing key keeps NAVIGATION.
                fromScreen = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                    it.getSerializable("FROM_SCREEN", FromScreen::class.java)!!
                else @Suppress("DEPRECATION") it.getSerializable("FROM_SCREEN") as FromScreen
            }
        }
        // The tap callback logs first and then opens the preview with the current fromScreen. If
        // the host is not MainActivity, a tap only logs.
        adapter = ThemeAdapter(themes = WeatherStyles.getThemes(),
            defaultTheme = WeatherStyles.getDefaultTheme(),
            operation = {
                applyTheme(it)
                if (activity is MainActivity) {
                    (activity as MainActivity).addFragment(StylePreviewFragment.newInstance(it, fromScreen), "ThemePreviewFragment")
                }
            })
        // Two cells per row.
        mBinding.recycler.layoutManager = GridLayoutManager(context, 2)
        mBinding.recycler.adapter = adapter
    }

    // region EventBus
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("NotifyDataSetChanged")
    fun onEvent(appEvent: AppEvent) {
        when (appEvent) {
            AppEvent.APPLY_BACKGROUND_THEME -> {
                // Redraws every cell, because the shown code does not know which theme changed.
                adapter?.notifyDataSetChanged()
            }
            else -> {}
        }
    }
    // endregion
}
