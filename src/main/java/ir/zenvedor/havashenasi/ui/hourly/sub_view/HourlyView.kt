/*
 * Shows hourly weather as a horizontally scrolling chart card with a rain-probability section, a
 * centered progress spinner and a placeholder for the empty state. updateData turns the hour list
 * into chart items and rain holders, then swaps the placeholder for the content on the main
 * thread. The scroll and touch listeners share scrollState and scrollDx, and the touch listener
 * reads them to decide whether an enclosing scrolling parent may take over a horizontal drag.
 * addScrollListeners must be called for that behavior, because init does not attach the listeners.
 */
package ir.zenvedor.havashenasi.ui.hourly.sub_view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.chart.ChartData
import app.chart.GenericChartAdapter
import app.chart.RainProbabilityData
import app.customlayout.MoreButtonHolder
import databinding.HourlyViewBinding
import app.drawables.ChartEntry
import app.drawables.ProbabilityEntry
import drawables.DrawableUtils
import app.notifications.WeatherTextFormatter
import app.prefs.AppContainer
import ir.zenvedor.havashenasi.R

import com.blankj.utilcode.util.SizeUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import hourly.HourlyChartAdapter

import extensions.hide
import extensions.setVisible

import ir.zenvedor.havashenasi.ui.base.sub_view.BaseDetailWithRainProbabilityView
import ir.zenvedor.havashenasi.ui.view.CommonMoreButtonView
import ir.zenvedor.havashenasisdk.models.weather.DataHour

class HourlyView(context: Context, attrs: AttributeSet?) : BaseDetailWithRainProbabilityView<DataHour, ChartEntry<DataHour>, ProbabilityEntry<RainProbabilityData>>(context, attrs),
    MoreButtonHolder<CommonMoreButtonView> {
    /**
     * Inflating with attachToRoot true adds the layout as a child here, so binding views exist
     * before init runs.
     */
    private val binding: HourlyViewBinding = HourlyViewBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Created in code rather than in the layout and added in init on top of the inflated content,
     * so setLoadingViewVisible and the data methods toggle it independently.
     */
    private val loadingView = ProgressBar(context)

    private var recyclerView: RecyclerView? = binding.recyclerView

    private var adapter: GenericChartAdapter<DataHour, ChartEntry<DataHour>, ProbabilityEntry<RainProbabilityData>, *> = HourlyChartAdapter(context)
    /**
     * The last horizontal delta reported by onScrolled, kept between callbacks because the touch
     * listener only sees raw events.
     */
    private var scrollDx: Int = 0
    private var scrollState: Int = 0

    init {
        // A 30dp square, converted to pixels for the current density.
        val size = SizeUtils.dp2px(30f)
        addView(loadingView, FrameLayout.LayoutParams(size, size).apply {
            gravity = Gravity.CENTER
        })
        // The minHeightEnabled attribute defaults to true, so the card reserves 290dp unless a
        // layout turns it off; the TypedArray is recycled right after.
        val array = context.obtainStyledAttributes(attrs, R.styleable.HourlyView)
        if (array.getBoolean(R.styleable.HourlyView_minHeightEnabled, true)) {
            minimumHeight = SizeUtils.dp2px(290f)
        }
        array.recycle()
        binding.recyclerView.adapter = adapter
        binding.recyclerView.isEnabled = false
        binding.contentLayout.isEnabled = false
        binding.contentLayout.setOnClickListener {
            onEmptyClick(it)
        }

        // Hands the more button to the base class so its shared logic can operate on it.
        super.btMore = binding.btMore
        binding.contentLayout.setOnClickListener {
            onCardClick(it)
        }

        background = ContextCompat.getDrawable(context, R.drawable.bg_hourly_view)
    }

    private fun onEmptyClick(view: View) {

    }

    private fun onCardClick(view: View) {
    }


    override fun getMoreButton(): CommonMoreButtonView {
        return binding.btMore
    }

    /**
     * Listener order does not matter, but both must be attached for the touch check to see fresh
     * scrollState and scrollDx values.
     */
    public fun addScrollListeners() {
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                scrollState = newState
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Only the latest delta is kept, so the direction check reflects the most recent
                // scroll step.
                scrollDx = dx
            }
        })
        binding.recyclerView.addOnItemTouchListener(object : RecyclerView.OnItemTouchListener {
            override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
            }

            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                // Only move events are checked, since that is when a parent would try to steal the
                // drag.
                if (e.action == MotionEvent.ACTION_MOVE) {
                    val layoutManager = binding.recyclerView.layoutManager as LinearLayoutManager
                    val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()

                    val layoutManager1 = binding.recyclerView.layoutManager as LinearLayoutManager
                    val lastVisibleItemPosition = layoutManager1.findLastVisibleItemPosition()

                    // Let the parent intercept only while dragging past either end of the list
                    val disallow = scrollState != 1
                            || (firstVisibleItemPosition != 0 || scrollDx > 0)
                            && (lastVisibleItemPosition != adapter.itemCount - 1 || scrollDx < 0)

                    // Example: dragging with the first item visible and scrollDx of -5 gives false
                    // on both sides of the first clause, so disallow is false and the parent may
                    // scroll instead.
                    rv.parent.requestDisallowInterceptTouchEvent(disallow)
                }
                // Returning false never consumes events, so the RecyclerView still handles every
                // touch itself.
                return false
            }

            override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
            }

        })

    }

    override fun getArrowView(): View {
        return binding.layoutCardArrow.cardArrow
    }

    override fun getAdapter(): GenericChartAdapter<DataHour, ChartEntry<DataHour>, ProbabilityEntry<RainProbabilityData>, *> = adapter

    override fun setAdapter(adapter: GenericChartAdapter<DataHour, ChartEntry<DataHour>, ProbabilityEntry<RainProbabilityData>, *>) {
        this.adapter = adapter
    }

    override fun getRecyclerView(): RecyclerView? = recyclerView

    override fun setRecyclerView(recyclerView: RecyclerView?) {
        this.recyclerView = recyclerView
    }

    /**
     * Suppressing layout stops the RecyclerView from re-laying out on adapter or size changes
     * until it is un-suppressed.
     */
    fun freezeLayout() {
        binding.recyclerView.suppressLayout(true)
    }

    /** Freezes the card for a still preview: no placeholder animation and no re-layout. */
    fun stop() {
        binding.placeholderLayout.stopShimmer()
        freezeLayout()
    }

    fun hasItems(): Boolean {
        return adapter.itemCount > 0
    }

    override fun getRainAmountLabelView(): TextView {
        return binding.layoutDescription.tvLabelRainAmount
    }

    /**
     * Hides both the content and the spinner so only the placeholder stays on screen.
     */
    override fun showEmpty() {
        binding.contentLayout.visibility = GONE
        binding.placeholderLayout.visibility = VISIBLE
        binding.placeholderLayout.startShimmer()
        loadingView.hide()
    }

    override suspend fun updateData(hours: List<DataHour>, selectedIndex: Int) {

        // The unit is read from preferences on every update, so a unit change shows up on the next
        // call.
        val items = DrawableUtils.toItems(hours, AppContainer.getInstance().getOrCreatePreferencesHelper(context).getUnit())

        // One RainProbabilityData per hour, in the same order as items, so chart points and rain
        // holders line up by index.
        val holders = DrawableUtils.toHolders(hours.map {
            RainProbabilityData(
                it.precipProbability.toFloat(),
                WeatherTextFormatter.formatPrecipType(it.precipType),
                it.precipIntensity
            )
        })
        // Item building runs on the caller's dispatcher; only the adapter and view changes are
        // moved to the main thread.
        withContext(Dispatchers.Main) {
            adapter.setChartData(ChartData(hours, items, holders), selectedIndex)
            binding.contentLayout.visibility = VISIBLE
            binding.placeholderLayout.visibility = GONE
            binding.placeholderLayout.stopShimmer()
            // After new data is set, the list is positioned at its first item.
            binding.recyclerView.scrollToPosition(0)
            loadingView.hide()
        }
    }

    override fun setExpanded(expanded: Boolean) {
        super.setExpanded(expanded)
        binding.layoutDescription.llDescription.setVisible(expanded)
    }

    /**
     * Passing null is forwarded to the adapter as is; an adapter of another type ignores the call.
     */
    fun setOnclickItem(l: ((Int) -> Unit)?) {
        (adapter as? HourlyChartAdapter)?.setOnItemSelected(l)
    }

    override fun setLoadingViewVisible(visible: Boolean) {
        loadingView.setVisible(visible)
    }
}
