/*
 * Lists the available icon sets in a two-column grid. Tapping one logs an analytics event and,
 * when the host is MainActivity, opens the icon-set preview with the screen this list was reached
 * from. The fragment is registered on EventBus from onCreate to onDestroy, so an APPLY_ICON_THEME
 * event refreshes the grid while the fragment exists. The entry point is read from the arguments
 * in onViewCreated before the adapter callback that uses it is created.
 */
package app.style

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import app.analytics.FirebaseEvents
import app.analytics.StyleScreenEvent
import app.styleicon.PreviewStyleIconSetFragment
import databinding.IconStyleBinding
import iconset.IconSetItem
import styleid.StyleIds
import styles.WeatherStyles
import ir.zenvedor.havashenasi.ui.main.MainActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.events.AppEvent
import app.ui.base.BaseFragment
import app.style.StyleFragment.FromScreen

class IconStyleFragment : BaseFragment() {

    companion object {
        fun newInstance(fromScreen: FromScreen): IconStyleFragment {
            val args = Bundle()
            args.putSerializable("FROM_SCREEN", fromScreen)
            val fragment = IconStyleFragment()
            fragment.arguments = args
            return fragment
        }
    }

    // A page inside a style screen: its time counts for that screen, so it names none (no timer event).
    override fun getScreenName(): String = ""

    private lateinit var mBinding: IconStyleBinding
    private var fromScreen: FromScreen = FromScreen.NAVIGATION

    /**
     * Only logs. Each of the four known ids maps to its own event, and any other id is logged as
     * the default set.
     */
    private fun applyIconSet(iconSet: IconSetItem) {
        FirebaseEvents.logClick(when (iconSet.id) {
            StyleIds.iconDefault.id -> StyleScreenEvent.STYLE_ICON_SET_DEFAULT
            StyleIds.iconFlat.id -> StyleScreenEvent.STYLE_ICON_SET_FLAT
            StyleIds.iconLine.id -> StyleScreenEvent.STYLE_ICON_SET_LINE
            StyleIds.icon3d.id -> StyleScreenEvent.STYLE_ICON_SET_3D
            else -> StyleScreenEvent.STYLE_ICON_SET_DEFAULT
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = IconStyleBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    /**
     * Null until onViewCreated, so refresh events that arrive earlier do nothing.
     */
    private var adapter: IconAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The check avoids registering the same subscriber twice, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let {
            if (it.containsKey("FROM_SCREEN")) {
                // Android 13 and later use the typed getSerializable; older versions fall back to
                // a cast. Without the key, NAVIGATION remains.
                fromScreen = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                    it.getSerializable("FROM_SCREEN", FromScreen::class.java)!!
                else @Suppress("DEPRECATION") it.getSerializable("FROM_SCREEN") as FromScreen
            }
        }

        // The callback logs the chosen set, then opens its preview with fromScreen. If the host is
        // not MainActivity, nothing opens.
        adapter = IconAdapter(WeatherStyles.getIconSets(), WeatherStyles.getDefaultIconSet()) {
            applyIconSet(it)
            (activity as? MainActivity)?.apply {
                addFragment(PreviewStyleIconSetFragment.newInstance(it, fromScreen))
            }
        }
        mBinding.recycler.layoutManager = GridLayoutManager(context, 2)
        mBinding.recycler.adapter = adapter
    }

    // region EventBus
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(appEvent: AppEvent) {
        when (appEvent) {
            AppEvent.APPLY_ICON_THEME -> {
                // Redraws all cells, since the event does not say which set changed.
                adapter?.notifyDataSetChanged()
            }
            else -> {}
        }
    }
    // endregion
}
