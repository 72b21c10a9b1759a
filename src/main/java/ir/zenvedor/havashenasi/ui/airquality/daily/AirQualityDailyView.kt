/*
 * Displays TimedValue entries as ListItem rows in a RecyclerView inflated from
 * RecyclerFrameBinding, starting with a DayTabAdapter. The base class hands data to updateData,
 * which maps it and pushes it into whichever adapter is stored at that moment. setAdapter and
 * setRecyclerView only swap the fields that the getters return.
 */
package ir.zenvedor.havashenasi.ui.airquality.daily

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.RecyclerFrameBinding
import app.chart.BaseChartAdapter
import soldatix.DayTabAdapter
import app.drawables.ListItem
import drawables.ListItemMapper
import app.forecast.TimedValue
import ir.zenvedor.havashenasi.ui.base.sub_view.BaseDetailView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AirQualityDailyView(context: Context, attrs: AttributeSet?) :
    BaseDetailView<TimedValue, ListItem<TimedValue>>(context, attrs) {

    private val viewContext: Context = context

    private val binding: RecyclerFrameBinding =
        RecyclerFrameBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * This is set in the field initializer, so the adapter already exists when init attaches it to
     * the list; fields are initialized in declaration order before init runs.
     */
    private var adapter: BaseChartAdapter<ListItem<TimedValue>, *>? = DayTabAdapter(context)
    private var recyclerView: RecyclerView? = null

    init {
        recyclerView = binding.list
        binding.list.adapter = getAdapter()
        // The list stays disabled from construction onward; nothing in this class enables it
        // again.
        binding.list.isEnabled = false
    }

    override fun getAdapter(): BaseChartAdapter<ListItem<TimedValue>, *>? {
        return adapter
    }

    override fun getArrowView(): View? {
        // No arrow view for this implementation
        return null
    }

    override fun getRecyclerView(): RecyclerView? {
        return recyclerView
    }

    override suspend fun updateData(list: List<TimedValue>, index: Int) {
        // The mapping runs on the caller's dispatcher. Only the adapter update below is moved to
        // the main thread.
        val items = ListItemMapper.toListItems(list)
        withContext(Dispatchers.Main) {
            // The items are copied into a new ArrayList, and index is passed through unchanged. If
            // setAdapter(null) was called, the update is skipped.
            getAdapter()?.replaceItems(ArrayList(items), index)
        }
    }

    override fun setAdapter(adapter: BaseChartAdapter<ListItem<TimedValue>, *>?) {
        this.adapter = adapter
    }

    /**
     * Reaches the stored adapter while it is a DayTabAdapter, as it is from construction.
     */
    fun setOnclickItem(listener: ((adapterPosition: Int) -> Unit)?){
        // Set the listener for daily mode
        (getAdapter() as? DayTabAdapter)?.setOnItemClick(listener)
    }

    override fun setRecyclerView(recyclerView: RecyclerView?) {
        this.recyclerView = recyclerView
    }
}
