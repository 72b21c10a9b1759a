/*
 * The bar of one day in the air-quality daily strip: a rounded bar as tall as the day's highest
 * AQI against the strip's highest, in the colour of its AQI band, with the number above it.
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

/**
 * Sizes itself to 56 by 96 dp unless the parent dictates otherwise, and draws nothing until
 * setData stores a bar; setData invalidates so onDraw repaints with the new value. onDraw scales
 * the bar by value over max, takes the colour AirState gives the value, then writes the rounded
 * number in dark grey above the bar.
 */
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
            resolveSize((56 * density).toInt(), widthMeasureSpec),
            resolveSize((96 * density).toInt(), heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val data = bar ?: return
        paint.textSize = 12 * density
        paint.textAlign = Paint.Align.CENTER
        val top = paint.textSize + 4 * density
        // A max of zero or less leaves a flat bar, and coerceIn stops a value above max from
        // rising into the label band.
        val fraction = if (data.max > 0f) (data.value / data.max).coerceIn(0f, 1f) else 0f
        // At density 1 and height 96px, top is 16, so value 50 of max 100 puts barTop at 96 - 80 *
        // 0.5 = 56.
        val barTop = height - (height - top) * fraction
        val radius = width / 8f
        rect.set(width * 3 / 8f, barTop, width * 5 / 8f, height.toFloat())
        paint.color = ContextCompat.getColor(context, AirState.fromAqiValue(data.value.toDouble()).primaryColor)
        canvas.drawRoundRect(rect, radius, radius, paint)
        paint.color = Color.DKGRAY
        canvas.drawText(Math.round(data.value).toString(), width / 2f, barTop - 4 * density, paint)
    }
}
