/*
 * Shows a web-based radar inside a compound view, with layer, refresh and more buttons.
 * Construction inflates the binding, builds a WebView with a WeatherRadarPresenter, and observes the
 * wrapper's state to switch the refresh icon and the more button. refreshRadar stores the address
 * and later calls reload or updateAddress; the refresh button repeats this with
 * shouldRequestAddress set to true. The context must be a FragmentActivity, because observers are
 * bound to it and are removed in release.
 */
package ui.radar

import app.analytics.FirebaseEvents
import app.analytics.WeatherRadarEvent
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import base.BaseView
import app.core.DrawableIds
import app.customlayout.MoreButtonHolder
import databinding.RadarBinding
import extensions.hide
import extensions.show
import ir.zenvedor.havashenasi.ui.view.CommonMoreButtonView
import ir.zenvedor.havashenasisdk.models.Address
import radar.WeatherRadarPresenter

class WeatherRadarView(private val context: Context, attrs: AttributeSet?) : BaseView(
    context,
    attrs
), MoreButtonHolder<CommonMoreButtonView> {

    private val binding: RadarBinding
    private var webRadarWrapper: WeatherRadarPresenter? = null
    private var selectedAddress: Address? = null
    private var openRadarScreenDelegate: (() -> Unit)? = null

    /**
     * Casts on every access and throws ClassCastException if the context is not a
     * FragmentActivity; inside setupWebRadar that exception is caught.
     */
    private val fragmentActivity: FragmentActivity
        get() {
            return context as FragmentActivity
        }

    init {
        val inflater = LayoutInflater.from(context)
        binding = RadarBinding.inflate(inflater, this, true)
        // Listeners and the radar are set up before the background is applied.
        setupWebRadar()
        background = ContextCompat.getDrawable(context, DrawableIds.radarBackground)
    }

    fun refreshRadar(shouldRequestAddress: Boolean = false, address: Address?) {
        selectedAddress = address
        // Deferred through the view's message queue, so the address is applied on the UI thread
        // after the current work.
        binding.ivRefresh.post {
            applyRadarAddress(address, shouldRequestAddress)
        }
    }

    override fun getMoreButton(): CommonMoreButtonView {
        return binding.btMore
    }

    fun setupWebRadar() {
        binding.btLayers.setOnClickListener { view ->
            onRadarLayerClick(view)
        }
        binding.ivRefresh.setOnClickListener { view ->
            onRefreshClick(view)
        }
        // Any failure while creating the WebView or wrapper is swallowed. webRadarWrapper then
        // stays null, and later safe calls on it do nothing.
        try {
            val webView = WebView(context)
            webView.layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            binding.radarContainer.addView(webView)
            webRadarWrapper =
                WeatherRadarPresenter(
                    fragmentActivity,
                    webView,
                    binding.legendView,
                    binding.refreshProgress,
                    false,
                    null,
                    null
                )

            // Bound to the activity's lifecycle and not to this view, so release must remove it.
            webRadarWrapper?.getLoadState()?.observe(fragmentActivity) { state ->

                when {

                    state == null -> {
                    }

                    // State 1 hides refresh. State 0 shows the more button and copies
                    // refreshProgress visibility onto the refresh icon. Null and any other value
                    // are ignored.
                    state == 1 -> binding.ivRefresh.hide()

                    state == 0 -> {
                        getMoreButton().show()
                        binding.ivRefresh.visibility = binding.refreshProgress.visibility
                    }
                }
            }
        } catch (ex: Exception) {
        }
    }

    override fun release() {
        super.release()
        // Removes every observer of the wrapper's LiveData owned by this activity, not only the
        // one added here.
        webRadarWrapper?.getLoadState()?.removeObservers(fragmentActivity)
    }

    private fun applyRadarAddress(address: Address?, shouldRequestAddress: Boolean) {
        // Hidden before each apply and shown again only when the state returns to 0.
        binding.ivRefresh.hide()
        address?.takeIf { it != null }?.let {
            // A true flag calls reload; a false flag calls updateAddress. A null address changes
            // nothing except hiding the icon.
            if (shouldRequestAddress)
                webRadarWrapper?.reload(it)
            else
                webRadarWrapper?.updateAddress(it)
        }
    }

    private fun onRadarLayerClick(view: View) {
        FirebaseEvents.logClick(WeatherRadarEvent.WEATHER_RADAR_LAYER)
        // Does nothing if no delegate was set, although the event is still logged.
        openRadarScreenDelegate?.invoke()
    }

    private fun onRefreshClick(view: View) {
        FirebaseEvents.logClick(WeatherRadarEvent.WEATHER_RADAR_REFRESH)
        // Reuses the last address passed to refreshRadar, which may be null.
        refreshRadar(true, selectedAddress)
    }

    fun setOpenRadarScreenDelegate(openRadarScreenDelegate: ()->Unit) {
        this.openRadarScreenDelegate = openRadarScreenDelegate
    }

    fun getWebRadarWrapper(): WeatherRadarPresenter? {
        return webRadarWrapper
    }
}
