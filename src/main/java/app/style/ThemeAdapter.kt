/*
 * The theme grid of the style screen: one thumbnail per theme (its clear-day background with its
 * key); the applied theme is marked with a check, the default theme is labelled as such. A tap
 * hands the theme to operation.
 */
package app.style

import android.graphics.Color
import android.graphics.Typeface
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import styles.WeatherStyles
import themes.ThemeItem

class ThemeAdapter(
    private val themes: List<ThemeItem>,
    private val defaultTheme: ThemeItem,
    private val operation: (ThemeItem) -> Unit,
) : RecyclerView.Adapter<ThemeAdapter.Holder>() {

    class Holder(val cell: TextView) : RecyclerView.ViewHolder(cell)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val cell = TextView(parent.context)
        cell.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 360)
        cell.gravity = Gravity.CENTER
        cell.setTextColor(Color.WHITE)
        return Holder(cell)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val theme = themes[position]
        // Read on every bind, so an APPLY_BACKGROUND_THEME refresh moves the check.
        val applied = theme.id == WeatherStyles.getCurrentTheme().id
        var name = WeatherStyles.getThemeKey(theme.id)
        if (theme.id == defaultTheme.id) name += " (default)"
        holder.cell.text = if (applied) "✓ $name" else name
        holder.cell.setTypeface(null, if (applied) Typeface.BOLD else Typeface.NORMAL)
        WeatherStyles.getBackgroundId(theme.id, 1)?.let { holder.cell.setBackgroundResource(it) }
        holder.cell.setOnClickListener { operation(theme) }
    }

    override fun getItemCount(): Int = themes.size
}
