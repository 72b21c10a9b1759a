/*
 * Stand-in for Google Mobile Ads' MobileAds entry point (play-services-ads can't be used here):
 * keeps the request configuration; there is no SDK to start.
 */
package com.google.android.gms.ads;

public final class MobileAds {
    private static RequestConfiguration configuration = new RequestConfiguration.Builder().build();

    private MobileAds() {
    }

    public static void setRequestConfiguration(RequestConfiguration requestConfiguration) {
        configuration = requestConfiguration;
    }

    public static RequestConfiguration getRequestConfiguration() {
        return configuration;
    }
}
