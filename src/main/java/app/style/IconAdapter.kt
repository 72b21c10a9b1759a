/*
 * The icon-set grid of the style screen: one cell per set, showing its name over a sample icon;
 * the applied set is marked with a check, the default set is labelled as such. A tap hands the
 * set to onClick.
 */
package app.style

import android.graphics.Typeface
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.notifications.WeatherTextFormatter
import iconset.IconSetItem
import styles.WeatherStyles

class IconAdapter(
    private val iconSets: List<IconSetItem>,
    private val default: IconSetItem,
    private val onClick: (IconSetItem) -> Unit,
) : RecyclerView.Adapter<IconAdapter.Holder>() {

    class Holder(val cell: TextView) : RecyclerView.ViewHolder(cell)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val cell = TextView(parent.context)
        cell.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        cell.gravity = Gravity.CENTER
        cell.setPadding(24, 24, 24, 24)
        return Holder(cell)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val iconSet = iconSets[position]
        // Read on every bind, so an APPLY_ICON_THEME refresh moves the check.
        val applied = iconSet.id == WeatherStyles.StyleDefaults.currentIconTheme().id
        var name = WeatherStyles.StyleDefaults.iconThemeName(iconSet.id)
        if (iconSet.id == default.id) name += " (default)"
        holder.cell.text = if (applied) "✓ $name" else name
        holder.cell.setTypeface(null, if (applied) Typeface.BOLD else Typeface.NORMAL)
        holder.cell.setCompoundDrawablesWithIntrinsicBounds(0, WeatherTextFormatter.getIconResource("partly-cloudy-day", 12, iconSet.id), 0, 0)
        holder.cell.setOnClickListener { onClick(iconSet) }
    }

    override fun getItemCount(): Int = iconSets.size
}
