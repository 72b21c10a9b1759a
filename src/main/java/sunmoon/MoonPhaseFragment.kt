/*
 * The moon-phase calendar of a place: this month's days with their phase in a grid of three, in
 * the place's time zone (the offset the home page passes). Opened from the sun-and-moon card.
 */
package sunmoon

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.moonphase.MoonPhaseAdapter
import app.moonphase.MoonPhaseViewModel
import app.moonphase.MoonPhaseViewModelFactory
import app.ui.base.BaseFragment
import java.util.Calendar
import java.util.SimpleTimeZone

class MoonPhaseFragment : BaseFragment() {

    override fun getScreenName(): String = "moonPhaseScreen"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(requireContext()).apply {
            layoutManager = GridLayoutManager(context, 3)
            isClickable = true
            setBackgroundColor(android.graphics.Color.WHITE)
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val adapter = MoonPhaseAdapter(requireContext(), null)
        (view as RecyclerView).adapter = adapter
        val viewModel = ViewModelProvider(this, MoonPhaseViewModelFactory(requireContext()))[MoonPhaseViewModel::class.java]
        viewModel.moonPhases.observe(viewLifecycleOwner) { phases ->
            viewModel.month.value?.let { adapter.setMoonPhases(phases, it) }
        }
        val args = requireArguments()
        val calendar = Calendar.getInstance(SimpleTimeZone(args.getInt(ARG_OFFSET), "place"))
        viewModel.loadMonth(args.getLong(ARG_ADDRESS_ID), calendar)
    }

    companion object {
        private const val ARG_ADDRESS_ID = "address_id"
        private const val ARG_OFFSET = "offset_millis"

        fun newInstance(addressId: Long, offsetMillis: Int) = MoonPhaseFragment().apply {
            arguments = bundleOf(ARG_ADDRESS_ID to addressId, ARG_OFFSET to offsetMillis)
        }
    }
}
