/*
 * Single-page home, chosen instead of the pager by FeatureToggle: one place at a time, shown by
 * the per-address page embedded as a child. HomeSingleViewModel picks the focused place (the
 * start id, the home place, the current location or the first), keeps it fresh and raises its
 * warnings; the activity's home hooks act on that page.
 */
package home.singlepage

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.home.BaseHomeFragment
import app.selection.HomeFragment
import com.weather.airquality.models.aqi.AqiAllData
import ir.zenvedor.havashenasi.helper.weatherwarning.WarningMessage
import ir.zenvedor.havashenasi.ui.main.MainActivity
import ir.zenvedor.havashenasisdk.models.Address
import ir.zenvedor.havashenasisdk.models.weather.WeatherEntity

class HomeSingleFragment : BaseHomeFragment() {

    companion object {
        @JvmStatic
        fun newInstance(addressId: Long): HomeSingleFragment = HomeSingleFragment().apply {
            arguments = Bundle().apply { putLong("address_id", addressId) }
        }
    }

    private var viewModel: HomeSingleViewModel? = null
    private var page: HomeFragment? = null
    private var containerId = View.generateViewId()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        setMainActivity(context as? MainActivity)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedInstanceState?.let { containerId = it.getInt("container_id", containerId) }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("container_id", containerId)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply { id = containerId }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val appContext = requireContext().applicationContext
        val model = ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = HomeSingleViewModel(appContext) as T
        })[HomeSingleViewModel::class.java]
        viewModel = model
        model.focusedAddressLiveData.observe(viewLifecycleOwner) { address -> showAddress(address) }
        model.initialize(appContext, arguments?.getLong("address_id", -1L) ?: -1L)
    }

    /** The first place adds the page; later ones switch the same page to the new place. */
    private fun showAddress(address: Address?) {
        val id = address?.id ?: return
        setAddress(address)
        val current = page
        if (current == null) {
            val fragment = HomeFragment.newInstance(id, 0)
            page = fragment
            childFragmentManager.beginTransaction().replace(containerId, fragment).commit()
        } else {
            current.setAddressId(id)
        }
    }

    /** Back on the home with nothing stacked over it: the page returns to its top. */
    fun onBackToHome() {
        page?.scrollToTopOfPage()
    }

    /** Warnings the page worked out for the focused place. */
    fun showWarnings(addressId: Long, weatherEntity: WeatherEntity?, aqiAllData: AqiAllData?, messages: List<WarningMessage>) {
        if (addressId == viewModel?.focusedAddressLiveData?.value?.id) {
            viewModel?.warningsLiveData?.postValue(Pair(2, messages))
        }
    }

    fun refreshCurrentLocation(force: Boolean) {
        viewModel?.startLocationDetection(force)
    }

    override fun updateLoadingState(isVisibleToUser: Boolean) {
        setActive(isVisibleToUser)
        if (isVisibleToUser) onBecomeVisible()
    }

    override fun refreshData() {
        page?.onRefresh()
    }

    override fun requestLocationUpdate() {
        viewModel?.startLocationDetection(false)
    }

    override fun onTimeChanged(unixData: Long?) {
    }

    override fun showError(error: String) {
        page?.openSubView(error)
    }

    override fun isDataAvailable(): Boolean = viewModel?.focusedAddressLiveData?.value != null

    override fun refreshUi() {
        viewModel?.focusCurrentAddress()
    }

    override fun refreshWeather() {
        viewModel?.focusedAddressLiveData?.value?.let { viewModel?.fetchWeatherData(it) }
    }

    override fun getDefaultAddress(): Address? = viewModel?.focusedAddressLiveData?.value

    override fun getAddresses(): ArrayList<Address>? = viewModel?.addressListLiveData?.value

    override fun loadWeather(addressId: Long) {
        viewModel?.focusAddressById(addressId)
    }

    override fun reloadAddresses() {
        viewModel?.onAddressListChanged(-1L)
    }

    override fun handlePendingAction() {
        page?.routeToPage()
    }
}
