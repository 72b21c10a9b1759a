/*
 * Builds the rounded background bitmaps of the home-screen widgets: a region cut out of a larger
 * bitmap or of a weather drawable, or a plain colour, each with its corners rounded to the widget's
 * corner radius. RemoteViews can't clip, so the rounding is drawn into the bitmap itself.
 */
package app.weather.widget

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Drawable

object WidgetBitmaps {

    /** The [width] by [height] region of [source] at ([x], [y]), with rounded corners. */
    @JvmStatic
    fun cropRoundedBitmap(source: Bitmap, width: Int, height: Int, radius: Int, x: Int, y: Int): Bitmap {
        val output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val shader = BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        shader.setLocalMatrix(Matrix().apply { setTranslate(-x.toFloat(), -y.toFloat()) })
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { this.shader = shader }
        Canvas(output).drawRoundRect(RectF(0f, 0f, width.toFloat(), height.toFloat()), radius.toFloat(), radius.toFloat(), paint)
        return output
    }

    /** A [width] by [height] rounded rectangle filled with [color]. */
    @JvmStatic
    fun createRoundedBitmap(width: Int, height: Int, color: Int, radius: Float): Bitmap {
        val output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { this.color = color }
        Canvas(output).drawRoundRect(RectF(0f, 0f, width.toFloat(), height.toFloat()), radius, radius, paint)
        return output
    }

    /** The region of [drawable], drawn at its own size, given as in [cropRoundedBitmap]. */
    @JvmStatic
    fun drawableToRoundedBitmap(drawable: Drawable, width: Int, height: Int, radius: Float, x: Int, y: Int): Bitmap {
        val full = Bitmap.createBitmap(
            maxOf(drawable.intrinsicWidth, x + width, 1), maxOf(drawable.intrinsicHeight, y + height, 1), Bitmap.Config.ARGB_8888
        )
        drawable.setBounds(0, 0, full.width, full.height)
        drawable.draw(Canvas(full))
        return cropRoundedBitmap(full, width, height, radius.toInt(), x, y)
    }
}
