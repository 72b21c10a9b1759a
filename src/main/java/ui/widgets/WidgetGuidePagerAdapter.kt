/*
 * Pages of the widget guide: one picture per step, in the order of the guide's four titles.
 */
package ui.widgets

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import ir.zenvedor.havashenasi.R

class WidgetGuidePagerAdapter(private val context: Context) : PagerAdapter() {

    /**
     * Drawable ids in page order; the page count and each page's picture both come from this
     * array, so one more entry adds one more page.
     */
    private val images = intArrayOf(
        R.drawable.guide_image_first,
        R.drawable.guide_image_second,
        R.drawable.guide_image_third,
        R.drawable.guide_image_fourth,
    )

    override fun getCount(): Int = images.size

    /**
     * instantiateItem returns the ImageView itself as the page key, so a view belongs to a page
     * only when it is that very object.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val image = ImageView(context)
        image.scaleType = ImageView.ScaleType.FIT_CENTER
        image.setImageResource(images[position])
        container.addView(image)
        return image
    }

    /**
     * The key is the view added in instantiateItem, so the cast holds and that view leaves the
     * pager.
     */
    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }
}
