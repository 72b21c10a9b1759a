/*
 * Runs the app's main screen: the home fragment and, on first launch, a welcome fragment share one
 * container, a navigation drawer sits beside them, and a splash overlay covers everything while ad
 * consent is gathered and an opening ad is shown. Startup goes from initMobileAds to either
 * initAds or requestConsent, and control reaches onAdOpaCompleted when the opening ad closes, when
 * consent ends without ads, on consent timeout or when the welcome screen finishes; that call
 * hides the splash, loads data and then drives the permission queue. The adStatus and
 * consentStatus fields are the shared state that receivers, dialogs, consent callbacks and
 * back-stack changes read to decide whether to act now or defer. Notification intents from
 * onCreate or onNewIntent are either acted on at once or parked in pendingAction for the home
 * fragment to run after the permission queue.
 */
package ir.zenvedor.havashenasi.ui.main

import android.annotation.SuppressLint
import android.app.Dialog
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.drawable.Animatable
import android.graphics.drawable.Animatable2
import android.graphics.drawable.AnimatedVectorDrawable
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.provider.Settings
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.RelativeLayout

import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.FragmentUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ScreenUtils
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.google.android.ump.FormError

import ir.zenvedor.havashenasi.BaseApplication
import ir.zenvedor.havashenasi.helper.weatherwarning.WarningMessage
import ir.zenvedor.havashenasi.helper.weatherwarning.WarningType
import ir.zenvedor.havashenasi.services.LockScreenService
import ir.zenvedor.havashenasi.services.RenvaNixService
import ir.zenvedor.havashenasisdk.models.Address

import ads.AdManager
import ads.AdsConfig
import ads.ConsentCallback
import ads.ConsentManager
import ads.ConsentStatus
import ads.wrapper.AdsCallback
import wrapper.ShowCallback
import ads.wrapper.AppOpenAdsHelper
import wrapper.InterstitialAdsHelper
import app.analytics.DailyNotificationEvent
import app.analytics.FirebaseEvents
import app.analytics.HomeBackTimeEvent
import app.analytics.HomeScreenEvent
import app.analytics.RateUsDialogEvent
import app.analytics.ScreenKey
import app.analytics.TomorrowNotificationEvent
import app.analytics.WidgetEvent
import app.ui.base.FullScreenActivity
import app.ui.base.BaseFragment
import binding.ActivityMainBinding
import app.prefs.AppContainer
import app.core.BuildFlags
import ir.zenvedor.havashenasi.R
import ui.daily.DailyFragment
import dialogs.ExitDialog
import app.dialog.HomeWidgetSuggestDialog
import dialogs.NoInternetDialog
import app.dialog.WeatherAlertDialog
import app.events.AppEvent
import events.MessageEvent
import exit.ExitAdHelper
import exit.NavigationCallbacks
import app.util.AqiParser
import extensions.canShowInfoDialog
import extensions.hide
import extensions.invisible
import extensions.isViewVisible
import extensions.show
import features.AppEventBus
import features.FeatureToggle
import app.home.BaseHomeFragment
import app.home.HomeFragment
import hourly.HourlyFragment
import app.ui.locations.ManageLocationFragment
import org.greenrobot.eventbus.EventBus
import app.settings2.AppPreferences
import app.settings2.NavigationFragment
import renvanix.WeatherNewsFragment
import ui.notification.NotificationFragment
import app.opa.OpaAds
import app.notifications.ForegroundState
import app.notifications.PermissionRequestQueue
import app.notifications.PermissionRequestQueue.RequestCallback
import app.notifications.PermissionRequestQueue.RequestType
import app.notifications.WeatherUtils
import radar.WeatherRadarFragment
import app.settings3.NotificationFlagHelper
import app.settings3.RemoteConfigManager
import app.settings3.WeatherAlertHelper
import app.customlayout.SubViewRepository
import app.address.SearchLocationFragment
import home.singlepage.HomeSingleFragment
import app.model.LoadState
import app.style.StyleFragment
import app.inappupdate.InAppUpdateUtils
import app.inappupdate.UpdateActivity
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.AppUpdateType
import logging.AppLogger
import utils.CollectionUtils
import com.blankj.utilcode.util.NetworkUtils
import app.weather.dialog.WeatherWarningDialog
import app.welcome.WelcomeFragment
import app.settings.WeatherWidgetSettingsFragment
import app.settings.WeatherWidgetsFragment

/**
 * Single activity that owns every screen as fragments in one container, implements the ad and
 * exit-prompt callbacks, and routes drawer, notification and consent events to the home fragment.
 */
@SuppressLint("LogNotTimber")
class MainActivity : FullScreenActivity(), AdsCallback, NavigationCallbacks, UpdateActivity,
    app.home.location.AddressClickListener {

    /**
     * Set by the permission queue's completion when suggestAddWidget is true; a new dialog
     * replaces the old reference each time, and its dismissal leads to showConsentFormIfNeeded.
     */
    var widgetDialog: HomeWidgetSuggestDialog? = null
    private val logTag = "${this.javaClass.simpleName}_TAG"

    private lateinit var binding: ActivityMainBinding

    /**
     * Created only when canInitAds is true; showInterstitialAfter shows it when ready or replaces
     * it with a freshly loaded one otherwise.
     */
    private var interstitialAd: InterstitialAdsHelper? = null
    private var appOpenAd: AppOpenAdsHelper? = null
    private var exitDialog: ExitDialog? = null

    /**
     * Non-null only while the welcome fragment added on first launch is active; isWelcomeClosed is
     * defined as this being null, and onWelcomeFinished clears it.
     */
    private var mainFragment: WelcomeFragment? = null
    /**
     * Assigned once in addHomeFragment; almost every navigation method delegates here and silently
     * does nothing while it is null.
     */
    var homeFragment: BaseHomeFragment? = null
        private set
    /**
     * Created in setupDrawerDelayed 350 ms after onCreate, so any drawer call made earlier sees
     * null and is skipped.
     */
    private var drawerFragment: NavigationFragment? = null
    /**
     * Main-looper handler for every delayed task in this class; onDestroy removes all its
     * callbacks so no posted task touches the binding after destruction.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Built once, lazily, by setupPermissionChecker; stays null until the first
     * startPermissionFlow call, so calls like requestNotificationPermission do nothing before
     * that.
     */
    var permissionFlow: PermissionRequestQueue? = null
        private set
    /**
     * Set on the first onAdOpaCompleted of a normal launch when the welcome screen is gone and the
     * launch count is exactly 2; consumed and cleared once by the permission queue's completion.
     */
    private var suggestAddWidget: Boolean = false
    /**
     * Set by restartPermissionFlow and consumed by the next activityLauncher result, which then
     * only refreshes the drawer's background location items.
     */
    private var adOverlayPending = false
    /**
     * True while the overlay-permission screen launched by the queue is open; if the result
     * returns with it still set and the permission not granted, location features are switched off.
     */
    private var permissionFlowActive = false
    /**
     * Set when consentCheckTask could not show its dialog because ads had not completed;
     * onAdOpaCompleted and the unlock receiver use it to retry the check.
     */
    private var dialogCheckPending = false
    /**
     * The first successful consentCheckTask run only builds this via WeatherUtils.buildDialog;
     * later runs re-show the same instance if it is not already showing.
     */
    private var suggestDialog: Dialog? = null
    /**
     * Set by onDataReady while the welcome screen is still open; startPermissionFlow starts the
     * queue once the welcome screen is closed and clears it.
     */
    var pendingPermissionCheck = false
        private set
    /**
     * Once filled by showWarningFromIntent, this cached message is shown instead of the one
     * carried by any later intent.
     */
    var warningMessage: WarningMessage? = null
    /**
     * Becomes true only when addWelcomeFragment adds the welcome screen; it is never reset here.
     */
    var fragmentAdded = false
        private set

    /**
     * Moves NONE to LOADING when the opening ad is shown and to COMPLETED in onAdOpaCompleted;
     * nothing here moves it back from COMPLETED, so that value marks one-time startup as done.
     */
    @Volatile
    private var adStatus = LoadState.NONE

    /**
     * Consent progress: REQUESTING while waiting, UPDATED or GATHERED after a consent update,
     * TIMEOUT on timeout, and SHOWING while a consent form is on screen, which blocks showing
     * another.
     */
    @Volatile
    private var consentStatus = ConsentStatus.NONE
    /**
     * Counts back presses reaching the home callback; the count is sent with each rate-dialog
     * event and reset only by onRateDialogClosed.
     */
    private var backPressCount = 0
    /**
     * Guards animateSplash against starting twice; hideSplash clears it, which also stops the
     * animation end callback from restarting the icon animation.
     */
    private var splashAnimating = false
    private var splashIconDrawable: AnimatedVectorDrawable? = null
    /**
     * Handles the return from any screen launched by the permission queue. A return caused by
     * restartPermissionFlow only refreshes drawer items and stops; otherwise a pending overlay
     * request left ungranted turns location features off, the flag is cleared, and the queue is asked to process
     * its next request.
     */
    private val activityLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (adOverlayPending) {
            drawerFragment?.updateBackgroundLocationItems()
            adOverlayPending = false
            return@registerForActivityResult
        }
        if (permissionFlowActive && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
            drawerFragment?.turnOffLocationFeatures()
        }
        permissionFlowActive = false
        if (permissionFlow != null) {
            permissionFlow?.processQueue()
        }
    }

    /**
     * Lets the launch-count check in onAdOpaCompleted run once; onWelcomeFinished clears it first,
     * so a launch that shows the welcome screen never sets suggestAddWidget.
     */
    private var firstResume = true
    /**
     * True when the current launching intent carries extra_tomorrow_weather; recomputed for every
     * new intent.
     */
    var fromTomorrowWeather = false
    /**
     * Key parked by handleNotificationIntent when the target cannot be opened yet, such as
     * VIEW_HOURLY or AIR_QUALITY_TOMORROW; the queue completion hands it to
     * homeFragment.handlePendingAction when non-empty.
     */
    var pendingAction = ""
    /**
     * Polling runnable used only below API 23 to loop the splash icon; hideSplash removes it from
     * the handler.
     */
    private var overlayTask: Runnable? = null
    /**
     * Back-stack size seen on the previous change, compared with the new size in
     * handleBackStackChanged to tell a push from a pop.
     */
    private var lastBackStackCount = 0

    /**
     * Posted 2000 ms after AdManager initialisation by scheduleStartupTask; the two loaders check
     * canInitAds themselves, and preloading of the remaining formats is also gated on it.
     */
    private val startupTask = Runnable {
        loadAppOpenAd()
        loadInterstitial()
        if (canInitAds()) {
            AdManager.getInstance().preloadAds(null)
        }
    }

    /**
     * Kept in a field so that onDestroy can remove the same listener instance it registered in
     * onCreate.
     */
    private val fragmentCallback = FragmentManager.OnBackStackChangedListener {
        handleBackStackChanged()
    }

    /**
     * Enabled while home is on top (handleBackStackChanged). Each press is logged and counted first, then ignored while the
     * opening ad is on screen, used to close an open drawer, and only otherwise treated as leaving
     * home through onBackFromHome.
     */
    private val backPressedCallback: OnBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            FirebaseEvents.logClick(HomeScreenEvent.HOME_BACK)
            backPressCount += 1
            if (OpaAds.isShowing()) {
                return
            }
            if (closeDrawerIfOpen()) {
                return
            }
            onBackFromHome()
        }
    }

    // The bottom banner is removed while the soft keyboard takes a large part of the screen.
    private val softInputListener = KeyboardUtils.OnSoftInputChangedListener { height ->
        if (height > 100) {
            getBannerContainer().removeAllViews()
        } else {
            // Any smaller height, including 0 when the keyboard closes, loads the banner into the
            // same container again.
            AdManager.getInstance().loadAd(getBannerContainer())
        }
    }

    /**
     * Local broadcasts registered in registerAdOverlayReceiver: a return to the app may unblock a
     * stuck startup, and an interstitial overlay pauses the top screen's timer.
     */
    private val adOverlayReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            intent?.let {
                when (intent.action) {
                    "ACTION_ON_USER_RETURN_APP" -> onUserReturnApp()
                    "ACTION_ON_INTER_AD_OVERLAY" -> {
                        // While the opening ad is still loading the overlay broadcast is ignored
                        // entirely.
                        if (adStatus != LoadState.LOADING) {
                            val lastIndex = supportFragmentManager.backStackEntryCount
                            val fragments = FragmentUtils.getFragmentsInStack(
                                supportFragmentManager
                            )
                            // The entry count is used as a one-based index into the stacked
                            // fragments: with 3 entries and at least 3 fragments, fragments[2] is
                            // paused if it is a BaseFragment; with 0 or 1 entries the home
                            // fragment's loading state is set to false instead.
                            if (lastIndex > 1 && fragments.size >= lastIndex) {
                                val fragment = fragments[lastIndex - 1]
                                if (fragment is BaseFragment) {
                                    fragment.getScreenTimer()?.stop()
                                }
                            } else {
                                homeFragment?.updateLoadingState(false)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Listens for connectivity changes; the sticky broadcast delivered at registration is skipped
     * so only real changes are handled.
     */
    private val networkReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            intent?.let {
                if (isInitialStickyBroadcast) {
                    Log.i("Network State", "Is init broadcast time. Return!")
                    return
                }
                if ("android.net.conn.CONNECTIVITY_CHANGE" == intent.action) {
                    val isNetworkAvailable = NetworkUtils.isConnected()
                    if (isNetworkAvailable) {
                        // The home fragment is told about a restored network only after startup
                        // has completed and while it is attached; the welcome fragment is
                        // told regardless of adStatus.
                        if (adStatus == LoadState.COMPLETED) {
                            homeFragment?.takeIf { !it.isDetached }?.apply {
                                onNetworkStateChanged(true)
                            }
                        }
                        mainFragment?.takeIf { !it.isDetached }?.apply {
                            retryLocation()
                        }
                    }
                }
            }
        }
    }

    /**
     * Schedules the unlock info dialog check when the user unlocks the device while this activity
     * is registered.
     */
    private val unlockReceiver = object : BroadcastReceiver() {

        // -1 means no broadcast handled yet, so the first unlock is never throttled by the 100 ms
        // window below.
        private var lastReceivedTime: Long = -1

        override fun onReceive(context: Context?, intent: Intent?) {
            intent?.let {
                if (isInitialStickyBroadcast) {
                    Log.i("Device Unlock", "Is init broadcast time. Return!")
                    return
                }

                // Unlock broadcasts arriving within 100 ms of the previous one are ignored.
                if (lastReceivedTime > 0 && System.currentTimeMillis() - lastReceivedTime < 100) {
                    Log.i("Device Unlock", "Fastest, skip")
                    return
                }
                lastReceivedTime = System.currentTimeMillis()
                // A check is scheduled only if preferences ask for the unlock dialog or an earlier
                // check was deferred; scheduleConsentCheck debounces, so several triggers in quick
                // succession run consentCheckTask once.
                if (context != null
                    && (intent.action == Intent.ACTION_USER_PRESENT || intent.action == Intent.ACTION_USER_UNLOCKED)
                    && (AppContainer.getInstance().getOrCreatePreferencesHelper(context).isFullScreenDailyNotificationDialogShown()
                            || dialogCheckPending)
                ) {
                    scheduleConsentCheck()
                }
            }
        }
    }

    /**
     * Shows the unlock info dialog once startup has completed; while another blocking dialog is up
     * it does nothing, and before completion it only records dialogCheckPending so
     * onAdOpaCompleted or the next unlock retries.
     */
    private val consentCheckTask = Runnable {
        if (WeatherUtils.isBlockingDialogShowing(this)) {
            return@Runnable
        }

        // Marking the dialog as shown and clearing the pending flag happen on both branches,
        // including the first run that only builds the dialog.
        if (adStatus == LoadState.COMPLETED && canShowInfoDialog(this)) {
            if (suggestDialog == null) {
                suggestDialog = WeatherUtils.buildDialog(this)
            } else {
                suggestDialog?.takeIf { !it.isShowing }?.apply {
                    show()
                }
            }
            val featureToggle = AppContainer.getInstance().getOrCreatePreferencesHelper(this)
            featureToggle.setFullScreenDailyNotificationDialogShown()
            dialogCheckPending = false
        } else {
            dialogCheckPending = true
        }
    }

    /**
     * Exit rating prompt handlers; each logs HOME_BACK_TIME with the backPressCount accumulated
     * since the last reset.
     */
    override fun onDislikeClicked() {
        AppEventBus.openFeedback(this)
        FirebaseEvents.logShowRateDialog(
            HomeBackTimeEvent.HOME_BACK_TIME,
            RateUsDialogEvent.I_DONT_LIKE,
            this.backPressCount
        )
    }

    override fun onRateUsClicked() {
        AppEventBus.openStore(this)
        FirebaseEvents.logShowRateDialog(
            HomeBackTimeEvent.HOME_BACK_TIME,
            RateUsDialogEvent.RATE_US,
            this.backPressCount
        )
    }

    /**
     * Only a close with isInit true is logged, but the counter is reset in both cases, so the next
     * prompt counts presses from zero.
     */
    override fun onRateDialogClosed(isInit: Boolean) {
        if (isInit) {
            FirebaseEvents.logShowRateDialog(
                HomeBackTimeEvent.HOME_BACK_TIME,
                RateUsDialogEvent.CLOSE_D_BY_BACK,
                this.backPressCount
            )
        }
        this.backPressCount = 0
    }

    /**
     * Logs with a null reason and leaves backPressCount untouched.
     */
    override fun onRateDialogCancelled() {
        FirebaseEvents.logShowRateDialog(HomeBackTimeEvent.HOME_BACK_TIME, null, backPressCount)
    }

    /**
     * Common completion point for startup, reachable from the opening ad closing, consent timeout
     * or refusal, premium users, the welcome screen finishing and onLoadingTimeout. Everything
     * before the adStatus check runs on every call; everything after runs only the first time, so
     * repeated calls are harmless for data loading.
     */
    override fun onAdOpaCompleted() {
        hideSplash()
        // A deferred unlock dialog check takes precedence over both the warning dialog and the
        // permission flow.
        if (dialogCheckPending) {
            scheduleConsentCheck()
        } else {
            // The permission flow starts only when no warning is shown, because
            // showWarningFromIntent invokes its callback with false only in that case.
            if (hasWarningMessage(intent)) {
                showWarningFromIntent(intent) {
                    if (!it) {
                        startPermissionFlow()
                    }
                }
            } else if (intent.action != "ACTION_SHOW_DIALOG_INFO_NOTIFICATION_FULL_SCREEN") {
                startPermissionFlow()
            }
        }
        // Passed false so notification actions are parked in pendingAction rather than opened
        // while startup is still settling.
        handleNotificationIntent(false, intent)
        AppLogger.debug("$logTag - onAdOPACompleted \nmOPAStatus: $adStatus, mConsentStatus: $consentStatus")
        if (adStatus == LoadState.COMPLETED) {
            return
        }
        adStatus = LoadState.COMPLETED
        setDrawerEnabled(isWelcomeClosed())

        // initData runs 250 ms later on the main handler, after the drawer has been unlocked and
        // the opening ad reloaded.
        handler.postDelayed({ initData() }, 250L)
        OpaAds.refreshAdsAndWidgets(applicationContext)
        // Example: on a normal launch whose stored launch count is 2 and with no welcome screen,
        // the widget suggestion is armed for the end of the permission queue; counts 1 or 3 leave
        // it off.
        if (firstResume) {
            val featureToggle = AppContainer.getInstance().getOrCreatePreferencesHelper(this)
            if (isWelcomeClosed() && featureToggle.getLaunchCount() == 2) {
                suggestAddWidget = true
            }
            firstResume = false
        }
        InAppUpdateUtils.checkForUpdate(this, RemoteConfigManager.factory.getOrCreate().getAppUpdatePriority())
    }

    /**
     * No opening ad could be shown (none loaded, or ads may not be requested): startup completes
     * as it does when the ad closes.
     */
    override fun onAdNotShown() {
        if (adStatus != LoadState.COMPLETED) {
            onAdOpaCompleted()
        }
    }

    override fun onOpaClosed() {
        if (!OpaAds.isShowing() && adStatus != LoadState.COMPLETED) {
            onAdOpaCompleted()
        }
    }

    /**
     * Creates the queue if needed but starts it only when onDataReady had to defer because the
     * welcome screen was open; otherwise onDataReady starts it itself.
     */
    private fun startPermissionFlow() {
        setupPermissionChecker()
        if (pendingPermissionCheck && isWelcomeClosed()) {
            permissionFlow?.startQueue()
            pendingPermissionCheck = false
        }
    }

    /**
     * Also true when no welcome fragment was ever added, which is every launch except the first.
     */
    private fun isWelcomeClosed(): Boolean {
        return mainFragment == null
    }

    /**
     * Replaces any existing interstitial wrapper with a new one and starts loading it.
     */
    private fun loadInterstitial() {
        if (canInitAds()) {
            interstitialAd = AdManager.getInstance().createInterstitialAd(this)
            interstitialAd?.load()
        }
    }

    /**
     * Stops every splash animation path: the flag halts the animation end loop, the polling task
     * is removed, and the views are hidden.
     */
    private fun hideSplash() {
        splashAnimating = false
        overlayTask?.let { handler.removeCallbacks(it) }
        val splash = binding.layoutContent.layoutSplash
        splash.splashScreen.hide()
        splash.tvSplashLoading.stopAnimation()
        splash.tvSplashLoading.hide()
        splash.ivAppIcon.hide()
        splashIconDrawable = null
    }

    /**
     * Clears mainFragment so isWelcomeClosed becomes true and firstResume so the widget suggestion
     * is skipped, then runs onAdOpaCompleted; if startup already completed only the per-call part
     * runs, which is what starts a permission queue deferred by onDataReady.
     */
    fun onWelcomeFinished() {
        val featureToggle = AppContainer.getInstance().getOrCreatePreferencesHelper(applicationContext)
        featureToggle.getLaunchCount()
        firstResume = false
        mainFragment = null
        setDrawerEnabled(true)
        onAdOpaCompleted()
    }

    /**
     * An exit prompt from ExitAdHelper wins and closes any exit dialog; without one the preference
     * decides between the exit dialog and finishing directly.
     */
    private fun onBackFromHome() {
        val welcomeEvent = ExitAdHelper.createExitPrompt(this, this)
        if (welcomeEvent != null) {
            welcomeEvent.show()
            dismissExitDialog()
        } else {
            val featureToggle = AppContainer.getInstance().getOrCreatePreferencesHelper(this)
            if (featureToggle.isExitDialogShown()) {
                this.showExitDialog()
            } else {
                this.finish()
            }
        }
    }

    /**
     * Every secondary screen is added to R.id.dialog_container, the same container that holds the
     * home and welcome fragments.
     */
    fun addFragment(fragment: BaseFragment, tag: String? = null) {
        FragmentUtils.add(supportFragmentManager, fragment, R.id.dialog_container, tag, false, true)
    }

    /**
     * Each home shortcut is posted 200 ms later and reads homeFragment only when it runs, so a
     * null home fragment at that moment turns it into a no-op.
     */
    fun openWindSpeed() {
        handler.postDelayed({ homeFragment?.onScrollTop() }, 200)
    }

    fun openHumidity() {
        handler.postDelayed({ homeFragment?.showError("VIEW_HUMILITY") }, 200)
    }

    fun showWeatherWarning(warningType: WarningType) {
        handler.postDelayed({ homeFragment?.onWarningReceived(warningType) }, 200)
    }

    fun openAirQuality(backgroundLocationV2: Boolean = false) {
        handler.postDelayed({ homeFragment?.onNetworkStateChanged(backgroundLocationV2) }, 200)
    }

    fun refreshHomeData() {
        homeFragment?.refreshData()
    }

    /**
     * Locked closed while the opening ad plays, during first launch, and whenever a fragment sits
     * on the back stack; unlocked again on completion or an empty stack.
     */
    private fun setDrawerEnabled(v: Boolean) {
        binding.drawerLayout.setDrawerLockMode(if (v) DrawerLayout.LOCK_MODE_UNLOCKED else DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
    }

    /**
     * Every finish path, including the exit dialog and the preference-driven direct exit, first
     * deactivates the ad manager.
     */
    override fun finish() {
        AdManager.getInstance().setActive(false)
        super.finish()
    }

    /**
     * Ads need both a non-premium user and consent that allows requests; premium users never load
     * ads here.
     */
    private fun canInitAds(): Boolean {
        return !AdsConfig.getInstance().isPremium() && ConsentManager.getInstance(application).canRequestAds()
    }

    /**
     * Shows the splash at once on first launch; otherwise showWaitingConsent marks REQUESTING so a
     * later callback can show the splash. Every callback path ends in onConsentFinished or
     * onAdOpaCompleted unless a consent form is being shown.
     */
    private fun requestConsent() {
        val featureToggle = AppContainer.getInstance().getOrCreatePreferencesHelper(this)
        // Holds isFirstLaunch, and is used later to decide whether the splash appears when consent
        // is updated.
        val isTestDevice = featureToggle.isWelcomeScreenShown()
        if (isTestDevice) {
            showSplash()
        } else {
            showWaitingConsent()
        }
        if (BuildFlags.debugMode) {
            ConsentManager.addTestDevice(CollectionUtils.getDeviceId(this))
        }
        ConsentManager.getInstance(applicationContext).gatherConsent(this,
            object : ConsentCallback {
                override fun onConsentGatheringComplete(formError: FormError?) {
                    AppLogger.debug("consentGatheringComplete")
                    // The splash shown for REQUESTING appears before onConsentFinished, which may
                    // replace it with the opening ad or hide it; GATHERED is not written while a
                    // form is still SHOWING.
                    if (consentStatus == ConsentStatus.REQUESTING) {
                        showSplash()
                    }
                    onConsentFinished()
                    if (consentStatus != ConsentStatus.SHOWING) {
                        consentStatus = ConsentStatus.GATHERED
                    }
                }

                // When the activity is below STARTED nothing more happens here; onLoadingTimeout
                // or a later consent event must move startup on.
                override fun onConsentTimeout() {
                    AppLogger.error("consentTimeout")
                    consentStatus = ConsentStatus.TIMEOUT
                    if (this@MainActivity.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                        onAdOpaCompleted()
                    }
                }

                // Example: on first launch consentStatus is still NONE, so canShowConsentForm is
                // false and onAdOpaCompleted runs at once; on later launches REQUESTING becomes
                // UPDATED and a form may be shown.
                override fun onConsentUpdated(consentManager: ConsentManager) {
                    if (consentStatus == ConsentStatus.SHOWING) {
                        return
                    }
                    if (consentStatus == ConsentStatus.REQUESTING) {
                        consentStatus = ConsentStatus.UPDATED
                        if (!isTestDevice) {
                            showSplash()
                        }
                    }
                    // Completing startup without a form also covers premium users and a permission
                    // queue still in progress.
                    if (!canShowConsentForm()) {
                        onAdOpaCompleted()
                        return
                    }
                    // The form is only shown from RESUMED, posted to the handler; if it cannot be
                    // shown the flow falls through to completion, and its dismissal marks GATHERED
                    // and runs onConsentFinished.
                    if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                        handler.post {
                            val ex = consentManager.showConsentForm(this@MainActivity) { error ->
                                error?.let {
                                    AppLogger.error("Show form error: " + it.message)
                                }
                                this@MainActivity.consentStatus = ConsentStatus.GATHERED
                                this@MainActivity.onConsentFinished()
                            }
                            if (ex) {
                                this@MainActivity.consentStatus = ConsentStatus.SHOWING
                            } else {
                                this@MainActivity.onAdOpaCompleted()
                            }
                        }
                    } else {
                        onAdOpaCompleted()
                    }
                }
            }
        )
    }

    /**
     * Premium users skip consent and ads and complete startup immediately. Otherwise, with consent
     * already allowing ads, initAds runs directly, showing the splash and opening ad on every
     * launch but the first; without it, requestConsent gathers consent first.
     */
    private fun initMobileAds() {
        if (!AdsConfig.getInstance().isPremium()) {
            if (application != null) {
                if (BuildFlags.debugMode) {
                    val testDeviceIds = listOf(CollectionUtils.getDeviceId(this))
                    val configuration = RequestConfiguration.Builder()
                        .setTestDeviceIds(testDeviceIds)
                        .build()
                    MobileAds.setRequestConfiguration(configuration)
                }
                // GATHERED is set before initAds so canShowConsentForm later treats consent as
                // settled.
                if (canInitAds()) {
                    AppLogger.info("initializeMobileAdsSdk immediate")
                    consentStatus = ConsentStatus.GATHERED
                    initAds(!AppContainer.getInstance().getOrCreatePreferencesHelper(this).isWelcomeScreenShown())
                } else {
                    requestConsent()
                }
            }
        } else {
            onAdOpaCompleted()
        }
    }

    /**
     * Ignored after destruction. With ads allowed, initAds shows the splash and opening ad only on
     * a later launch whose splash is already visible; first launches hide the splash. Without ads,
     * startup completes once.
     */
    private fun onConsentFinished() {
        if (isDestroyed) {
            return
        }
        val isTestDevice = AppContainer.getInstance().getOrCreatePreferencesHelper(this).isWelcomeScreenShown()
        if (canInitAds()) {
            // Example: not first launch and splash visible gives initAds(true); first launch, or
            // splash hidden, gives initAds(false), which hides the splash without an opening ad.
            initAds(!isTestDevice && isSplashVisible())
            if (isTestDevice) {
                hideSplash()
            }
        } else if (adStatus != LoadState.COMPLETED) {
            onAdOpaCompleted()
        }
    }

    /**
     * appOpenAd is never cleared here, so at most one app-open ad is created per activity.
     */
    private fun loadAppOpenAd() {
        if (canInitAds() && appOpenAd == null) {
            appOpenAd = AdManager.getInstance().createAppOpenAd()
            appOpenAd?.preLoad()
        }
    }

    /**
     * If the launching intent carries alert data, a WeatherAlertDialog is shown first and
     * onDataReady waits for its dismissal; otherwise data is marked ready immediately and alerts
     * are scheduled.
     */
    private fun initData() {
        onInitData()
        var welcomeEvent: WeatherAlertDialog? = null
        WeatherAlertDialog.getAlertData(intent)?.let { weatherData ->
            welcomeEvent = WeatherAlertDialog(this).apply {
                showAlert(weatherData)
            }
        }
        val featureToggle = AppContainer.getInstance().getOrCreatePreferencesHelper(applicationContext)
        Log.w(
            logTag,
            "initData: \ndaily=${featureToggle.isDailyNotificationEnabled}\nlockscreen=${featureToggle.isLockScreenEnabled()}\nweather news=${featureToggle.isWeatherNewsEnabled}"
        )
        val dialog = welcomeEvent
        if (dialog != null) {
            dialog.setOnDismissListener { _ ->
                onDataReady()
            }
            return
        }
        onDataReady()
        WeatherAlertHelper.sendUserInfoToServer(applicationContext)
    }

    /**
     * A return from an ad first refreshes weather and then unblocks a startup stuck in LOADING.
     */
    private fun onUserReturnApp() {
        refreshWeather()
        onLoadingTimeout()
    }

    /**
     * Example: the opening ad was dismissed but onAdClosed did not complete startup, leaving
     * adStatus LOADING; this call finishes it. Any other state is left as is.
     */
    private fun onLoadingTimeout() {
        if (adStatus == LoadState.LOADING && !OpaAds.isShowing()) {
            onAdOpaCompleted()
        }
    }

    /**
     * Same choice as onBackFromHome without the exit prompt; only the exit dialog branch is
     * logged.
     */
    override fun onGiveMeMoreTime() {
        val featureToggle = AppContainer.getInstance().getOrCreatePreferencesHelper(this)
        if (featureToggle.isExitDialogShown()) {
            this.showExitDialog()
            FirebaseEvents.logShowRateDialog(
                HomeBackTimeEvent.HOME_BACK_TIME,
                RateUsDialogEvent.GIVE_ME_MORE_TIME,
                this.backPressCount
            )
        } else {
            this.finish()
        }
    }

    /**
     * Both drawer actions update the home fragment first and then close the drawer.
     */
    fun selectLocation(locationId: Long?) {
        locationId?.let { homeFragment?.loadWeather(it) }
        closeDrawer()
    }

    fun refreshAddresses() {
        homeFragment?.reloadAddresses()
        closeDrawer()
    }

    /**
     * A form may be shown only for non-premium users whose permission queue is absent or finished,
     * when the consent SDK requires privacy options, no form is already showing, and consent has
     * reached TIMEOUT, GATHERED or UPDATED; NONE, REQUESTING and SHOWING all return false.
     */
    private fun canShowConsentForm(): Boolean {
        val adError = ConsentManager.getInstance(this).isFormShowing()
        if (!AdsConfig.getInstance().isPremium()) {
            if (isWelcomeClosed()) {
                val flow = permissionFlow
                if (flow != null && !flow.isQueueDone()) {
                    return false
                }
            }
            if (ConsentManager.getInstance(this).isPrivacyOptionsRequired() && consentStatus != ConsentStatus.SHOWING
                && (consentStatus == ConsentStatus.TIMEOUT || consentStatus == ConsentStatus.GATHERED || consentStatus == ConsentStatus.UPDATED)
                && !adError
            ) {
                return true
            }
        }
        return false
    }

    /**
     * With isResume true the matching home view opens now; with false the key is stored in
     * pendingAction for after the permission queue. fromNotification only decides whether
     * analytics events are logged.
     */
    private fun handleNotificationIntent(isResume: Boolean, intent: Intent) {
        val openFrom = intent.getStringExtra("extra_open_from")
        val fromNotification = openFrom == "DAILY_NOTIFICATION" || openFrom == "TOMORROW_NOTIFICATION"
        when (intent.action) {
            "ACTION_CLICK_DAILY_NOTIFICATION_TEXT_TO_SPEECH" -> {
                if (fromNotification) {
                    FirebaseEvents.logClick(DailyNotificationEvent.TEXT_TO_SPEECH)
                }
            }

            "ACTION_CLICK_DAILY_NOTIFICATION_RAIN_PROBABILITY" -> {
                if (isResume) {
                    openHourly()
                } else {
                    pendingAction = "VIEW_HOURLY"
                }
                if (fromNotification) {
                    FirebaseEvents.logClick(DailyNotificationEvent.RAIN_PROBABILITY)
                }
            }

            "ACTION_CLICK_DAILY_NOTIFICATION_WIND_SPEED" -> {
                if (isResume) {
                    openWindSpeed()
                } else {
                    pendingAction = "VIEW_WIND_SPEED"
                }
                if (fromNotification) {
                    FirebaseEvents.logClick(DailyNotificationEvent.WIND_SPEED)
                }
            }

            "ACTION_CLICK_DAILY_NOTIFICATION_AIR_QUALITY" -> {
                if (isResume) {
                    openAirQuality()
                } else {
                    pendingAction = "AIR_QUALITY_DETAIL"
                }
                if (fromNotification) {
                    FirebaseEvents.logClick(DailyNotificationEvent.AIR_QUALITY)
                }
            }

            "ACTION_CLICK_DAILY_NOTIFICATION_PRECIPITATION" -> {
                if (isResume) {
                    openHourly()
                } else {
                    pendingAction = "VIEW_HOURLY"
                }
            }

            "ACTION_CLICK_TOMORROW_NOTIFICATION_AIR_QUALITY" -> {
                if (isResume) {
                    openAirQuality(true)
                } else {
                    pendingAction = "AIR_QUALITY_TOMORROW"
                }
                if (fromNotification) {
                    FirebaseEvents.logClick(TomorrowNotificationEvent.AIR_QUALITY)
                }
            }

            "ACTION_CLICK_DAILY_NOTIFICATION_HUMIDITY" -> {
                if (isResume) {
                    openHumidity()
                } else {
                    pendingAction = "VIEW_HUMILITY"
                }
            }

            "ACTION_CLICK_DAILY_NOTIFICATION_WEATHER_WARNING" -> {
                if (fromNotification) {
                    FirebaseEvents.logClick(DailyNotificationEvent.WEATHER_WARNING)
                }
            }
        }

        // The notification that opened the app is cancelled; a missing or -1 id is skipped.
        if (intent.hasExtra("EXTRA_NOTIFICATION_ID")) {
            val manager = this.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val id = intent.getIntExtra("EXTRA_NOTIFICATION_ID", -1)
            if (id != -1) {
                manager.cancel(id)
            }
        }

        // Independently of the action, a notification_type of AIR_QUALITY opens or parks the air
        // quality detail, so both paths can set the same key.
        if (intent.hasExtra("notification_type") && intent.getStringExtra("notification_type") == "AIR_QUALITY") {
            if (isResume) {
                openAirQuality()
            } else {
                pendingAction = "AIR_QUALITY_DETAIL"
            }
        }
    }

    /**
     * Same as openManageLocations but also closes the drawer when the click is allowed.
     */
    fun openManageLocationsFromDrawer() {
        if (WeatherUtils.isClickAllowed()) {
            val factory = ManageLocationFragment.Factory
            addFragment(factory.newInstance())
            closeDrawer()
        }
    }

    /**
     * Logs where the app was opened from: the launcher action as APP_ICON, otherwise the
     * extra_open_from name when present and non-empty.
     */
    private fun handleLaunchIntent(intent: Intent) {
        if (intent.action == Intent.ACTION_MAIN) {
            FirebaseEvents.logOpenAppEvent(ScreenKey.APP_ICON)
        } else {
            val extras = intent.extras
            if (extras != null && extras.containsKey("extra_open_from")) {
                val from = intent.getStringExtra("extra_open_from")
                if (from != null && from.isNotEmpty()) {
                    try {
                        // valueOf throws for names that are not ScreenKey constants; the exception
                        // is swallowed, so unknown sources are simply not logged.
                        FirebaseEvents.logOpenAppEvent(ScreenKey.valueOf(from))
                    } catch (e: Exception) {
                    }
                }
            }
        }
    }

    /**
     * Startup order matters: the splash screen is installed before super.onCreate as the androidx
     * splash API requires, the binding exists before fragments and drawer, home is added before
     * welcome so welcome sits above it, and margins are set before initMobileAds can show the
     * splash.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        installSplashScreen()
        FirebaseEvents.setStartTime(SystemClock.elapsedRealtime())
        super.onCreate(savedInstanceState)
        handleLaunchIntent(intent)
        val subViews = SubViewRepository.Companion
        subViews.initDefaultLayout(this)
        setTheme(R.style.AppTheme_Fullscreen)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        startWeatherService()
        // Remote config is fetched on a plain background thread so onCreate does not wait for it;
        // a failure there (no config service) is only logged, as nothing catches it otherwise.
        Thread {
            try {
                RemoteConfigManager.getInstance()?.fetchConfig(this)
            } catch (e: Exception) {
                AppLogger.error(e)
            }
        }.start()
        BaseApplication.setMainContext(applicationContext)
        // Home and welcome fragments are added before the back-stack listener is registered.
        addHomeFragment()
        addWelcomeFragment()
        adjustSplashMargins()
        initMobileAds()
        supportFragmentManager.addOnBackStackChangedListener(fragmentCallback)
        onBackPressedDispatcher.addCallback(backPressedCallback)
        setupDrawerDelayed()
        registerNetworkReceiver()
        registerAdOverlayReceiver()
        registerUnlockReceiver()
        NotificationFlagHelper.instance.initFlagIfEmpty(this)
        handleOpenAction(intent)
        fromTomorrowWeather = intent.hasExtra("extra_tomorrow_weather")
        KeyboardUtils.registerSoftInputChangedListener(this.window, softInputListener)
        // With non-empty saved state, the whole back stack is popped, the same call onNewIntent
        // makes before switching address.
        if (savedInstanceState != null && !savedInstanceState.isEmpty) {
            supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
    }

    /**
     * Pending handler tasks are dropped first so none runs against a destroyed view; receivers are
     * unregistered inside try blocks that tolerate a missing registration.
     */
    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        supportFragmentManager.removeOnBackStackChangedListener(fragmentCallback)
        unregisterNetworkReceiver()
        unregisterUnlockReceiver()
        unregisterAdOverlayReceiver()
        AdManager.getInstance().release()
        KeyboardUtils.unregisterSoftInputChangedListener(this.window)
        super.onDestroy()
    }

    /**
     * Re-routes a new intent: logs its source, opens requested screens against the current top
     * fragment, switches address, queues alert and warning dialogs for the next layout pass, and
     * closes drawer and overlays when the intent should replace what is on screen.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        startWeatherService()
        var closeOverlays = false
        intent?.let {
            handleLaunchIntent(it)

            val top = FragmentUtils.getTop(supportFragmentManager)
            // Starts true only for the daily news settings action while some fragment is on top.
            var b = top != null && it.action == "ACTION_OPEN_SETTINGS_DAILY_NEWS"

            handleOpenAction(it, top)
            fromTomorrowWeather = it.hasExtra("extra_tomorrow_weather")
            // Example: address_id 42 clears the back stack, switches home to address 42 and forces
            // closeOverlays; the default -1 or 0 skips this.
            val addressId = it.getLongExtra("address_id", -1)
            if (addressId > 0L) {
                supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                homeFragment?.loadWeather(addressId)
                b = true
            }

            val showAlert = WeatherAlertDialog.getAlertData(it)
            // Overlays close when the intent targets a screen or address, or when it brings an
            // alert or a weather warning.
            closeOverlays = if (!b) {
                showAlert != null || hasWarningMessage(it)
            } else {
                b
            }
            // A running lock-screen service is stopped whenever the intent brings an alert or
            // warning.
            if ((showAlert != null || hasWarningMessage(it))
                && CollectionUtils.isServiceRunning(applicationContext, LockScreenService::class.java)
            ) {
                LockScreenService.sendStopBroadcast(applicationContext)
            }

            handleNotificationIntent(true, it)
            // One-shot layout listener: it removes itself on first call and then shows the alert
            // and warning, so they appear after the home view's next layout.
            homeFragment?.getHeaderView()?.viewTreeObserver?.addOnGlobalLayoutListener(
                object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        homeFragment?.getHeaderView()?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                        if (showAlert != null) {
                            WeatherAlertDialog(this@MainActivity).showAlert(showAlert)
                        }
                        showWarningFromIntent(it, null)
                    }
                })
        }
        KeyboardUtils.hideSoftInput(this)
        if (closeOverlays) {
            closeDrawer()
            collapseDrawerMenu()
            EventBus.getDefault().post(AppEvent.CLOSE_ALL_DIALOG)
            closeAllOverlays()
            exitDialog?.dismissDialog()
        }
    }

    /**
     * Back is blocked entirely while the splash is visible. The count is taken before super so
     * that a real pop, such as 2 to 1, can trigger the interstitial for the fragment that was on
     * top.
     */
    override fun onBackPressed() {
        if (isSplashVisible()) {
            return
        }
        val count = supportFragmentManager.backStackEntryCount
        val topInStack = FragmentUtils.getTopInStack(supportFragmentManager)
        super.onBackPressed()
        // No interstitial is considered when back did not remove a back-stack entry.
        if (supportFragmentManager.backStackEntryCount < count) {
            showInterstitialAfter(topInStack)
        }
    }

    /**
     * A focus gain while the drawer is open is not passed to the base class; focus loss and gains
     * with the drawer closed are.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (hasFocus && isDrawerOpen()) {
            return
        }
        super.onWindowFocusChanged(hasFocus)
    }

    /**
     * Builds the permission queue once; later calls return early. The completion lambda runs the
     * widget suggestion or the consent form, notifies home, and then hands any parked
     * pendingAction to home.
     */
    private fun setupPermissionChecker() {
        if (permissionFlow != null) {
            return
        }
        // The widget suggestion is announced on the event bus with the current address, and the
        // consent form is tried only after that dialog is dismissed.
        val checker = PermissionRequestQueue(this, activityLauncher) {
            if (suggestAddWidget) {
                val dialog = HomeWidgetSuggestDialog(this)
                dialog.setOnDismissListener { _ ->
                    showConsentFormIfNeeded()
                }
                widgetDialog = null
                widgetDialog = dialog
                EventBus.getDefault().post(MessageEvent(AppEvent.SHOW_DIALOG_SUGGEST_ADD_WIDGET, getCurrentAddress()))
                suggestAddWidget = false
            } else {
                showConsentFormIfNeeded()
            }
            homeFragment?.onPermissionQueueFinished(this)
            if (pendingAction.isNotEmpty()) {
                homeFragment?.handlePendingAction()
            }
        }
        // resetQueue runs before the callbacks are attached and before the queue is published in
        // permissionFlow.
        checker.resetQueue()
        val callbacks = HashMap<RequestType, RequestCallback>()
        callbacks[RequestType.OVERLAY_PERMISSION] = object : RequestCallback {
            override fun onDenied() {
                drawerFragment?.turnOffLocationFeatures()
            }

            // On API 23 and above the request is started and permissionFlowActive is set so
            // activityLauncher knows the return came from it; below 23 it reports false.
            override fun execute(): Boolean {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    permissionFlowActive = true
                    ForegroundState.requestOverlayPermission(this@MainActivity, activityLauncher)
                    return true
                }
                return false
            }
        }
        // Offered only when home has not handled the GPS prompt, GPS is off, and the stored
        // preferences exist and do not disable the prompt; a missing helper counts as disabled.
        callbacks[RequestType.ENABLE_GPS] = object : RequestCallback {
            override fun isAvailable(): Boolean {
                val fragment = homeFragment
                if (fragment != null && !fragment.isRefreshing() && !CollectionUtils.isGpsEnabled(this@MainActivity)) {
                    val helper = AppContainer.getInstance().getPreferencesHelper()
                    if (helper != null && !helper.isGpsDoNotShowAgain()) {
                        return true
                    }
                }
                return false
            }
        }
        // Both checks return false when the home fragment is null.
        callbacks[RequestType.UNIT_SETTING_DIALOG] = object : RequestCallback {
            override fun isAvailable(): Boolean {
                return homeFragment?.shouldShowUnitSetting() ?: false
            }

            override fun execute(): Boolean {
                return homeFragment?.showLocationRationale() ?: false
            }
        }
        // Uses the same rules as showConsentFormIfNeeded, so the form can appear as one queued
        // step.
        callbacks[RequestType.GOOGLE_CONSENT_FORM] = object : RequestCallback {
            override fun isAvailable(): Boolean {
                return canShowConsentForm()
            }

            override fun execute(): Boolean {
                return showConsentForm()
            }
        }
        // Only a grant is forwarded to home; denial takes no action here.
        callbacks[RequestType.POST_NOTIFICATION] = object : RequestCallback {
            override fun onGranted() {
                homeFragment?.onNotificationPermissionGranted()
            }
        }
        checker.setListeners(callbacks)
        permissionFlow = checker
    }

    /**
     * Without network a NoInternetDialog is shown and nothing opens; otherwise the manage screen
     * is added first and the search screen on top of it.
     */
    fun openSearchLocation() {
        if (!NetworkUtils.isConnected()) {
            NoInternetDialog(this).showDialog()
            return
        }
        openManageLocations()
        val search = SearchLocationFragment.Companion
        addFragment(search.newInstance(false))
    }

    fun openManageLocations() {
        if (WeatherUtils.isClickAllowed()) {
            val factory = ManageLocationFragment.Factory
            addFragment(factory.newInstance())
        }
    }

    fun openRadar() {
        if (WeatherUtils.isClickAllowed()) {
            val radar = WeatherRadarFragment.Companion
            addFragment(radar.newInstance(getCurrentAddress()?.id ?: -1L, false))
            closeDrawer()
        }
    }

    fun openWidgets() {
        if (WeatherUtils.isClickAllowed()) {
            addFragment(WeatherWidgetsFragment.newInstance())
            closeDrawer()
        }
    }

    fun closeDrawer() {
        binding.drawerLayout.closeDrawer(GravityCompat.START)
    }

    fun openDrawer() {
        binding.drawerLayout.openDrawer(GravityCompat.START)
        drawerFragment?.refreshItems()
    }

    /**
     * Used to block back presses and to decide in onConsentFinished whether the opening ad should
     * follow the splash.
     */
    fun isSplashVisible(): Boolean {
        return binding.layoutContent.layoutSplash.splashScreen.isViewVisible()
    }

    override fun isDrawerOpen(): Boolean {
        return binding.drawerLayout.isDrawerOpen(GravityCompat.START)
    }

    fun refreshWeather() {
        homeFragment?.let { it.refreshWeather() }
    }

    /**
     * Uses the same START-gravity check as isDrawerOpen; returns whether it consumed the back
     * press.
     */
    fun closeDrawerIfOpen(): Boolean {
        if (binding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            closeDrawer()
            return true
        }
        return false
    }

    fun getAddresses(): ArrayList<Address>? {
        return homeFragment?.getAddresses()
    }

    fun getCurrentAddress(): Address? {
        return homeFragment?.getDefaultAddress()
    }

    fun updateDrawer() {
        drawerFragment?.updateItems()
    }

    fun collapseDrawerMenu() {
        drawerFragment?.setExpanded(false)
    }

    /**
     * ACTION_USER_UNLOCKED is added only on API 24 and above; registration failures are swallowed,
     * leaving the unlock check inactive.
     */
    private fun registerUnlockReceiver() {
        try {
            val intentFilter = IntentFilter()
            intentFilter.addAction(Intent.ACTION_USER_PRESENT)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intentFilter.addAction(Intent.ACTION_USER_UNLOCKED)
            }
            registerReceiver(unlockReceiver, intentFilter)
        } catch (_: Exception) {
        }
    }

    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered; it
     * is swallowed here, as in the other unregister methods.
     */
    private fun unregisterUnlockReceiver() {
        try {
            unregisterReceiver(unlockReceiver)
        } catch (_: Exception) {
        }
    }

    /**
     * Registered for the whole activity lifetime, from onCreate to onDestroy, not just while
     * visible.
     */
    private fun registerNetworkReceiver() {
        try {
            val intentFilter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
            registerReceiver(networkReceiver, intentFilter)
        } catch (_: Exception) {
        }
    }

    private fun unregisterNetworkReceiver() {
        try {
            unregisterReceiver(networkReceiver)
        } catch (_: Exception) {
        }
    }

    /**
     * Uses LocalBroadcastManager, so only broadcasts sent inside this process with these two
     * actions reach adOverlayReceiver.
     */
    private fun registerAdOverlayReceiver() {
        try {
            val intentFilter = IntentFilter("ACTION_ON_USER_RETURN_APP").apply {
                addAction("ACTION_ON_INTER_AD_OVERLAY")
            }
            LocalBroadcastManager.getInstance(this).registerReceiver(
                adOverlayReceiver, intentFilter
            )
        } catch (_: Exception) {
        }
    }

    private fun unregisterAdOverlayReceiver() {
        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(adOverlayReceiver)
        } catch (_: Exception) {
        }
    }

    fun requestNotificationPermission() {
        permissionFlow?.requestNotification()
    }

    /**
     * Shows a dialog the permission queue built for this screen, unless the screen is going away.
     */
    fun showDialog(dialog: Dialog) {
        if (!isFinishing && !isDestroyed) {
            dialog.show()
        }
    }

    /**
     * Called by the queue's dialogs when they close, so the queue goes on to its next step.
     */
    fun hidePermissionFlow() {
        permissionFlow?.advance()
    }

    fun openHourly() {
        handler.postDelayed({ homeFragment?.onRefreshComplete() }, 200)
    }

    private fun openWeatherNews() {
        handler.post { addFragment(WeatherNewsFragment.newInstance()) }
    }

    private fun startWeatherService() {
        RenvaNixService.companion.startIfEnabled(this)
    }

    /**
     * Restarts the queue with fixed flags and marks the next launcher result as belonging to this
     * restart; without a queue nothing happens and the flag stays unset.
     */
    fun restartPermissionFlow() {
        val flow = permissionFlow
        if (flow != null) {
            flow.requestLocation(true, false, true)
            adOverlayPending = true
        }
    }

    /**
     * Reports idle when no queue has been built yet.
     */
    fun isPermissionFlowIdle(first: Boolean, second: Boolean): Boolean {
        return permissionFlow?.requestLocationWithFlags(first, second) ?: true
    }

    /**
     * Shows the form immediately and marks SHOWING only if it actually appeared. On dismissal
     * consent counts as GATHERED, and ads start without splash via initAds(false) or, if ads are
     * still refused, startup completes.
     */
    private fun showConsentForm(): Boolean {
        val shown = ConsentManager.getInstance(this).showConsentForm(this) { formError ->
            if (formError != null) {
                AppLogger.error("Show form error: " + formError.message)
            }
            consentStatus = ConsentStatus.GATHERED
            if (canInitAds()) {
                initAds(false)
            } else {
                onAdOpaCompleted()
            }
        }
        if (shown) {
            consentStatus = ConsentStatus.SHOWING
        }
        return shown
    }

    private fun showConsentFormIfNeeded(): Boolean {
        if (canShowConsentForm()) {
            return showConsentForm()
        }
        return false
    }

    /**
     * showSplash decides both whether the splash is visible and whether the opening ad is
     * requested; the banner is loaded in every case. Nothing happens when the application object
     * is null.
     */
    private fun initAds(showSplash: Boolean) {
        val currentApplication = application
        if (currentApplication != null) {
            if (showSplash) {
                showSplash()
            } else {
                hideSplash()
            }
            // The initialisation callback schedules the deferred loaders through
            // scheduleStartupTask rather than loading them inline.
            val adManager = AdManager.getInstance().init(currentApplication) { scheduleStartupTask() }
            val remoteConfig = RemoteConfigManager.factory.getOrCreate()
            adManager.setInterstitialConfig(remoteConfig.getInterstitialConfig())
                .setAppOpenConfig(remoteConfig.getAppOpenConfig())
            if (showSplash) {
                showOpaAd()
            }
            AdManager.getInstance().loadAd(getBannerContainer())
        }
    }

    /**
     * Debounces: repeated calls within 2 seconds cancel the earlier post, so startupTask runs
     * once, 2000 ms after the last call.
     */
    private fun scheduleStartupTask() {
        handler.removeCallbacks(startupTask)
        handler.postDelayed(startupTask, 2000L)
    }

    /**
     * When the ad shows, the drawer is locked and adStatus becomes LOADING unless startup already
     * completed; closing it completes startup only if no other opening ad is still showing.
     */
    private fun showOpaAd() {
        val shown = OpaAds.tryShowOpa(this, this, object : ShowCallback() {
            override fun onAdClosed() {
                super.onAdClosed()
                if (!OpaAds.isShowing() && adStatus != LoadState.COMPLETED) {
                    onAdOpaCompleted()
                }
            }
        })
        if (shown) {
            setDrawerEnabled(false)
            if (adStatus != LoadState.COMPLETED) {
                adStatus = LoadState.LOADING
            }
        }
    }

    /**
     * Deferred 350 ms after onCreate; the drawer panel width and the navigation fragment are set
     * only then.
     */
    private fun setupDrawerDelayed() {
        handler.postDelayed({
            val params = binding.navigationContainer.layoutParams as DrawerLayout.LayoutParams
            // Example: a 1080 px wide screen gives an 864 px drawer panel.
            params.width = (ScreenUtils.getScreenWidth() * 0.8f).toInt()
            binding.navigationContainer.layoutParams = params
            drawerFragment = NavigationFragment.newInstance()
            drawerFragment?.let {
                FragmentUtils.add(supportFragmentManager, it, R.id.navigation_container, false, false)
            }
            // onDrawerOpened notifies drawer and home and marks the activity not visible;
            // onDrawerClosed reverses this, restoring visibility only if the window currently has focus.
            binding.drawerLayout.addDrawerListener(object : DrawerLayout.DrawerListener {
                override fun onDrawerOpened(drawerView: View) {
                    drawerFragment?.onDrawerOpened()
                    homeFragment?.onFirstLoad()
                    BaseApplication.getActivityTracker()?.handleWindowFocusChanged(this@MainActivity, false)
                }

                override fun onDrawerClosed(drawerView: View) {
                    drawerFragment?.onDrawerClosed()
                    homeFragment?.onAppResume()
                    BaseApplication.getActivityTracker()
                        ?.handleWindowFocusChanged(this@MainActivity, this@MainActivity.hasWindowFocus())
                }

                override fun onDrawerStateChanged(newState: Int) {
                }

                override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
                }
            })
        }, 350L)
    }

    /**
     * Negative margins stretch the splash under the status bar and, when present, the navigation
     * bar; for a 72 px status bar the top margin becomes -72.
     */
    private fun adjustSplashMargins() {
        val params = binding.layoutContent.layoutSplash.splashScreen.layoutParams as RelativeLayout.LayoutParams
        params.topMargin = -BarUtils.getStatusBarHeight()
        if (BarUtils.isSupportNavBar()) {
            params.bottomMargin = -BarUtils.getNavBarHeight()
        }
        binding.layoutContent.layoutSplash.splashScreen.layoutParams = params
    }

    /**
     * Resets the loading text to the first message and starts the icon animation 100 ms after the
     * splash becomes visible.
     */
    private fun showSplash() {
        binding.layoutContent.layoutSplash.tvSplashLoading.resetAnimation()
        val loadingView = binding.layoutContent.layoutSplash.tvSplashLoading
        loadingView.setText(AqiParser.parse(getText(R.string.loading_message)))
        binding.layoutContent.layoutSplash.splashScreen.show()
        handler.postDelayed({ animateSplash() }, 100L)
    }

    /**
     * Loops the animated splash icon until hideSplash clears splashAnimating, and lengthens the
     * loading message over time.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    private fun animateSplash() {
        if (splashAnimating) {
            return
        }
        splashAnimating = true
        val drawable = getDrawable(R.drawable.ic_splash_animated) as? AnimatedVectorDrawable
        if (drawable != null) {
            splashIconDrawable = drawable
            binding.layoutContent.layoutSplash.ivAppIcon.setImageDrawable(drawable)
            // 18 dp of padding on every side of the icon; the pixel value depends on screen
            // density.
            val padding = ConvertUtils.dp2px(18.0f)
            binding.layoutContent.layoutSplash.ivAppIcon.setPadding(padding, padding, padding, padding)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // On API 23 and above the end callback restarts the animation for as long as
                // splashAnimating is true; each start shows the loading text, starts its animation
                // after 20 ms if idle, and hides the overlay 300 ms later.
                drawable.registerAnimationCallback(object : Animatable2.AnimationCallback() {
                    override fun onAnimationEnd(animatedDrawable: Drawable?) {
                        if (!splashAnimating) {
                            return
                        }
                        binding.layoutContent.layoutSplash.ivAppIconOverlay.show()
                        (animatedDrawable as? Animatable)?.start()
                    }

                    override fun onAnimationStart(animatedDrawable: Drawable?) {
                        super.onAnimationStart(animatedDrawable)
                        binding.layoutContent.layoutSplash.tvSplashLoading.show()
                        if (!binding.layoutContent.layoutSplash.tvSplashLoading.isAnimating()) {
                            handler.postDelayed({
                                binding.layoutContent.layoutSplash.tvSplashLoading.startAnimation()
                            }, 20L)
                        }
                        handler.postDelayed({
                            binding.layoutContent.layoutSplash.ivAppIconOverlay.invisible()
                        }, 300L)
                    }
                })
            } else {
                // Without animation callbacks the animation is restarted by polling.
                val overlayAnimationTask = object : Runnable {
                    override fun run() {
                        if (!drawable.isRunning) {
                            binding.layoutContent.layoutSplash.ivAppIconOverlay.show()
                            drawable.start()
                            handler.postDelayed({
                                binding.layoutContent.layoutSplash.ivAppIconOverlay.invisible()
                            }, 300L)
                        }
                        handler.postDelayed(this, 900L)
                    }
                }
                overlayTask = overlayAnimationTask
                handler.postDelayed(overlayAnimationTask, 900L)
            }
            // The first run starts here for both branches; the callback or the polling task takes
            // over afterwards.
            drawable.start()
        }
        // Loading text timeline: first message at once, the long message at 3 s, and the longer
        // message at 6 s only if the splash was still animating at the 3 s mark.
        val loadingView = binding.layoutContent.layoutSplash.tvSplashLoading
        loadingView.show()
        handler.postDelayed({
            loadingView.setText(AqiParser.parse(getText(R.string.loading_message_long)))
            if (splashAnimating) {
                handler.postDelayed({
                    loadingView.setText(AqiParser.parse(getText(R.string.loading_message_longer)))
                }, 3000L)
            }
        }, 3000L)
    }

    /**
     * Closes any previous exit dialog first so at most one is shown at a time.
     */
    private fun showExitDialog() {
        dismissExitDialog()
        val dialog = ExitDialog()
        exitDialog = dialog
        dialog.showDialog(this)
    }

    /**
     * Closes the dialogs this activity keeps open itself (the unlock info dialog and the widget
     * suggestion); the others close on CLOSE_ALL_DIALOG.
     */
    private fun closeAllOverlays() {
        suggestDialog?.dismiss()
        widgetDialog?.dismissDialog()
    }

    private fun dismissExitDialog() {
        val dialog = exitDialog
        if (dialog != null && dialog.isDialogShowing()) {
            dialog.dismissDialog()
        }
    }

    /**
     * Returns false at once when nothing is cached and the intent has no warning extra; otherwise
     * the result depends only on whether that extra parses as a WarningMessage.
     */
    private fun hasWarningMessage(intent: Intent): Boolean {
        val message = warningMessage
        if (message == null && !intent.hasExtra("extra_weather_warning_data")) {
            return false
        }
        return intent.getSerializableExtra("extra_weather_warning_data") is WarningMessage
    }

    /**
     * Reacts to every back-stack change: an empty stack restores home and the drawer, a push hides
     * home and locks the drawer, and lastBackStackCount records the new size for the next
     * comparison.
     */
    private fun handleBackStackChanged() {
        val count = supportFragmentManager.backStackEntryCount
        if (count == 0) {
            val drawer = drawerFragment
            if (drawer != null && drawer.shouldReopen()) {
                openDrawer()
            }
        }
        // On the single-page home, returning from any pushed screen to an empty stack notifies
        // HomeSingleFragment.
        val legacyHome = FeatureToggle.isLegacyHome()
        if (!legacyHome && count == 0 && lastBackStackCount > 0) {
            (homeFragment as? HomeSingleFragment)?.onBackToHome()
        }
        // Any pop tries the consent form, but only when the permission queue is absent or
        // finished.
        if (count < lastBackStackCount) {
            val flow = permissionFlow
            if (flow == null || flow.isQueueDone()) {
                showConsentFormIfNeeded()
            }
        }
        // Example: 0 to 1 updates home's loading state; 1 to 2 pauses fragments[0] if it is a
        // BaseFragment; 2 to 1 resumes fragments[0].
        // The exit callback only acts on home; with a screen stacked, back pops it.
        backPressedCallback.isEnabled = count == 0
        if (count > 0) {
            homeFragment?.onFirstLoad()
            setDrawerEnabled(false)
            if (lastBackStackCount == 0 && count == 1) {
                homeFragment?.updateLoadingState(false)
            } else {
                val fragments = FragmentUtils.getFragmentsInStack(supportFragmentManager)
                val size = fragments.size
                if (size > 0) {
                    val previousCount = lastBackStackCount
                    // previousCount is a one-based position: on a push it names the screen now
                    // covered, on a pop the new count names the screen uncovered.
                    if (previousCount in 1..size && previousCount < count) {
                        (fragments[previousCount - 1] as? BaseFragment)?.getScreenTimer()?.stop()
                    } else if (size >= count) {
                        (fragments[count - 1] as? BaseFragment)?.getScreenTimer()?.start()
                    }
                }
            }
            lastBackStackCount = count
        } else {
            homeFragment?.onAppResume()
            lastBackStackCount = 0
            setDrawerEnabled(isWelcomeClosed())
            homeFragment?.updateLoadingState(true)
        }
    }

    /**
     * Only on first launch; the drawer stays locked until onAdOpaCompleted unlocks it.
     */
    private fun addWelcomeFragment() {
        if (AppContainer.getInstance().getOrCreatePreferencesHelper(this).isWelcomeScreenShown()) {
            setDrawerEnabled(false)
            val fragment = WelcomeFragment.newInstance()
            mainFragment = fragment
            FragmentUtils.add(supportFragmentManager, fragment, R.id.dialog_container, false, false)
            fragmentAdded = true
        }
    }

    /**
     * Picks the single-page home when either toggle asks for it, passing the launching intent's
     * address_id, or -1 when absent, and registers it under the tag HomeFragment in the shared
     * container.
     */
    private fun addHomeFragment() {
        // Recreated with saved state, the restored home is kept rather than added again.
        (supportFragmentManager.findFragmentByTag("HomeFragment") as? BaseHomeFragment)?.let { homeFragment = it; return }
        val addressId = intent.getLongExtra("address_id", -1L)
        val fragment: BaseHomeFragment? =
            if (!FeatureToggle.isSinglePageHome() && !FeatureToggle.isSinglePageForced()) {
                HomeFragment.newInstance(addressId)
            } else {
                HomeSingleFragment.newInstance(addressId)
            }
        homeFragment = fragment
        if (fragment != null) {
            val transaction = supportFragmentManager.beginTransaction()
            transaction.add(R.id.dialog_container, fragment, "HomeFragment")
            transaction.commit()
        }
    }

    /**
     * Home is told first; the queue then starts at once, or waits for the welcome screen to close
     * through pendingPermissionCheck.
     */
    private fun onDataReady() {
        homeFragment?.isDataAvailable()
        if (isWelcomeClosed()) {
            permissionFlow?.startQueue()
        } else {
            pendingPermissionCheck = true
        }
    }

    /**
     * When a warning is present, the cached message takes precedence over the intent's, and
     * onComplete is not called at all; only the no-warning path reports false.
     */
    private fun showWarningFromIntent(intent: Intent, onComplete: ((Boolean) -> Unit)?) {
        val isHasWarningMessage = hasWarningMessage(intent)
        if (isHasWarningMessage) {
            val warningMessage = intent.getSerializableExtra("extra_weather_warning_data") as? WarningMessage
            if (warningMessage != null) {
                this.warningMessage?.let {
                    homeFragment?.onWeatherWarning(it.getAddressId(), it)
                } ?: run {
                    this.warningMessage = warningMessage
                    homeFragment?.onWeatherWarning(warningMessage.getAddressId(), warningMessage)
                }
                return
            }
        }
        onComplete?.invoke(false)
    }

    /**
     * Marks consent as waiting so onConsentUpdated can move it to UPDATED, and covers the screen
     * with the splash meanwhile.
     */
    private fun showWaitingConsent() {
        AppLogger.debug("waitConsentStatus")
        consentStatus = ConsentStatus.REQUESTING
        showSplash()
    }

    override fun onResume() {
        super.onResume()
        InAppUpdateUtils.resumeInProgressUpdate(this)
    }

    /**
     * Shared by initAds and the soft input listener, which fill and empty this container.
     */
    fun getBannerContainer(): ViewGroup {
        return binding.layoutContent.frBottomBanner
    }

    fun onInitData() {
    }

    /** In-app updates (UpdateActivity): the Play flow starts from this launcher. */
    private val updateLauncher: ActivityResultLauncher<IntentSenderRequest> =
        registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { }
    private var updateType = AppUpdateType.FLEXIBLE

    /** The update screen covers the drawer, so it is closed first. */
    override fun prepareUpdate() {
        closeDrawerIfOpen()
    }

    override fun setUpdateType(updateType: Int) {
        this.updateType = updateType
    }

    override fun getLauncher(): ActivityResultLauncher<IntentSenderRequest> = updateLauncher

    /** A flexible update that finished downloading is installed now. */
    override fun onUpdateStateChanged() {
        if (updateType == AppUpdateType.FLEXIBLE) {
            AppUpdateManagerFactory.create(this).completeUpdate()
        }
    }

    /**
     * Only leaving one of the listed screens triggers an ad, and never when a
     * ManageLocationFragment still has its search open. A ready ad is shown; an unready one is
     * replaced by a newly loaded ad for the next time, without showing anything now.
     */
    fun showInterstitialAfter(fragment: Fragment?) {
        if (canInitAds() && (fragment is StyleFragment || fragment is HourlyFragment || fragment is DailyFragment
                    || fragment is WeatherWidgetsFragment
                    || fragment is WeatherWidgetSettingsFragment || fragment is ManageLocationFragment)
        ) {
            if (fragment is ManageLocationFragment && FragmentUtils.getTop(supportFragmentManager) is SearchLocationFragment) {
                return
            }
            val ad = interstitialAd
            if (ad != null && ad.isAdReady()) {
                interstitialAd?.show(this)
            } else {
                loadInterstitial()
            }
        }
    }

    /**
     * Shown only when the ad manager has a ready back-press ad; otherwise nothing happens.
     */
    fun showBackPressAd() {
        val ad = AdManager.getInstance().backPressAd
        if (ad != null && ad.isAdReady()) {
            AdManager.getInstance().backPressAd?.show(this)
        }
    }

    /**
     * The callback reports false for a null address or an empty or null list; otherwise it gets
     * the dialog's own shown result.
     */
    fun showWarningDialog(
        addressId: Long?,
        list: List<WarningMessage>?,
        messageSelected: WarningMessage,
        callback: ((Boolean) -> Unit)?
    ) {
        if (addressId == null) {
            callback?.invoke(false)
            return
        }
        val dialog = WeatherWarningDialog(this)
        if (list != null && list.isNotEmpty()) {
            val shown = dialog.show(addressId, list, messageSelected)
            callback?.invoke(shown)
            return
        }
        callback?.invoke(false)
    }

    /**
     * The address id is read as a Number and converted to Long before switching.
     */
    /** A place picked in the drawer's list (LocationListFragment) opens as on home, and the drawer closes to show it. */
    override fun onAddressSelected(address: Address) {
        selectAddress(address)
        closeDrawer()
    }

    fun selectAddress(address: Address) {
        homeFragment?.let {
            val id: Number = address.id
            it.loadWeather(id.toLong())
        }
    }

    /**
     * A missing drawer fragment, giving a null result, is logged as lock screen off.
     */
    fun logLockScreenState() {
        val checked = drawerFragment?.isLockScreenEnabled()
        FirebaseEvents.logClick(if (checked == true) HomeScreenEvent.HOME_LOCK_SCREEN_ON else HomeScreenEvent.HOME_LOCK_SCREEN_OFF)
    }

    /**
     * A null address id or a blocked click opens nothing.
     */
    fun openDailyDetail(addressId: Long?, dayIndex: Int) {
        if (addressId != null) {
            if (WeatherUtils.isClickAllowed()) {
                val daily = DailyFragment.Companion
                addFragment(daily.newInstance(addressId, dayIndex, false))
            }
        }
    }

    /**
     * p is the fragment currently on top, null when called from onCreate; it prevents opening a
     * settings or notification screen that is already on top, such as when NotificationFragment is
     * already showing.
     */
    private fun handleOpenAction(intent: Intent, p: Fragment? = null) {
        if (intent.action == "ACTION_OPEN_WIDGET_SETTINGS") {
            FirebaseEvents.logClick(WidgetEvent.WIDGET_SETTING)
            addFragment(WeatherWidgetSettingsFragment.newInstance())
        } else if (intent.action == "ACTION_OPEN_SETTINGS_DAILY_NEWS") {
            val boo = p is WeatherNewsFragment
            if (!boo) {
                openWeatherNews()
            }
        } else if (intent.action == "ACTION_OPEN_SETTING_DAILY_NOTIFICATION") {
            if (p !is NotificationFragment) {
                addFragment(NotificationFragment.newInstance())
            }
        } else if (intent.action == "ACTION_SHOW_DIALOG_INFO_NOTIFICATION_FULL_SCREEN") {
            scheduleConsentCheck()
        }
    }

    /**
     * Debounces: any earlier pending check is cancelled, so bursts of triggers run
     * consentCheckTask once, 200 ms after the last call.
     */
    private fun scheduleConsentCheck() {
        handler.removeCallbacks(consentCheckTask)
        handler.postDelayed(consentCheckTask, 200L)
    }
}
