/*
 * The bar of one day in the air-quality daily strip: a rounded bar as long as the day's highest
 * AQI against the strip's highest, in the colour of its AQI band, with the number at its end.
 */
package ir.zenvedor.havashenasi.ui.airquality.daily

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import app.drawables.ListItem
import com.weather.airquality.utils.AirState

class ItemAirQualityDailyChart(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rect = RectF()
    private val density = resources.displayMetrics.density
    private var bar: ListItem.ChartBar? = null

    fun setData(value: ListItem.ChartBar) {
        bar = value
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(
            resolveSize((160 * density).toInt(), widthMeasureSpec),
            resolveSize((24 * density).toInt(), heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val data = bar ?: return
        paint.textSize = 12 * density
        val label = Math.round(data.value).toString()
        val labelWidth = paint.measureText(label) + 6 * density
        val fraction = if (data.max > 0f) (data.value / data.max).coerceIn(0f, 1f) else 0f
        val length = (width - labelWidth) * fraction
        val radius = height / 4f
        rect.set(0f, height / 4f, length, height * 3 / 4f)
        paint.color = ContextCompat.getColor(context, AirState.fromAqiValue(data.value.toDouble()).primaryColor)
        canvas.drawRoundRect(rect, radius, radius, paint)
        paint.color = Color.DKGRAY
        canvas.drawText(label, length + 3 * density, height / 2f - (paint.descent() + paint.ascent()) / 2, paint)
    }
}
