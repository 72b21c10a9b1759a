/*
 * Stand-in for Google Mobile Ads' FullScreenContentCallback (play-services-ads can't be used here):
 * the events of a full-screen ad, all empty by default.
 */
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdClicked() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdImpression() {
    }

    public void onAdShowedFullScreenContent() {
    }
}
