/*
 * Lets the user turn bad-weather warnings on or off, choose which warning types (rain probability,
 * UV, air quality) are active, and pick the saved addresses they apply to. onViewCreated sets up
 * the helpers and view model and loads the stored address ids into selectedAddresses on an IO
 * coroutine. It then calls initSwitches on the main thread, which restores the switch and toggles
 * from preferences before attaching their listeners. The master switch enables or disables the
 * three toggles and goes through the view model, which may refuse and roll the switch back. Toggle
 * changes are stored as a JSON list of warning types and either resend cached warnings or remove
 * shown ones, while address choices go through a multi-select dialog whose result is persisted and
 * passed to the notification service.
 */
package obtaria

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.FragmentUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import ir.zenvedor.havashenasi.BaseApplication
import ir.zenvedor.havashenasi.data.local.preference.PreferencesHelper
import ir.zenvedor.havashenasi.helper.weatherwarning.WarningType
import ir.zenvedor.havashenasi.helper.weatherwarning.WeatherWarningHelper
import ir.zenvedor.havashenasi.services.BadWeatherWarningNotificationService
import ir.zenvedor.havashenasisdk.models.Address
import app.analytics.BadWeatherWarningEvent
import app.analytics.FirebaseEvents
import app.core.StringRes
import app.dialog.AddressListDialog
import app.notifications.ForegroundState
import app.notifications.WeatherUtils
import app.prefs.AppContainer
import repository.RepositoryProvider
import app.selection2.MultiSelectAdapter
import app.settings2.SettingsViewModel
import app.settings2.SettingsViewModelFactory
import app.ui.base.BaseFragment
import app.ui.binding.NotificationSettingsBinding
import logging.AppLogger
import utils.CollectionUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import weather.AddressStore

class ObtaRiaWarningFragment : BaseFragment(), View.OnClickListener {
    private lateinit var binding: NotificationSettingsBinding
    /**
     * Addresses the warnings currently cover; it stays null until the load in onViewCreated
     * finishes, and until then onClick ignores taps on the location row.
     */
    private var selectedAddresses: List<Address>? = null
    /**
     * Every stored address, read from greenDaoHelper the first time the picker opens and reused
     * for every later open.
     */
    private var allAddresses: List<Address>? = null
    /**
     * Lookup from display name back to Address, rebuilt each time the picker is shown, because the
     * dialog reports its results as names.
     */
    private var addressesByName: Map<String, Address>? = null
    private lateinit var greenDaoHelper: AddressStore
    private lateinit var preferencesHelper: PreferencesHelper
    private lateinit var viewModel: SettingsViewModel

    override fun getScreenName() = "obtaRiaWarningScreen"

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View {
        binding = NotificationSettingsBinding.inflate(inflater,container,false)
        return binding.root
    }

    override fun onPause() {
        // If notification permission was withdrawn, the master switch is unchecked; once
        // initSwitches has attached its listener, this change also runs it, disabling the toggles
        // and passing false to applyMainSwitch.
        if (!ForegroundState.hasNotificationPermission(fragmentContext)) {
            binding.enableSwitch.isChecked = false
        }
        super.onPause()
    }

    override fun onClick(v: View) {
        // Drops rapid repeat taps as decided by WeatherUtils.isClickAllowed.
        if (!WeatherUtils.isClickAllowed()) return
        when (v.id) {
            binding.notificationSetting.id -> {
                FirebaseEvents.logClick(BadWeatherWarningEvent.LOCATION_WARNING)
                // Passing true requires only that warnings are enabled; the check on how many
                // types are checked is skipped for location selection.
                if (!checkWarningPrerequisites(true)) return
                val current = selectedAddresses ?: return

                selectLocation(current, { selected, newlyAdded, removed ->
                    FirebaseEvents.logClick(BadWeatherWarningEvent.SELECT_LOCATION_DONE)
                    // List equality compares elements in order, so picking the same addresses in
                    // the same order writes nothing and does not restart the service.
                    if (selected == selectedAddresses) {
                        AppLogger.log("Same addresses, skip")
                        return@selectLocation
                    }

                    // Persist
                    preferencesHelper.setBadWeatherWarningAddressIds(selected.map { it.id })
                    setLocationSummary(selected)
                    // Only ids are stored in preferences, while the service receives the added
                    // Address objects and the ids of removed ones, so it can act on just the
                    // difference.
                    BadWeatherWarningNotificationService.launcher.restartWithAddresses(
                        fragmentContext, ArrayList(newlyAdded), removed.map { it.id }
                    )
                    // Updated last, so the equality check above always compares against the
                    // selection persisted by the previous pick.
                    selectedAddresses = selected
                },
                    object : MultiSelectAdapter.OnItemToggledListener {
                        override fun onItemToggled(item: String) {
                            FirebaseEvents.logClick(BadWeatherWarningEvent.SELECT_LOCATION_ITEM)
                        }
                    })
            }
        }
    }

    override fun onResume() {
        super.onResume()
        val granted = ForegroundState.hasNotificationPermission(fragmentContext)
        // Preferences decide the switch state only while permission is granted; without permission
        // the stored flag is cleared as well.
        if (granted) {
            binding.enableSwitch.isChecked = preferencesHelper.isBadWeatherWarningEnabled
        } else {
            binding.enableSwitch.isChecked = false
            if (preferencesHelper.isBadWeatherWarningEnabled) {
                preferencesHelper.setBadWeatherWarningEnabled(false)
            }
        }
        // Reads the flag after the possible clear above, so missing permission always leaves the
        // toggles disabled.
        setTogglesEnabled(preferencesHelper.isBadWeatherWarningEnabled)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val factory = SettingsViewModelFactory(requireContext())
        viewModel = ViewModelProvider(this, factory)[SettingsViewModel::class.java]
        viewModel.startListening()
        greenDaoHelper = RepositoryProvider.getInstance().getAddressStore(requireContext())
        preferencesHelper =
            AppContainer.getInstance().getOrCreatePreferencesHelper(requireContext())
        // Back presses pop the activity's fragment back stack; the callback is tied to the view
        // lifecycle, so it is removed when the view is destroyed.
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    FragmentUtils.pop(requireActivity().supportFragmentManager)
                }
            })
        binding.toolbar.setNavigationOnClickListener {
            FirebaseEvents.logClick(BadWeatherWarningEvent.BACK)
            // Routes the toolbar's navigation icon through the dispatcher so it reaches the same
            // callback registered above.
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }
        // Address lookup runs on the IO dispatcher, and UI setup waits for it so that
        // setLocationSummary and the location row see the loaded list.
        lifecycleScope.launch(Dispatchers.IO + BaseApplication.coroutineExceptionHandler) {
            selectedAddresses = WeatherUtils.findAddresses(
                requireContext(),
                preferencesHelper.getBadWeatherWarningAddressIds()
            )

            withContext(Dispatchers.Main) {
                initSwitches()
            }
        }
    }

    /**
     * Must run on the main thread after selectedAddresses is loaded. Each control's checked state
     * is set before its listener is attached, so restoring state fires no analytics events,
     * notification changes or preference writes.
     */
    private fun initSwitches() {

        binding.enableSwitch.isChecked = preferencesHelper.isBadWeatherWarningEnabled
        binding.enableSwitch.setOnCheckedChangeListener { _, isChecked ->
            FirebaseEvents.logClick(
                if (binding.enableSwitch.isChecked)
                    BadWeatherWarningEvent.ON
                else
                    BadWeatherWarningEvent.OFF
            )
            // Toggles are enabled or disabled first, then the view model is asked; if it refuses,
            // onSwitchLimitReached unchecks the switch and this listener runs again with false.
            setTogglesEnabled(isChecked)
            applyMainSwitch(isChecked)
        }

        setLocationSummary(selectedAddresses)
        var stringSelectedIndex =
            preferencesHelper.getSelectedIndexBadWeatherWarning();

        // On first use nothing is stored, so all three types are saved as selected, as the JSON of
        // [RAIN_PROBABILITY, UV, AQI_INDEX], then read back so the parsing below sees exactly the
        // stored form.
        if (stringSelectedIndex.isNullOrEmpty()) {
            preferencesHelper.setSelectedIndexBadWeatherWarning(
                GsonUtils.toJson(
                    arrayListOf<WarningType>(
                        WarningType.RAIN_PROBABILITY,
                        WarningType.UV,
                        WarningType.AQI_INDEX
                    )
                )
            )
            stringSelectedIndex =
                preferencesHelper.getSelectedIndexBadWeatherWarning();
        }

        // Parses the stored JSON into an array of enum values; the contains checks below map each
        // type onto its toggle.
        val index = Gson().fromJson(
            stringSelectedIndex,
            Array<WarningType>::class.java
        )

        // The mapping is secondIndicator to rain probability, thirdIndicator to UV and
        // firstIndicator to air quality; saveWarningTypes and isMoreThanOneChecked rely on the
        // same mapping.
        binding.secondIndicator.toggle.isChecked = index.contains(WarningType.RAIN_PROBABILITY)
        binding.thirdIndicator.toggle.isChecked = index.contains(WarningType.UV)
        binding.firstIndicator.toggle.isChecked = index.contains(WarningType.AQI_INDEX)


        binding.notificationSetting.setOnClickListener(this)

        // Tapping the area around a toggle shows a toast explaining why the toggle cannot change,
        // either because warnings are off or because too few types are checked; the boolean result
        // is not used here.
        binding.secondIndicator.containerToggle.setOnClickListener {
            checkWarningPrerequisites(false)
        }
        binding.secondIndicator.toggle.setOnCheckedChangeListener { _, isChecked ->
            FirebaseEvents.logClick(
                if (binding.secondIndicator.toggle.isChecked)
                    BadWeatherWarningEvent.RAIN_PROBABILITY_ON
                else
                    BadWeatherWarningEvent.RAIN_PROBABILITY_OFF
            )
            // Notifications are sent or cleared first, then the full stored list is rewritten from
            // the current toggle states.
            updateWarningForLocations(WarningType.RAIN_PROBABILITY, isChecked)
            saveWarningTypes()
        }

        binding.thirdIndicator.toggle.setOnCheckedChangeListener { _, isChecked ->
            FirebaseEvents.logClick(
                if (binding.thirdIndicator.toggle.isChecked)
                    BadWeatherWarningEvent.UV_ON
                else
                    BadWeatherWarningEvent.UV_OFF
            )
            updateWarningForLocations(WarningType.UV, isChecked)
            saveWarningTypes()
        }
        binding.thirdIndicator.containerToggle.setOnClickListener {
            checkWarningPrerequisites(false)
        }
        binding.firstIndicator.toggle.setOnCheckedChangeListener { _, isChecked ->
            FirebaseEvents.logClick(
                if (binding.firstIndicator.toggle.isChecked)
                    BadWeatherWarningEvent.AIR_QUALITY_ON
                else
                    BadWeatherWarningEvent.AIR_QUALITY_OFF
            )
           updateWarningForLocations(WarningType.AQI_INDEX, isChecked)
           saveWarningTypes()
        }
        binding.firstIndicator.containerToggle.setOnClickListener {
            checkWarningPrerequisites(false)
        }
        // Applies the switch's restored state, so the toggles start disabled whenever warnings are
        // off.
        setTogglesEnabled(binding.enableSwitch.isChecked)
    }

    /**
     * Rebuilds the whole list from the three toggles rather than editing the stored one; with only
     * UV checked, the stored value is the JSON of [UV].
     */
    private fun saveWarningTypes() {
        val list = ArrayList<WarningType>()
        if (binding.secondIndicator.toggle.isChecked) {
            list.add(WarningType.RAIN_PROBABILITY)
        }
        if (binding.thirdIndicator.toggle.isChecked) {
            list.add(WarningType.UV)
        }
        if (binding.firstIndicator.toggle.isChecked) {
            list.add(WarningType.AQI_INDEX)
        }
        preferencesHelper.setSelectedIndexBadWeatherWarning(GsonUtils.toJson(list))
    }

    private fun updateWarningForLocations(
        warningType: WarningType,
        checked: Boolean,
    ) {
        // When a type is turned on, cached warnings of that type are resent for every address id
        // stored in preferences. When it is turned off, shown notifications of that type are
        // removed for the addresses in selectedAddresses. Clickability is recomputed first, so the
        // last checked toggle is locked right away.
        updateToggleClickability()
        if (checked) {
            preferencesHelper.getBadWeatherWarningAddressIds()?.forEach { addressId ->
                WeatherWarningHelper.resendCachedWarning(warningType, addressId)
            }
        } else {
            WeatherWarningHelper.removeNotificationsByTypeForAddresses(
                selectedAddresses?.map { it.id },
                warningType
            )
        }
    }


    /**
     * Returns false and shows a short toast when the master flag in preferences is off, or when
     * fewer than two types are checked and the call is not for location selection.
     */
    private fun checkWarningPrerequisites(isLocationSelection: Boolean): Boolean {
        if (!preferencesHelper.isBadWeatherWarningEnabled) {
            ToastUtils.showShort(StringRes.enableWarningFirst)
            return false
        }

        if (!isMoreThanOneChecked() && !isLocationSelection) {
            ToastUtils.showShort(StringRes.selectAtLeastOneWarningType)
            return false
        }

        return true
    }


    // Keeps the last checked toggle from being unchecked
    private fun updateToggleClickability() {
        if (isMoreThanOneChecked()) {
            binding.secondIndicator.toggle.isClickable = true
            binding.thirdIndicator.toggle.isClickable = true
            binding.firstIndicator.toggle.isClickable = true
        } else {
            // With at most one toggle checked, only that toggle is made unclickable; if none is
            // checked, no branch matches and clickability is left as it was.
            when {
                binding.secondIndicator.toggle.isChecked -> binding.secondIndicator.toggle.isClickable =
                    false

                binding.thirdIndicator.toggle.isChecked -> binding.thirdIndicator.toggle.isClickable =
                    false

                binding.firstIndicator.toggle.isChecked -> binding.firstIndicator.toggle.isClickable =
                    false
            }
        }
    }

    private fun isMoreThanOneChecked(): Boolean {
        // Counts unchecked toggles. For example, rain on with UV and air quality off gives 2 and
        // returns false, while turning UV on as well gives 1 and returns true.
        var uncheckedItems = 0
        if (!binding.secondIndicator.toggle.isChecked) {
            uncheckedItems++
        }
        if (!binding.thirdIndicator.toggle.isChecked) {
            uncheckedItems++
        }
        if (!binding.firstIndicator.toggle.isChecked) {
            uncheckedItems++
        }
        return uncheckedItems < 2
    }

    /**
     * Disabling makes every toggle unclickable. Enabling makes all of them clickable and then
     * reapplies the lock, so the last checked toggle stays protected only if this order is kept.
     */
    private fun setTogglesEnabled(enabled: Boolean) {
        binding.secondIndicator.toggle.isEnabled = enabled
        binding.secondIndicator.toggle.isClickable = enabled

        binding.thirdIndicator.toggle.isEnabled = enabled
        binding.thirdIndicator.toggle.isClickable = enabled

        binding.firstIndicator.toggle.isEnabled = enabled
        binding.firstIndicator.toggle.isClickable = enabled
        if (enabled) {
            updateToggleClickability()
        }
    }

    private fun applyMainSwitch(isChecked: Boolean) {
        // Does nothing if the fragment is not attached or has no context, so the view model is not
        // called then.
        if (!isAdded || context == null) return
        // The view model runs the trailing lambda when it reports the limit; this is the only path
        // to onSwitchLimitReached.
        viewModel.setBadWeatherWarningEnabled(fragmentContext, isChecked) {
            onSwitchLimitReached()
        }
    }

    private fun onSwitchLimitReached() {
        CollectionUtils.showToast(
            context,
            StringRes.switchLimitReached,
            Toast.LENGTH_LONG
        )
        // Unchecking fires the switch listener with false, which disables the toggles and passes
        // false to applyMainSwitch.
        binding.enableSwitch.isChecked = false
    }

    private fun selectLocation(
        selected: List<Address>,
        onLocationSelected: (
            selected: List<Address>,
            newlyAdded: List<Address>,
            removed: List<Address>,
        ) -> Unit,
        listener: MultiSelectAdapter.OnItemToggledListener,
    ) {
        // The address list is read on IO only while it is not yet cached; the dialog or toast is
        // then shown on the main thread.
        lifecycleScope.launch(Dispatchers.IO + BaseApplication.coroutineExceptionHandler) {
            if (allAddresses == null) {
                allAddresses = greenDaoHelper.getAllAddresses()
            }
            withContext(Dispatchers.Main) {
                // An empty or missing list shows a toast instead of the picker, so
                // showLocationPicker can rely on allAddresses being non-null.
                if (!allAddresses.isNullOrEmpty()) {
                    showLocationPicker(selected, onLocationSelected, listener)
                } else {
                    Toast.makeText(
                        requireContext(),
                        getString(StringRes.noAddressesFound),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }

    private fun setLocationSummary(selected: List<Address>?) {
        val count = selected?.size
        // An empty list gives the no-location text, a single address gives its name, and three
        // addresses give the count string formatted with 3.
        val summary = when {
            selected != null && selected.isEmpty() ->
                getString(StringRes.noLocationSelected)

            count == 1 -> selected!!.first().addressName
            else -> getString(StringRes.locationCount, count)
        }
        binding.notificationSetting.setTextValue(summary)
    }

    private fun showLocationPicker(
        selected: List<Address>,
        onLocationSelected: (
            selected: List<Address>,
            newlyAdded: List<Address>,
            removed: List<Address>,
        ) -> Unit,
        listener: MultiSelectAdapter.OnItemToggledListener,
    ) {
        val addresses = allAddresses!!
        val dialog = AddressListDialog(requireActivity(), addresses)
        // Addresses that share a name collapse into one entry, with the last one in the list
        // winning, because names are the keys the dialog shows and returns.
        val byName = addresses.associateBy { it.addressName }
        dialog.setItems(byName.keys.toList())
        addressesByName = byName

        // selected addresses (names only)
        val selectedNames = selected.map { it.addressName }

        // The dialog reports three name lists: the full selection, the names newly checked and the
        // names unchecked. Each list is mapped back to Address objects, and names not found in the
        // map are dropped.
        dialog.show(
            selectedNames,
            { full, newly, unselected ->
                val fullList = full.mapNotNull { addressesByName?.get(it) }
                val added = newly.mapNotNull { addressesByName?.get(it) }
                val removed = unselected.mapNotNull { addressesByName?.get(it) }
                onLocationSelected(fullList, added, removed)
            }, null, listener
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Both result paths only start the warning service, and only if notification permission is
        // granted at that moment.
        if (requestCode == 1102) {
            startWarningService()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 104) {
            startWarningService()
        }
    }

    private fun startWarningService() {
        if (ForegroundState.hasNotificationPermission(fragmentContext)) {
            BadWeatherWarningNotificationService.launcher.startWarnings(fragmentContext, null, true, null, true)
        }
    }

    companion object {
        /**
         * Builds the fragment with an empty arguments bundle.
         */
        fun create(): ObtaRiaWarningFragment {
            val args = Bundle()
            val fragment = ObtaRiaWarningFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
