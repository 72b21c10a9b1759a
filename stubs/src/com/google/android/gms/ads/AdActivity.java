/*
 * Stand-in for Google Mobile Ads' full-screen ad activity (play-services-ads can't be used here):
 * the app only compares activity names with it; no ad is ever shown in it.
 */
package com.google.android.gms.ads;

import android.app.Activity;

public final class AdActivity extends Activity {
}
