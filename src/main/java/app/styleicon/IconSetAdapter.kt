/*
 * The icon-set preview grid: every weather icon of one set, a day and a night cell per weather
 * state (the preview states of themes.ThemeStyles), drawn in that set.
 */
package app.styleicon

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.notifications.WeatherTextFormatter
import background.BackgroundResolver
import themes.ThemeStyles

class IconSetAdapter(val iconThemeId: Int) : RecyclerView.Adapter<IconSetAdapter.Holder>() {

    private val states = ThemeStyles.getStyleIds().toList()

    class Holder(val icon: ImageView) : RecyclerView.ViewHolder(icon)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val icon = ImageView(parent.context)
        icon.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200)
        icon.setPadding(24, 24, 24, 24)
        return Holder(icon)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val state = states[position]
        // Night states (negative) are drawn at midnight, day states at noon.
        holder.icon.setImageResource(
            WeatherTextFormatter.getIconResource(BackgroundResolver.getIcon(state), if (state < 0) 0 else 12, iconThemeId))
    }

    override fun getItemCount(): Int = states.size
}
