/*
 * The suggestion on top of the search screen: the place found for the device's position with its
 * temperature, and a button that takes it as the user's place. Confirming turns the current
 * location on and hands its id to the search screen as "suggested_location_result".
 */
package suggested

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.notifications.WeatherTextFormatter
import ir.zenvedor.havashenasi.R

class SuggestedLocationFragment : Fragment() {

    companion object {
        @JvmStatic
        fun create(): SuggestedLocationFragment = SuggestedLocationFragment()
    }

    private var viewModel: SuggestedLocationViewModel? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_suggested_location, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val appContext = requireContext().applicationContext
        val model = ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = SuggestedLocationViewModel(appContext) as T
        })[SuggestedLocationViewModel::class.java]
        viewModel = model
        // Nothing is suggested until a current address with its name is known.
        view.visibility = View.GONE
        model.weatherData.observe(viewLifecycleOwner) { (address, weather) ->
            view.visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.tvSuggestedAddress).text = address.addressName
            val temperature = weather?.currently?.temperature
            view.findViewById<TextView>(R.id.tvSuggestedTemperature).text =
                if (temperature == null) "--" else WeatherTextFormatter.formatTemperature(requireContext(), temperature)
            view.findViewById<View>(R.id.btnSuggestedAdd).setOnClickListener {
                model.onSuggestionConfirmed()
                parentFragmentManager.setFragmentResult("suggested_location_result", Bundle().apply {
                    putLong("address_id", address.id)
                })
            }
        }
        model.loadWeather()
    }
}
