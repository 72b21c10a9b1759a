/*
 * Loads and shows AdMob app open ads from an ordered list of ad unit ids, moving to the next id
 * when a load fails. loadAd picks an id through selectAdId and passes loadCallback to the SDK;
 * that callback stores the ad and attaches showCallback. showAsOpa later shows the ad over an
 * activity with a loading screen behind it. Once shown, the ad is dropped; when it is dismissed or
 * fails to show, onAdDismissed removes the loading screen, notifies listeners and preloads a new
 * ad. Readiness depends on both appOpenAd and loadedTime, and AdsConfig's shared state decides
 * whether loading and showing are allowed.
 */
package ads.wrapper

import android.annotation.SuppressLint
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope

import com.blankj.utilcode.util.FragmentUtils
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import com.tohsoft.ads.models.LoadingState

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import ads.AdsConfig
import ir.zenvedor.havashenasi.R
import utils.AdLogger
import utils.LoadingFragment

import java.lang.ref.WeakReference

/** Class that holds, loads, and shows App Open Ads. */
class AppOpenAdsHelper(context: Context, ids: List<String>, callback: AdsCallback?) : BaseAdHelper() {

    private val logTag = "[${AppOpenAdsHelper::class.java.simpleName}] ${this.hashCode()} -- "

    private val mainHandler = Handler(Looper.getMainLooper())

    private var appContext: Context? = context.applicationContext
    private var appOpenAd: AppOpenAd? = null
    private var loadingState = LoadingState.NONE
    /**
     * Holds the elapsedRealtime value in milliseconds at which the current ad loaded, and 0 when
     * no ad is held.
     */
    private var loadedTime = 0L
    private var loadingDialog: Dialog? = null
    private var loadingFragment: LoadingFragment? = null
    private var loadingImageRes = 0
    private var adIds = ids           // phần tử là admob id
    /**
     * Position in adIds of the id being tried; failed loads advance it and selectAdId resets it to
     * 0 once it passes the end.
     */
    private var adIndex = 0           // indexof current id
    private var currentAdId: String? = null

    private var activityRef: WeakReference<AppCompatActivity>? = null

    private var callback: AdsCallback? = callback
    var loadingView: View? = null
    /**
     * Can be read and set from outside, while isShowingOpa is only used inside the class to decide
     * whether the OPA callbacks fire.
     */
    private var isOpaShown = false
    private var isShowingOpa = false

    /**
     * Whether an ad is loaded and was loaded within the last four hours.
     */
    val isAdReady: Boolean
        get() = appOpenAd != null && isLoadedWithinHours()

    private val isLoading: Boolean
        get() = loadingState == LoadingState.LOADING

    /**
     * Shared by normal dismissal and by failure to show, so both paths clear the loading screen
     * and start the next preload.
     */
    private fun onAdDismissed() {
        hideLoading()
        isOpaShown = false
        loadedTime = 0

        // The isShowingOpa check makes onOpaClosed fire at most once per OPA show, and clearing
        // callback stops later events from reaching that listener.
        if (isShowingOpa) {
            isShowingOpa = false
            callback?.onOpaClosed()
            callback = null
        }

        notifyAdClosed()
        preLoad()
    }

    /**
     * Moves on to the next id after a failure. With ids [a, b], a failure on b makes selectAdId
     * return null, so the whole chain reports failure with code -101 and adIndex goes back to 0
     * for the next attempt.
     */
    private fun loadNextAdId() {
        adIndex += 1

        val nextId = selectAdId()
        if (nextId == null) {
            loadingState = LoadingState.FINISHED
            loadedTime = 0
            AdsConfig.getInstance().markLoadFailed(currentAdId)
            appOpenAd = null
            notifyAdLoadFailed(-101)
        } else {
            loadAd()
        }
    }

    /** Request an ad for OpA. */
    private fun loadAd() {
        // These guards let preLoad and getElapsedOrPreload call this freely without starting
        // duplicate requests.
        if (isAdReady) {
            AdLogger.debug("${logTag}RETURN when Ads isLoaded")
            return
        }
        if (isLoading) {
            AdLogger.debug("${logTag}RETURN when Ads isLoading")
            return
        }

        val adId = selectAdId()

        // When AdsConfig reports that the id failed recently, the method returns without loading
        // and without moving to the next id.
        if (AdsConfig.getInstance().isRecentlyFailed(adId)) {
            AdLogger.error("$logTag RETURN because this id just failed to load\nid: $adId")
            return
        }

        if (adId != null) {
            AdLogger.debug("${logTag}Load AppOpenAd id $adId")
            // loadingState becomes LOADING only when a context is still held, so a null appContext
            // leaves the state as it was.
            appContext?.let {
                loadingState = LoadingState.LOADING
                val request = AdRequest.Builder().build()
                AppOpenAd.load(it, adId, request, loadCallback)
            }
        }
    }

    /**
     * Removes every "ADMOB_" substring from the stored id, so "ADMOB_x" becomes "x", and keeps the
     * result in currentAdId for logging and AdsConfig bookkeeping. In test mode it returns a fixed
     * id and leaves currentAdId unchanged.
     */
    private fun selectAdId(): String? {
        if (adIds.isEmpty()) return null
        if (adIndex < adIds.size) {
            if (AdsConfig.getInstance().isTestMode()) {
                return "ca-app-pub-3940256099942544/9257395921"
            }
            currentAdId = adIds[adIndex].replace("ADMOB_", "")
            return currentAdId
        }
        adIndex = 0
        return null
    }

    /**
     * The load is complete here: the ad is stored and given showCallback before listeners hear of
     * it, so they can show it right away.
     */
    private val loadCallback: AppOpenAd.AppOpenAdLoadCallback = object : AppOpenAd.AppOpenAdLoadCallback() {
        /** Called when an app open ad has loaded. */
        override fun onAdLoaded(appOpenAd: AppOpenAd) {
            super.onAdLoaded(appOpenAd)
            loadingState = LoadingState.FINISHED
            loadedTime = SystemClock.elapsedRealtime()

            AdLogger.debug("$logTag onAdLoaded")
            AdsConfig.getInstance().markLoaded(currentAdId)

            this@AppOpenAdsHelper.appOpenAd = appOpenAd

            appOpenAd.setFullScreenContentCallback(showCallback)

            callback?.onAdLoaded()
            notifyAdLoaded()
        }

        /** Called when an app open ad has failed to load. */
        override fun onAdFailedToLoad(error: LoadAdError) {
            super.onAdFailedToLoad(error)
            loadingState = LoadingState.FINISHED
            loadedTime = 0

            val errorMsg = if (error.message.isNotEmpty()) "\nErrorMsg: ${error.message}" else ""
            val errorLog = "\nErrorCode: ${error.code}$errorMsg\nid: $currentAdId"

            AdLogger.error("$logTag onAdFailedToLoad: $errorLog")

            // The id is marked failed before the next one is tried, so a later loadAd skips it
            // while AdsConfig still treats it as recently failed.
            AdsConfig.getInstance().markLoadFailed(currentAdId)
            loadNextAdId()
        }
    }

    /** Callbacks of the full screen ad. */
    private val showCallback: FullScreenContentCallback = object : FullScreenContentCallback() {
        /** Called when fullscreen content failed to show. */
        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
            super.onAdFailedToShowFullScreenContent(adError)
            AdLogger.error("$logTag onAdFailedToShow: ${adError.message}")
            onAdDismissed()
        }

        /** Called when fullscreen content is dismissed. */
        override fun onAdDismissedFullScreenContent() {
            super.onAdDismissedFullScreenContent()
            onAdDismissed()
        }

        /** Called when fullscreen content is shown. */
        override fun onAdShowedFullScreenContent() {
            // Only OPA shows are reported to AdsConfig.onOpaShown, and canShowOpa can use that
            // count to limit later OPA shows.
            super.onAdShowedFullScreenContent()
            if (isShowingOpa)
                AdsConfig.getInstance().onOpaShown()

            // Set the reference to null so isAdReady returns false.
            appOpenAd = null
            loadedTime = 0
            callback?.onAdShowed()
            notifyAdShowed()
        }
    }

    /** Clears the activity reference and the OPA flag when the owner is destroyed. */
    private val lifecycleObserver: DefaultLifecycleObserver = object : DefaultLifecycleObserver {
        override fun onDestroy(owner: LifecycleOwner) {
            super.onDestroy(owner)
            activityRef?.clear()
            activityRef = null
            isShowingOpa = false
            owner.lifecycle.removeObserver(this)
        }
    }

    /**
     * Shows the loaded ad as OPA after a short delay.
     *
     * @return `true` if showing the OPA was started
     */
    fun showAsOpa(activity: AppCompatActivity?): Boolean {
        try {
            AdLogger.debug("${logTag}showAsOPA")
            if (activity != null && isAdReady && AdsConfig.getInstance().canShowOpa()) {
                activity.lifecycleScope.launch(Dispatchers.Main) {
                    delay(300)
                    isOpaShown = true
                    isShowingOpa = true
                    showLoading(activity)
                    appOpenAd?.show(activity)
                    AdLogger.debug("${logTag}show AppOpenAd as OPA")
                }
                return true
            }
        } catch (e: Exception) {
            AdLogger.exception(e)
            isOpaShown = false
            isShowingOpa = false
            callback = null
            hideLoading()
        }
        return false
    }

    /** Shows openApp Loading. */
    @SuppressLint("InflateParams")
    fun showLoading(activity: AppCompatActivity) {
        // Returns early if a loading dialog or fragment is already up, so repeated calls don't
        // stack screens.
        try {
            loadingDialog?.run {
                if (isShowing)
                    return
            }

            loadingFragment?.run {
                if (isAdded)
                    return
            }

            // With neither a custom image nor a caller-supplied view, it falls back to a
            // non-cancelable ProgressDialog.
            if (loadingImageRes == 0 && loadingView == null) {
                val pd = ProgressDialog(activity)
                pd.setTitle(activity.getString(R.string.ads_loading_title))
                pd.setMessage(activity.getString(R.string.ads_loading_message))
                pd.setCancelable(false)
                pd.show()
                loadingDialog = pd
                return
            }

            if (loadingView == null) {
                loadingView = activity.layoutInflater.inflate(R.layout.layout_ads_loading, null)

                loadingView?.findViewById<ImageView?>(R.id.iv_ads_loading)?.apply {
                    setImageResource(if (loadingImageRes == 0) R.drawable.img_ads_loading else loadingImageRes)
                    alpha = 0.93f
                }
            } else if (loadingView?.parent is ViewGroup) {
                (loadingView?.parent as ViewGroup).removeView(loadingView)
            }

            loadingFragment = LoadingFragment(loadingView)
            FragmentUtils.add(activity.supportFragmentManager, loadingFragment!!, android.R.id.content, false, false)
        } catch (e: Exception) {
            AdLogger.exception(e)
        }
    }

    /** Utility method to check if ad was loaded within the last n hours. */
    private fun isLoadedWithinHours(hours: Float = 4.0f): Boolean {
        // Compares milliseconds: 4 hours gives 14,400,000 ms, so an ad loaded at 1,000,000 is
        // still fresh at 5,000,000 because the difference is 4,000,000.
        return (SystemClock.elapsedRealtime() - loadedTime) < hours * 3600000
    }

    fun isOpaShown(): Boolean {
        return isOpaShown
    }

    /**
     * Does nothing when AdsConfig disallows loading or a fresh ad is already held; loadAd applies
     * further guards.
     */
    fun preLoad() {
        if (AdsConfig.getInstance().canLoadAds() && !isAdReady) {
            AdLogger.info("${logTag}preLoad")
            loadAd()
        }
    }

    private fun hideLoading() {
        loadingDialog?.run {
            if (isShowing)
                dismiss()
        }
        loadingDialog = null

        loadingFragment?.run {
            if (isAdded)
                remove()
        }
        loadingFragment = null
    }

    /**
     * adIndex is not reset. If it lies beyond the new list, the next selectAdId returns null and
     * wraps the index back to 0.
     */
    fun setAdIds(ids: List<String>) {
        adIds = ids
    }

    fun setLoadingImageRes(res: Int) {
        loadingImageRes = res
    }

    /**
     * Unlike setCallback, a null argument keeps the existing listener.
     */
    fun setCallbackIfPresent(x: AdsCallback?) {
        x?.let { callback = x }
    }

    fun setOpaShown(x: Boolean) {
        isOpaShown = x
    }

    fun setCallback(x: AdsCallback?) {
        callback = x
    }

    fun getCallback(): AdsCallback? = callback

    /**
     * Returns 0 when it starts a load, and otherwise the milliseconds since the ad loaded. When
     * loadedTime is 0, that value is the whole elapsedRealtime.
     */
    fun getElapsedOrPreload(): Long {
        if (AdsConfig.getInstance().canLoadAds() && !isAdReady) {
            AdLogger.info("${logTag}preLoad")
            // Clearing the ad and loadedTime first discards a stale ad whose time has run out, so
            // loadAd's isAdReady guard won't block the new request.
            appOpenAd = null
            loadedTime = 0

            loadAd()
            return 0
        }
        return SystemClock.elapsedRealtime() - loadedTime
    }
}
