/*
 * Stands for play-services-location's fused location client (see LocationServices here), on the
 * platform LocationManager: a one-shot current fix from the GPS or network provider, ending with
 * null after the request's duration, and the freshest last known fix. Without the location
 * permission the task fails with the SecurityException.
 */
package com.google.android.gms.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;
import androidx.core.location.LocationManagerCompat;
import androidx.core.os.CancellationSignal;

import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public class FusedLocationProviderClient {

    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    private final Context context;

    private final LocationManager manager;

    FusedLocationProviderClient(Context context) {
        this.context = context.getApplicationContext();
        this.manager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Unlike the library, the request's priority and granularity are ignored: only the first
     * enabled provider, GPS before network, is asked for a fix.
     */
    @SuppressLint("MissingPermission")
    public Task<Location> getCurrentLocation(CurrentLocationRequest request, CancellationToken token) {
        TaskCompletionSource<Location> result = new TaskCompletionSource<>();
        try {
            String provider = null;
            for (String name : PROVIDERS) {
                if (manager.isProviderEnabled(name)) {
                    provider = name;
                    break;
                }
            }
            if (provider == null) {
                result.trySetResult(null);
                return result.getTask();
            }
            CancellationSignal signal = new CancellationSignal();
            if (token != null) token.onCanceledRequested(() -> {
                signal.cancel();
                result.trySetResult(null);
            });
            LocationManagerCompat.getCurrentLocation(manager, provider, signal,
                    ContextCompat.getMainExecutor(context), result::trySetResult);
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                signal.cancel();
                result.trySetResult(null);
            }, request.getDurationMillis());
        } catch (SecurityException e) {
            result.trySetException(e);
        }
        return result.getTask();
    }

    /**
     * Unlike the library's fused cache, this takes the newer of the GPS and network providers'
     * last known fixes by fix time, or null when both are null.
     */
    @SuppressLint("MissingPermission")
    public Task<Location> getLastLocation() {
        TaskCompletionSource<Location> result = new TaskCompletionSource<>();
        try {
            Location best = null;
            for (String name : PROVIDERS) {
                Location location = manager.getLastKnownLocation(name);
                if (location != null && (best == null || location.getTime() > best.getTime())) best = location;
            }
            result.trySetResult(best);
        } catch (SecurityException e) {
            result.trySetException(e);
        }
        return result.getTask();
    }
}
