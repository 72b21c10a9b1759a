/*
 * One day of a place's forecast: its date, icon, summary, high and low, humidity, wind, pressure
 * and visibility, with that day's hours below. The day is the stored forecast's day that holds the
 * given time (the first day when no time is given); the place and forecast come from the daily
 * screen's view model.
 */
package daydetail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.notifications.DateFormatter
import app.notifications.WeatherTextFormatter
import app.ui.base.BaseFragment
import app.ui.binding.WeatherDetailBinding
import hourly.HourlyAdapter
import ir.zenvedor.havashenasisdk.models.weather.WeatherEntity
import ui.daily.DailyViewModel
import ui.daily.DailyViewModelFactory

class DayDetailFragment : BaseFragment() {

    private var binding: WeatherDetailBinding? = null
    private lateinit var adapter: HourlyAdapter

    override fun getScreenName(): String = "dayDetailScreen"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val b = WeatherDetailBinding.inflate(inflater, container, false)
        binding = b
        return b.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val b = binding ?: return
        b.header.toolbar.setNavigationOnClickListener { requireActivity().onBackPressedDispatcher.onBackPressed() }
        adapter = HourlyAdapter(requireContext())
        b.forecastList.layoutManager = LinearLayoutManager(requireContext())
        b.forecastList.adapter = adapter
        val viewModel = ViewModelProvider(this, DailyViewModelFactory(requireContext()))[DailyViewModel::class.java]
        viewModel.getAddress().observe(viewLifecycleOwner) { b.header.toolbarTitle.text = it.shortName }
        viewModel.getWeather().observe(viewLifecycleOwner) { showDay(it) }
        viewModel.init(arguments)
    }

    private fun showDay(weather: WeatherEntity?) {
        val b = binding ?: return
        val days = weather?.daily?.data ?: return
        if (days.isEmpty()) return
        val time = requireArguments().getLong(ARG_TIME, -1L)
        val offset = requireArguments().getInt(ARG_OFFSET, weather.offsetMillis)
        // The day holding the time: the last one starting at or before it.
        val day = days.lastOrNull { time >= 0 && it.time <= time } ?: days[0]
        val context = requireContext()
        b.dateText.text = DateFormatter.format(day.time * 1000L, offset, "EEEE, dd MMM")
        b.iconPrimary.setImageResource(WeatherTextFormatter.getIconResource(day.icon, 12))
        b.titleText.text = WeatherTextFormatter.translateSummary(context, day.summary)
        b.subtitleText.text = WeatherTextFormatter.formatPrecipProbability(day.precipProbability)
        b.temperatureText.text = WeatherTextFormatter.formatTemperature(context, day.temperatureMax) + " / " +
                WeatherTextFormatter.formatTemperature(context, day.temperatureMin)
        b.humidityText.text = WeatherTextFormatter.formatHumidity(context, day.humidity, false)
        b.windText.text = WeatherTextFormatter.formatWindSpeed(context, day.windSpeed)
        b.pressureText.text = WeatherTextFormatter.formatPressure(context, day.pressure, true)
        b.visibilityText.text = WeatherTextFormatter.formatVisibility(context, day.visibility)
        val hours = weather.hourly?.data.orEmpty().filter { it.time >= day.time && it.time < day.time + 86_400L }
        adapter.updateHours(ArrayList(hours), offset)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    companion object {
        private const val ARG_TIME = "time"
        private const val ARG_OFFSET = "offset_millis"

        /** The day of [time] (seconds; -1: the first day) of the place's forecast, at the place's [offsetMillis]. */
        @JvmStatic
        fun newInstance(addressId: Long, time: Long = -1L, offsetMillis: Int): DayDetailFragment {
            val fragment = DayDetailFragment()
            fragment.arguments = Bundle().apply {
                putLong("address_id", addressId)
                putLong(ARG_TIME, time)
                putInt(ARG_OFFSET, offsetMillis)
            }
            return fragment
        }
    }
}
