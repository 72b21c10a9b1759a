/*
 * Rotates warning titles in a text switcher on a card by reposting a runnable on a main-looper
 * handler every 2000 ms. showWarnings keeps a copy of the list, picks the active or empty icon and
 * background, and wires a click handler that reports the currently shown index to the listener.
 * pauseRotation and stopRotation both clear pending callbacks, but only pauseRotation sets
 * isPaused, which forces the next showWarnings to redraw even for an unchanged list. refresh
 * replays the stored list with the last listener.
 */
package ir.zenvedor.havashenasi.ui.custom_layout_home.subview

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import binding.WeatherWarningBinding
import app.core.AttrIds
import app.core.DrawableIds
import app.core.StringRes
import extensions.toStyledText
import ir.zenvedor.havashenasi.helper.weatherwarning.WarningMessage

class WeatherWarningView(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    interface WarningListener {
        fun onEmpty()
        fun onMessageShown(list: List<WarningMessage>, position: Int)
        fun onCycleComplete()
    }


    private val binding = WeatherWarningBinding.inflate(
        LayoutInflater.from(context), this, true
    )

    private val handler = Handler(Looper.getMainLooper())
    private var isPaused = false
    private var warnings: List<WarningMessage>? = null
    private var cachedId = -1L
    private var listener: WarningListener? = null

    /**
     * Starting paused means the first showWarnings call can never take the early return.
     */
    init {
        isPaused = true
        binding.tsWarning.setInAnimation(context, AttrIds.switcherIn)
        binding.tsWarning.setOutAnimation(context, AttrIds.switcherOut)
    }

    fun stopRotation() {
        handler.removeCallbacksAndMessages(null)
    }

    fun refresh() {
        listener?.let { showWarnings(cachedId, warnings, it) }
    }

    fun showWarnings(id: Long, list: List<WarningMessage>?, onListener: WarningListener) {
        // cachedId is taken from the first call only, while it is still -1 or lower; a later call
        // with a different id skips the early return and redraws.
        if (cachedId <= -1) cachedId = id
        this.listener = onListener
        // Nothing to redraw while the same warnings are already rotating
        if (warnings == list && !list.isNullOrEmpty() && !isPaused && id == cachedId) return
        // map builds a new list of clone() results, so the next equality check compares against
        // this copy, not the caller's list reference.
        warnings = list?.map { it.clone() as WarningMessage }?.toMutableList()
        isPaused = false
        // Any earlier rotation runnable is removed first; otherwise two runnables would advance
        // the switcher.
        handler.removeCallbacksAndMessages(null)
        setVisibility(true)
        // A null or empty list still yields two fixed strings, so the no-warning state also
        // rotates between title and subtitle.
        val texts = if (list.isNullOrEmpty()) {
            mutableListOf<String>().apply {
                add(context.getString(StringRes.noWarningTitle))
                add(context.getString(StringRes.noWarningSubtitle))
            }
        } else {
            list.map { it.title.toStyledText().toString() }
                .toMutableList()
        }
        // currentIndex is captured by both the runnable and the click listener, so a click reports
        // whichever text is on screen.
        var currentIndex = 0
        if (list.isNullOrEmpty()) {
            binding.ivWarning.setImageDrawable(ContextCompat.getDrawable(context, DrawableIds.icWarningNone))
            binding.cardWarning.background = ContextCompat.getDrawable(context, DrawableIds.bgWarningNone)
        } else {
            binding.ivWarning.setImageDrawable(ContextCompat.getDrawable(context, DrawableIds.icWarningActive))
            binding.cardWarning.background = ContextCompat.getDrawable(context, DrawableIds.bgWarningActive)
        }
        // texts always has at least one entry, so index 0 is present.
        binding.tsWarning.setCurrentText(texts[0].toStyledText())
        if (texts.size > 1) {
            // Cycle through the texts every two seconds
            val rotationRunnable = object : Runnable {
                override fun run() {
                    // With three texts the index runs 1, 2, 0, 1 and so on.
                    currentIndex++
                    if (currentIndex == texts.size) currentIndex = 0
                    binding.tsWarning.setText(texts[currentIndex].toStyledText())
                    handler.postDelayed(this, 2000)
                }
            }
            handler.postDelayed(rotationRunnable, 2000)
        }

        binding.cardWarning.setOnClickListener {
            // In the empty case index 0 is the no-warning title, giving onEmpty, and index 1 the
            // subtitle, giving onCycleComplete; this branch reads the caller's list, not the copy.
            if (list.isNullOrEmpty()) {
                if (currentIndex == 0) onListener.onEmpty()
                else onListener.onCycleComplete()
                return@setOnClickListener
            }
            onListener.onMessageShown(list, currentIndex)
        }
    }


    fun pauseRotation() {
        handler.removeCallbacksAndMessages(null)
        isPaused = true
    }

    @SuppressLint("SetTextI18n")
    fun setVisibility(isVisible: Boolean) {
        if (!isVisible) {
            binding.tvTitle.text = ""
            binding.tvDescription.text = ""
        }
        binding.cardWarning.visibility = if (isVisible) VISIBLE else GONE
    }
}
