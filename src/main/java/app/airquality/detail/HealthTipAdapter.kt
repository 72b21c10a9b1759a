/*
 * The row of population groups on the air-quality screen's health-tip card: one tab-styled label
 * per group, the selected one highlighted; a tap selects a group and tells the listener, which
 * shows that group's advice.
 */
package app.airquality.detail

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.core.ColorIds
import app.core.DrawableIds
import app.ui.binding.AirQualityTabBinding
import com.weather.airquality.detail.healthtips.HealthTipMenu

class HealthTipAdapter(private val items: MutableList<HealthTipMenu>) :
    RecyclerView.Adapter<HealthTipAdapter.TipViewHolder>() {

    /**
     * Null until selectItem is first called, so at first no tab is highlighted.
     */
    private var selected: HealthTipMenu? = null
    private var onSelect: ((HealthTipMenu) -> Unit)? = null

    fun setOnSelectListener(listener: (HealthTipMenu) -> Unit) {
        onSelect = listener
    }

    fun selectItem(item: HealthTipMenu) {
        selected = item
        // A full refresh rebinds both the previously and the newly selected tab, and the listener
        // is told afterwards; before a listener is set, selection only changes the highlight.
        notifyDataSetChanged()
        onSelect?.invoke(item)
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TipViewHolder =
        TipViewHolder(AirQualityTabBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: TipViewHolder, position: Int) {
        val item = items[position]
        val label = holder.binding.root
        val context = label.context
        label.setText(item.labelRes)
        label.background = ContextCompat.getDrawable(
            context,
            if (item == selected) DrawableIds.tabBackgroundSelected else DrawableIds.tabBackgroundUnselected
        )
        // Every tab uses the same text color; only the background shows selection.
        label.setTextColor(ContextCompat.getColor(context, ColorIds.colorUpperA))
        // Tapping the already selected tab does nothing, so the listener is not told twice.
        label.setOnClickListener { if (item != selected) selectItem(item) }
    }

    class TipViewHolder(val binding: AirQualityTabBinding) : RecyclerView.ViewHolder(binding.root)
}
