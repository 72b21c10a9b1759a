/*
 * Base of the air-quality strip views (hourly and daily): a card holding a list whose chart
 * adapter the subclass keeps, filled through updateData with the readings and the place's time
 * offset.
 */
package ir.zenvedor.havashenasi.ui.base.sub_view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import app.chart.BaseChartAdapter

abstract class BaseDetailView<T, L>(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    abstract fun getAdapter(): BaseChartAdapter<L, *>?

    abstract fun setAdapter(adapter: BaseChartAdapter<L, *>?)

    /** The expand arrow, or null where the card has none. */
    abstract fun getArrowView(): View?

    abstract fun getRecyclerView(): RecyclerView?

    abstract fun setRecyclerView(recyclerView: RecyclerView?)

    abstract suspend fun updateData(list: List<T>, index: Int)
}
