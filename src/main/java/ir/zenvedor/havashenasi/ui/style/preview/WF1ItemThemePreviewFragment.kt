/*
 * A theme preview page in the newer widget family's look: the theme's background for one weather
 * state with the state's icon and title over it. newInstance stores the state and theme id in the
 * arguments, and onCreateView reads them back.
 */
package ir.zenvedor.havashenasi.ui.style.preview

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ImageView
import android.widget.TextView
import app.notifications.WeatherTextFormatter
import app.ui.base.BaseFragment
import background.BackgroundResolver
import styles.WeatherStyles

class WF1ItemThemePreviewFragment : BaseFragment() {

    // A page inside a style screen: its time counts for that screen, so it names none (no timer event).
    override fun getScreenName(): String = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val state = requireArguments().getInt("STATE_WEATHER")
        val themeId = requireArguments().getInt("background_theme_id")
        val page = LinearLayout(requireContext())
        page.orientation = LinearLayout.VERTICAL
        page.gravity = Gravity.CENTER
        // An unknown theme leaves the page without a background.
        WeatherStyles.getBackgroundId(themeId, state)?.let { page.setBackgroundResource(it) }
        page.clipToOutline = true
        val icon = ImageView(requireContext())
        // Night states (negative) show the night icon.
        icon.setImageResource(WeatherTextFormatter.getIconResource(BackgroundResolver.getIcon(state), if (state < 0) 0 else 12))
        page.addView(icon)
        val title = TextView(requireContext())
        title.text = BackgroundResolver.getTitle(state)
        title.setTextColor(Color.WHITE)
        page.addView(title)
        return page
    }

    companion object {
        fun newInstance(state: Int, themeId: Int): WF1ItemThemePreviewFragment {
            val bundle = Bundle()
            bundle.putInt("STATE_WEATHER", state)
            bundle.putInt("background_theme_id", themeId)
            val fragment = WF1ItemThemePreviewFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
