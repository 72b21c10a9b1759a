/*
 * Shows a toolbar and a list with one row per AirState level, and is opened through Launcher with
 * an optional pollutant name in its arguments. The system back button and the toolbar's navigation
 * icon both end in backCallback, which removes this fragment through WeatherUtils. The toolbar
 * path logs an analytics event before it does so. The callback is bound to the view lifecycle, so
 * it is active only while the view exists.
 */
package app.airquality.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import app.analytics.AirQualityEvent
import app.analytics.FirebaseEvents
import app.core.DrawableIds
import app.notifications.WeatherUtils
import app.ui.base.BaseFragment
import base.HostActivity
import app.ui.binding.RecyclerToolbarBinding
import com.weather.airquality.utils.AirState
import ir.zenvedor.havashenasi.ui.main.MainActivity

class AqiLevelInfoFragment : BaseFragment() {
    companion object {
        val launcher = Launcher()
    }

    class Launcher {
        /**
         * Only a MainActivity host opens the fragment; for any other HostActivity the new instance
         * is built and then discarded.
         */
        fun show(activity: HostActivity, forPollutant: String? = null) {

            val fragment = newInstance(forPollutant)
            if (activity is MainActivity) {
                activity.addFragment(fragment)
            }
        }

        private fun newInstance(forPollutant: String?): AqiLevelInfoFragment {
            return AqiLevelInfoFragment().apply {
                arguments = Bundle().apply {
                    // A null forPollutant is stored under this key as a null string.
                    putString("extra_pollutant_name", forPollutant)
                }
            }
        }
    }

    override fun getScreenName(): String {
        return "aqiLevelInfoScreen"
    }

    /**
     * Read afresh on each access; holds every AirState constant in declaration order.
     */
    private val levels: List<AirState>
        get() = AirState.entries

    private lateinit var binding: RecyclerToolbarBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = RecyclerToolbarBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Bound to viewLifecycleOwner, so the callback is removed when the view is destroyed and
        // registered again each time the view is recreated.
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, backCallback)

        binding.toolbar.setNavigationIcon(DrawableIds.navigationIcon)
        (fragmentContext as AppCompatActivity).setSupportActionBar(binding.toolbar)
        binding.toolbar.setNavigationOnClickListener { onBackClicked(it) }
        val adapter = AirStateAdapter(levels)
        binding.recyclerView.adapter = adapter
    }

    /**
     * Enabled from the start. As a property it is created with the fragment, so it already exists
     * when onViewCreated registers it.
     */
    private val backCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            WeatherUtils.removeFragment(requireActivity() , this@AqiLevelInfoFragment)
        }
    }

    private fun onBackClicked(view: View) {
        FirebaseEvents.logClick(AirQualityEvent.AIR_QUALITY_AIR_POLLUTION_SCREEN_BACK)
        // Calls the callback directly, so toolbar navigation removes the fragment the same way as
        // the system back button.
        backCallback.handleOnBackPressed()
    }
}
