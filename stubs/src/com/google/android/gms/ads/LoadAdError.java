/*
 * Stand-in for Google Mobile Ads' LoadAdError (play-services-ads can't be used here): why an ad
 * did not load.
 */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    /** The SDK's "no fill" code: the request succeeded but no ad was returned. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
