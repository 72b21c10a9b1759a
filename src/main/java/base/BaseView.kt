/*
 * Base of the home section views: a FrameLayout that its owner tells, through release, when the
 * view is dropped, so a section can let go of what it holds outside itself.
 */
package base

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

abstract class BaseView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    /** Frees what the view holds beyond its own children; nothing by default. */
    open fun release() {}
}
