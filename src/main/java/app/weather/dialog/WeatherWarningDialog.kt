/*
 * Shows a centred, title-less popup that lists weather warnings, one row per message, and sends a
 * row's menu choice to the matching screen of the main activity. Each show call first posts the
 * close event and dismisses any dialog it still holds. It then builds a fresh Dialog around the
 * one inflated binding, fills the footer and shows the dialog only while the activity is alive.
 * onEvent handles that same close event, so opening one warning dialog closes any other that
 * receives it.
 */
package app.weather.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.ViewTreeObserver
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import app.core.DimenIds
import app.dialog.BaseDialog
import ads.AdManager
import ads.AdsConfig
import app.util.ActivityExtensions
import app.ui.binding.LinearFrameBinding
import com.blankj.utilcode.util.ScreenUtils
import ir.zenvedor.havashenasi.helper.weatherwarning.WarningMessage
import ir.zenvedor.havashenasi.helper.weatherwarning.WarningType
import ir.zenvedor.havashenasi.ui.main.MainActivity
import java.util.concurrent.atomic.AtomicBoolean
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.events.AppEvent

class WeatherWarningDialog(private val activity: FragmentActivity) : BaseDialog(activity) {

    /**
     * Inflated once per instance and set as the content of every new Dialog. Rows added to its
     * footer are never removed in this class.
     */
    private val binding: LinearFrameBinding = LinearFrameBinding.inflate(activity.layoutInflater)
    /**
     * Stays -1 until the first show call stores the caller's id.
     */
    private var warningId: Long = -1

    /** True while show posts the close event meant for the other warning dialogs. */
    private var closingOthers = false

    /**
     * Returns true only when the dialog was actually shown. With no activity, or one that is no
     * longer alive, it returns false.
     */
    fun show(
        id: Long,
        listWarning: List<WarningMessage>,
        selectedWarning: WarningMessage
    ): Boolean {
        warningId = id
        getActivity()?.run {
            // The close event and the dismiss must come before the new Dialog is assigned, or an
            // older popup would stay on screen under the new one.
            // This dialog is registered too: the flag keeps it from closing itself on its own post.
            closingOthers = true
            EventBus.getDefault().post(AppEvent.CLOSE_DIALOG_WEATHER_WARNING)
            closingOthers = false
            dialog?.dismiss()
            dialog = Dialog(this).apply {
                requestWindowFeature(Window.FEATURE_NO_TITLE)
                setCanceledOnTouchOutside(true)
                val wd = window
                if (wd != null) {
                    wd.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                    val wlp = WindowManager.LayoutParams()
                    // Copying the current attributes keeps the window's other settings and changes
                    // only the size and gravity.
                    wlp.copyFrom(wd.attributes)
                    wlp.width = WindowManager.LayoutParams.MATCH_PARENT
                    wlp.height = WindowManager.LayoutParams.WRAP_CONTENT
                    wlp.gravity = Gravity.CENTER
                    wd.attributes = wlp
                }
                setContentView(binding.root)
            }

            binding.content.layoutParams?.let {
                val margin = resources.getDimensionPixelSize(DimenIds.warningDialogMargin)
                // For example, a 64 px margin on a 1080 px wide screen makes the content 1016 px
                // wide.
                it.width = ScreenUtils.getScreenWidth() - margin
                binding.content.layoutParams = it
            }

            // True when more than one warning is passed, e.g. 3 messages give true and 1 gives
            // false. The same flag goes to every row.
            val isExpandable = listWarning.size > 1
            // Shared by all rows. It always closes the popup first, then opens the screen for the
            // chosen type. Any type other than the three listed only closes the popup.
            val popupMenuListener: (WarningType) -> Unit = {
                dismissDialog()
                when (it) {
                    WarningType.AQI_INDEX -> (getActivity() as? MainActivity)?.apply {
                        openAirQuality()
                    }
                    WarningType.RAIN_PROBABILITY -> (getActivity() as MainActivity).showWeatherWarning(it)
                    WarningType.UV -> {
                        (getActivity() as MainActivity).showWeatherWarning(it)
                    }
                    else -> {}
                }
            }
            listWarning.forEach { msg ->
                binding.footer.addView(WarningMessageView(this).also {
                    it.bindMessage(msg, isExpandable, null, popupMenuListener)
                    // Only rows whose type matches the selected warning start expanded. Two
                    // messages of that type would both expand.
                    it.setExpand(msg.messageType == selectedWarning.messageType)
                })
            }

            // show
            if (ActivityExtensions.isAlive(this)) {
                dialog?.show()
                if (AdsConfig.getInstance().isEnabled()) {
                    // Layout callbacks can fire repeatedly before the removal takes effect.
                    // getAndSet lets only the first one start the animation, after the frame has
                    // been measured.
                    val ab = AtomicBoolean(false)
                    binding.frame.viewTreeObserver.addOnGlobalLayoutListener(object :
                        ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {
                            if (!ab.getAndSet(true)) {
                                binding.frame.viewTreeObserver.removeOnGlobalLayoutListener(this)
                                AdManager.getInstance().track(binding.frame)
                            }
                        }
                    })
                }
                return true
            }
        }
        return false
    }

    // region EventBus
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(appEvent: AppEvent) {
        when (appEvent) {
            AppEvent.CLOSE_DIALOG_WEATHER_WARNING -> {
                if (!closingOthers) dismissDialog()
            }
            else -> {}
        }
    }
    // endregion
}
