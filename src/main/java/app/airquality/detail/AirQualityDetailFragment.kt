/*
 * Shows the air-quality detail screen for one address: an overview card, hourly and daily AQI
 * forecast lists, health tips, and a bar chart of past readings that can be switched by pollutant
 * tab. The view model reads the fragment arguments built by create, and two live data streams
 * drive the screen. The AQI stream fills the overview, forecasts and tips. The history stream
 * builds the tabs once and then redraws the chart on every emission. Delayed UI work runs through
 * one main-thread handler whose pending posts are dropped with the view, and the chart's
 * timestamps list is shared with the x-axis formatter.
 */
package app.airquality.detail

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.text.HtmlCompat
import androidx.core.util.Pair
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.airquality.detail.chart.AqiBarDataSet
import app.airquality.detail.chart.AqiMarkerView
import app.airquality.detail.chart.PollutantAxisFormatter
import app.airquality.detail.chart.TimeAxisFormatter
import app.analytics.AirQualityEvent
import app.analytics.FirebaseEvents
import app.core.ColorIds
import app.core.DrawableIds
import app.core.StringRes
import app.forecast.TimedValue
import app.notifications.DateFormatter
import app.notifications.WeatherUtils
import app.ui.base.BaseFragment
import app.ui.binding.AirQualityBinding
import app.ui.binding.AirQualityTabBinding
import app.utils.CalendarUtils
import app.locale.LocaleHelper
import extensions.gone
import extensions.visible
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.google.android.material.tabs.TabLayout
import com.weather.airquality.AirQualityModules
import com.weather.airquality.detail.healthtips.HealthRecommendationsHelper
import com.weather.airquality.detail.healthtips.HealthTipMenu
import com.weather.airquality.models.PollutantType
import com.weather.airquality.models.aqi.AqiAllData
import com.weather.airquality.models.aqi.detail.bz.HealthRecommendations
import com.weather.airquality.models.aqi.forecast.ForecastRecord
import com.weather.airquality.utils.AirState
import ir.zenvedor.havashenasi.BaseApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar

class AirQualityDetailFragment : BaseFragment() {
    private lateinit var mBinding: AirQualityBinding
    private lateinit var mViewModel: AirQualityViewModel
    /**
     * Invoked with every non-null AQI result, after the overview is updated; set from outside
     * through setOnAqiDataChanged.
     */
    private var onAqiDataChanged: ((data: AqiAllData) -> Unit)? = null
    /**
     * Holds the latest emitted data, which stays null after a failed load.
     */
    private var aqiData: AqiAllData? = null
    /**
     * Filled from each AQI result and read only by setupTabLayout. If history arrives before the
     * first AQI result, only the AQI tab is built, because tabs are never rebuilt.
     */
    private var pollutantTags: List<String>? = null
    /**
     * Computed in createHealthTipAdapter before the adapter exists, so updateHealthTip always
     * reads the recommendations for the current AQI.
     */
    private var healthRecommendations: HealthRecommendations? = null
    /**
     * One-shot flag from the arguments; it is cleared after the first scroll so later refreshes
     * don't scroll again.
     */
    private var scrollToDaily = false
    /**
     * All delayed posts go through this handler so that onDestroyView can cancel them together
     * before they touch a destroyed view.
     */
    private val handler = Handler(Looper.getMainLooper())

    override fun getScreenName(): String {
        return "airQualityScreen"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        mBinding = AirQualityBinding.inflate(inflater, container, false)
        // Scoped to this fragment, so a new fragment instance gets a fresh view model.
        mViewModel = ViewModelProvider(this)[AirQualityViewModel::class.java]
        return mBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // A null token matches every pending callback and message, so all delayed tab, tip and
        // scroll posts are dropped.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (arguments != null) {
            // Read with a false default, so a missing key never triggers the scroll.
            scrollToDaily = requireArguments().getBoolean("EXTRA_SCROLL_TO_DAILY", false)
        }
        // Registered against the view lifecycle, so the callback is removed automatically when the
        // view is destroyed.
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, backPressedCallback)
        // Must run before updateChartTitle. configureChart attaches the marker only when this
        // formatter is non-null, and the formatter shares the timestamps list that renderChart
        // refills.
        timeAxisFormatter = TimeAxisFormatter(requireContext(), timestamps)
        updateChartTitle()
        // Must run before the toolbar setup below, which reads addressShortName from the view
        // model.
        mViewModel.readArguments(arguments)
        mBinding.run {
            (requireContext() as AppCompatActivity).setSupportActionBar(toolbar)
            toolbar.setNavigationIcon(DrawableIds.backIcon)
            toolbar.setNavigationOnClickListener {
                FirebaseEvents.logClick(AirQualityEvent.AIR_QUALITY_SCREEN_BACK)
                backPressedCallback.handleOnBackPressed()
            }
            toolbarTitle.text = mViewModel.getAddressShortName()
            swipeRefresh.setOnRefreshListener {
                // The spinner shows whatever requestAqiDetail returns, so a false result hides it
                // immediately.
                val refreshing = mViewModel.requestAqiDetail(true)
                swipeRefresh.isRefreshing = refreshing
            }
        }
        mViewModel.aqiLiveData.observe(viewLifecycleOwner) {
            // The spinner stops on every emission, including a null pair, before the null check.
            mBinding.swipeRefresh.isRefreshing = false
            if (it == null) return@observe
            aqiData = it.second
            val data = it.second
            // The first value of the pair is passed on as the scroll flag. Null data replaces the
            // overview with a retry prompt.
            if (data == null) {
                setupOverviewRetry()
            } else {
                onAirQualityDataChanged(data, it.first)
            }
        }
        mViewModel.historyLiveData.observe(viewLifecycleOwner) {
            val binding = mBinding
            // Tabs are built on the first history emission only; later emissions just redraw the
            // chart for the selected tab.
            if (binding.tabs.tabCount == 0) {
                setupTabLayout(binding)
            }
            renderChart(binding, it)
        }
    }

    /**
     * Called from a background coroutine. All work moves to Main because it reads requireContext
     * and updates views. Each record time is formatted like today's date as weekday#day/month
     * using the view model offset, and the two strings are compared. Once today's record is found,
     * every later record is included whatever its date. If today never appears, the list stays
     * empty and the section is hidden.
     */
    private suspend fun updateDailyForecast(dailyRaw: List<ForecastRecord>) {
        val daily: MutableList<TimedValue> = mutableListOf()
        withContext(Dispatchers.Main) {
            var hasData = false
            val todayMonthDay = DateFormatter.format(
                System.currentTimeMillis(),
                mViewModel.getTimeOffset(),
                "EEE#dd/MM"
            )
            // Days before today are skipped; the list starts at today's entry.
            dailyRaw.forEach { record ->
                val calendar = CalendarUtils.parse(record.time)
                // Records whose time cannot be parsed are skipped without stopping the loop.
                if (calendar != null) {
                    val time = DateFormatter.format(
                        calendar.timeInMillis,
                        mViewModel.getTimeOffset(),
                        "EEE#dd/MM"
                    )
                    val isToday = todayMonthDay == time
                    if (isToday || hasData) {
                        // For example, "Tue#05/03" splits into the label "Tue", or the today
                        // string for today's record, and the date "05/03".
                        val split = time.split("#")
                        daily.add(
                            TimedValue(
                                record.highAqi.toFloat(),
                                if (isToday) requireContext().getString(StringRes.todayLabel) else split[0],
                                split[1]
                            )
                        )
                        hasData = true
                    }
                }
            }
            val binding = mBinding
            if (daily.isEmpty()) {
                binding.headerDaily.gone()
                binding.rvDailyAqi.gone()
            } else {
                binding.headerDaily.visible()
                binding.rvDailyAqi.visible()
                binding.rvDailyAqi.updateData(daily, mViewModel.getTimeOffset())
            }
        }
    }

    /**
     * Keeps every record with its raw time string, with no date filtering. An empty input hides
     * the hourly header and list.
     */
    private suspend fun updateHourlyForecast(hourlyRaw: List<ForecastRecord>) {
        val hourly: MutableList<TimedValue> = mutableListOf()
        withContext(Dispatchers.Main) {
            hourlyRaw.forEach { record ->
                hourly.add(TimedValue(record.highAqi.toFloat(), record.time))
            }
            val binding = mBinding
            if (hourly.isEmpty()) {
                binding.headerHourly.gone()
                binding.rvHourlyAqi.gone()
            } else {
                binding.headerHourly.visible()
                binding.rvHourlyAqi.visible()
                binding.rvHourlyAqi.updateData(hourly, mViewModel.getTimeOffset())
            }
        }
    }

    private fun setupOverviewRetry() {
        mBinding.overview.showError {
            // Retry forces a reload, and the result comes back through aqiLiveData.
            mViewModel.requestAqiDetail(true)
        }
    }

    private fun createHealthTipAdapter(data: AqiAllData): HealthTipAdapter {
        // Recommendations are chosen by the integer AQI value of the current detail.
        healthRecommendations = HealthRecommendationsHelper.getHealthRecommendations(
            requireContext(),
            data.aqiDetail.reallyAqiIntValue
        )
        val menuItems = HealthTipMenu.entries.toMutableList()
        val healthTipAdapter = HealthTipAdapter(menuItems)
        healthTipAdapter.setOnSelectListener { updateHealthTip(it) }
        // The first menu entry starts selected. The select listener is attached beforehand, so any
        // selection goes through updateHealthTip.
        healthTipAdapter.selectItem(menuItems[0])
        return healthTipAdapter
    }

    private fun createTabView(): AppCompatTextView {
        val tab = AirQualityTabBinding.inflate(layoutInflater)
        return tab.root
    }

    /**
     * Rebuilds the chart from a label and a list of (timestamp, value) points. Bar i sits at x = i
     * + 1, so three points give bars at 1, 2 and 3. Each entry carries its timestamp as data for
     * showChartDate and the marker.
     */
    private fun renderChart(binding: AirQualityBinding, historyData: Pair<String, ArrayList<Pair<Long, Float>>?>?) {
        val entries = ArrayList<BarEntry>()
        // Cleared before the null checks. A null history therefore empties the timestamps but
        // leaves the previous chart data in place.
        timestamps.clear()
        if (historyData == null) return
        val points = historyData.second ?: return
        val size = points.size
        val last = size - 1
        for (i in 0 until size) {
            val point = points[i]
            val timestamp = point.first
            timestamps.add(timestamp)
            val barEntry = BarEntry(i.toFloat() + 1, point.second)
            barEntry.data = timestamp
            entries.add(barEntry)
            // The newest point's date goes into the date header, the same as if its bar had been
            // tapped.
            if (i == last) {
                showChartDate(barEntry)
            }
        }
        val dataSets = ArrayList<IBarDataSet>()
        dataSets.add(createBarDataSet(entries, historyData.first))
        val barData = BarData(dataSets)
        barData.setDrawValues(false)
        barData.barWidth = 0.8f
        barData.setValueTextSize(9f)
        if (entries.size == 0) {
            // With no entries the chart data is removed, so the chart shows its no-data text.
            binding.chartAirHistory.data = null
            binding.chartAirHistory.invalidate()
        } else {
            val xAxis: XAxis = binding.chartAirHistory.xAxis
            // Forced label count: six bars give seven evenly spaced labels, one more than the
            // bars, spanning the axis.
            xAxis.setLabelCount(entries.size + 1, true)
            xAxis.valueFormatter = timeAxisFormatter
            xAxis.labelRotationAngle = -20f
            xAxis.axisLineColor = ContextCompat.getColor(
                requireContext(), ColorIds.colorUpperA
            )
            xAxis.textSize = 8f
            binding.chartAirHistory.data = barData
            binding.chartAirHistory.extraTopOffset = 34f
            binding.chartAirHistory.animateY(500)
            binding.chartAirHistory.invalidate()
        }
    }

    private fun updateChartTitle() {
        // The title text follows the scale the module is set to, US or CN, and is rendered as
        // HTML.
        val isUsAQI = AirQualityModules.getInstance().isUseAqiUs
        val title = requireContext().getString(
            if (isUsAQI) StringRes.aqiUsTitle else StringRes.aqiCnTitle)
        val htmlTitle = HtmlCompat.fromHtml(title, HtmlCompat.FROM_HTML_MODE_LEGACY)
        mBinding.chartTitle.text = htmlTitle
        // Chart styling and listeners are applied once per view, from onViewCreated.
        configureChart(mBinding.chartAirHistory)
    }

    private fun createBarDataSet(aqiDetailRecords: ArrayList<BarEntry>, @PollutantType label: String): IBarDataSet {
        val barDataSet: AqiBarDataSet = AqiBarDataSet(aqiDetailRecords, null, label)
        barDataSet.setDrawValues(false)
        // One color per AirState entry, in enum declaration order.
        val colors = AirState.entries.map { it.primaryColor }.toIntArray()
        barDataSet.setColors(colors, requireContext())
        barDataSet.highLightAlpha = 1
        return barDataSet
    }

    private fun setupTabLayout(binding: AirQualityBinding) {
        val aqiTabView = createTabView()
        aqiTabView.setText(StringRes.aqiTabLabel)
        // The tag doubles as the history type sent to the view model on selection, so the AQI tab
        // requests "aqi".
        aqiTabView.tag = "aqi"
        aqiTabView.background = ContextCompat.getDrawable(
            requireContext(), DrawableIds.tabBackgroundSelected
        )
        aqiTabView.setTextColor(ContextCompat.getColor(requireContext(), ColorIds.colorUpperA))
        binding.tabs.addTab(binding.tabs.newTab().setCustomView(aqiTabView))
        pollutantTags?.forEach {
            val tabView = createTabView()
            // Pollutant tabs take their tag as it comes, and it is later passed to requestHistory.
            tabView.tag = it
            tabView.text = PollutantLabels.getLabel(it)
            binding.tabs.addTab(binding.tabs.newTab().setCustomView(tabView))
        }
        binding.tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                onPollutantTabSelected(tab)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                onPollutantTabUnselected(tab)
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
        // Selection is posted with a delay, and the post is dropped if the view is destroyed
        // first.
        handler.postDelayed({ selectFirstTab() }, 200)
    }

    /**
     * Applies a successful AQI result. The overview and the external callback are updated right
     * away, the forecasts on a coroutine, and the tips immediately but revealed after 200 ms.
     * Scrolling waits 500 ms so the new content is laid out first.
     */
    private fun onAirQualityDataChanged(data: AqiAllData, scroll: Boolean) {
        mBinding.run {
            pollutantTags = data.aqiDetail?.listPollutantHasValue
            overview.updateAirState(data.aqiDetail)
            onAqiDataChanged?.invoke(data)
            viewLifecycleOwner.lifecycleScope.launch(
                Dispatchers.Default + BaseApplication.coroutineExceptionHandler
            ) {
                updateHourlyForecast(data.aqiForeCast.forecastRecord)
                updateDailyForecast(data.aqiForeCast.forecastDailyRecords)
            }
            val healthTipAdapter = createHealthTipAdapter(data)
            healthTipList.adapter = healthTipAdapter
            handler.postDelayed({
                layoutHealthTip.visible()
            }, 200)
            // The scroll flag comes from the first value of the emitted pair and brings the chart
            // title into view.
            if (scroll) handler.postDelayed({
                chartTitle.parent.requestChildFocus(chartTitle, chartTitle)
            }, 500)
            if (scrollToDaily) {
                // Cleared before posting, so only the first successful load scrolls to the daily
                // list.
                scrollToDaily = false
                handler.postDelayed({
                    scrollView.requestChildFocus(headerDaily, rvDailyAqi)
                }, 500)
            }
        }
    }

    private fun updateHealthTip(menuItem: HealthTipMenu) {
        mBinding.run {
            healthTipTitle.setText(menuItem.labelRes)
            // The content is looked up from healthRecommendations, which may be null before any
            // AQI result.
            healthTipContent.text = menuItem.getHealthTipContent(healthRecommendations)
        }
    }

    private fun showChartDate(entry: Entry?) {
        if (entry == null) return
        // Expects a Long timestamp, as set as entry data in renderChart.
        val timestamp = entry.data as Long
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = timestamp
        val locale = LocaleHelper.getLocale(resources)
        // Formats in the device locale from LocaleUtils; for example a point at 14:30 on 5 March
        // shows as "Tue, Mar 05 - 14:30" in English.
        val dateFormat = SimpleDateFormat("EEE, MMM dd - HH:mm", locale)
        mBinding.chartDate.text = dateFormat.format(calendar.time)
    }

    private fun onPollutantTabSelected(tab: TabLayout.Tab) {
        val view = tab.customView as TextView? ?: return
        view.background = ContextCompat.getDrawable(requireContext(), DrawableIds.tabBackgroundSelected)
        view.setTextColor(ContextCompat.getColor(requireContext(), ColorIds.colorUpperA))
        // The tag picks both the analytics event and the history request. Tags other than co and
        // pm25 log the AQI event, but the request still uses the actual tag.
        val histType = view.tag.toString()
        val event = when (histType) {
            "co" -> AirQualityEvent.AIR_QUALITY_SCREEN_HISTORY_CO
            "pm25" -> AirQualityEvent.AIR_QUALITY_SCREEN_HISTORY_PM25
            "aqi" -> AirQualityEvent.AIR_QUALITY_SCREEN_HISTORY_AQI
            else -> AirQualityEvent.AIR_QUALITY_SCREEN_HISTORY_AQI
        }
        FirebaseEvents.logClick(event)
        mViewModel.requestHistory(histType)
    }

    private fun onPollutantTabUnselected(tab: TabLayout.Tab) {
        val view = tab.customView as TextView? ?: return
        view.background = ContextCompat.getDrawable(requireContext(), DrawableIds.tabBackgroundUnselected)
        // Only the background changes on deselection; the text color is the same one used for the
        // selected state.
        view.setTextColor(ContextCompat.getColor(requireContext(), ColorIds.colorUpperA))
    }

    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // Used for both the system back gesture and the toolbar arrow, and removes this
            // fragment through WeatherUtils.
            WeatherUtils.removeFragment(requireActivity(), this@AirQualityDetailFragment)
        }
    }

    private fun selectFirstTab() {
        val tab = mBinding.tabs.getTabAt(0)
        tab?.select()
    }

    fun setOnAqiDataChanged(delegate: ((data: AqiAllData) -> Unit)) {
        this.onAqiDataChanged = delegate
    }

    /**
     * Same list instance the TimeAxisFormatter was given, so clearing and refilling it in
     * renderChart changes the x-axis labels.
     */
    private val timestamps = ArrayList<Long>()
    private var timeAxisFormatter: TimeAxisFormatter? = null

    /**
     * Sets up a fixed chart: no zoom, scaling, legend, description, grid or borders. The left axis
     * starts at 0 with whole-number steps, and the right axis is disabled. The marker depends on
     * timeAxisFormatter already being set.
     */
    private fun configureChart(barChart: BarChart) {
        barChart.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onValueSelected(e: Entry?, h: Highlight?) {
                showChartDate(e)
            }

            override fun onNothingSelected() {
            }
        })
        barChart.setDrawBarShadow(false)
        barChart.setDrawValueAboveBar(false)
        barChart.setDoubleTapToZoomEnabled(false)
        barChart.setScaleEnabled(false)
        barChart.description.isEnabled = false
        barChart.setPinchZoom(false)
        barChart.setDrawGridBackground(false)
        barChart.setDrawBorders(false)
        barChart.legend.isEnabled = false
        barChart.setNoDataTextColor(ContextCompat.getColor(requireContext(), ColorIds.colorB))

        val xAxisFormatter = timeAxisFormatter
        val xAxis: XAxis = barChart.xAxis
        val xAxisLabelColor: Int = ContextCompat.getColor(requireContext(), ColorIds.colorUpperA)
        xAxis.textColor = xAxisLabelColor
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.setDrawGridLines(false)

        val leftAxisFormatter = PollutantAxisFormatter(requireContext(), "")
        val leftAxis: YAxis = barChart.axisLeft
        leftAxis.setDrawGridLines(false)
        leftAxis.valueFormatter = leftAxisFormatter
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART)
        leftAxis.granularity = 1f
        leftAxis.setDrawAxisLine(false)
        leftAxis.axisMinimum = 0f
        leftAxis.textColor = xAxisLabelColor

        val rightAxisFormatter = leftAxisFormatter
        val rightAxis: YAxis = barChart.axisRight
        rightAxis.setDrawGridLines(false)
        rightAxis.valueFormatter = rightAxisFormatter
        rightAxis.isEnabled = false
        rightAxis.axisMinimum = 0f

        if (xAxisFormatter != null) {
            val marker: MarkerView = AqiMarkerView(requireContext(), xAxisFormatter)
            marker.chartView = barChart
            barChart.marker = marker
        }
        // Selecting a bar logs an analytics click and shows that bar's timestamp in the date
        // header.
        barChart.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onValueSelected(e: Entry, h: Highlight) {
                FirebaseEvents.logClick(AirQualityEvent.AIR_QUALITY_SCREEN_CLICK_ITEM_HISTORY)
                showChartDate(e)
            }

            override fun onNothingSelected() {
            }
        })
        // The no-data text is set in a later main-thread post and is followed by a redraw.
        Handler(Looper.getMainLooper()).post {
            barChart.setNoDataText(requireContext().getString(StringRes.noDataText))
            barChart.invalidate()
        }
    }

    companion object {

        /**
         * Builds the fragment with the argument keys read by the view model and onViewCreated.
         * scrollToDaily sets the one-shot scroll to the daily list.
         */
        fun create(
            addressId: Long,
            addressShortName: String,
            lat: Double,
            lng: Double,
            isFromMore: Boolean,
            timeOffset: Int,
            scrollToDaily: Boolean,
        ) = AirQualityDetailFragment().apply {
            arguments = bundleOf(
                "address_id" to addressId,
                "address_lat" to lat,
                "address_lon" to lng,
                "address_short_name" to addressShortName,
                "from_more" to isFromMore,
                "offset_time" to timeOffset,
                "EXTRA_SCROLL_TO_DAILY" to scrollToDaily
            )
        }
    }
}
