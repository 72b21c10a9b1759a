/*
 * Stand-in for the vendor ad layer's manager (ads.AdManager of the ad SDK, which can't be had
 * here). This build carries no ads (AdsConfig): it hands out no ad helpers (null), loads no banner,
 * and init reports itself done at once so the app's own start goes on.
 */
package ads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import ads.wrapper.AdsCallback;
import ads.wrapper.AppOpenAdsHelper;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import wrapper.InterstitialAdsHelper;

public final class AdManager {
    private static final AdManager INSTANCE = new AdManager();

    /** Null: no app-open ad helper exists without an ad SDK. */
    public AppOpenAdsHelper appOpenAdsHelper;
    /** Null: no interstitial helper exists without an ad SDK. */
    public InterstitialAdsHelper interstitialAdsHelper;
    private boolean active;
    private boolean pendingRestart;

    private AdManager() {
    }

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public AdManager init(Application application, Function0<Unit> onInitialized) {
        if (onInitialized != null) onInitialized.invoke();
        return this;
    }

    /** No ad units here: the remote interstitial settings are taken and not used. */
    public AdManager setInterstitialConfig(String config) {
        return this;
    }

    /** No ad units here: the remote app open settings are taken and not used. */
    public AdManager setAppOpenConfig(String config) {
        return this;
    }

    public AppOpenAdsHelper getAppOpenAdsHelper(Context context, AdsCallback callback) {
        return appOpenAdsHelper;
    }

    public InterstitialAdsHelper getInterstitialAdsHelper(Context context, AdsCallback callback) {
        return interstitialAdsHelper;
    }

    public AppOpenAdsHelper getAppOpenAd() {
        return appOpenAdsHelper;
    }

    public InterstitialAdsHelper getBackPressAd() {
        return null;
    }

    public AppOpenAdsHelper createAppOpenAd() {
        return null;
    }

    public InterstitialAdsHelper createInterstitialAd(Activity activity) {
        return null;
    }

    public void preloadAds(Object unused) {
    }

    /** No banner: the container stays empty. */
    public void loadAd(ViewGroup container) {
    }

    public void track(View view) {
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setPendingRestart(boolean pendingRestart) {
        this.pendingRestart = pendingRestart;
    }

    public void reset() {
        appOpenAdsHelper = null;
        interstitialAdsHelper = null;
    }

    public void release() {
        reset();
        active = false;
    }
}
