/*
 * Shows daily forecasts as a chart in a RecyclerView backed by DailyAdapter, with a placeholder
 * for the empty state and a centered ProgressBar. updateData builds precipitation forecasts and
 * rain-probability holders in the caller's coroutine context. It then switches to Dispatchers.Main
 * to pass ChartData to the adapter and replace the placeholder with the content. showEmpty does
 * the reverse. Listener and home-screen settings are forwarded only while the adapter is a
 * DailyAdapter.
 */
package ir.zenvedor.havashenasi.ui.daily.sub_view

import adapter.DailyAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import binding.DailyViewBinding
import app.chart.ChartData
import app.chart.GenericChartAdapter
import app.chart.RainProbabilityData
import com.blankj.utilcode.util.SizeUtils
import app.core.AttrIds2
import app.core.DrawableIds
import app.customlayout.MoreButtonHolder
import app.drawables.PrecipitationForecast
import drawables.PrecipitationForecaster
import app.drawables.ProbabilityEntry
import extensions.hide
import extensions.setVisible
import extensions.show
import app.home.WeatherDayListener
import ir.zenvedor.havashenasi.ui.base.sub_view.BaseDetailWithRainProbabilityView
import ir.zenvedor.havashenasi.ui.view.CommonMoreButtonView
import ir.zenvedor.havashenasisdk.models.weather.DataDay
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.notifications.WeatherTextFormatter
import app.prefs.AppContainer

class DailyView(context: Context, attrs: AttributeSet?) :
    BaseDetailWithRainProbabilityView<DataDay, PrecipitationForecast<DataDay>, ProbabilityEntry<RainProbabilityData>>(
        context,
        attrs
    ), MoreButtonHolder<CommonMoreButtonView> {
    /**
     * Custom getters resolve through binding on every access rather than storing a view.
     */
    override fun getArrowView(): View = binding.includeArrow.cardArrow
    override fun getMoreButton(): CommonMoreButtonView = binding.btMore
    override fun getRainAmountLabelView(): TextView = binding.includeDescription.tvLabelRainAmount

    private val binding: DailyViewBinding =
        DailyViewBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * setDailyListener and setIsFromHomeScreen cast to DailyAdapter, so assigning any other
     * adapter type turns them into no-ops.
     */
    private var adapter: GenericChartAdapter<DataDay, PrecipitationForecast<DataDay>, ProbabilityEntry<RainProbabilityData>, *> =
       DailyAdapter(context)
    /**
     * Property initializers run in declaration order, so this reads binding only after it has been
     * inflated.
     */
    private var recyclerView: RecyclerView? = binding.rvDaily

    private val loadingView = ProgressBar(context)

    init {

        // The spinner is a 30 dp square added after the inflated layout, so as the last child of
        // this FrameLayout it draws on top of the content.
        val loadingViewSize = SizeUtils.dp2px(30f)
        val loadingParams = FrameLayout.LayoutParams(
            loadingViewSize,
            loadingViewSize
        )
        loadingParams.gravity = Gravity.CENTER
        loadingView.run { addView(this, loadingParams) }

        binding.rvDaily.adapter = adapter

        // The minimum height can be turned off through the view's attributes
        val array = context.obtainStyledAttributes(attrs, AttrIds2.dailyView)
        // The attribute defaults to true, so the 300 dp minimum applies unless it is turned off
        // explicitly.
        if (array.getBoolean(AttrIds2.dailyViewUseMinHeight, true))
            minimumHeight = SizeUtils.dp2px(300f)
        array.recycle()

        // Holds the same view that moreButton returns.
        btMore = binding.btMore

        background = ContextCompat.getDrawable(context, DrawableIds.bgDailyView)
    }

    /**
     * Hides the content, starts the placeholder animation and hides the spinner; updateData undoes
     * each of these steps.
     */
    override fun showEmpty() {
        binding.content.visibility = GONE
        binding.loadingPlaceholder.visibility = VISIBLE
        binding.loadingPlaceholder.startShimmer()
        loadingView.hide()
    }

    override suspend fun updateData(items: List<DataDay>, selectedPosition: Int) {
        // The precipitation unit is read from preferences on every call, so a changed unit takes
        // effect on the next update.
        val rainForecast = PrecipitationForecaster.buildForecasts(
            items,
            AppContainer.getInstance().getOrCreatePreferencesHelper(context).precipitationUnit
        )
        // One entry per day, in the order of items, so rainList[i] describes items[i].
        val rainList = ArrayList<RainProbabilityData>()
        items.forEach {
            rainList.add(
                RainProbabilityData(
                    it.precipProbability.toFloat(),
                    WeatherTextFormatter.formatPrecipType(it.precipType),
                    it.precipIntensity
                )
            )
        }

        val rainChart = PrecipitationForecaster.buildRainHolders(rainList)

        // All view and adapter changes happen on the main thread, after the lists above have been
        // built.
        withContext(Dispatchers.Main) {

            // The more button is only ever shown here, never hidden, when the flag is set.
            if (mEnableShowMoreOnDataLoaded)
                binding.btMore.show()

            adapter.setChartData(
                ChartData(
                    items,
                    ArrayList(rainForecast),
                    rainChart
                ),
                selectedPosition
            )
            binding.content.visibility = VISIBLE
            binding.loadingPlaceholder.visibility = GONE
            binding.loadingPlaceholder.stopShimmer()
            // The scroll position is reset after the data is replaced, so a new data set starts at
            // the beginning.
            resetScroll()
            loadingView.hide()
        }
    }


    override fun setExpanded(expanded: Boolean) {
        super.setExpanded(expanded)
        binding.includeDescription.llDescription.setVisible(expanded)
    }

    override fun getAdapter(): GenericChartAdapter<DataDay, PrecipitationForecast<DataDay>, ProbabilityEntry<RainProbabilityData>, *> = adapter

    override fun setAdapter(adapter: GenericChartAdapter<DataDay, PrecipitationForecast<DataDay>, ProbabilityEntry<RainProbabilityData>, *>) {
        this.adapter = adapter
    }

    override fun getRecyclerView(): RecyclerView? = recyclerView

    override fun setRecyclerView(recyclerView: RecyclerView?) {
        this.recyclerView = recyclerView
    }

    /** Collapses the chart; every caller asks for the animated collapse, the only one the card has. */
    fun collapse(animated: Boolean) {
        setExpanded(false)
    }

    fun setDailyListener(listener: WeatherDayListener?) {
        (adapter as? DailyAdapter)?.setDayListener(listener)
    }

    fun setIsFromHomeScreen(isHome: Boolean) {
        (adapter as? DailyAdapter)?.setFromHomeScreen(isHome)
    }

    override fun setLoadingViewVisible(visible: Boolean) {
        loadingView.setVisible(visible)
    }

    /**
     * Returns true as soon as the adapter holds at least one item.
     */
    fun hasItems(): Boolean {
        return adapter.itemCount > 0
    }


    fun hideLoadingView() {
        loadingView.hide()
    }
}
