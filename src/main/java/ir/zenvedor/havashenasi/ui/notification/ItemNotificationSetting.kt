/*
 * A clickable settings row that shows the current value of one notification choice (a time, the
 * chosen places, a layout style); the screen sets the value with setTextValue. The row's children
 * from the layout (its label) come first, the value after them.
 */
package ir.zenvedor.havashenasi.ui.notification

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

class ItemNotificationSetting @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val valueText = TextView(context)

    init {
        orientation = HORIZONTAL
        isClickable = true
        isFocusable = true
        addView(valueText)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        removeView(valueText)
        addView(valueText)
    }

    fun setTextValue(value: String?) {
        valueText.text = value
    }
}
