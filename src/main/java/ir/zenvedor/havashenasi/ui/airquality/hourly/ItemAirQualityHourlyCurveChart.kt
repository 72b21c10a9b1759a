/*
 * The point of one hour in the air-quality hourly strip: a dot raised by the hour's AQI against
 * the strip's highest, in the colour of its AQI band, with the number above it.
 */
package ir.zenvedor.havashenasi.ui.airquality.hourly

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import app.drawables.ListItem
import com.weather.airquality.utils.AirState

/**
 * Sizes itself to 48 by 72 dp unless the parent dictates otherwise, and draws nothing until
 * setData stores a point and invalidates. onDraw raises the dot by value over max, colours it by
 * the band AirState gives the value and writes the rounded number just above it.
 */
class ItemAirQualityHourlyCurveChart(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val density = resources.displayMetrics.density
    private var point: ListItem.ChartBar? = null

    fun setData(value: ListItem.ChartBar) {
        point = value
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(
            resolveSize((48 * density).toInt(), widthMeasureSpec),
            resolveSize((72 * density).toInt(), heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val data = point ?: return
        paint.textSize = 11 * density
        val radius = 4 * density
        // Reserves the label's text height plus one dot diameter above the highest dot position.
        val top = paint.textSize + radius * 2
        val fraction = if (data.max > 0f) (data.value / data.max).coerceIn(0f, 1f) else 0f
        // At density 1 and height 72px, top is 19, so y = 68 - 49 * fraction: 0 rests the dot on
        // the bottom edge, 1 puts its centre at 19.
        val y = height - radius - (height - top - radius) * fraction
        paint.color = ContextCompat.getColor(context, AirState.fromAqiValue(data.value.toDouble()).primaryColor)
        canvas.drawCircle(width / 2f, y, radius, paint)
        paint.color = Color.DKGRAY
        paint.textAlign = Paint.Align.CENTER
        canvas.drawText(Math.round(data.value).toString(), width / 2f, y - radius * 1.5f, paint)
    }
}
