/*
 * Hourly counterpart of the daily view: the same RecyclerFrameBinding layout, but it starts with a
 * ForecastAdapter. The base class calls updateData, which converts TimedValue entries to ListItem
 * rows and replaces the items of the adapter currently held. Replacing the adapter or list through
 * the setters changes only what the getters report.
 */
package ir.zenvedor.havashenasi.ui.airquality.hourly

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.RecyclerFrameBinding
import app.chart.BaseChartAdapter
import app.drawables.ListItem
import drawables.ListItemMapper
import app.forecast.ForecastAdapter
import app.forecast.TimedValue
import ir.zenvedor.havashenasi.ui.base.sub_view.BaseDetailView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AirQualityHourlyView(context: Context, attrs: AttributeSet?) :
    BaseDetailView<TimedValue, ListItem<TimedValue>>(context, attrs) {

    private val viewContext: Context = context

    private val binding: RecyclerFrameBinding =
        RecyclerFrameBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * This initializer runs before init, so getAdapter() there already returns this
     * ForecastAdapter.
     */
    private var adapter: BaseChartAdapter<ListItem<TimedValue>, *>? = ForecastAdapter(context)
    private var recyclerView: RecyclerView? = null

    init {
        recyclerView = binding.list
        binding.list.adapter = getAdapter()
        // The list is disabled from construction; no code in this class re-enables it.
        binding.list.isEnabled = false
    }

    override fun getAdapter(): BaseChartAdapter<ListItem<TimedValue>, *>? {
        return adapter
    }

    override fun getArrowView(): View? {
        // No arrow view in this implementation
        return null
    }

    override fun getRecyclerView(): RecyclerView? {
        return recyclerView
    }

    override suspend fun updateData(list: List<TimedValue>, index: Int) {
        // ListItemMapper runs on whatever dispatcher called updateData; only the replacement below
        // needs the main thread.
        val items = ListItemMapper.toListItems(list)
        withContext(Dispatchers.Main) {
            // A fresh ArrayList copy of the mapped items is handed over together with the
            // unchanged index. A null adapter makes this a no-op.
            getAdapter()?.replaceItems(ArrayList(items), index)
        }
    }

    override fun setAdapter(adapter: BaseChartAdapter<ListItem<TimedValue>, *>?) {
        this.adapter = adapter
    }

    /**
     * Reaches the stored adapter while it is a ForecastAdapter, as it is from construction.
     */
    fun setOnclickItem(listener: ((adapterPosition: Int) -> Unit)?){
        // Set the listener for hourly mode
        (getAdapter() as? ForecastAdapter)?.setOnSelectionChanged(listener)
    }

    override fun setRecyclerView(recyclerView: RecyclerView?) {
        this.recyclerView = recyclerView
    }
}
