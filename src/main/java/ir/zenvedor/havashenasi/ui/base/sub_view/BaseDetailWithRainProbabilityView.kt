/*
 * Base FrameLayout for chart detail views that subclasses complete by supplying the adapter,
 * RecyclerView, arrow and rain-amount label. setData fills the label, subscribes to the given
 * Lifecycle, and launches a coroutine that may reveal btMore before calling updateData. Otherwise
 * showEmpty runs. setExpanded animates the list between heights and reports progress through
 * animationCallback. While attached to a window, the view is registered with WeatherObserver, and
 * refresh redraws the whole adapter.
 */
package ir.zenvedor.havashenasi.ui.base.sub_view

import app.analytics.FirebaseEvents
import app.analytics.HomeScreenEvent
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import app.chart.GenericChartAdapter
import app.core.StringRes
import theme.WeatherCard
import theme.WeatherObserver
import extensions.animateExpansion
import extensions.launchContext
import extensions.scopeOf
import extensions.setVisible
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.prefs.AppContainer

/**
 * Abstract base class for various hourly and daily view composites with rain probability.
 */
abstract class BaseDetailWithRainProbabilityView<T, T1, T2>(
    context: Context, attrs: AttributeSet?
) : FrameLayout(context, attrs), DefaultLifecycleObserver, WeatherCard {

    /**
     * This starts true, so setExpanded(true) returns at once until a collapse has happened.
     */
    private var expanded: Boolean = true
    /**
     * Set by the animation's onAnimationStart callback. While true, setExpanded skips starting a
     * new animation.
     */
    private var animating: Boolean = false
    protected var mEnableShowMoreOnDataLoaded: Boolean = false
    /**
     * -1 means not yet captured. It is taken once from the first positive list height that
     * setExpanded sees and reused afterward.
     */
    private var collapsedHeight: Int = -1

    protected var btMore: View? = null
    /**
     * The Boolean is the negation of the animating flag. The Int is collapsedHeight after an
     * expand, the highlight index after a collapse, and collapsedHeight again when no animation
     * was started.
     */
    private var animationCallback: ((Boolean, Int) -> Unit)? = null
    /**
     * When set, an arrow click runs this instead of the default stop-scroll-and-expand.
     */
    private var arrowViewClickListener: Runnable? = null

    //<editor-fold desc="Lifecycle">
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    abstract fun setLoadingViewVisible(visible: Boolean)

    @SuppressLint("NotifyDataSetChanged")
    override fun refresh() {
        // This invalidates every row instead of specific ranges.
        getAdapter().notifyDataSetChanged()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Only the context's lifecycle is unsubscribed here, which can differ from the Lifecycle
        // passed to setData.
        val lifecycleOwner = context as? LifecycleOwner
        lifecycleOwner?.lifecycle?.removeObserver(this)
        super.onDestroy(owner)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // This is paired with unregister in onDetachedFromWindow, so the view receives weather
        // callbacks only while attached.
        WeatherObserver.register(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        WeatherObserver.unregister(this)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The click is always logged first. Then either the custom listener runs, or the list
        // stops flinging and expands.
        getArrowView()?.setOnClickListener {
            FirebaseEvents.logClick(HomeScreenEvent.HOME_CHART_EXPAND)
            arrowViewClickListener?.run() ?: run {
                getRecyclerView()?.stopScroll()
                setExpanded(true)
            }
        }
    }
    //</editor-fold>

    fun getCurrentPosition(): Int {
        return getAdapter().currentIndex
    }

    abstract fun getAdapter(): GenericChartAdapter<T, T1, T2, *>

    abstract fun getArrowView(): View?

    abstract fun getRainAmountLabelView(): TextView

    abstract fun getRecyclerView(): RecyclerView?

    abstract fun showEmpty()

    val isExpanded: Boolean
        get() = expanded

    fun resetScroll() {
        // Scrolling is stopped before jumping, so an ongoing fling does not move the list away
        // from position 0. The adapter index is reset to match. Nothing happens without a
        // RecyclerView.
        getRecyclerView()?.let {
            it.stopScroll()
            it.scrollToPosition(0)
            setCurrentPosition(0)
        }
    }

    fun setData(
        dataList: List<T>,
        index: Int,
        lifecycle: Lifecycle
    ) {
        // The label reads the rain_amount string followed by the unit in parentheses; with a unit
        // of mm this ends in " (mm)".
        getRainAmountLabelView().text =
            context.getString(StringRes.rain_amount) + " (" + AppContainer.getInstance()
                .getPreferencesHelper()?.precipitationUnit + ")"
        if (dataList.isNotEmpty()) {
            // Removing before adding means repeated setData calls leave a single registration.
            lifecycle.removeObserver(this)
            lifecycle.addObserver(this)
            // btMore is shown on Main before updateData runs, and only when enabled through
            // setEnableShowMoreOnDataLoaded.
            scopeOf(context).launch(launchContext()) {
                withContext(Dispatchers.Main) {
                    if (
                        mEnableShowMoreOnDataLoaded
                    ) {
                        btMore?.setVisible(true)
                    }
                }
                updateData(dataList, index)
            }
        } else showEmpty()
    }

    abstract suspend fun updateData(list: List<T>, index: Int)

    private fun updateArrowVisibility(value: Boolean) {
        // This acts only when the animation flag turns false: the arrow is hidden if expanded and
        // shown if collapsed.
        if (!value)
            getArrowView()?.visibility = if (expanded) GONE else VISIBLE
    }

    open fun setExpanded(value: Boolean) {
        // A call that matches the current state does nothing and fires no callback.
        if (expanded == value) return
        val adapter = getAdapter()
        getRecyclerView()?.let {
            val currentHeight = it.height
            if (currentHeight > 0 && collapsedHeight < 0) {
                collapsedHeight = currentHeight
            }

            // A list that is not laid out yet (height 0) leaves the state unchanged and fires no
            // callback.
            if (currentHeight <= 0) return

            // If an animation is running, the request is dropped and the callback receives true
            // with collapsedHeight.
            if (expanded != value && !animating) {
                expanded = value

                // Both branches start the same animation; they differ only in the Int passed to
                // animationCallback.
                if (value)
                    getRecyclerView()?.let {
                        it.animateExpansion(
                            expand = expanded, currentPosition = adapter.getHighlightIndex(), collapsedHeight = collapsedHeight,
                            onAnimationStart = {
                                animating = it
                                updateArrowVisibility(it)
                                animationCallback?.invoke(!it, collapsedHeight)
                            }
                        )
                    }
                else
                getRecyclerView()?.let {
                    it.animateExpansion(
                        expand = expanded, currentPosition = adapter.getHighlightIndex(), collapsedHeight = collapsedHeight,
                        onAnimationStart = {
                            animating = it
                            updateArrowVisibility(it)
                            animationCallback?.invoke(!it, adapter.getHighlightIndex())
                        }
                    )
                }
            } else {
                animationCallback?.invoke(true, collapsedHeight)
            }
        }
    }

    fun setCurrentPosition(index: Int) {
        // The adapter holds the position, so getCurrentPosition reads back exactly this value.
        getAdapter().currentIndex= index
    }

    abstract fun setAdapter(adapter: GenericChartAdapter<T, T1, T2, *>)

    fun setAnimationCallback(callback: ((Boolean, Int) -> Unit)?) {
        animationCallback = callback
    }

    fun setArrowViewClickListener(arrowViewOnClickListener: Runnable) {
        arrowViewClickListener = arrowViewOnClickListener
    }

    fun setDisableThemeChangeSubscriber(value: Boolean) {
        // This writes to the adapter's isExpanded flag, which is separate from this view's own
        // expanded field.
        getAdapter().isExpanded = (value)
    }

    fun setEnableShowMoreOnDataLoaded(value: Boolean) {
        this.mEnableShowMoreOnDataLoaded = value
    }

    abstract fun setRecyclerView(recyclerView: RecyclerView?)

}
