/*
 * Lets the user switch realtime notifications on or off, pick which saved addresses they cover and
 * choose which of six notification types are sent, storing each choice through PreferencesHelper.
 * onViewCreated sets up the ViewModel, DAO and preferences, loads the stored address ids on the IO
 * dispatcher, and only then runs initView on the main thread. initView restores the switch and
 * toggle states before it attaches any listener. The master switch drives setTogglesEnabled and
 * the ViewModel, while each type toggle starts or cancels notifications and rewrites the stored
 * type list. canDisableAnotherToggle and updateToggleClickability together keep at least one type
 * checked while the feature is on, and address changes go to RealtimeNotificationHelper,
 * NotificationScheduler and RealtimeNotificationService.
 */
package ir.zenvedor.havashenasi.ui.notification

import app.analytics.FirebaseEvents
import app.analytics.RealtimeNotificationEvent
import app.dialog.AddressListDialog
import app.notifications.ForegroundState
import app.notifications.NotificationScheduler
import app.notifications.WeatherUtils
import app.prefs.AppContainer
import app.selection2.MultiSelectAdapter
import app.settings2.SettingsViewModel
import app.settings2.SettingsViewModelFactory
import app.weather.notify.RealtimeType
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.ui.base.BaseFragment
import com.blankj.utilcode.util.FragmentUtils
import com.blankj.utilcode.util.ServiceUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import databinding.FragmentRealtimeNotificationBinding
import extensions.logDebug
import extensions.showToast
import ir.zenvedor.havashenasi.BaseApplication
import ir.zenvedor.havashenasi.R
import ir.zenvedor.havashenasi.data.local.preference.PreferencesHelper
import ir.zenvedor.havashenasi.helper.realtimenotification.RealtimeNotificationHelper
import ir.zenvedor.havashenasi.helper.realtimenotification.RealtimeNotificationService
import ir.zenvedor.havashenasisdk.models.Address
import java.util.LinkedHashSet
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import repository.RepositoryProvider
import weather.AddressStore

/**
 * Implements View.OnClickListener so initView can pass the fragment itself as the location row's
 * click listener.
 */
class RealtimeNotificationFragment : BaseFragment(), View.OnClickListener {

    /**
     * Maps each address name shown in the dialog back to its Address, and AddressSelectionCallback
     * reads it. It is rebuilt every time the dialog opens. When two addresses share a name,
     * associateBy keeps only the later one, so that name always resolves to it.
     */
    private var addressMap: Map<String, Address>? = null

    private lateinit var mBinding: FragmentRealtimeNotificationBinding

    private lateinit var mGreenDAOHelper: AddressStore

    private lateinit var mPreferencesHelper: PreferencesHelper

    /**
     * Stays null until the IO coroutine in onViewCreated has resolved the stored ids, and tapping
     * the location row does nothing while it is null.
     */
    private var selectedAddresses: List<Address>? = null

    /**
     * Holds every saved address. It is filled from the DAO on the first location pick and never
     * reloaded after that, even when the first load came back empty.
     */
    private var allAddresses: List<Address>? = null

    private lateinit var mViewModel: SettingsViewModel

    override fun getScreenName(): String = "notificationRealtimeNotificationScreen"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        mBinding = FragmentRealtimeNotificationBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    /**
     * Without location permission the master switch is unchecked before super.b1(). Once initView
     * has attached its listener, this change in code also runs onMasterToggleChanged(false).
     */
    override fun onDestroyView() {
        if (!ForegroundState.hasLocationPermission(requireContext())) {
            mBinding.switchRealtimeNotification.isChecked = false
        }
        super.onDestroyView()
    }

    override fun onClick(view: View) {
        // Any click is dropped when WeatherUtils.isClickAllowed() returns false.
        if (!WeatherUtils.isClickAllowed()) return
        when (view.id) {
            mBinding.itemLocation.id -> {
                FirebaseEvents.logClick(RealtimeNotificationEvent.LOCATION_WARNING)
                // Passing true skips the at-least-one-type rule, so only a disabled feature blocks
                // the address picker.
                if (!checkLocationPrerequisites(true)) return
                // The callback gets the full new selection, the addresses just added and the
                // addresses just removed. It stores the ids of the full selection, clears and
                // cancels work only for the removed ids, and gives only the added ones to the
                // service, so addresses that stayed selected are not processed again.
                selectedAddresses?.let { addresses ->
                    selectLocation(
                        addresses,
                        listener = { selectedAddress, newSelectedAddress, unselectedAddress ->
                            FirebaseEvents.logClick(RealtimeNotificationEvent.SELECT_LOCATION_DONE)
                            if (selectedAddress == selectedAddresses) {
                                // The comparison is List equality, checked element by element in
                                // order, so the early return needs the same elements in the same
                                // order.
                                logDebug("Same addresses, skip")
                                return@selectLocation
                            }
                            val selectedAddressIds = selectedAddress.map { it.id }
                            mPreferencesHelper.setRealtimeNotificationAddressIds(selectedAddressIds)
                            selectedAddresses = selectedAddress
                            refreshLocationText(selectedAddress)
                            val unselectedAddressIds = unselectedAddress.map { it.id }
                            RealtimeNotificationHelper.clearAddresses(requireContext(), unselectedAddressIds)
                            NotificationScheduler.cancelForAddresses(requireContext(), unselectedAddressIds)
                            RealtimeNotificationService.Companion.startForAddresses(requireContext(), ArrayList(newSelectedAddress))
                        },
                        allAddressSelectedListener = object : MultiSelectAdapter.OnItemToggledListener {
                            // Only logs the analytics event; the selection itself arrives through
                            // the listener above.
                            override fun onItemToggled(item: String) {
                                FirebaseEvents.logClick(RealtimeNotificationEvent.SELECT_LOCATION_ITEM)
                            }
                        }
                    )
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // With permission the switch mirrors the stored flag. Without it, both the switch and the
        // stored flag are forced off.
        if (ForegroundState.hasLocationPermission(requireContext())) {
            with(mBinding) {
                switchRealtimeNotification.isChecked = mPreferencesHelper.isRealtimeNotificationEnabled
            }
        } else {
            with(mBinding) {
                switchRealtimeNotification.isChecked = false
                if (mPreferencesHelper.isRealtimeNotificationEnabled) {
                    mPreferencesHelper.setRealtimeNotificationEnabled(false)
                }
            }
        }
        // Reads the preference after the possible reset above, so when permission is missing the
        // type toggles always end up disabled.
        setTogglesEnabled(mPreferencesHelper.isRealtimeNotificationEnabled)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Everything below, including the lateinit fields, is set up only when there is no saved
        // state.
        if (savedInstanceState != null) return
        mViewModel = ViewModelProvider(this, SettingsViewModelFactory(requireContext()))
            .get(SettingsViewModel::class.java)
        mViewModel.startListening()
        mGreenDAOHelper = RepositoryProvider
            .getInstance()
            .getAddressStore(requireContext())
        mPreferencesHelper = AppContainer
            .getInstance()
            .getOrCreatePreferencesHelper(requireContext())
        // The callback is tied to the view lifecycle, so it is removed along with the view. The
        // toolbar arrow also ends up here, because onBackClicked dispatches a back press that this
        // callback turns into a pop of the activity's fragment back stack.
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                FragmentUtils.pop(requireActivity().supportFragmentManager)
            }
        })
        mBinding.toolbar.setNavigationOnClickListener { onBackClicked() }
        // The address lookup runs off the main thread, and initView waits for it, so the location
        // text and selection are ready before any listener goes live.
        lifecycleScope.launch(Dispatchers.IO + BaseApplication.coroutineExceptionHandler) {
            val addresses = mPreferencesHelper.getRealtimeNotificationAddressIds()
            selectedAddresses = WeatherUtils.findAddresses(requireContext(), addresses)
            withContext(Dispatchers.Main) {
                initView()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // This request code and 104 below both lead to startRealtimeService, which checks location
        // permission again, so a refusal just leaves the service stopped.
        when (requestCode) {
            1102 -> {
                startRealtimeService()
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            104 -> {
                startRealtimeService()
            }
        }
    }

    /**
     * Rewrites the whole list from the current toggle states in a fixed order: rain, sunrise,
     * sunset, UV, air quality, visibility. For example, with only sunrise and UV checked the
     * stored JSON array holds SUNRISE then UV, and initView reads it back as an Array of
     * RealtimeType.
     */
    private fun saveSelectedTypes() {
        with(mBinding) {
            val selectedTypes = mutableListOf<RealtimeType>()
            if (itemRainProbability.toggle.isChecked) {
                selectedTypes.add(RealtimeType.RAIN_PROBABILITY)
            }
            if (itemSunrise.toggle.isChecked) {
                selectedTypes.add(RealtimeType.SUNRISE)
            }
            if (itemSunset.toggle.isChecked) {
                selectedTypes.add(RealtimeType.SUNSET)
            }
            if (itemUv.toggle.isChecked) {
                selectedTypes.add(RealtimeType.UV)
            }
            if (itemAirQuality.toggle.isChecked) {
                selectedTypes.add(RealtimeType.AIR_QUALITY)
            }
            if (itemVisibility.toggle.isChecked) {
                selectedTypes.add(RealtimeType.VISIBILITY)
            }
            Gson().toJson(selectedTypes, MutableList::class.java)?.let(mPreferencesHelper::setSelectedIndexRealtime)
        }
    }

    private fun selectLocation(
        list: List<Address>,
        listener: (List<Address>, List<Address>, List<Address>) -> Unit,
        allAddressSelectedListener: MultiSelectAdapter.OnItemToggledListener,
    ) {
        // The DAO is read on the IO dispatcher only on the first call; later calls reuse the
        // cached list.
        lifecycleScope.launch(Dispatchers.IO + BaseApplication.coroutineExceptionHandler) {
            if (allAddresses == null) {
                allAddresses = mGreenDAOHelper.getAllAddresses()
            }
            withContext(Dispatchers.Main) {
                // A null or empty address list shows the no-saved-addresses toast instead of the
                // dialog.
                allAddresses?.takeIf { it.isNotEmpty() }?.let {
                    showSelectLocationDialog(list, listener, allAddressSelectedListener)
                } ?: Toast.makeText(requireContext(), getString(R.string.no_saved_addresses), Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Enabled and clickable are always set together. When enabling, updateToggleClickability runs
     * last, so a sole checked type made clickable here is locked again.
     */
    private fun setTogglesEnabled(isEnabled: Boolean) {
        with(mBinding) {
            itemRainProbability.toggle.isEnabled = isEnabled
            itemRainProbability.toggle.isClickable = isEnabled
            itemSunrise.toggle.isEnabled = isEnabled
            itemSunrise.toggle.isClickable = isEnabled
            itemSunset.toggle.isEnabled = isEnabled
            itemSunset.toggle.isClickable = isEnabled
            itemUv.toggle.isEnabled = isEnabled
            itemUv.toggle.isClickable = isEnabled
            itemAirQuality.toggle.isEnabled = isEnabled
            itemAirQuality.toggle.isClickable = isEnabled
            itemVisibility.toggle.isEnabled = isEnabled
            itemVisibility.toggle.isClickable = isEnabled
            if (isEnabled) {
                updateToggleClickability()
            }
        }
    }

    private fun showSelectLocationDialog(
        list: List<Address>,
        listener: (List<Address>, List<Address>, List<Address>) -> Unit,
        allAddressSelectedListener: MultiSelectAdapter.OnItemToggledListener,
    ) {
        // The !! holds because selectLocation calls this only when the list is non-empty.
        val dialog = AddressListDialog(requireActivity(), allAddresses!!)
        addressMap = allAddresses?.associateBy { it.addressName }?.also {
            // The dialog items are the map keys, so a duplicated name shows only once.
            dialog.setItems(it.keys.toMutableList())
        }
        // The dialog is in multi-choice mode, with the current selection pre-checked by name. The
        // callback turns the chosen names back into Address objects through addressMap.
        dialog.show(list.map { it.addressName }, RealtimeNotificationFragment.AddressSelectionCallback(listener, this), null, allAddressSelectedListener)
    }

    private fun onNotificationTypeChanged(type: RealtimeType, isChecked: Boolean) {
        // Clickability is updated first, so unchecking the second-last type locks the remaining
        // one at once.
        updateToggleClickability()
        if (isChecked) {
            // A checked type starts the service only when it is not running yet; a service that is
            // already running gets no call here.
            if (!ServiceUtils.isServiceRunning(RealtimeNotificationService::class.java)) {
                RealtimeNotificationService.Companion.startForType(requireContext(), type)
            }
        } else {
            // Unchecking cancels only this type, and only for the currently selected addresses.
            RealtimeNotificationHelper.cancelNotificationType(type, selectedAddresses)
        }
    }

    private fun startRealtimeService() {
        // Nothing starts while location permission is still missing.
        if (ForegroundState.hasLocationPermission(requireContext())) {
            RealtimeNotificationService.Companion.start(requireContext(), false, false, null, null)
        }
    }

    private fun handleLocationDenied() {
        // Passed as the callback to toggleRealtimeNotification in reloadAddresses. Unchecking the
        // switch here then fires onMasterToggleChanged(false), which disables the type toggles.
        showToast(context, R.string.realtime_notification_failed, 1)
        with(mBinding) {
            switchRealtimeNotification.isChecked = false
        }
    }

    private fun reloadAddresses(showDialog: Boolean) {
        // Nothing reaches the ViewModel unless the fragment is added. showDialog carries the master
        // switch's new state.
        if (isAdded) {
            mViewModel.setRealtimeNotifyEnabled(requireContext(), selectedAddresses, showDialog) {
                handleLocationDenied()
            }
        }
    }

    private fun refreshLocationText(addresses: List<Address>?) {
        // Worked cases: an empty list gives the no-location text, three addresses give the count
        // string with 3, and exactly one address shows that address's own name.
        val addressesSize = addresses?.size
        mBinding.itemLocation.setTextValue(
            when {
                addresses != null && addresses.isEmpty() -> getString(R.string.no_location_selected)
                addressesSize != 1 -> getString(R.string.selected_locations_count, addressesSize)
                else -> addresses!!.first().addressName
            }
        )
    }

    private fun onBackClicked() {
        FirebaseEvents.logClick(RealtimeNotificationEvent.BACK)
        // Goes through the dispatcher rather than popping directly, so the event is logged first
        // and the callback registered in onViewCreated does the pop.
        requireActivity().onBackPressedDispatcher.onBackPressed()
    }

    private fun onMasterToggleChanged(button: CompoundButton, isChecked: Boolean) {
        // Here the switch's isChecked already equals the isChecked argument, so ON or OFF follows
        // the new state.
        FirebaseEvents.logClick(if (mBinding.switchRealtimeNotification.isChecked) RealtimeNotificationEvent.ON else RealtimeNotificationEvent.OFF)
        setTogglesEnabled(isChecked)
        // Turning the switch on also passes true as showDialog to the ViewModel, and turning it
        // off passes false.
        reloadAddresses(isChecked)
    }

    /**
     * A tap on the row around a toggle only explains, by toast, why the toggle will not change,
     * namely when the feature is off or only one type is left. The Boolean result is ignored, as
     * it is in the other container handlers.
     */
    private fun onRainContainerClicked() {
        checkLocationPrerequisites()
    }

    private fun onRainToggleChanged(button: CompoundButton, isChecked: Boolean) {
        // The toggle already holds its new state when this listener runs, so the logged event
        // matches isChecked.
        FirebaseEvents.logClick(if (mBinding.itemRainProbability.toggle.isChecked) RealtimeNotificationEvent.RAIN_PROBABILITY_ON else RealtimeNotificationEvent.RAIN_PROBABILITY_OFF)
        onNotificationTypeChanged(RealtimeType.RAIN_PROBABILITY, isChecked)
        // The list is saved after every change, so the stored list mirrors all six toggles, not
        // just this one.
        saveSelectedTypes()
    }

    private fun onSunriseContainerClicked() {
        checkLocationPrerequisites()
    }

    /**
     * Same order as rain: log, then start or cancel through onNotificationTypeChanged, then save.
     */
    private fun onSunriseToggleChanged(button: CompoundButton, isChecked: Boolean) {
        FirebaseEvents.logClick(if (mBinding.itemSunrise.toggle.isChecked) RealtimeNotificationEvent.SUNRISE_ON else RealtimeNotificationEvent.SUNRISE_OFF)
        onNotificationTypeChanged(RealtimeType.SUNRISE, isChecked)
        saveSelectedTypes()
    }

    private fun onSunsetContainerClicked() {
        checkLocationPrerequisites()
    }

    private fun onSunsetToggleChanged(button: CompoundButton, isChecked: Boolean) {
        FirebaseEvents.logClick(if (mBinding.itemSunset.toggle.isChecked) RealtimeNotificationEvent.SUNSET_ON else RealtimeNotificationEvent.SUNSET_OFF)
        // Unchecking sunset cancels only SUNSET notifications, for the currently selected
        // addresses.
        onNotificationTypeChanged(RealtimeType.SUNSET, isChecked)
        saveSelectedTypes()
    }

    private fun onUvContainerClicked() {
        checkLocationPrerequisites()
    }

    private fun onUvToggleChanged(button: CompoundButton, isChecked: Boolean) {
        FirebaseEvents.logClick(if (mBinding.itemUv.toggle.isChecked) RealtimeNotificationEvent.UV_ON else RealtimeNotificationEvent.UV_OFF)
        // Checking UV while the service is already running only updates clickability and the saved
        // list.
        onNotificationTypeChanged(RealtimeType.UV, isChecked)
        saveSelectedTypes()
    }

    private fun onAirQualityContainerClicked() {
        checkLocationPrerequisites()
    }

    private fun onAirQualityToggleChanged(button: CompoundButton, isChecked: Boolean) {
        FirebaseEvents.logClick(if (mBinding.itemAirQuality.toggle.isChecked) RealtimeNotificationEvent.AIR_QUALITY_ON else RealtimeNotificationEvent.AIR_QUALITY_OFF)
        // Same log, start or cancel, then save order as the other type toggles.
        onNotificationTypeChanged(RealtimeType.AIR_QUALITY, isChecked)
        saveSelectedTypes()
    }

    private fun onVisibilityContainerClicked() {
        checkLocationPrerequisites()
    }

    private fun onVisibilityToggleChanged(button: CompoundButton, isChecked: Boolean) {
        FirebaseEvents.logClick(if (mBinding.itemVisibility.toggle.isChecked) RealtimeNotificationEvent.VISIBILITY_ON else RealtimeNotificationEvent.VISIBILITY_OFF)
        // Saving runs after onNotificationTypeChanged, so the clickability lock is already applied
        // when the new list is written.
        onNotificationTypeChanged(RealtimeType.VISIBILITY, isChecked)
        saveSelectedTypes()
    }

    private fun initView() {
        with(mBinding) {
            // The switch is checked before its listener is attached on the next line, so restoring
            // state does not call onMasterToggleChanged or the ViewModel.
            switchRealtimeNotification.isChecked = mPreferencesHelper.isRealtimeNotificationEnabled
            switchRealtimeNotification.setOnCheckedChangeListener(::onMasterToggleChanged)
            refreshLocationText(selectedAddresses)
            // The type toggles are restored the same way, before their listeners are set below, so
            // opening the screen starts or cancels nothing. When the parse returns null, the
            // toggles keep their inflated state.
            Gson()
                .fromJson<Array<RealtimeType>>(
                    mPreferencesHelper.getSelectedIndexRealtime(),
                    object : TypeToken<Array<RealtimeType>>() {}.getType()
                )?.let { enabledTypes ->
                    itemRainProbability.toggle.isChecked = RealtimeType.RAIN_PROBABILITY in enabledTypes
                    itemSunrise.toggle.isChecked = RealtimeType.SUNRISE in enabledTypes
                    itemSunset.toggle.isChecked = RealtimeType.SUNSET in enabledTypes
                    itemUv.toggle.isChecked = RealtimeType.UV in enabledTypes
                    itemAirQuality.toggle.isChecked = RealtimeType.AIR_QUALITY in enabledTypes
                    itemVisibility.toggle.isChecked = RealtimeType.VISIBILITY in enabledTypes
                }
            itemLocation.setOnClickListener(this@RealtimeNotificationFragment)
            itemRainProbability.containerToggle.setOnClickListener { onRainContainerClicked() }
            itemRainProbability.toggle.setOnCheckedChangeListener(::onRainToggleChanged)
            itemSunrise.containerToggle.setOnClickListener { onSunriseContainerClicked() }
            itemSunrise.toggle.setOnCheckedChangeListener(::onSunriseToggleChanged)
            itemSunset.containerToggle.setOnClickListener { onSunsetContainerClicked() }
            itemSunset.toggle.setOnCheckedChangeListener(::onSunsetToggleChanged)
            itemUv.containerToggle.setOnClickListener { onUvContainerClicked() }
            itemUv.toggle.setOnCheckedChangeListener(::onUvToggleChanged)
            itemAirQuality.toggle.setOnCheckedChangeListener(::onAirQualityToggleChanged)
            itemAirQuality.containerToggle.setOnClickListener { onAirQualityContainerClicked() }
            itemVisibility.toggle.setOnCheckedChangeListener(::onVisibilityToggleChanged)
            itemVisibility.containerToggle.setOnClickListener { onVisibilityContainerClicked() }
            // Runs last so that clickability reflects the restored checks.
            setTogglesEnabled(switchRealtimeNotification.isChecked)
        }
    }

    /**
     * Worked order: with the stored flag off it returns false whatever isAlwaysTurnOn is. With the
     * flag on and only one type checked, it returns false unless isAlwaysTurnOn is true. Otherwise
     * it returns true. It reads the stored flag, not the switch.
     */
    private fun checkLocationPrerequisites(isAlwaysTurnOn: Boolean = false): Boolean {
        when {
            !mPreferencesHelper.isRealtimeNotificationEnabled -> {
                ToastUtils.showShort(R.string.realtime_notification_is_off)
                return false
            }
            !canDisableAnotherToggle() && !isAlwaysTurnOn -> {
                ToastUtils.showShort(R.string.at_least_one_type_required)
                return false
            }
        }
        return true
    }

    // True while at least two notification types are enabled
    private fun canDisableAnotherToggle(): Boolean {
        // Counts the unchecked toggles. With six types, 4 unchecked means 2 checked and gives
        // true, while 5 or 6 unchecked gives false.
        var count = 0
        with(mBinding) {
            if (!itemRainProbability.toggle.isChecked) count++
            if (!itemSunrise.toggle.isChecked) count++
            if (!itemSunset.toggle.isChecked) count++
            if (!itemUv.toggle.isChecked) count++
            if (!itemAirQuality.toggle.isChecked) count++
            if (!itemVisibility.toggle.isChecked) count++
        }
        return count < 5
    }

    private fun updateToggleClickability() {
        // When another type can be turned off, every toggle becomes clickable. Otherwise the when
        // stops at the first checked toggle in the order below and locks only that one, which is
        // then the sole checked type. With none checked, nothing changes.
        val canDisableMore = canDisableAnotherToggle()
        with(mBinding) {
            when {
                canDisableMore -> {
                    itemRainProbability.toggle.isClickable = true
                    itemSunrise.toggle.isClickable = true
                    itemSunset.toggle.isClickable = true
                    itemUv.toggle.isClickable = true
                    itemAirQuality.toggle.isClickable = true
                    itemVisibility.toggle.isClickable = true

                }
                itemRainProbability.toggle.isChecked -> itemRainProbability.toggle.isClickable = false
                itemSunrise.toggle.isChecked -> itemSunrise.toggle.isClickable = false
                itemSunset.toggle.isChecked -> itemSunset.toggle.isClickable = false
                itemUv.toggle.isChecked -> itemUv.toggle.isClickable = false
                itemAirQuality.toggle.isChecked -> itemAirQuality.toggle.isClickable = false
                itemVisibility.toggle.isChecked -> itemVisibility.toggle.isClickable = false
            }
        }
    }

    /**
     * Turns the dialog's three name sets (full selection, newly added, removed) into Address
     * lists. mapNotNull drops names missing from addressMap and keeps each set's insertion order.
     * It holds the fragment so it can read that map when invoked.
     */
    private class AddressSelectionCallback(
        private val listener: (List<Address>, List<Address>, List<Address>) -> Unit,
        private val fragment: RealtimeNotificationFragment,
    ) : Function3<LinkedHashSet<String>, LinkedHashSet<String>, LinkedHashSet<String>, Unit> {

        override fun invoke(
            listSelectedAddress: LinkedHashSet<String>,
            listNewSelectedAddress: LinkedHashSet<String>,
            listUnselectedAddress: LinkedHashSet<String>,
        ) {
            listener.invoke(
                listSelectedAddress.mapNotNull { fragment.addressMap?.get(it) },
                listNewSelectedAddress.mapNotNull { fragment.addressMap?.get(it) },
                listUnselectedAddress.mapNotNull { fragment.addressMap?.get(it) }
            )
        }
    }

    companion object {
        /**
         * The arguments Bundle is attached empty, with no entries.
         */
        fun create(): RealtimeNotificationFragment {
            val bundle = Bundle()
            return RealtimeNotificationFragment().apply {
                arguments = bundle
            }
        }
    }
}
