/*
 * The moon-phase calendar of a place: the month in the toolbar, the place under it, then this
 * month's days with their phase in a grid of three, in the place's time zone (the offset the home
 * page passes). Opened from the sun-and-moon card.
 */
package sunmoon

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import app.moonphase.MoonPhaseAdapter
import app.moonphase.MoonPhaseViewModel
import app.moonphase.MoonPhaseViewModelFactory
import app.notifications.DateFormatter
import app.ui.base.BaseFragment
import app.ui.binding.RecyclerScreenBinding
import extensions.setupToolbar
import repository.RepositoryProvider
import java.util.Calendar
import java.util.SimpleTimeZone

/**
 * Screen showing a month of moon phases, three days to a row, for the place and offset given to
 * newInstance.
 */
class MoonPhaseFragment : BaseFragment() {

    override fun getScreenName(): String = "moonPhaseScreen"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerScreenBinding.inflate(inflater, container, false).root

    /**
     * Builds the grid and binds the ViewModel's two streams before asking it for the month, so the
     * first results arrive at observers that are already in place.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = RecyclerScreenBinding.bind(view)
        binding.toolbar.setupToolbar()
        binding.toolbar.setNavigationOnClickListener { requireActivity().onBackPressedDispatcher.onBackPressed() }
        val adapter = MoonPhaseAdapter(requireContext(), null)
        // The span count of 3 puts three days on each grid row.
        binding.itemList.layoutManager = GridLayoutManager(requireContext(), 3)
        binding.itemList.adapter = adapter
        val viewModel = ViewModelProvider(this, MoonPhaseViewModelFactory(requireContext()))[MoonPhaseViewModel::class.java]
        // setMoonPhases needs the month as well as the phases. If moonPhases emits while month is
        // still empty, the grid is left as it was until moonPhases emits again.
        viewModel.moonPhases.observe(viewLifecycleOwner) { phases ->
            viewModel.month.value?.let { adapter.setMoonPhases(phases, it) }
        }
        // The month in the toolbar, the place under it.
        viewModel.month.observe(viewLifecycleOwner) {
            // Formatting in the month calendar's own time zone makes the title name the place's
            // month, not the device's.
            binding.toolbar.title = DateFormatter.format("MMMM yyyy", it.timeInMillis, it.timeZone)
        }
        val args = requireArguments()
        // With no stored address, or no short name, the title text is left empty.
        binding.titleText.text = RepositoryProvider.getInstance().getAddressStore(requireContext())
            .getAddress(args.getLong(ARG_ADDRESS_ID))?.shortName
        // SimpleTimeZone takes a fixed raw offset in milliseconds and has no daylight rules. For
        // example, 12600000 gives UTC+3:30, and "now" and the day boundaries follow that offset
        // all year.
        val calendar = Calendar.getInstance(SimpleTimeZone(args.getInt(ARG_OFFSET), "place"))
        viewModel.loadMonth(args.getLong(ARG_ADDRESS_ID), calendar)
    }

    companion object {
        /**
         * Argument keys are written only by newInstance. onViewCreated reads them through
         * requireArguments, so the fragment must be created through newInstance.
         */
        private const val ARG_ADDRESS_ID = "address_id"
        private const val ARG_OFFSET = "offset_millis"

        /**
         * An Int offset in milliseconds covers about ±24 days, far more than any UTC offset.
         */
        fun newInstance(addressId: Long, offsetMillis: Int) = MoonPhaseFragment().apply {
            arguments = bundleOf(ARG_ADDRESS_ID to addressId, ARG_OFFSET to offsetMillis)
        }
    }
}
