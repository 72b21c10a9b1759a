/*
 * Lists widget choices in a two-column grid and asks the system to pin the chosen one.
 * AddressAdapter reports a pick through onAddressSelected, which logs an event keyed by the
 * entry's provider class and then calls WidgetUtils.requestPinWidgetFromManager. When that call
 * returns false, the widget guide screen opens instead. Listeners set in onViewCreated handle back
 * navigation and open either WeatherWidgetSettingsFragment or the guide through
 * MainActivity.addFragment. The settings and guide listeners do nothing more than log when
 * WeatherUtils.isClickAllowed() is false.
 */
package app.settings

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.Nullable
import androidx.recyclerview.widget.GridLayoutManager
import app.analytics.FirebaseEvents
import app.analytics.WeatherWidgetsEvent
import app.notifications.WeatherUtils
import app.ui.base.BaseFragment
import app.ui.binding.WeatherWidgetsBinding
import ui.widgets.WidgetGuideFragment
import app.widget.WidgetUtils
import com.toh.weatherforecast3.ui.widgets.WidgetProvider_4x1
import com.toh.weatherforecast3.ui.widgets.WidgetProvider_4x2
import com.toh.weatherforecast3.ui.widgets.WidgetProvider_4x3
import com.toh.weatherforecast3.ui.widgets.WidgetProvider_4x4
import com.toh.weatherforecast3.ui.widgets.WidgetProvider_5x1
import com.toh.weatherforecast3.ui.widgets.WidgetProvider_5x2
import com.toh.weatherforecast3.ui.widgets.WidgetProvider_5x3
import com.toh.weatherforecast3.ui.widgets.WidgetProvider_5x4
import com.toh.weatherforecast3.ui.widgets.transparent.WidgetTransparentProvider_4x1
import com.toh.weatherforecast3.ui.widgets.transparent.WidgetTransparentProvider_4x2
import com.toh.weatherforecast3.ui.widgets.transparent.WidgetTransparentProvider_4x3
import com.toh.weatherforecast3.ui.widgets.transparent.WidgetTransparentProvider_4x4
import com.toh.weatherforecast3.ui.widgets.transparent.WidgetTransparentProvider_5x1
import com.toh.weatherforecast3.ui.widgets.transparent.WidgetTransparentProvider_5x2
import com.toh.weatherforecast3.ui.widgets.transparent.WidgetTransparentProvider_5x3
import com.toh.weatherforecast3.ui.widgets.transparent.WidgetTransparentProvider_5x4
import ir.zenvedor.havashenasi.ui.main.MainActivity

class WeatherWidgetsFragment : BaseFragment(), AddressSelectionListener {

    /**
     * Assigned in onCreateView and read only from onViewCreated onward.
     */
    private lateinit var binding: WeatherWidgetsBinding

    companion object {
        /**
         * Creates the fragment with an empty arguments Bundle; the screen takes no parameters.
         */
        fun newInstance(): WeatherWidgetsFragment {
            val args = Bundle()
            val f = WeatherWidgetsFragment()
            f.arguments = args
            return f
        }
    }

    override fun getScreenName(): String = "weatherWidgets"

    @Nullable
    override fun onCreateView(
        inflater: LayoutInflater,
        @Nullable container: ViewGroup?,
        @Nullable savedInstanceState: Bundle?,
    ): View? {
        // Inflate the layout for this fragment
        binding =
            WeatherWidgetsBinding.inflate(inflater, container, false)
        return binding.getRoot()
    }

    /**
     * Called by AddressAdapter with the picked entry. Logging comes before the isClickAllowed
     * check, so a rejected pick is still tracked but no pin request is made.
     */
    override fun onAddressSelected(appWidget: WidgetUtils.WidgetEntry) {
        logWidgetEvent(appWidget)
        if (!WeatherUtils.isClickAllowed()) {
            return
        }

        // Only a false result opens the guide; on true this screen does nothing more and leaves
        // the rest to the system.
        val success =
            WidgetUtils.requestPinWidgetFromManager(requireContext(),
                appWidget.providerClass
            )

        if (!success) {
            openGuide()
        }
    }

    /**
     * Does nothing unless the host activity is MainActivity.
     */
    private fun openGuide() {
        val activity: Activity? = getActivity()
        if (activity is MainActivity) {
            (activity as MainActivity).addFragment(WidgetGuideFragment.factory.create())
        }
    }


    override fun onViewCreated(view: View, @Nullable savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Passes this fragment as the AddressSelectionListener, so picks in the adapter come back
        // to onAddressSelected.
        val adapter = AddressAdapter(requireContext(), this)
        // A span count of 2 lays the entries out two per row.
        binding.d.setLayoutManager(
            GridLayoutManager(
                requireContext(),
                2
            )
        )
        binding.d.setAdapter(adapter)

        // Back is not gated by isClickAllowed. It logs and pops this fragment through
        // BaseFragment.popFragment (a further back press would reach the home screen's exit).
        binding.e.setNavigationOnClickListener {
            FirebaseEvents.logClick( WeatherWidgetsEvent.WEATHER_WIDGETS_BACK)
            popFragment(this)
        }

        // The event is logged before the isClickAllowed check, so taps that are then ignored are
        // still counted.
        binding.c.setOnClickListener {
            FirebaseEvents.logClick( WeatherWidgetsEvent.WEATHER_WIDGETS_SETTINGS)
            if (!WeatherUtils.isClickAllowed()) {
                return@setOnClickListener
            }
            val activity: Activity? = getActivity()
            if (activity is MainActivity) {
                (activity as MainActivity).addFragment(WeatherWidgetSettingsFragment.newInstance())
            }
        }

        binding.b.setOnClickListener {
            FirebaseEvents.logClick( WeatherWidgetsEvent.WEATHER_WIDGETS_GUIDE)
            if (!WeatherUtils.isClickAllowed()) {
                return@setOnClickListener
            }
            openGuide()
        }
    }

    /**
     * Maps the picked entry's provider class to its analytics event. For example, an entry whose
     * providerClass is WidgetTransparentProvider_5x2 logs
     * WEATHER_TRANSPARENT_WIDGETS_5x2.
     */
    private fun logWidgetEvent(appWidget: WidgetUtils.WidgetEntry) {

        // Class objects are compared with equals in each branch. Any class not listed reaches the
        // else branch and is reported as WEATHER_WIDGETS_4x1, so a new provider needs its own
        // branch to be told apart.
        FirebaseEvents.logClick(when (appWidget.providerClass) {
             WidgetProvider_4x1::class.java -> WeatherWidgetsEvent.WEATHER_WIDGETS_4x1

             WidgetProvider_4x2::class.java -> WeatherWidgetsEvent.WEATHER_WIDGETS_4x2

             WidgetProvider_4x3::class.java -> WeatherWidgetsEvent.WEATHER_WIDGETS_4x3

             WidgetProvider_4x4::class.java -> WeatherWidgetsEvent.WEATHER_WIDGETS_4x4

             WidgetProvider_5x1::class.java -> WeatherWidgetsEvent.WEATHER_WIDGETS_5x1

             WidgetProvider_5x2::class.java -> WeatherWidgetsEvent.WEATHER_WIDGETS_5x2

             WidgetProvider_5x3::class.java -> WeatherWidgetsEvent.WEATHER_WIDGETS_5x3

             WidgetProvider_5x4::class.java -> WeatherWidgetsEvent.WEATHER_WIDGETS_5x4


             WidgetTransparentProvider_4x1::class.java -> WeatherWidgetsEvent.WEATHER_TRANSPARENT_WIDGETS_4x1

             WidgetTransparentProvider_4x2::class.java -> WeatherWidgetsEvent.WEATHER_TRANSPARENT_WIDGETS_4x2

             WidgetTransparentProvider_4x3::class.java -> WeatherWidgetsEvent.WEATHER_TRANSPARENT_WIDGETS_4x3

             WidgetTransparentProvider_4x4::class.java -> WeatherWidgetsEvent.WEATHER_TRANSPARENT_WIDGETS_4x4


             WidgetTransparentProvider_5x1::class.java -> WeatherWidgetsEvent.WEATHER_TRANSPARENT_WIDGETS_5x1

             WidgetTransparentProvider_5x2::class.java -> WeatherWidgetsEvent.WEATHER_TRANSPARENT_WIDGETS_5x2

             WidgetTransparentProvider_5x3::class.java -> WeatherWidgetsEvent.WEATHER_TRANSPARENT_WIDGETS_5x3

             WidgetTransparentProvider_5x4::class.java -> WeatherWidgetsEvent.WEATHER_TRANSPARENT_WIDGETS_5x4
            else -> WeatherWidgetsEvent.WEATHER_WIDGETS_4x1
        })

    }
}
