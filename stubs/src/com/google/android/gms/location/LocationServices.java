/*
 * Stands for Google Play services' LocationServices (play-services-location needs the Play services
 * app, which Robolectric and plain devices don't have): hands out the fused client below.
 */
package com.google.android.gms.location;

import android.content.Context;

public final class LocationServices {

    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }
}
