/*
 * Shows a static preview of the weather screen for one background theme and weather state, filled
 * from a bundled sample forecast rather than live data. newInstance stores the state and theme id
 * in the fragment's arguments, and onViewCreated reads them back. onViewCreated parses a JSON
 * asset on the IO dispatcher and then switches to the main thread. There it loads the themed
 * background, rewrites the sample hours to start at 8:00 or 20:00, may pin the temperatures to
 * fixed values, and fills the text and hourly views. The parsed entity, the filtered hour list and
 * the first daily entry are kept in fields and changed in place before they are shown.
 */
package ir.zenvedor.havashenasi.ui.style.preview

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import background.BackgroundResolver
import app.ui.base.BaseFragment
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.gson.reflect.TypeToken
import databinding.ItemThemePreviewBinding
import app.prefs.AppContainer
import app.notifications.DateFormatter
import app.notifications.WeatherTextFormatter
import ir.zenvedor.havashenasi.data.local.preference.PreferencesHelper
import ir.zenvedor.havashenasisdk.models.weather.DataDay
import ir.zenvedor.havashenasisdk.models.weather.DataHour
import ir.zenvedor.havashenasisdk.models.weather.WeatherEntity
import java.util.Calendar
import com.google.gson.Gson
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ir.zenvedor.havashenasi.R
import styles.WeatherStyles
import utils.readAsset

class ItemThemePreviewFragment : BaseFragment() {

    // A page inside a style screen: its time counts for that screen, so it names none (no timer event).
    override fun getScreenName(): String = ""

    private lateinit var mBinding: ItemThemePreviewBinding
    /**
     * Read from the arguments; a negative value selects the evening start hour, and -10, -9, 9 and
     * 10 select fixed preview temperatures.
     */
    private var stateWeather: Int = 0
    /**
     * Stays -1 until the arguments are read; it is only used to look up the background drawable.
     */
    private var themeId: Int = -1
    private var hourlyItems: MutableList<DataHour>? = null
    private var dailyData: DataDay? = null
    private var weatherEntity: WeatherEntity? = null
    private lateinit var mPreferencesHelper: PreferencesHelper


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mBinding = ItemThemePreviewBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mPreferencesHelper = AppContainer.getInstance().getOrCreatePreferencesHelper(
            requireContext()
        )

        // Reading the asset and parsing it run off the main thread; every view access waits for
        // the Main switch below.
        lifecycleScope.launch(Dispatchers.IO) {

            val jsonData = requireContext().readAsset("template_weather_data.json")

            val itemType = object : TypeToken<WeatherEntity>() {}.type
            // If parsing yields null, the whole weatherEntity block below is skipped and only the
            // background and location are shown.
            weatherEntity = Gson().fromJson(jsonData, itemType)


            withContext(Dispatchers.Main){
                // Without arguments, no background is loaded and stateWeather keeps its default of
                // 0, which counts as a morning preview.
                arguments?.let {

                    stateWeather = it.getInt("STATE_WEATHER")
                    themeId = it.getInt("background_theme_id")

                    val backgroundId = WeatherStyles.getBackgroundId(
                        themeId, stateWeather
                    )
                    // A theme and state pair with no drawable leaves the image view as the layout
                    // defines it.
                    if (backgroundId != null){

                        // With DiskCacheStrategy.NONE, Glide keeps nothing from this load in its
                        // disk cache.
                        Glide.with(requireContext())
                            .load(backgroundId)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .into(mBinding.backgroundImage)
                    }

                    mBinding.backgroundImage.clipToOutline = true
                }


                mBinding.locationView.setLocationName("New York")

                // The preview is frozen: the animation is stopped, and the hourly view ignores
                // theme changes and input.
                mBinding.animationView.stop()
                mBinding.hourlyView.freezeLayout()
                mBinding.hourlyView.setDisableThemeChangeSubscriber(true)
                mBinding.hourlyView.isEnabled = false

                // The unit preference is read once and decides which formatting branch is used
                // further down.
                val degreesCelsius = mPreferencesHelper.isTemperatureUnitCelsius()
                val degreeSign = getString(R.string.value_current_weather_degree_sign)


                weatherEntity?.let {
                    // This throws if the sample has no daily entries; only the first day feeds the
                    // min and max labels.
                    dailyData = it.daily.data[0]

                    val list = it.hourly.data
                    this@ItemThemePreviewFragment.hourlyItems = WeatherTextFormatter.filterHours(
                        list,
                        it.offsetMillis
                    ).toMutableList()

                    // The number of hours rewritten and shown: 8, or all filtered hours when fewer
                    // (an exclusive end for both the rewrite loop and subList).
                    var hourItemsLastIndex = 8

                    hourlyItems?.let { hourlyItems ->
                        if (hourlyItems.size < 8) {
                            hourItemsLastIndex = hourlyItems.size
                        }
                        val calendar = Calendar.getInstance()
                        // The sample times are in seconds. Only the calendar date of the first
                        // hour is kept, because the hour and minute are overwritten next.
                        calendar.timeInMillis = hourlyItems[0].time * 1000

                        // For example, state -3 gives 20:00 and state 4 gives 08:00 on the first
                        // sample hour's date. The same time is shown as the location's clock text.
                        calendar.set(Calendar.HOUR_OF_DAY, if (stateWeather < 0) 20 else 8)
                        calendar.set(Calendar.MINUTE, 0)

                        mBinding.locationView.setTextLocationTime(
                            DateFormatter.format(
                                "EEE hh:mm aa",
                                calendar.timeInMillis
                            )
                        )


                        // Each shown hour is reset to one hour after the previous one, for example
                        // 20:00, 21:00 and 22:00. All of them get the single icon for the state,
                        // so the strip matches the preview rather than the sample.
                        for (x in 0 until hourItemsLastIndex) {
                            hourlyItems[x].time = calendar.timeInMillis / 1000
                            hourlyItems[x].icon = BackgroundResolver.getIcon(stateWeather)
                            calendar.timeInMillis += 3600000
                        }

                        // These weather states use fixed preview temperatures
                        if (stateWeather == -10 ||
                            stateWeather == -9 ||
                            stateWeather == 9 ||
                            stateWeather == 10
                        ) {

                            // Sets the current temperature to 23, the daily range to 15 to 30 and
                            // the first two hours to 20. This needs at least two filtered hours.
                            it.currently.setTemperature(23.0)
                            dailyData?.setTemperatureMax(30.0)
                            dailyData?.setTemperatureMin(15.0)

                            hourlyItems[0].setTemperature(20.0)
                            hourlyItems[1].setTemperature(20.0)
                        }
                    }


                    // subList returns a view over hourlyItems, so the edits made above are what
                    // the hourly view receives.
                    val updatedHourLyItems = hourlyItems?.subList(0, hourItemsLastIndex)

                    updatedHourLyItems?.let { hourlyItems ->
                        try {
                            // The coroutine can resume after the view is destroyed, so setData
                            // runs only while a view exists. Any exception it throws is dropped,
                            // and the rest of the preview is still filled.
                            if (this@ItemThemePreviewFragment.view != null) {
                                mBinding.hourlyView.setData(
                                    hourlyItems,
                                    it.offsetMillis,
                                    viewLifecycleOwner.lifecycle
                                )
                            }
                        } catch (exception: Exception) {

                        }
                    }

                    val currently = it.currently

                    currently?.let { currentlyItem ->
                        mBinding.titleText.text =
                            BackgroundResolver.getTitle(stateWeather)


                        // In Celsius, values pass through WeatherTextFormatter.formatTemperature.
                        // Otherwise the raw sample value is rounded, so 23.4 shows as 23. Only the
                        // min and max labels get the degree sign appended; the current temperature
                        // does not.
                        if (degreesCelsius) {
                            mBinding.currentTemperatureText.text =
                                WeatherTextFormatter.formatTemperature(currentlyItem.temperature)
                                    .toString()
                            dailyData?.let { handledDailyData ->
                                mBinding.minTemperatureText.text = "%s%s".format(
                                    WeatherTextFormatter.formatTemperature(handledDailyData.temperatureMin)
                                        .toString(),
                                    degreeSign
                                )

                                mBinding.maxTemperatureText.text = "%s%s".format(
                                    WeatherTextFormatter.formatTemperature(handledDailyData.temperatureMax)
                                        .toString(),
                                    degreeSign
                                )
                            }
                        } else {
                            mBinding.currentTemperatureText.text = currentlyItem.temperature
                                .roundToInt()
                                .toString()

                            dailyData?.let { handledDailyData ->
                                mBinding.minTemperatureText.text = "%s%s".format(
                                    handledDailyData.temperatureMin.roundToInt(),
                                    degreeSign
                                )

                                mBinding.maxTemperatureText.text = "%s%s".format(
                                    handledDailyData.temperatureMax.roundToInt(),
                                    degreeSign
                                )
                            }
                        }

                        // This text is built from the context alone, so it does not depend on the
                        // sample's weather.
                        mBinding.weatherText.text =
                            WeatherTextFormatter.getTemperatureUnit(requireContext())

                        mBinding.windSpeedText.text =
                            WeatherTextFormatter.formatWindSpeed(
                                requireContext(),
                                currentlyItem.windSpeed,
                                true
                            )

                        mBinding.windDirectionText.text =
                            WeatherTextFormatter.formatWindBearing(
                                requireContext(),
                                currentlyItem.windBearing
                            )
                    }
                }
            }

        }

    }


    companion object {
        /**
         * These bundle keys must match the ones onViewCreated reads, or the preview falls back to
         * state 0 and theme 0.
         */
        fun newInstance(state: Int, themeId: Int): ItemThemePreviewFragment {
            val bundle = Bundle()
            bundle.putInt("STATE_WEATHER", state)
            bundle.putInt("background_theme_id", themeId)
            val fragment = ItemThemePreviewFragment()
            fragment.arguments = bundle
            return fragment
        }

    }


}
