/*
 * Renders an air-quality summary card on top of a loading layout: the AQI number, a status band
 * (text, icon and colours picked from an AirState bucket) and a row of per-pollutant chips. The
 * host drives it in a fixed cycle. resetState shows placeholders, updateAirState fills the card
 * from an AQIDetail, and showError swaps in an error panel whose retry button resets the card
 * again. currentState and previousState are shared between these calls, so the status band is
 * redrawn only when the bucket changes. Click handlers live in the companion object and either
 * open the AQI info fragment or call back to a listener supplied by the host.
 */
package ir.zenvedor.havashenasi.ui.custom

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import com.blankj.utilcode.util.NetworkUtils
import com.weather.airquality.AirQualityModules
import com.weather.airquality.data.R
import com.weather.airquality.models.aqi.detail.AQIDetail
import com.weather.airquality.utils.AirState
import app.core.AttrIds2
import app.core.StringRes
import app.airquality.ui.AqiLevelInfoFragment
import app.notifications.WeatherUtils
import app.util.AqiParser
import extensions.hide
import extensions.setVisible
import extensions.show
import ir.zenvedor.havashenasi.ui.view.CommonMoreButtonView
import java.util.Locale
import app.core.DimenIds
import app.ui.binding.AirQualityOverviewBinding
import app.ui.binding.AqiDetailItemBinding
import app.analytics.HomeScreenEvent
import app.analytics.FirebaseEvents
import app.customlayout.MoreButtonHolder
import base.HostActivity
import logging.AppLogger
import w3.LoadingStateLayout

class AirQualityOverviewView : LoadingStateLayout, MoreButtonHolder<CommonMoreButtonView> {

    /**
     * Last detail applied by updateAirState. A repeat of an equal detail skips the redraw, and
     * showInfoDialog does nothing while this is null.
     */
    private var aqiDetail: AQIDetail? = null
    /**
     * Bucket for the latest update. The previous bucket is kept alongside it so that
     * updateStateViews runs only when the two differ.
     */
    private var currentState: AirState? = null
    private var previousState: AirState? = null
    private var binding: AirQualityOverviewBinding? = null
    private var locationId: String? = null

    constructor(mContext: Context, attrs: AttributeSet?) : super(mContext, attrs) {
        init(mContext, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        // Inflated with attachToParent true, so the layout becomes this view's child.
        val b = AirQualityOverviewBinding.inflate(LayoutInflater.from(context), this, true)
        binding = b
        b ?: return

        attrs?.let {
            val typedArray = context.obtainStyledAttributes(it, AttrIds2.airQualityOverviewView)
            // The more button stays visible when the attribute is absent from the XML.
            setMoreButtonVisible(typedArray.getBoolean(AttrIds2.airQualityOverviewViewShowMore, true))
            typedArray.recycle()
        }

        // The default click opens the info dialog. Either setOnViewClick listener method replaces
        // this handler, because a view keeps only one click listener.
        b.rootView.setOnClickListener { view -> onInfoClick(this@AirQualityOverviewView, view) }
        b.btShowAqiInfo.setOnClickListener { view ->
            onPollutionLevelClick(
                this@AirQualityOverviewView,
                view
            )
        }

        b.tvTitle.text = context.getString(StringRes.airQualityTitle)
        startLoading()
    }

    /**
     * Receives null from a plain card click, or the location id from the location-aware listener.
     */
    fun interface OnResultListener {
        fun onResult(result: String?)
    }

    fun showLayoutContainer() {
        binding?.layoutContainer?.let { it.show() }
    }

    private fun applyTitleTextSize() {
        binding?.tvStatus?.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(DimenIds.statusTextSize))
    }

    fun updateAirState(detail: AQIDetail): AirState? {
        // Decided by AQIDetail equality, so a new but equal object still counts as the same point.
        val samePoint = aqiDetail != null && detail == aqiDetail
        // Same data while not loading: keep the state shown before
        if (samePoint && !isLoading()) {
            AppLogger.debug("updateAirState: Use prev state")
            showMainContent()
            showPollutantDetails(detail)
            // Returns currentState, the bucket of the shown data, on this path, and the number
            // and status views are left as they are.
            return currentState
        }
        hideLoading()
        stopAnimation()
        aqiDetail = detail
        locationId = detail.id
        // The shift must happen before currentState is overwritten, otherwise the comparison below
        // could never see a change.
        previousState = currentState
        // The bucket comes from the double value, while the displayed number is the integer value.
        currentState = AirState.fromAqiValue(detail.reallyAqiDoubleValue)
        val b = binding
        if (b != null) {
            showMainContent()
            b.tvAqiValue.text = detail.reallyAqiIntValue.toString()
            // After resetState both states are null, so the first non-null bucket always redraws
            // the status band.
            if (previousState != currentState) {
                updateStateViews(b, context)
            }
            showPollutantDetails(detail)
        }
        return currentState
    }

    private fun updateStateViews(b: AirQualityOverviewBinding, context: Context) {
        // Auto-size is switched off (type 0) so the fixed status dimension can be applied. The
        // posted applyStateText switches uniform auto-size (type 1) back on after layout.
        TextViewCompat.setAutoSizeTextTypeWithDefaults(b.tvStatus, 0)
        applyTitleTextSize()
        // UNHEALTHY_FOR_SENSITIVE_GROUPS gets 3 lines, VERY_UNHEALTHY gets 2, and every other
        // bucket, including null, gets 1.
        val maxLines = if (currentState != AirState.VERY_UNHEALTHY
            && currentState != AirState.UNHEALTHY_FOR_SENSITIVE_GROUPS
        ) 1 else if (currentState == AirState.UNHEALTHY_FOR_SENSITIVE_GROUPS) 3 else 2
        b.tvStatus.maxLines = maxLines
        currentState?.let { state ->
            if (maxLines < 3) {
                b.tvStatus.setText(state.nameRes)
            }
            post { applyStateText(b, state) }
            b.ivStatus.setImageResource(state.statusDrawableRes)
            // primaryColor is used here as a background resource, while secondaryColor is resolved
            // to a colour int for the strip.
            b.ivStatus.setBackgroundResource(state.primaryColor)
            b.viewStatusColor.setBackgroundColor(ContextCompat.getColor(context, state.secondaryColor))
        }
    }

    private fun showInfoDialog() {
        if (aqiDetail != null) {
            val launcher = AqiLevelInfoFragment.launcher
            // The view's context must be a HostActivity, because the cast throws otherwise.
            launcher.show(context as HostActivity)
        }
    }

    private fun showPollutantDetails(detail: AQIDetail) {
        val b = binding ?: return
        // Stops this container's layout transition from also animating parent layouts when the
        // details appear.
        if (b.layoutContent.layoutTransition != null) {
            b.layoutContent.layoutTransition.setAnimateParentHierarchy(false)
        }
        b.layoutPollutantDetail.show()
        b.btShowAqiInfo.show()
        b.tvAqiType.text = AirQualityModules.getInstance().typeAqiLabel

        // Null readings become "-1" before parsing, and any negative parsed value is shown as N/A
        // in the not_available colour.
        val items: List<Pair<String, String>> = listOf(
            Pair("pm25", detail.reallyAqiPm25 ?: "-1"),
            Pair("pm10", detail.reallyAqiPm10 ?: "-1"),
            Pair("o3", detail.reallyAqiO3 ?: "-1"),
            Pair("no2", detail.reallyAqiNo2 ?: "-1"),
            Pair("so2", detail.reallySo2 ?: "-1"),
            Pair("co", detail.reallyAqiCo ?: "-1")
        )
        // Clearing the row first keeps it at exactly six chips however often details are
        // refreshed.
        b.layoutPollutants.removeAllViews()
        for (item in items) {
            val itemBinding = AqiDetailItemBinding.inflate(LayoutInflater.from(context))
            // Locale.US keeps the conversion independent of the device locale, so "pm25" always
            // becomes "PM25".
            val pollutantName = item.first.uppercase(Locale.US)
            itemBinding.tvPollutantName.text = pollutantName
            val value = AqiParser.parseValue(item.second)
            // For example, a parsed value of 42.0 is coloured from
            // AirState.fromAqiValue(42.0).primaryColor and displayed as "42.0".
            val colorRes = if (value >= 0.0) {
                AirState.fromAqiValue(value).primaryColor
            } else {
                R.color.not_available
            }
            itemBinding.cardPollutant.setCardBackgroundColor(ContextCompat.getColor(context, colorRes))
            itemBinding.tvPollutantValue.text = if (value < 0.0) "N/A" else value.toString()
            b.layoutPollutants.addView(itemBinding.root)
        }
    }

    override fun getMoreButton(): CommonMoreButtonView = binding!!.btnMore

    /**
     * Hides the main card and the pollutant details and shows only the error panel.
     */
    fun showError(onRetry: (() -> Unit)?) {
        val b = binding ?: return
        hideLoading()
        stopAnimation()
        b.layoutError.show()
        b.rootView.hide()
        b.layoutPollutantDetail.hide()
        // The message depends on connectivity when the error is shown: a generic load error when
        // online, a no-internet message when offline.
        b.tvErrorMessage.setText(if (NetworkUtils.isConnected()) StringRes.errorLoadData else StringRes.noInternetConnection)
        // Each call replaces the retry handler, so only the latest onRetry runs.
        b.btnRetry.setOnClickListener { view -> handleRetryClick(onRetry, this@AirQualityOverviewView, view) }
    }

    fun setOnViewClickListener(listener: OnResultListener?) {
        binding?.rootView?.setOnClickListener { view -> onNullClick(listener, view) }
    }

    fun setOnViewClickOpenWithLocationIdListener(listener: OnResultListener?) {
        binding?.rootView?.setOnClickListener { view -> onLocationIdClick(listener, this, view) }
    }

    /**
     * aqiDetail is kept here, but the states are cleared so the next update redraws the status
     * band.
     */
    fun resetState() {
        previousState = null
        currentState = null
        setLoading(true)
        val b = binding ?: return
        val notAvailableColor = ContextCompat.getColor(context, R.color.not_available)
        b.ivStatus.setBackgroundColor(notAvailableColor)
        // Placeholder visuals: the "good" icon on the not_available colour, with empty number and
        // type texts.
        b.ivStatus.setImageResource(R.drawable.vector_status_good)
        applyTitleTextSize()
        b.tvStatus.setText(StringRes.loading)
        b.viewStatusColor.setBackgroundColor(notAvailableColor)
        b.btShowAqiInfo.hide()
        b.layoutPollutantDetail.hide()
        b.tvAqiValue.text = ""
        b.tvAqiType.text = ""
        showMainContent()
    }

    fun setMoreButtonVisible(visible: Boolean) {
        binding?.btnMore?.setVisible(visible)
    }

    private fun showMainContent() {
        binding?.let {
            it.layoutError.hide()
            it.rootView.show()
        }
    }

    companion object {
        /**
         * This handler and onPollutionLevelClick log the same event and open the same dialog, one
         * from the card and one from the info button.
         */
        private fun onInfoClick(view: AirQualityOverviewView, ignored: View?) {
            FirebaseEvents.logClick(HomeScreenEvent.HOME_AIR_QUALITY_INFO_AIR_POLLUTION_LEVEL)
            view.showInfoDialog()
        }

        private fun onPollutionLevelClick(view: AirQualityOverviewView, ignored: View?) {
            FirebaseEvents.logClick(HomeScreenEvent.HOME_AIR_QUALITY_INFO_AIR_POLLUTION_LEVEL)
            view.showInfoDialog()
        }

        private fun handleRetryClick(retry: (() -> Unit)?, view: AirQualityOverviewView, ignored: View?) {
            // Retry runs only when a network connection exists and WeatherUtils allows the click.
            // Without both, the tap does nothing and the error panel stays.
            if (NetworkUtils.isConnected() && WeatherUtils.isClickAllowed()) {
                retry?.invoke()
                view.resetState()
            }
        }

        /**
         * Runs in a posted callback, so any exception is logged rather than thrown to the message
         * loop.
         */
        private fun applyStateText(b: AirQualityOverviewBinding, it: AirState) {
            try {
                b.tvStatus.setText(it.nameRes)
                TextViewCompat.setAutoSizeTextTypeWithDefaults(b.tvStatus, 1)
            } catch (e: Exception) {
                AppLogger.error(e)
            }
        }

        private fun onNullClick(listener: OnResultListener?, view: View?) {
            listener?.onResult(null)
        }

        private fun onLocationIdClick(listener: OnResultListener?, view: AirQualityOverviewView, ignored: View?) {
            // An empty or null location id leaves the listener uncalled.
            if (listener != null && !TextUtils.isEmpty(view.locationId)) {
                listener.onResult(view.locationId)
            }
        }
    }
}
