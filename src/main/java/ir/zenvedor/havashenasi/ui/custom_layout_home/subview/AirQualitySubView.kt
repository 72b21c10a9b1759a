/*
 * The home page's air-quality card: the AQI overview of the page's place (its "more" button is
 * the card's action button) and under it the health advice for everyone at that level, whose own
 * "more" opens the tips of the detail screen. A failed load shows the overview's retry panel.
 */
package ir.zenvedor.havashenasi.ui.custom_layout_home.subview

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.weather.airquality.detail.healthtips.HealthRecommendationsHelper
import com.weather.airquality.models.aqi.AqiAllData
import extensions.setVisible
import ir.zenvedor.havashenasi.R
import ir.zenvedor.havashenasi.ui.custom.AirQualityOverviewView

class AirQualitySubView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    val overview = AirQualityOverviewView(context, null)
    val mHealthTipsView = HealthTipsView(context)

    init {
        orientation = VERTICAL
        addView(overview, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(mHealthTipsView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        mHealthTipsView.setVisible(false)
    }

    fun setActionButtonClickListener(listener: () -> Unit) {
        overview.getMoreButton().setOnClickListener { listener() }
    }

    /** Shows the card in its loading state until the first data comes. */
    fun setup() {
        overview.setMoreButtonVisible(true)
        showLoading()
    }

    fun showLoading() {
        overview.resetState()
    }

    fun onReconnected() {
        showLoading()
    }

    /** The load failed: the retry panel shows, and its button runs [retry]. */
    fun setOnRetryListener(retry: () -> Unit) {
        mHealthTipsView.setVisible(false)
        overview.showError(retry)
    }

    fun bind(data: AqiAllData) {
        overview.updateAirState(data.aqiDetail)
        val advice = HealthRecommendationsHelper.getHealthRecommendations(context, data.aqiDetail.reallyAqiIntValue)
        mHealthTipsView.setTip(advice.generalPopulation)
    }

    /** The advice line of the card with its "more" button. */
    class HealthTipsView(context: Context) : LinearLayout(context) {
        private val tip = TextView(context)
        private val more = TextView(context)

        init {
            orientation = VERTICAL
            val padding = (12 * resources.displayMetrics.density).toInt()
            setPadding(padding, padding, padding, padding)
            addView(TextView(context).apply { setText(R.string.aq_health_tips_title) })
            addView(tip)
            // A finger-sized row (48dp) for the tips' "more".
            addView(more.apply { setText(R.string.aq_health_tips_more); minHeight = padding * 4; gravity = Gravity.CENTER_VERTICAL })
        }

        fun setTip(text: CharSequence?) {
            tip.text = text
            setVisible(!text.isNullOrEmpty())
        }

        fun setShowMoreClickListener(listener: () -> Unit) {
            more.setOnClickListener { listener() }
        }
    }
}
