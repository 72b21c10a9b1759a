/*
 * Shows each saved address with its cached weather in a collapsible list, hides the list when
 * there are none, and sends item taps to the host activity. onCreateView inflates the binding and
 * creates two view models scoped to this fragment. onViewCreated then makes sure an app language
 * is stored, starts the weather view model and observes its three LiveData streams, each of which
 * rebinds the list. reportLanguageMismatches and setListLoading read binding, so they may only be
 * called after onCreateView.
 */
package app.home.location

import app.locale.LocaleHelper
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.analytics.FirebaseEvents
import app.analytics.NavigationEvent
import app.prefs.AppContainer
import app.ui.binding.LocationNavigationBinding
import app.ui.locations.LocationsViewModel
import app.ui.locations.ManageLocationViewModelFactory
import extensions.hide
import extensions.show
import ir.zenvedor.havashenasi.data.local.preference.PreferencesHelper
import ir.zenvedor.havashenasisdk.models.Address
import app.ui.base.BaseFragment

class LocationListFragment : BaseFragment() {
  private lateinit var binding: LocationNavigationBinding
  private lateinit var viewModel: LocationViewModel
  private lateinit var locationViewModel: LocationsViewModel
  private lateinit var preferencesHelper: PreferencesHelper

  /**
   * Set from the host activity in onViewCreated; the tap handler uses a safe call, so a tap while
   * this is null does nothing.
   */
  private var navigationCallback: AddressClickListener? = null


  // Passes on the addresses whose cached weather was loaded in a language other than the current one.
  fun reportLanguageMismatches() {
    val listData = binding.viewListLocation.listData
    // A null or empty list returns at once; items without a weatherEntity are skipped. With the
    // current language "de" and items cached in "de", in "en" and with no weather, only the "en"
    // address is passed on.
    if (!listData.isNullOrEmpty()) {
      val language = LocaleHelper.getLocaleLanguage(fragmentContext)
      val mis = arrayListOf<Address>()
      listData.forEach {
        if (it.weatherEntity != null && !TextUtils.equals(it.weatherEntity!!.language, language)) {
          mis.add(it.address)
        }
      }

      // getNewDataListAddress is called only when at least one address differs.
      if (mis.isNotEmpty()) {
        locationViewModel.getNewDataListAddress(mis)
      }
    }
  }

  fun setListLoading(loading: Boolean) {
    binding.viewListLocation.setExpanded(loading)
  }

  override fun getScreenName(): String = "location_list"

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View {
    binding = LocationNavigationBinding.inflate(inflater, container, false)
    // Both view models are keyed to this fragment, so they are cleared together with it.
    viewModel = ViewModelProvider(
        this, WeatherViewModelFactory(requireContext())
    )[LocationViewModel::class.java]

    locationViewModel = ViewModelProvider(
        this,
        ManageLocationViewModelFactory(requireContext())
    )[LocationsViewModel::class.java]

    return binding.root
  }

  override fun onViewCreated(
      view: View,
      savedInstanceState: Bundle?
  ) {
    super.onViewCreated(view, savedInstanceState)
    // The host activity must implement AddressClickListener, or this cast throws.
    navigationCallback = (activity as AddressClickListener)
    preferencesHelper = AppContainer.getInstance().getOrCreatePreferencesHelper(requireContext())

    // The locale language is written only when no language is stored yet, so an existing choice is
    // kept.
    if (preferencesHelper.getAppLanguage(fragmentContext)
            .isNullOrEmpty()
    ) {
      preferencesHelper.setAppLanguage(
          LocaleHelper.getLocaleLanguage(fragmentContext)
      )
    }

    locationViewModel.setEventsEnabled(false)
    // Starts the background load; its result reaches the listDataLiveData observer below, which
    // also gets the latest value if it arrived first.
    viewModel.registerListeners()

    viewModel.listDataLiveData.observe(viewLifecycleOwner) {
      val navigation = binding.viewListLocation
      // first is the address list; second is the home address id.
      if (it.first.isEmpty()) {
        navigation.hide()
      } else {
        navigation.show()
        navigation.bindData(it.first, it.second) { address ->
          FirebaseEvents.logClick(NavigationEvent.NAVIGATION_LOCATION_ITEM)
          navigationCallback?.onAddressSelected(address)
        }
      }
    }

    viewModel.settingsLiveData.observe(viewLifecycleOwner) {
      // A settings change only rebinds the current rows; no new data is loaded.
      binding.viewListLocation.bindItems()
    }

    viewModel.homeAddressIdLiveData.observe(viewLifecycleOwner) {
      // The id is set before bindItems, so the rebound rows mark the new home address.
      binding.viewListLocation.homeAddressId = it
      binding.viewListLocation.bindItems()
    }
  }

  companion object {
    fun newInstance() = LocationListFragment().apply {
      // An empty Bundle keeps arguments non-null.
      arguments = Bundle()
    }
  }
}
