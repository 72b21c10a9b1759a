/*
 * A settings screen for a daily weather news feature, made of an on/off switch, a location and a
 * daily start and end time. When the view is created it reads the saved address id and time bounds
 * from preferences in a background coroutine, then binds them to the views on the main thread.
 * Clicks on the location and time rows go through onClick, which does nothing further unless the
 * switch is on, and each accepted choice is written back to preferences. Turning the switch on or
 * off goes through the settings view model, which may ask for overlay permission. The
 * awaitingOverlayPermission flag and onResume then check the permission again once the user comes
 * back.
 */
package renvanix

import android.app.TimePickerDialog
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import ir.zenvedor.havashenasi.R
import app.core.StringRes
import repository.RepositoryProvider
import app.dialog.AddressPickerDialog
import app.notifications.DateFormatter
import app.notifications.ForegroundState
import app.notifications.WeatherUtils
import app.analytics.DailyWeatherNewsEvent
import app.analytics.FirebaseEvents
import app.prefs.AppContainer
import app.settings2.SettingsViewModel
import app.settings2.SettingsViewModelFactory
import app.ui.base.BaseFragment
import app.ui.binding.WeatherNewsSettingsBinding
import utils.CollectionUtils
import com.blankj.utilcode.util.FragmentUtils
import com.blankj.utilcode.util.ToastUtils
import ir.zenvedor.havashenasi.BaseApplication
import ir.zenvedor.havashenasi.data.local.preference.PreferencesHelper
import ir.zenvedor.havashenasisdk.models.Address
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import weather.AddressStore

/**
 * The fragment is its own click listener for the location and time rows, which are told apart by
 * view id in onClick.
 */
class WeatherNewsFragment : BaseFragment() , View.OnClickListener {

    companion object {
        fun newInstance(): WeatherNewsFragment = WeatherNewsFragment()
    }

    /**
     * Set in onCreateView; every other method reads it, so none of them may run before the view
     * exists.
     */
    private lateinit var binding: WeatherNewsSettingsBinding
    private lateinit var greenDaoHelper: AddressStore
    private lateinit var preferences: PreferencesHelper
    /**
     * Stays null until the background load in onViewCreated resolves the saved id, or when no
     * saved address is found; the location picker then opens with nothing selected.
     */
    private var address: Address? = null
    /**
     * Cache filled on the first location click and reused for every later picker.
     */
    private var addresses: List<Address>? = null
    /**
     * Set by every requestOverlayPermission call and cleared in onResume, so the permission is
     * checked once on the next resume.
     */
    private var awaitingOverlayPermission = false
    private lateinit var overlayPermissionLauncher: ActivityResultLauncher<Intent>
    private var timePickerDialog: TimePickerDialog? = null
    private val timeFormat = "HH:mm"
    /**
     * Only hour and minute are edited, but the full timeInMillis is saved and reloaded, so the
     * date part comes from whatever was stored or from the moment of creation.
     */
    private val startCalendar: Calendar = Calendar.getInstance()
    private val endCalendar: Calendar = Calendar.getInstance()
    private val viewModel: SettingsViewModel by viewModels {
        SettingsViewModelFactory(requireContext())
    }

    override fun getScreenName() = "dailyRenvaNixScreen"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = WeatherNewsSettingsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        timePickerDialog?.dismiss()
    }

    override fun onClick(view: View) {
        // Checked before any analytics event, so a click that is too quick is dropped without
        // logging.
        if (!WeatherUtils.isClickAllowed()) return

        when (view.id) {
            binding.locationItem.id -> {
                FirebaseEvents.logClick(DailyWeatherNewsEvent.DAILY_WEATHER_NEWS_SELECT_LOCATION)
                // The click event is sent before this check, so taps made while the feature is off
                // are still counted.
                if (!isSwitchOn()) return
                selectLocation(address) {
                    FirebaseEvents.logClick(DailyWeatherNewsEvent.DAILY_WEATHER_NEWS_SELECT_LOCATION_DONE)
                    address = it
                    preferences.setWeatherNewsAddressId(it.id.toLong())
                    setLocationText(it.addressName)

                }
            }
            binding.startTimeRow.id -> {
                FirebaseEvents.logClick(DailyWeatherNewsEvent.DAILY_WEATHER_NEWS_SHOW_TIME_START)
                if (!isSwitchOn()) return
                showTimePicker(
                    startCalendar.get(Calendar.HOUR_OF_DAY),
                    startCalendar.get(Calendar.MINUTE)
                ) {
                    FirebaseEvents.logClick(DailyWeatherNewsEvent.DAILY_WEATHER_NEWS_SHOW_TIME_START_OK)
                    val (hour, minute) = it
                    // With the end at 18:00, a picked 17:59 passes and updates the calendar and
                    // preference, while 18:00 fails and only shows a toast.
                    if (isTimeAllowed(true, hour, minute)) {
                        startCalendar.apply {
                            set(Calendar.HOUR_OF_DAY, hour)
                            set(Calendar.MINUTE, minute)
                        }
                        binding.startTimeText.text = formatTime(startCalendar.timeInMillis)
                        preferences.setDailyNewsStartTime(startCalendar.timeInMillis)
                    } else {
                        Toast.makeText(requireContext(), getString(StringRes.INVALID_START_TIME), Toast.LENGTH_SHORT)
                            .show()
                    }
                }
            }
            binding.endTimeRow.id -> {
                FirebaseEvents.logClick(DailyWeatherNewsEvent.DAILY_WEATHER_NEWS_SHOW_TIME_END)
                if (!isSwitchOn()) return
                showTimePicker(
                    endCalendar.get(Calendar.HOUR_OF_DAY),
                    endCalendar.get(Calendar.MINUTE)
                ) {
                    FirebaseEvents.logClick(DailyWeatherNewsEvent.DAILY_WEATHER_NEWS_SHOW_TIME_END_OK)
                    val (hour, minute) = it
                    if (isTimeAllowed(false, hour, minute)) {
                        endCalendar.apply {
                            set(Calendar.HOUR_OF_DAY, hour)
                            set(Calendar.MINUTE, minute)
                        }
                        binding.endTimeText.text = formatTime(endCalendar.timeInMillis)
                    } else {
                        Toast.makeText(requireContext(), getString(StringRes.INVALID_END_TIME), Toast.LENGTH_SHORT)
                            .show()
                    }
                    preferences.setDailyNewsEndTime(endCalendar.timeInMillis)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // requestOverlayPermission below is called with false, so the flag stays cleared and the
        // check does not repeat on later resumes.
        if (awaitingOverlayPermission) {
            awaitingOverlayPermission = false
            if (!ForegroundState.hasOverlayPermission(fragmentContext)) {
                requestOverlayPermission(false)
                uncheckSwitchAndWarn()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both helpers are set here, before the load coroutine and the click handlers that use
        // them.
        greenDaoHelper = RepositoryProvider.getInstance().getAddressStore(requireContext())
        preferences = AppContainer.getInstance().getOrCreatePreferencesHelper(requireContext())
        // The launcher must be registered during setup. When the permission screen returns without
        // the permission, the feature is turned off through the view model.
        overlayPermissionLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                if (!ForegroundState.hasOverlayPermission(fragmentContext)) {
                    getViewModelInstance().setWidgetsNotifyEnabled(view.context, false, null, null)
                }
            }
        // Tied to viewLifecycleOwner, so the callback is removed when this view is destroyed. Back
        // pops the activity's fragment stack.
        activity?.onBackPressedDispatcher?.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {

                override fun handleOnBackPressed() {

                    FragmentUtils.pop(requireActivity().supportFragmentManager)
                }
            },
        )
        binding.toolbar.setNavigationOnClickListener {
            FirebaseEvents.logClick(DailyWeatherNewsEvent.DAILY_WEATHER_NEWS_BACK)
            // Sends toolbar navigation through the dispatcher, so it reaches the callback above.
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }

        // Only logs the event. On a click the switch has already toggled, so isChecked is the new
        // state. The real work happens in the checked-change listener.
        binding.switchView.setOnClickListener {
            FirebaseEvents.logClick(
                if (binding.switchView.isChecked) {
                    DailyWeatherNewsEvent.DAILY_WEATHER_NEWS_ON
                } else {
                    DailyWeatherNewsEvent.DAILY_WEATHER_NEWS_OFF
                },
            )
        }
        // Fires on every change, including the ones made in code by bindSettings and
        // uncheckSwitchAndWarn, so those also reach the view model.
        binding.switchView.setOnCheckedChangeListener { _, isChecked ->
            requestOverlayPermission(isChecked)
        }
        binding.locationItem.setOnClickListener(this)
        binding.startTimeRow.setOnClickListener(this)
        binding.endTimeRow.setOnClickListener(this)
        binding.renvaNixBody.setup()
        // Load the saved address and time window off the main thread, then show them.
        lifecycleScope.launch(Dispatchers.IO + BaseApplication.coroutineExceptionHandler ) {
            val addressId = preferences.getWeatherNewsAddressId()
            address = WeatherUtils.findAddress(requireContext(), addressId)
            startCalendar.timeInMillis = preferences.getDailyNewsStartTime()
            endCalendar.timeInMillis = preferences.getDailyNewsEndTime()
            // Views may only be touched on the main thread, so binding waits for the load to
            // finish and then switches back.
            withContext(Dispatchers.Main) {
                bindSettings()
            }
        }
    }

    private fun uncheckSwitchAndWarn() {
        CollectionUtils.showToast(context, StringRes.WEATHER_NEWS_ENABLE_FAILED, Toast.LENGTH_LONG)
        // Triggers the checked-change listener, which calls requestOverlayPermission(false).
        binding.switchView.isChecked = false
    }

    private fun setLocationText(text: String?) {
        // A null name shows the "no location" text instead.
        binding.locationItem.setTextValue(text ?: getString(StringRes.NO_LOCATION_SELECTED))
    }

    private fun bindSettings() {
        // If the stored value differs from the current switch state, this also fires the
        // checked-change listener.
        binding.switchView.isChecked = preferences.isWeatherNewsEnabled
        setLocationText(address?.addressName)
        binding.startTimeText.text = formatTime(startCalendar.timeInMillis)
        binding.endTimeText.text = formatTime(endCalendar.timeInMillis)
    }

    private fun getViewModelInstance() = viewModel

    private fun formatTime(
        millis: Long,
    ): String =
        DateFormatter.format(
            timeFormat,
            millis,
        )

    /**
     * Guard used by every row click; when the switch is off it also shows a short toast saying so.
     */
    private fun isSwitchOn(): Boolean {
        if (!binding.switchView.isChecked) {
            ToastUtils.showShort(StringRes.WEATHER_NEWS_DISABLED)
            return false
        }
        return true
    }

    // The start time must lie before the end time, and the end time after the start time.
    private fun isTimeAllowed(isStart: Boolean, hour: Int, minute: Int): Boolean {
        if (isStart) {
            val endH = endCalendar.get(Calendar.HOUR_OF_DAY)
            val endM = endCalendar.get(Calendar.MINUTE)
            if (hour < endH || (hour == endH && minute < endM)) return true
        } else {
            val startH = startCalendar.get(Calendar.HOUR_OF_DAY)
            val startM = startCalendar.get(Calendar.MINUTE)
            if (hour > startH || (hour == startH && minute > startM)) return true
        }
        return false
    }

    /**
     * Raises the flag only when enabling, before handing off to the view model. The first callback opens the overlay
     * permission screen on API 23 and above; the second turns the switch off and warns the user.
     */
    private fun requestOverlayPermission(enabled: Boolean) {
        awaitingOverlayPermission = enabled
        getViewModelInstance().setWidgetsNotifyEnabled(requireContext(), enabled, {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                ForegroundState.requestOverlayPermission(
                    requireActivity(),
                    overlayPermissionLauncher,
                )
            }
        }, {
            uncheckSwitchAndWarn()
        })
    }

    private fun selectLocation(
        address: Address?,
        callback: (Address) -> Unit,
    ) = lifecycleScope.launch(  Dispatchers.IO + BaseApplication.coroutineExceptionHandler) {
            // Loaded on the IO dispatcher only when the cache is empty.
            if (addresses == null) addresses = greenDaoHelper.getAllAddresses()
            withContext(  Dispatchers.Main ) {
                // The picker opens whenever there are addresses to choose from; the current
                // address (the parameter, which shadows the field) may be null on first use and
                // then nothing starts selected.
                if (!addresses.isNullOrEmpty()) {
                    AddressPickerDialog(
                        requireActivity(),
                        addresses!!,
                    ).apply {
                        // The dialog gets the addresses and their names in the same order, with
                        // its button hidden. show receives the current address and hands the
                        // picked one to callback.
                        updateList(addresses!!.map { it.addressName })
                        setButtonVisible(false)
                        show(address) { callback(it) }
                    }
                } else {
                    Toast.makeText(requireContext(), getString(StringRes.LOCATION_UNAVAILABLE), Toast.LENGTH_SHORT).show()
                }
            }
        }

    private fun showTimePicker(
        hour: Int,
        minute: Int,
        onPicked: (Pair<Int, Int>) -> Unit,
    ) {
        // The last argument selects the 12-hour clock. The dialog is kept in timePickerDialog so
        // onDestroy can dismiss the last one shown.
        TimePickerDialog(
            requireContext(),
            R.style.TimePickerDialogTheme,
            { _, h, m ->
                onPicked(Pair(h, m))
            },
            hour,
            minute,
            false,
        ).also { timePickerDialog = it }.show()
    }
}
