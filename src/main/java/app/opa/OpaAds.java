/*
 * Coordinates app open and interstitial ads through the helpers that AdManager hands out, and
 * works out when the next ad attempt should happen. The static methods are the public entry points
 * and call private methods on the single INSTANCE, which holds no fields, so all ad state lives in
 * the AdManager helpers. A show request first tries a cached interstitial, then an app open ad
 * that is already loaded, and only then loads and shows a fresh interstitial. refreshAdsAndWidgets
 * preloads both ad kinds while online and then refreshes the home screen widgets.
 */
package app.opa;

import android.content.Context;
import android.os.Build;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.NetworkUtils;

import ads.AdManager;
import ads.AdsConfig;

import app.core.DrawableIds;
import app.core.LayoutIds;

import ir.zenvedor.havashenasi.services.WidgetsControllerService;
import ir.zenvedor.havashenasi.ui.main.MainActivity;

import logging.AppLogger;


import ads.wrapper.AdsCallback;
import ads.wrapper.AppOpenAdsHelper;
import wrapper.InterstitialAdsHelper;
import wrapper.ShowCallback;

/**
 * OPA ads utility class
 * Handles loading and showing of app open/interstitial ads
 *
 */
public final class OpaAds {

    /**
     * Only instance; the static methods use it to reach the private helpers, and since the class
     * has no fields it carries no state between calls.
     */
    public static final OpaAds INSTANCE = new OpaAds();

    private OpaAds() {
    }


    /**
     * Get delay in milliseconds before next ad attempt
     * @param context Context used to look up the app open ad
     * @return Delay in ms (at most 15 minutes), -1 if ads disabled
     */
    public static long getNextAdDelay(Context context) {
        // -1 is returned before any network or helper check, so disabled ads never cause a helper
        // lookup.
        if (!AdsConfig.getInstance().isAdsEnabled()) return -1L;

        AppLogger.debug("checkAvailableAndPreInitAds");
        // Offline there is nothing to load, so the next attempt is pushed to the 15 minute cap
        // (1000 * 60 * 15 = 900000 ms).
        if (!NetworkUtils.isConnected()) {
            return 1000 * 60 * 15L;
        }

        AppOpenAdsHelper appOpenAdsHelper = AdManager.getInstance().getAppOpenAdsHelper(context, null);
        // While an app open ad is on screen, the next attempt waits the full 15 minutes.
        if (appOpenAdsHelper != null && appOpenAdsHelper.isOpaShown()) {
            return 1000 * 60 * 15L;
        }

        // With no helper the cap is used; otherwise the helper supplies the wait.
        long delay = appOpenAdsHelper != null ? appOpenAdsHelper.getElapsedOrPreload() : 1000 * 60 * 15L;

        // Clamps the delay so that both 0 and anything above 900000 ms become 900000, which means
        // 0 never means "now". Example: 30000 stays 30000, 1200000 (20 minutes) becomes 900000,
        // and 0 becomes 900000.
        return (delay == 0 || delay > 1000 * 60 * 15L) ? 1000 * 60 * 15L : delay;
    }

    /**
     * Try to show OPA ads
     * @param activity AppCompatActivity to show ads on
     * @param opaListener Callback for ad events
     * @return true if an ad was shown or started, false otherwise
     */
    public static boolean tryShowOpa(AppCompatActivity activity, AdsCallback opaListener, ShowCallback showCallback) {

        // First try to show cached OPA
        if (INSTANCE.tryShowCachedOpa(activity, opaListener, showCallback)) {
            // True is returned as soon as a cached ad has been handed off, even when the actual
            // show is posted to run later.
            return true;
        }

        // If no cached ad, try to load and show interstitial
        InterstitialAdsHelper helper = AdManager.getInstance().getInterstitialAdsHelper(activity, opaListener);
        // A fresh interstitial is loaded and shown straight away; this path passes null as the
        // ShowCallback.
        if (helper != null) {
            INSTANCE.showInterstitialNow(helper, activity, opaListener, null);
        }

        // Only a missing helper counts as failure: the listener gets onAdNotShown and the caller
        // gets false. When a helper exists, true means the load and show were started, not that an
        // ad appeared.
        if (helper == null) {
            opaListener.onAdNotShown();
            return false;
        }

        return true;
    }

    /**
     * Check if interstitial ad is loaded and ready
     * @return true if interstitial is ready to show
     */
    public static boolean isInterstitialLoaded() {
        // Reads the manager's field directly and needs no context; a helper that has not been set
        // yet counts as not ready.
        InterstitialAdsHelper interstitial = AdManager.getInstance().interstitialAdsHelper;
        return interstitial != null && interstitial.isAdReady();
    }

    /**
     * Check if OPA can be shown
     * @return true if no interstitial is ready and no other ad is busy
     */
    public static boolean canShowOpa() {
        // True only when no interstitial is ready, none is loading, and no app open ad is
        // currently shown.
        return !isInterstitialLoaded() && !isAnyAdLoaded();
    }

    /**
     * Check if the interstitial is loading or the app open ad is shown
     * @return true if any ad is busy
     */
    public static boolean isAnyAdLoaded() {
        InterstitialAdsHelper interstitial = AdManager.getInstance().interstitialAdsHelper;
        // A loading interstitial counts as busy, and so does an app open ad on screen; a ready but
        // unshown ad does not.
        if (interstitial != null && interstitial.isLoading()) {
            return true;
        }

        AppOpenAdsHelper appOpen = AdManager.getInstance().appOpenAdsHelper;
        return appOpen != null && appOpen.isOpaShown();
    }

    /**
     * Check if the app open ad is on screen
     * @return true while an app open ad is shown
     */
    public static boolean isShowing() {
        AppOpenAdsHelper appOpen = AdManager.getInstance().appOpenAdsHelper;
        return appOpen != null && appOpen.isOpaShown();
    }

    /**
     * Refresh ads and home screen widgets
     * @param context Context for refreshing widgets
     */
    public static void refreshAdsAndWidgets(Context context) {
        // The early return also skips the widget refresh, so widgets are refreshed only while ads
        // are enabled.
        if (!AdsConfig.getInstance().isAdsEnabled()) return;

        // Preloading happens only while online; the widgets are refreshed in either case.
        if (NetworkUtils.isConnected()) {
            // Pre-initialize ads
            INSTANCE.preloadInterstitial(context);
            INSTANCE.preloadAppOpenAd(context);
        }
        WidgetsControllerService.Companion.refreshWidgets(context);
    }

    /**
     * Preload app open ad
     * @param context Context for loading ad
     */
    private void preloadAppOpenAd(Context context) {
        AppOpenAdsHelper helper = AdManager.getInstance().getAppOpenAdsHelper(context, null);
        if (helper != null) {
            // The loading view is inflated only once per helper and then reused, while the loading
            // image resource is set again on every preload.
            if (helper.getLoadingView() == null) {
                View loadingView = View.inflate(context, LayoutIds.adLoading, null);
                helper.setLoadingView(loadingView);
            }
            helper.setLoadingImageRes(DrawableIds.adLoading);
            helper.preLoad();
        }
    }

    /**
     * Preload interstitial ad
     * @param context Context for loading ad
     */
    private void preloadInterstitial(Context context) {
        InterstitialAdsHelper helper = AdManager.getInstance().getInterstitialAdsHelper(context, null);
        if (helper != null) {
            // Same loading view setup as the app open preload, applied to the interstitial helper
            // before preLoad.
            if (helper.getLoadingView() == null) {
                View loadingView = View.inflate(context, LayoutIds.adLoading, null);
                helper.setLoadingView(loadingView);
            }
            helper.setLoadingImageRes(DrawableIds.adLoading);
            helper.preLoad();
        }
    }

    /**
     * Show app open ad
     * @param activity Activity to show ad on
     * @param opaListener Callback for ad events
     * @return true if ad was shown, false otherwise
     */
	private boolean showAppOpenAdInternal(AppCompatActivity activity, 
                                        AdsCallback opaListener, ShowCallback showCallback) {
        // Unlike the preload path, this passes the listener to the lookup and also sets it as the
        // helper's callback before showing, so ad events reach opaListener.
        AppOpenAdsHelper helper = AdManager.getInstance().getAppOpenAdsHelper(activity, opaListener);
        if (helper != null) {
            if (helper.getLoadingView() == null) {
                View loadingView = View.inflate(activity, LayoutIds.adLoading, null);
                helper.setLoadingView(loadingView);
            }
            helper.setLoadingImageRes(DrawableIds.adLoading);
            helper.setCallback(opaListener);
            return helper.showAsOpa(activity);
        }
        return false;
    }

    /**
     * Show interstitial ad immediately
     * @param helper Interstitial ad helper
     * @param activity Activity to show ad on
     * @param opaListener Callback for ad events
     */
    private void showInterstitialNow(InterstitialAdsHelper helper, 
                                  AppCompatActivity activity, 
                                  AdsCallback opaListener, ShowCallback showCallback) {
        if (helper.getLoadingView() == null) {
            View loadingView = View.inflate(activity, LayoutIds.adLoading, null);
            helper.setLoadingView(loadingView);
        }
        helper.setLoadingImageRes(DrawableIds.adLoading);
        // Callbacks are attached before loadAd and show, so events from either step reach the
        // listeners; show is called right after loadAd in the same call.
        helper.setCallback(opaListener);
        helper.setShowCallback(showCallback);
        helper.loadAd();
        helper.show(activity);
    }

    /**
     * Try to show cached OPA
     * @param activity Activity to show ad on
     * @param opaListener Callback for ad events
     * @return true if ad was shown, false otherwise
     */
    private boolean tryShowCachedOpa(AppCompatActivity activity, 
                                   AdsCallback opaListener, ShowCallback showCallback) {
        // Check for cached interstitial
        InterstitialAdsHelper interstitialHelper = AdManager.getInstance()
                .getInterstitialAdsHelper(activity, opaListener);
        // An interstitial helper that reports isOpaShown is reused as the cached source for the
        // OPA.
        if (interstitialHelper != null && interstitialHelper.isOpaShown()) {
            AppLogger.info("use InterstitialOPA cached to show OPA");
            // In MainActivity the show is posted to its handler, so it runs after the current
            // message finishes; elsewhere it runs inline. In both cases the method reports true
            // right away.
            if (activity instanceof MainActivity) {
                ((MainActivity) activity).getHandler()
                        .post(() -> showInterstitialNow(interstitialHelper, activity, opaListener, showCallback));
            } else {
                showInterstitialNow(interstitialHelper, activity, opaListener, showCallback);
            }
            return true;
        }

        // App open ads are not used on Redmi devices
        if (gh.m_2.t(Build.BRAND.toString(), "redmi", true)) {
            return false;
        }

        // Check for cached app open ad
        AppOpenAdsHelper appOpenHelper = AdManager.getInstance()
                .getAppOpenAdsHelper(activity, opaListener);
        // Only an app open ad that is already loaded is used here; nothing is loaded on this path.
        if (appOpenHelper != null && appOpenHelper.isAdReady()) {
            boolean showResult = showAppOpenAdInternal(activity, opaListener, null);
            AppLogger.info("use AppOpenAd cached to show OPA, show = " + showResult);
            // Unlike the interstitial path, the result reflects whether showAsOpa succeeded, so a
            // failed show falls through to a fresh interstitial in tryShowOpa.
            return showResult;
        }

        // Neither cached source is available.
        return false;
    }
}
