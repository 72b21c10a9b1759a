/*
 * Keeps two caches: drawables loaded by resource id, and square bitmaps scaled from them to the
 * icon-size dimension, keyed by the drawable. Both maps hold keys weakly, so an entry can vanish
 * once nothing else holds its key.
 */
package app.drawables

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import app.core.DimenIds
import java.util.WeakHashMap

object DrawableCache {
    private val drawables = WeakHashMap<Int, Drawable>()
    private val bitmaps = WeakHashMap<Drawable?, Bitmap>()
    fun getDrawable(context: Context, id: Int): Drawable? =
            drawables[id] ?: ContextCompat.getDrawable(context, id)?.let {
                drawables[id] = it
                return@let it
            }
    fun getBitmap(context: Context, id: Int): Bitmap {
        val drawable = getDrawable(context, id)
        val bitmap = bitmaps[drawable]
        // A cached bitmap that has been recycled is rebuilt rather than returned.
        if (bitmap != null && !bitmap.isRecycled) return bitmap
        // The cast fails if the resource gave no drawable or a drawable that is not a
        // BitmapDrawable.
        val sourceBitmap = (drawable as BitmapDrawable).bitmap
        // The icon-size dimension is truncated to whole pixels and used for both width and height.
        val resSize = context.resources.getDimension(DimenIds.iconSize).toInt()
        val newBitmap = Bitmap.createScaledBitmap(sourceBitmap, resSize, resSize, true)
        bitmaps[drawable] = newBitmap
        return newBitmap
    }

}
