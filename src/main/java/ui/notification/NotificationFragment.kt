/*
 * Runs a settings screen for three kinds of notification: an ongoing one with a single location
 * and a layout style, a daily one with morning and afternoon times and several locations, and a
 * tomorrow one with a time and several locations. onViewCreated wires the views, loads the saved
 * times and addresses on an IO coroutine, and then fills the views through updateViews on the main
 * thread. User edits arrive through onClick and open pickers whose callbacks write to
 * PreferencesHelper and then call NotificationScheduler or SettingsViewModel, while switch changes
 * go to the view model's toggle methods. Preference changes, an EventBus layout-style event and
 * onResume's system-level check all feed back into the switches, so the switches keep tracking the
 * stored flags.
 */
package ui.notification

import app.selection2.MultiSelectAdapter
import app.selection2.SingleChoiceAdapter
import app.analytics.FirebaseEvents
import app.analytics.NotificationEvent
import android.app.TimePickerDialog
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TimePicker
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import ir.zenvedor.havashenasi.R
import app.ui.base.BaseFragment
import com.blankj.utilcode.util.FragmentUtils
import com.blankj.utilcode.util.ToastUtils
import weather.AddressStore
import databinding.NotificationSettingsBinding
import app.dialog.AddressListDialog
import app.dialog.AddressPickerDialog
import app.dialog.FullscreenNotificationDialog
import app.dialog.LabelListDialog
import app.dialog.ListPickerDialog
import app.events.AppEvent
import app.notification.layout.NotificationLayoutFragment
import ir.zenvedor.havashenasi.BaseApplication
import ir.zenvedor.havashenasi.data.local.preference.PreferencesHelper
import ir.zenvedor.havashenasi.ui.main.MainActivity
import ir.zenvedor.havashenasi.ui.notification.ItemNotificationSetting
import ir.zenvedor.havashenasisdk.models.Address
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.notifications.DateFormatter
import app.notifications.ForegroundState
import app.notifications.NotificationScheduler
import app.notifications.WeatherUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.prefs.AppContainer
import repository.RepositoryProvider
import app.settings2.SettingsViewModel
import app.settings2.SettingsViewModelFactory
import utils.CollectionUtils
import java.util.Calendar

/**
 * Fragment that also serves as the shared click listener for the row views, and onClick tells
 * those rows apart by view id. It is registered on EventBus from onCreate until onDestroy, while
 * its views, preferences and view model exist only from onViewCreated onward.
 */
class NotificationFragment : BaseFragment(), View.OnClickListener {

    /**
     * Assigned in onCreateView, so every method that touches views must run after that point.
     */
    private lateinit var binding: NotificationSettingsBinding
    /**
     * Supplies the full saved address list and single address lookups by id. It is set in
     * onViewCreated.
     */
    private lateinit var greenDaoHelper: AddressStore
    /**
     * Holds every notification flag, time and address id. It is set in onViewCreated before the
     * change listener is registered on it.
     */
    private lateinit var preferences: PreferencesHelper
    private lateinit var viewModel: SettingsViewModel
    /**
     * Location of the ongoing notification. It is loaded on the IO coroutine and replaced when the
     * user picks another one. While it is null, the single-choice picker preselects the home address.
     */
    private var ongoingAddress: Address? = null
    private var dailyAddress: Address? = null
    private var tomorrowAddress: Address? = null
    /**
     * Cache of every saved address. It is filled on the first picker request and is never reloaded
     * for the rest of the fragment's life, so addresses added in the meantime are not listed.
     */
    private var allAddresses: List<Address>? = null
    /**
     * Holds the last time picker shown, so that onDestroy can dismiss it.
     */
    private var timePickerDialog: TimePickerDialog? = null
    /**
     * Name-to-address lookup for the multi-select dialog. It is built with associateBy, so two
     * addresses that share a name collapse into the last one in the list.
     */
    private var addressNameMap: Map<String, Address>? = null
    /**
     * This field and the next stay null until the loading coroutine finishes, and until then the
     * matching location rows ignore clicks.
     */
    private var dailySelectedAddresses: List<Address>? = null
    private var tomorrowSelectedAddresses: List<Address>? = null
    private val timeFormat = "HH:mm"
    /**
     * The three Calendars start at the current moment and are then overwritten with the saved
     * times, and the pickers change only their hour and minute. morningTime and afternoonTime are
     * loaded on the IO coroutine, so a picker opened before that coroutine completes starts at the
     * current time.
     */
    private val morningTime = Calendar.getInstance()
    private val afternoonTime = Calendar.getInstance()
    private val tomorrowTime = Calendar.getInstance()

    // Keeps the switches in sync with preference changes
    private val preferenceListener = SharedPreferences.OnSharedPreferenceChangeListener { sharedPreferences, key ->
        this@NotificationFragment.onPreferenceChanged(sharedPreferences, key)
    }

    // TimePicker callbacks
    private fun onMorningTimeSet(timePicker: TimePicker, hourOfDay: Int, minuteOfHour: Int) {
        FirebaseEvents.logClick(NotificationEvent.NOTIFICATION_DAILY_MORNING_TIME_OK)
        // Hours from 12 upward are rejected. For example, picking 13:15 shows the invalid-time
        // toast and keeps the old value, while 09:30 updates the label and the stored time and
        // then refreshes the daily schedule.
        if (hourOfDay.toInt() >= 12) {
            Toast.makeText(this.requireContext(), getString(R.string.notification_morning_time_invalid), Toast.LENGTH_SHORT).show()
        } else {
            morningTime.set(Calendar.HOUR_OF_DAY, hourOfDay.toInt())
            morningTime.set(Calendar.MINUTE, minuteOfHour.toInt())
            binding!!.layoutDailyNotificationMorningTime.setTextValue(formatTime(morningTime.timeInMillis))
            preferences.setMorningNotificationTime(morningTime.timeInMillis)
            NotificationScheduler.refreshDailyNotifications(this.requireContext())
        }
    }

    private fun onAfternoonTimeSet(timePicker: TimePicker, hourOfDay: Int, minuteOfHour: Int) {
        FirebaseEvents.logClick(NotificationEvent.NOTIFICATION_DAILY_AFTERNOON_TIME_OK)
        // Mirrors the morning rule: hours below 12 are rejected, so 11:59 fails and 12:00 is
        // accepted.
        if (hourOfDay.toInt() < 12) {
            Toast.makeText(this.requireContext(), getString(R.string.notification_afternoon_time_invalid), Toast.LENGTH_SHORT).show()
        } else {
            afternoonTime.set(Calendar.HOUR_OF_DAY, hourOfDay.toInt())
            afternoonTime.set(Calendar.MINUTE, minuteOfHour.toInt())
            binding!!.layoutDailyNotificationAfternoonTime.setTextValue(formatTime(afternoonTime.timeInMillis))
            preferences.setAfternoonNotificationTime(afternoonTime.timeInMillis)
            NotificationScheduler.refreshDailyNotifications(this.requireContext())
        }
    }

    /**
     * Unlike the daily times, the tomorrow time accepts any hour before it is stored and
     * rescheduled.
     */
    private fun onTomorrowTimeSet(timePicker: TimePicker, hourOfDay: Int, minuteOfHour: Int) {
        FirebaseEvents.logClick(NotificationEvent.NOTIFICATION_TOMORROW_TIME_OK)
        tomorrowTime.set(Calendar.HOUR_OF_DAY, hourOfDay.toInt())
        tomorrowTime.set(Calendar.MINUTE, minuteOfHour.toInt())
        binding!!.layoutTomorrowNotificationTime.setTextValue(formatTime(tomorrowTime.timeInMillis))
        preferences.setTomorrowNotificationTime(tomorrowTime.timeInMillis)
        NotificationScheduler.refreshTomorrowNotification(this.requireContext())
    }

    // View click callbacks
    private fun onBackClick(view: View) {
        // Logs the click, then goes through the dispatcher so that the callback registered in
        // onViewCreated pops this fragment.
        FirebaseEvents.logClick(NotificationEvent.NOTIFICATION_BACK)
        this.requireActivity().onBackPressedDispatcher.onBackPressed()
    }

    /**
     * The click handler only logs. isChecked already holds the new state here because the switch
     * toggles itself before its click listener runs, and the real work happens in
     * onOngoingCheckedChanged.
     */
    private fun onOngoingSwitchClick(view: View) {
        FirebaseEvents.logClick(if (binding!!.switchOngoingNotification.isChecked) NotificationEvent.NOTIFICATION_ONGOING_ON else NotificationEvent.NOTIFICATION_ONGOING_OFF)
    }

    /**
     * Fires for user taps and also for every programmatic isChecked assignment that flips the
     * value, including those made by onPreferenceChanged, updateViews, onResume and resetSwitches.
     */
    private fun onOngoingCheckedChanged(switch: CompoundButton, isChecked: Boolean) {
        this.toggleOngoing(isChecked)
    }

    private fun onDailySwitchClick(view: View) {
        FirebaseEvents.logClick(if (binding!!.switchDailyNotification.isChecked) NotificationEvent.NOTIFICATION_DAILY_NOTIFICATION_ON else NotificationEvent.NOTIFICATION_DAILY_NOTIFICATION_OFF)
    }

    private fun onDailyCheckedChanged(switch: CompoundButton, isChecked: Boolean) {
        this.toggleDaily(isChecked)
    }

    private fun onTomorrowSwitchClick(view: View) {
        FirebaseEvents.logClick(if (binding!!.switchTomorrowNotification.isChecked) NotificationEvent.NOTIFICATION_TOMORROW_ON else NotificationEvent.NOTIFICATION_TOMORROW_OFF)
    }

    private fun onTomorrowCheckedChanged(switch: CompoundButton, isChecked: Boolean) {
        this.toggleTomorrow(isChecked)
    }

    /**
     * Does nothing once the fragment is detached. resetSwitches is passed to the view model as its
     * callback, and it unchecks all three switches.
     */
    private fun toggleOngoing(isChecked: Boolean) {
        if (isAdded && fragmentContext != null) {
            viewModel.setOngoingNotifyEnabled(fragmentContext, isChecked) { resetSwitches() }
        }
    }

    // SharedPreferences change listener
    private fun onPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        // Each branch re-reads the stored flag instead of relying on the key alone. When the daily
        // or tomorrow flag turns on, FullscreenNotificationDialog.checkAndShow runs, but only
        // while an activity is attached.
        if (key == null) return
        when (key) {
            "pref_tomorrow_notification_enable" -> {
                binding!!.switchTomorrowNotification.isChecked = preferences.isTomorrowNotificationEnabled
                if (preferences.isTomorrowNotificationEnabled) {
                    val activity = this.activity
                    if (activity != null) {
                        FullscreenNotificationDialog(activity, false, null).showIfPermitted(-1, -1, null)
                    }
                }
            }
            "pref_daily_notification_enable" -> {
                binding!!.switchDailyNotification.isChecked = preferences.isDailyNotificationEnabled
                if (preferences.isDailyNotificationEnabled) {
                    val activity = this.activity
                    if (activity != null) {
                        FullscreenNotificationDialog(activity, false, null).showIfPermitted(-1, -1, null)
                    }
                }
            }
            "pref_ongoing_notification_enable" -> {
                // The ongoing flag updates its switch and shows no extra dialog.
                binding!!.switchOngoingNotification.isChecked = preferences.isOngoingNotificationEnabled
            }
        }
    }

    // Loads the saved addresses if needed, then shows the single-choice picker on the main thread
    private fun selectOngoingLocation(
        address: Address?,
        onSelected: (Address) -> Unit,
        listener: SingleChoiceAdapter.OnItemChosenListener
    ) {
        // The address list is read on IO only once and then cached. Dialogs and toasts are created
        // after switching to Main, because they need the main thread.
        this.lifecycleScope.launch(Dispatchers.IO + BaseApplication.coroutineExceptionHandler) {
            if (allAddresses == null) {
                allAddresses = greenDaoHelper.getAllAddresses()
            }
            withContext(Dispatchers.Main) {
                // The picker is gated on the list: a null or empty list produces the
                // no-saved-locations toast. Otherwise the dialog gets the address names in list
                // order, with the current address (or the home address when none is set) preselected.
                if (!allAddresses.isNullOrEmpty()) {
                    val dialog: ListPickerDialog<Address> = AddressPickerDialog(requireActivity(), allAddresses!!)
                    dialog.setItems(allAddresses!!.map { it.addressName })
                    dialog.show(address ?: allAddresses!!.firstOrNull { it.id == preferences.getHomeAddressId() }, { selected: Address -> onSelected(selected) }, null, listener)
                } else {
                    Toast.makeText(requireContext(), getString(R.string.no_saved_locations), Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    // Loads the saved addresses if needed, then shows the multi-select picker on the main thread
    private fun selectMultipleLocations(
        addresses: List<Address>,
        onSelected: (List<Address>) -> Unit,
        listener: MultiSelectAdapter.OnItemToggledListener
    ) {
        this.lifecycleScope.launch(Dispatchers.IO + BaseApplication.coroutineExceptionHandler) {
            if (allAddresses == null) {
                allAddresses = greenDaoHelper.getAllAddresses()
            }
            withContext(Dispatchers.Main) {
                // Here the gate is the list itself: a null or empty list produces the
                // no-saved-locations toast.
                if (!allAddresses.isNullOrEmpty()) {
                    showMultipleLocationsDialog(addresses, onSelected, listener)
                } else {
                    Toast.makeText(requireContext(), getString(R.string.no_saved_locations), Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    private fun showMultipleLocationsDialog(
        selectedAddresses: List<Address>,
        onSelected: (List<Address>) -> Unit,
        listener: MultiSelectAdapter.OnItemToggledListener
    ) {
        // Rebuilds addressNameMap from the cached list each time the dialog opens, and the map's
        // key set supplies the dialog items. Preselection is done by name.
        val dialog: LabelListDialog<Address> = AddressListDialog(requireActivity(), allAddresses!!)
        addressNameMap = allAddresses?.associateBy { it.addressName }?.also { dialog.setItems(it.keys.toMutableList()) }
        dialog.show(
            selectedAddresses.map { it.addressName },
            { selectedNames: LinkedHashSet<String>, _: LinkedHashSet<String>, _: LinkedHashSet<String> ->
                val result = ArrayList<Address>()
                for (name in selectedNames) {
                    val address = addressNameMap?.get(name)
                    if (address != null) {
                        result.add(address)
                    }
                }
                onSelected(result)
            },
            null,
            listener
        )
    }

    /**
     * Forwards the tomorrow switch state to the view model while the fragment is attached, with
     * resetSwitches as the callback.
     */
    private fun toggleTomorrow(isChecked: Boolean) {
        if (isAdded) {
            viewModel.setTomorrowNotifyEnabled(fragmentContext, isChecked) { resetSwitches() }
        }
    }

    private fun toggleDaily(isChecked: Boolean) {
        if (isAdded && fragmentContext != null) {
            viewModel.setDailyNotifyEnabled(fragmentContext, isChecked) { resetSwitches() }
        }
    }

    /**
     * Shows the disabled message, then unchecks all three switches. Each switch that was checked
     * fires its checked-change listener, which sends a disable request back to the view model.
     */
    private fun resetSwitches() {
        CollectionUtils.showToast(context, R.string.notification_disabled_message, 1)
        binding.switchOngoingNotification.isChecked = false
        binding.switchDailyNotification.isChecked = false
        binding.switchTomorrowNotification.isChecked = false
    }

    /**
     * A known name is shown directly. A null name means no ongoing address was loaded, so the
     * current address id is read from the preference helper and looked up on IO, and the label is
     * set back on Main.
     */
    private fun displayOngoingLocation(addressName: String?) {
        if (addressName != null) {
            binding.layoutOngoingNotificationSelectLocation.setTextValue(addressName)
        } else {
            // Looks up the address name off the main thread
            this.lifecycleScope.launch(Dispatchers.IO) {
                val addressId = AppContainer.getInstance().getOrCreatePreferencesHelper(requireContext()).getHomeAddressId()
                val address = greenDaoHelper.getAddress(addressId)
                withContext(Dispatchers.Main) {
                    binding.layoutOngoingNotificationSelectLocation.setTextValue(address?.addressName)
                }
            }
        }
    }

    private fun displayDailyLocations(addresses: List<Address>?) {
        displayLocations(addresses, binding.layoutDailyNotificationSelectLocation)
    }

    /**
     * Picks the label from the list size. An empty list gives the no-location text and one address
     * gives its name. Any other size gives the count string, so three addresses produce the count
     * text filled with 3.
     */
    private fun displayLocations(addresses: List<Address>?, setting: ItemNotificationSetting) {
        val count = addresses?.size
        val text = when {
            addresses != null && addresses.isEmpty() -> getString(R.string.no_location_selected)
            count == null || count != 1 -> getString(R.string.selected_locations_count, count)
            else -> addresses!!.first().addressName
        }
        setting.setTextValue(text)
    }

    private fun displayTomorrowLocations(addresses: List<Address>?) {
        displayLocations(addresses, binding.layoutTomorrowNotificationSelectLocation)
    }

    /**
     * Shows the stored ongoing layout style by name. It is called at load time and again when the
     * style-change event arrives.
     */
    private fun updateLayoutStyle() {
        binding.layoutOngoingNotificationLayout.setTextValue(
            WeatherUtils.getLayoutStyleName(requireContext(), preferences.getNotificationStyle())
        )
    }

    /**
     * Sets the switches first. Each assignment that flips a value fires its checked-change
     * listener and so reaches the view model. The remaining rows then show the loaded times and
     * locations.
     */
    private fun updateViews() {
        binding.switchOngoingNotification.isChecked = preferences.isOngoingNotificationEnabled
        binding.switchDailyNotification.isChecked = preferences.isDailyNotificationEnabled
        updateLayoutStyle()
        displayOngoingLocation(ongoingAddress?.addressName)
        binding.layoutDailyNotificationMorningTime.setTextValue(formatTime(morningTime.timeInMillis))
        binding.layoutDailyNotificationAfternoonTime.setTextValue(formatTime(afternoonTime.timeInMillis))
        binding.layoutTomorrowNotificationTime.setTextValue(formatTime(tomorrowTime.timeInMillis))
        binding.switchTomorrowNotification.isChecked = preferences.isTomorrowNotificationEnabled
        displayDailyLocations(dailySelectedAddresses)
        displayTomorrowLocations(tomorrowSelectedAddresses)
    }

    /**
     * All three time rows format through DateFormatter with the HH:mm pattern.
     */
    private fun formatTime(millis: Long): String {
        return DateFormatter.format(timeFormat, millis)
    }

    override fun onClick(view: View) {
        // The whole click is dropped when WeatherUtils.isClickAllowed() returns false. Otherwise
        // each branch logs the click, then refuses with a toast when its kind of notification is
        // disabled.
        if (!WeatherUtils.isClickAllowed()) return
        val viewId = view.id
        if (viewId == binding!!.layoutOngoingNotificationLayout.id) {
            FirebaseEvents.logClick(NotificationEvent.NOTIFICATION_LAYOUT)
            if (!preferences.isOngoingNotificationEnabled) {
                ToastUtils.showShort(R.string.ongoing_notification_disabled)
                return
            }
            // Only a MainActivity host can open the layout-style screen, and under any other host
            // the click ends here.
            if (activity is MainActivity) {
                (activity as MainActivity).addFragment(NotificationLayoutFragment.companion.newInstance())
                return
            }
            return
        } else if (viewId == binding!!.layoutOngoingNotificationSelectLocation.id) {
            FirebaseEvents.logClick(NotificationEvent.NOTIFICATION_ONGOING_SELECT_LOCATION)
            if (!preferences.isOngoingNotificationEnabled) {
                ToastUtils.showShort(R.string.ongoing_notification_disabled)
                return
            }
            val onItemChosenListener: SingleChoiceAdapter.OnItemChosenListener = object : SingleChoiceAdapter.OnItemChosenListener {
                override fun onItemChosen(item: String) {
                    FirebaseEvents.logClick(NotificationEvent.NOTIFICATION_ONGOING_SELECT_LOCATION_ITEM)
                }
            }
            // On a pick, the address is kept, its id is stored and the label is updated. If the
            // ongoing notification is on, the view model is then asked to enable it again, which
            // happens after the new id has been written.
            this.selectOngoingLocation(this.ongoingAddress, { address: Address ->
                FirebaseEvents.logClick(NotificationEvent.NOTIFICATION_ONGOING_SELECT_LOCATION_DONE)
                this.ongoingAddress = address
                preferences.setOngoingNotificationAddressId(address.id)
                this.displayOngoingLocation(address.addressName)
                if (preferences.isOngoingNotificationEnabled) {
                    viewModel.setOngoingNotifyEnabled(this.fragmentContext, true, null)
                }
                Unit
            }, onItemChosenListener)
            return
        } else if (viewId == binding!!.layoutDailyNotificationSelectLocation.id) {
            FirebaseEvents.logClick(NotificationEvent.NOTIFICATION_DAILY_SELECT_LOCATION)
            if (!preferences.isDailyNotificationEnabled) {
                ToastUtils.showShort(R.string.daily_notification_disabled)
                return
            }
            val onItemToggledListener: MultiSelectAdapter.OnItemToggledListener = object : MultiSelectAdapter.OnItemToggledListener {
                override fun onItemToggled(item: String) {
                    FirebaseEvents.logClick(NotificationEvent.NOTIFICATION_DAILY_SELECT_LOCATION_ITEM)
                }
            }
            val currentAddresses = dailySelectedAddresses
            // No dialog opens until the loading coroutine has set dailySelectedAddresses.
            if (currentAddresses != null) {
                this.selectMultipleLocations(currentAddresses, { addresses: List<Address> ->
                    FirebaseEvents.logClick(NotificationEvent.NOTIFICATION_DAILY_SELECT_LOCATION_DONE)
                    // List equality compares elements in order, so picking the same addresses in
                    // the same order skips both the preference write and the redraw.
                    if (addresses == this.dailySelectedAddresses) return@selectMultipleLocations Unit
                    preferences.setDailyNotificationAddressIds(addresses.map { it.id })
                    this.dailySelectedAddresses = addresses
                    this.displayDailyLocations(this.dailySelectedAddresses)
                    Unit
                }, onItemToggledListener)
            }
            return
        } else if (viewId == binding!!.layoutDailyNotificationMorningTime.id) {
            FirebaseEvents.logClick(NotificationEvent.NOTIFICATION_DAILY_MORNING_TIME)
            if (!preferences.isDailyNotificationEnabled) {
                ToastUtils.showShort(R.string.daily_notification_disabled)
                return
            }
            // The picker starts at the stored hour and minute in 12-hour mode. Its result goes to
            // onMorningTimeSet, which enforces the before-noon rule.
            timePickerDialog = TimePickerDialog(this.requireContext(), R.style.TimePickerDialogTheme, { picker: TimePicker, h: Int, m: Int -> this.onMorningTimeSet(picker, h, m) }, morningTime.get(Calendar.HOUR_OF_DAY), morningTime.get(Calendar.MINUTE), false)
            timePickerDialog!!.show()
            return
        } else if (viewId == binding!!.layoutDailyNotificationAfternoonTime.id) {
            FirebaseEvents.logClick(NotificationEvent.NOTIFICATION_DAILY_AFTERNOON_TIME)
            if (!preferences.isDailyNotificationEnabled) {
                ToastUtils.showShort(R.string.daily_notification_disabled)
                return
            }
            // Same flow for the afternoon time, where onAfternoonTimeSet requires noon or later.
            timePickerDialog = TimePickerDialog(this.requireContext(), R.style.TimePickerDialogTheme, { picker: TimePicker, h: Int, m: Int -> this.onAfternoonTimeSet(picker, h, m) }, afternoonTime.get(Calendar.HOUR_OF_DAY), afternoonTime.get(Calendar.MINUTE), false)
            timePickerDialog!!.show()
            return
        } else if (viewId == binding!!.layoutTomorrowNotificationTime.id) {
            FirebaseEvents.logClick(NotificationEvent.NOTIFICATION_TOMORROW_TIME)
            if (!preferences.isTomorrowNotificationEnabled) {
                ToastUtils.showShort(R.string.tomorrow_notification_disabled)
                return
            }
            // The tomorrow picker follows the same pattern, and its result goes to
            // onTomorrowTimeSet without any hour limit.
            timePickerDialog = TimePickerDialog(this.requireContext(), R.style.TimePickerDialogTheme, { picker: TimePicker, h: Int, m: Int -> this.onTomorrowTimeSet(picker, h, m) }, tomorrowTime.get(Calendar.HOUR_OF_DAY), tomorrowTime.get(Calendar.MINUTE), false)
            timePickerDialog!!.show()
            return
        } else if (viewId == binding!!.layoutTomorrowNotificationSelectLocation.id) {
            FirebaseEvents.logClick(NotificationEvent.NOTIFICATION_TOMORROW_SELECT_LOCATION)
            if (!preferences.isTomorrowNotificationEnabled) {
                ToastUtils.showShort(R.string.tomorrow_notification_disabled)
                return
            }
            val onItemToggledListener2: MultiSelectAdapter.OnItemToggledListener = object : MultiSelectAdapter.OnItemToggledListener {
                override fun onItemToggled(item: String) {
                    FirebaseEvents.logClick(NotificationEvent.NOTIFICATION_TOMORROW_SELECT_LOCATION_ITEM)
                }
            }
            val currentAddresses = tomorrowSelectedAddresses
            if (currentAddresses != null) {
                // Same as the daily branch, but it writes the tomorrow address ids and updates the
                // tomorrow row.
                this.selectMultipleLocations(currentAddresses, { addresses: List<Address> ->
                    FirebaseEvents.logClick(NotificationEvent.NOTIFICATION_TOMORROW_SELECT_LOCATION_DONE)
                    if (addresses == this.tomorrowSelectedAddresses) return@selectMultipleLocations Unit
                    preferences.setTomorrowNotificationAddressIds(addresses.map { it.id })
                    this.tomorrowSelectedAddresses = addresses
                    this.displayTomorrowLocations(this.tomorrowSelectedAddresses)
                    Unit
                }, onItemToggledListener2)
            }
        }
    }

    override fun getScreenName(): String {
        return "notificationScreen"
    }

    /**
     * Registers on EventBus here and unregisters in onDestroy. The isRegistered check avoids a
     * second registration, which EventBus rejects with an exception.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onCreateView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View {
        binding = NotificationSettingsBinding.inflate(layoutInflater, viewGroup, false)
        return binding.root
    }

    /**
     * Dismisses any open time picker so that it does not outlive the fragment, then drops the
     * EventBus registration.
     */
    override fun onDestroyView() {
        preferences.removeListener(preferenceListener)
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (timePickerDialog != null) {
            timePickerDialog!!.dismiss()
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(appEvent: AppEvent) {
        // Only the ongoing layout-style event is handled. It refreshes the style label and, if the
        // ongoing notification is on, asks the view model to enable it again.
        if (appEvent == AppEvent.CHANGE_STYLE_LAYOUT_ONGOING_NOTIFICATION) {
            this.updateLayoutStyle()
            if (preferences.isOngoingNotificationEnabled) {
                viewModel.setOngoingNotifyEnabled(this.fragmentContext, true, null)
            }
        }
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // Order matters: greenDaoHelper, preferences and viewModel must exist before any listener
        // is attached, because the switch and click callbacks use them immediately.
        greenDaoHelper = RepositoryProvider.getInstance().getAddressStore(this.requireContext())
        preferences = AppContainer.getInstance().getOrCreatePreferencesHelper(this.requireContext())
        // preferenceListener is held in a field, so the registered instance stays reachable for as
        // long as the fragment lives.
        preferences.addListener(preferenceListener)
        viewModel = ViewModelProvider(this, SettingsViewModelFactory(this.requireContext())).get(SettingsViewModel::class.java)
        viewModel.startListening()
        // The callback is tied to the view lifecycle owner, so it is removed when the view is
        // destroyed. It pops this fragment from the activity's fragment manager.
        this.activity?.onBackPressedDispatcher?.addCallback(this.getViewLifecycleOwner(), object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                FragmentUtils.pop(this@NotificationFragment.requireActivity().supportFragmentManager)
            }
        })
        binding.toolbar.setNavigationOnClickListener { v -> this.onBackClick(v) }
        binding.switchOngoingNotification.setOnClickListener { v -> this.onOngoingSwitchClick(v) }
        binding.switchOngoingNotification.setOnCheckedChangeListener { switch, isChecked -> this.onOngoingCheckedChanged(switch, isChecked) }
        binding.layoutOngoingNotificationLayout.setOnClickListener(this)
        binding.layoutOngoingNotificationSelectLocation.setOnClickListener(this)
        binding.switchDailyNotification.setOnClickListener { v -> this.onDailySwitchClick(v) }
        binding.switchDailyNotification.setOnCheckedChangeListener { switch, isChecked -> this.onDailyCheckedChanged(switch, isChecked) }
        binding.switchTomorrowNotification.setOnClickListener { v -> this.onTomorrowSwitchClick(v) }
        binding.switchTomorrowNotification.setOnCheckedChangeListener { switch, isChecked -> this.onTomorrowCheckedChanged(switch, isChecked) }
        binding.layoutTomorrowNotificationTime.setOnClickListener(this)
        // The tomorrow time is read here on the main thread, whereas the daily times are read in
        // the coroutine below.
        tomorrowTime.setTimeInMillis(preferences.getTomorrowNotificationTime())
        binding.layoutTomorrowNotificationSelectLocation.setOnClickListener(this)
        binding.layoutDailyNotificationSelectLocation.setOnClickListener(this)
        binding.layoutDailyNotificationMorningTime.setOnClickListener(this)
        binding.layoutDailyNotificationAfternoonTime.setOnClickListener(this)
        // Loads saved addresses and times off the main thread, then fills the views
        this.lifecycleScope.launch(Dispatchers.IO + BaseApplication.coroutineExceptionHandler) {
            // All lookups finish before updateViews runs on Main, so it sees every loaded value at
            // once. The findAddresses results become the current daily and tomorrow selections,
            // which gate the location rows.
            ongoingAddress = WeatherUtils.findAddress(this@NotificationFragment.requireContext(), preferences.getOngoingNotificationAddressId())
            dailyAddress = WeatherUtils.findAddress(this@NotificationFragment.requireContext(), preferences.getDailyNotificationAddressId())
            tomorrowAddress = WeatherUtils.findAddress(this@NotificationFragment.requireContext(), preferences.getTomorrowNotificationAddressId())
            morningTime.setTimeInMillis(preferences.getMorningNotificationTime())
            afternoonTime.setTimeInMillis(preferences.getAfternoonNotificationTime())
            dailySelectedAddresses = WeatherUtils.findAddresses(this@NotificationFragment.requireContext(), preferences.dailyNotificationAddressIds)
            tomorrowSelectedAddresses = WeatherUtils.findAddresses(this@NotificationFragment.requireContext(), preferences.getTomorrowNotificationAddressIds())
            withContext(Dispatchers.Main) {
                this@NotificationFragment.updateViews()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // When notifications are allowed at system level, the switches are re-synced from the
        // stored flags. Otherwise only the flags that are on are turned off, so flags that are
        // already off are not rewritten.
        if (ForegroundState.hasNotificationPermission(this.requireContext())) {
            binding.switchOngoingNotification.isChecked = preferences.isOngoingNotificationEnabled
            binding.switchDailyNotification.isChecked = preferences.isDailyNotificationEnabled
            binding.switchTomorrowNotification.isChecked = preferences.isTomorrowNotificationEnabled
        } else {
            if (preferences.isOngoingNotificationEnabled) preferences.setOngoingNotificationEnabled(false)
            if (preferences.isDailyNotificationEnabled) preferences.setDailyNotificationEnabled(false)
            if (preferences.isTomorrowNotificationEnabled) preferences.setTomorrowNotificationEnabled(false)
        }
    }

    companion object {
        /**
         * Creates the fragment with an empty arguments bundle.
         */
        fun newInstance(): NotificationFragment {
            val arguments = Bundle()
            val notificationFragment = NotificationFragment()
            notificationFragment.arguments = arguments
            return notificationFragment
        }
    }
}
