/*
 * Stand-in for the vendor ad layer's interstitial helper (wrapper.InterstitialAdsHelper, the same
 * as adunits.InterstitialAdWrapper; the ad SDK can't be had here). It never has an ad: loading
 * ends at once without one, and show tells the show callback the ad is closed, so the caller's
 * path goes on.
 */
package wrapper;

import android.app.Activity;
import android.view.View;

import ads.wrapper.AdsCallback;
import ads.wrapper.BaseAdHelper;

public class InterstitialAdsHelper extends BaseAdHelper {
    private AdsCallback callback;
    private ShowCallback showCallback;
    private View loadingView;
    private int loadingImageRes;
    private boolean opaShown;

    public InterstitialAdsHelper(AdsCallback callback) {
        this.callback = callback;
    }

    public boolean isAdReady() {
        return false;
    }

    public boolean isLoading() {
        return false;
    }

    public boolean isOpaShown() {
        return opaShown;
    }

    public View getLoadingView() {
        return loadingView;
    }

    public void setLoadingView(View view) {
        loadingView = view;
    }

    public void setLoadingImageRes(int res) {
        loadingImageRes = res;
    }

    public void setCallback(AdsCallback callback) {
        this.callback = callback;
    }

    public void setShowCallback(ShowCallback callback) {
        this.showCallback = callback;
    }

    /** No ad can be loaded here. */
    public void preLoad() {
        notifyAdLoadFailed(-1);
    }

    public void loadAd() {
        preLoad();
    }

    public void load() {
        preLoad();
    }

    /** Nothing to show: the ad counts as not shown and closed at once. */
    public void show(Activity activity) {
        if (callback != null) callback.onAdNotShown();
        if (showCallback != null) showCallback.onAdClosed();
    }

    public void onPause() {
    }

    public void onResume() {
    }
}
