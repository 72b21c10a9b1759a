/*
 * Shows switches for widget behaviour and appearance and keeps each switch in step with a stored
 * preference. onViewCreated reads the current values from the preferences helper, sets the
 * switches, and only then attaches listeners. After that, any checked change writes the preference
 * and calls WidgetUtils.refreshAllWidgets. Clicks on the other registered views reach onClick,
 * which flips a paired switch and logs an analytics event; the flip goes through the same
 * checked-change listener. One branch instead opens OpacitySettingsFragment inside MainActivity.
 */
package app.settings

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.annotation.Nullable
import app.analytics.FirebaseEvents
import app.analytics.WeatherWidgetSettingsEvent
import app.notifications.WeatherUtils
import app.prefs.AppContainer
import app.ui.base.BaseFragment
import app.ui.binding.WeatherSettingsBinding
import app.widget.WidgetUtils
import ir.zenvedor.havashenasi.ui.main.MainActivity

class WeatherWidgetSettingsFragment : BaseFragment(), View.OnClickListener {

    /**
     * Assigned in onCreateView; reading it earlier throws UninitializedPropertyAccessException,
     * which is why all listeners are attached only in onViewCreated.
     */
    private lateinit var binding: WeatherSettingsBinding

    override fun getScreenName(): String = "weatherWidgetSettings"

    companion object {
        /**
         * Returns a fragment with an empty arguments Bundle; no options are passed in, so all
         * state on this screen comes from the preferences read in onViewCreated.
         */
        fun newInstance(): WeatherWidgetSettingsFragment {
            val args = Bundle()
            val f = WeatherWidgetSettingsFragment()
            f.arguments = args
            return f
        }
    }

    @Nullable
    override fun onCreateView(
        inflater: LayoutInflater, @Nullable container: ViewGroup?,
        @Nullable savedInstanceState: Bundle?,
    ): View? {
        binding =
            WeatherSettingsBinding.inflate(inflater, container, false)
        return binding.getRoot()
    }

    override fun onClick(@Nullable view: View?) {
        // A null view, or a false from WeatherUtils.isClickAllowed(), drops the click before any
        // event is logged or any switch is flipped.
        if (view == null || !WeatherUtils.isClickAllowed()) {
            return
        }
        val vId = view.getId()
        // Branches are chosen by comparing ids with the bound views; a view whose id matches none
        // of the six branches is ignored.
        if (vId == binding.c.getId()) {
            FirebaseEvents.logClick( WeatherWidgetSettingsEvent.WEATHER_WIDGETS_SETTINGS_CHANGE_OPACITY)
            val activity: Activity? = getActivity()
            // Navigation happens only when the host is MainActivity; under any other activity the
            // event is still logged but the screen stays.
            if (activity is MainActivity) {
                (activity as MainActivity).addFragment(OpacitySettingsFragment.newInstance())
            }
        } else if (vId == binding.h.getId()) {
            // Flipping with setChecked fires the switch's OnCheckedChangeListener from
            // onViewCreated, which saves the value and refreshes widgets. The update call after it
            // only logs the event for the new state: true becomes false and the OFF event is sent.
            binding.m.setChecked(!binding.m.isChecked())
            updateTransparentBackgroundSetting()
        } else if (vId == binding.g.getId()) {
            binding.l.setChecked(!binding.l.isChecked())
            updateSettingsOptionSetting()
        } else if (vId == binding.d.getId()) {

            binding.i.setChecked(!binding.i.isChecked())
            updateAlarmClockSetting()
        } else if (vId == binding.e.getId()) {
            binding.j.setChecked(!binding.j.isChecked())
            updateCalendarSetting()
        } else if (vId == binding.f.getId()) {
            binding.k.setChecked(!binding.k.isChecked())
            updateLocationNameSetting()
        }
    }


    /**
     * Reads the switch after it has changed, so the logged ON or OFF event matches the new value;
     * the four update methods below follow the same rule and are shared by onClick and by each
     * switch's own click listener.
     */
    private fun updateAlarmClockSetting() {
        FirebaseEvents.logClick(
            if (binding.i.isChecked()) WeatherWidgetSettingsEvent.WEATHER_WIDGETS_OPEN_ALARM_CLOCK_ON else WeatherWidgetSettingsEvent.WEATHER_WIDGETS_OPEN_ALARM_CLOCK_OFF)
    }

    private fun updateCalendarSetting() {
        FirebaseEvents.logClick(
            if (binding.j.isChecked()) WeatherWidgetSettingsEvent.WEATHER_WIDGETS_OPEN_CALENDAR_ON else WeatherWidgetSettingsEvent.WEATHER_WIDGETS_OPEN_CALENDAR_OFF)
    }

    private fun updateLocationNameSetting() {
        FirebaseEvents.logClick(
            if (binding.k.isChecked()) WeatherWidgetSettingsEvent.WEATHER_WIDGETS_SHOW_CURRENT_LOCATION_NAME_ON else WeatherWidgetSettingsEvent.WEATHER_WIDGETS_SHOW_CURRENT_LOCATION_NAME_OFF)
    }

    private fun updateSettingsOptionSetting() {
        FirebaseEvents.logClick(
            if (binding.l.isChecked()) WeatherWidgetSettingsEvent.WEATHER_WIDGETS_SHOW_SETTINGS_OPTION_ON else WeatherWidgetSettingsEvent.WEATHER_WIDGETS_SHOW_SETTINGS_OPTION_OFF)
    }

    private fun updateTransparentBackgroundSetting() {
        FirebaseEvents.logClick(
            if (binding.m.isChecked()) WeatherWidgetSettingsEvent.WEATHER_WIDGETS_TRANSPARENT_WIDGET_BACKGROUND_ON else WeatherWidgetSettingsEvent.WEATHER_WIDGETS_TRANSPARENT_WIDGET_BACKGROUND_OFF)
    }

    override fun onViewCreated(view: View, @Nullable savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Logs the back event and removes this fragment through BaseFragment.popFragment; a back
        // press sent after it would reach the home screen's exit handling once the pop has run.
        binding.n.setNavigationOnClickListener {
            FirebaseEvents.logClick( WeatherWidgetSettingsEvent.WEATHER_WIDGETS_SETTINGS_BACK)
            popFragment(this)
        }

        // All six views share this fragment's onClick, which tells them apart by id.
        binding.c.setOnClickListener(this)
        binding.g.setOnClickListener(this)
        binding.e.setOnClickListener(this)
        binding.d.setOnClickListener(this)
        binding.f.setOnClickListener(this)
        binding.h.setOnClickListener(this)
        // Every checked-change lambda below captures this one helper, so all writes go through the
        // same preferences object.
        val helper = AppContainer.getInstance().getOrCreatePreferencesHelper(requireContext())
        // Initial values are set before any OnCheckedChangeListener exists, so restoring state
        // neither writes preferences back nor refreshes widgets; moving these calls below the
        // listeners would do both once per switch on every view creation.
        binding.l.setChecked(helper.isSettingsOptionOnWidget)
        binding.i.setChecked(helper.isOpenAlarmClockOnTimeClick)
        binding.j.setChecked(helper.isOpenCalendarOnDateClick)
        binding.k.setChecked(helper.isCurrentLocationNameShown)
        binding.m.setChecked(helper.isTransparentWidgetBackground)

        // A direct tap on a CompoundButton toggles it before its click listener runs, so
        // updateSettingsOptionSetting logs the new state while the checked-change listener below
        // stores it.
        binding.l.setOnClickListener { updateSettingsOptionSetting() }
        // Any change, whether from a direct tap or from onClick, stores the value first and then
        // redraws all widgets so they read the updated setting.
        binding.l.setOnCheckedChangeListener { button: CompoundButton?, isChecked: Boolean ->
            helper.setSettingsOptionOnWidget(isChecked)
            WidgetUtils.refreshAllWidgets(
                requireContext()
            )
        }

        binding.i.setOnClickListener { updateAlarmClockSetting() }
        binding.i.setOnCheckedChangeListener { button: CompoundButton?, isChecked: Boolean ->
            helper.setOpenAlarmClockOnTimeClick(
                isChecked
            )
            WidgetUtils.refreshAllWidgets(
                requireContext()
            )
        }

        binding.j.setOnClickListener { updateCalendarSetting() }
        binding.j.setOnCheckedChangeListener { button: CompoundButton?, isChecked: Boolean ->
            helper.setOpenCalendarOnDateClick(
                isChecked
            )
            WidgetUtils.refreshAllWidgets(
                requireContext()
            )
        }

        binding.k.setOnClickListener { updateLocationNameSetting() }
        binding.k.setOnCheckedChangeListener { button: CompoundButton?, isChecked: Boolean ->
            helper.setCurrentLocationNameShown(
                isChecked
            )
            WidgetUtils.refreshAllWidgets(
                requireContext()
            )
        }

        binding.m.setOnClickListener { updateTransparentBackgroundSetting() }
        // Same store-then-refresh order as the other switches; refreshing before the write would
        // redraw widgets with the old value.
        binding.m.setOnCheckedChangeListener { button: CompoundButton?, isChecked: Boolean ->
            helper.setTransparentWidgetBackground(
                isChecked
            )
            WidgetUtils.refreshAllWidgets(
                requireContext()
            )
        }
    }
}
