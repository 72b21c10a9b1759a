/*
 * Tracks which activity is in front and how many are started, so the rest of the app can ask
 * whether anything is visible, switch ad visibility on focus changes, and learn when the user
 * comes back to the main screen. onCreate registers this instance for per-activity callbacks and
 * as an observer of the process lifecycle, and stopTracking removes both. Start and resume record
 * the latest activity in startedActivity as a pair of simple class name and hash code, stop
 * records stoppedActivity the same way, and a counter holds starts minus stops. Destroy clears a
 * pair only when it refers to the same instance, and logs the end of a session once both pairs are
 * empty.
 */
package app.core;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.ads.AdActivity;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

import ads.AdsConfig;
import logging.AppLogger;
import utils.AdLogger;
import kotlin.Pair;
import kotlin.TuplesKt;

/**
 * Tracking begins only in this class's onCreate, so a subclass that overrides onCreate has to call
 * super.onCreate.
 */
public abstract class ActivityTracker extends Application implements Application.ActivityLifecycleCallbacks, LifecycleEventObserver {

    /**
     * After this runs, the counter and both recorded pairs stop updating and keep their last
     * values.
     */
    protected final void stopTracking() {
        unregisterActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.Companion.get().getLifecycle().removeObserver(this);
    }

    // Simple name and hash code of the activity last started or resumed.
    private Pair<String, Integer> startedActivity;
    /**
     * Starts minus stops; the AtomicInteger keeps each increment and decrement whole. Example: A
     * starts (1), B starts (2), A stops (1).
     */
    private final AtomicInteger runningActivities = new AtomicInteger();
    // Simple name and hash code of the activity last stopped.
    private Pair<String, Integer> stoppedActivity;
    /**
     * Simple names of ir.zenvedor.havashenasi.ui.main.MainActivity and
     * ir.zenvedor.havashenasi.ui.notification.NotificationFullScreenActivity: activities are told
     * apart by simple name only, so the tracker needs no reference to the screen classes.
     */
    private static final String MAIN_ACTIVITY = "MainActivity";
    private static final String NOTIFICATION_SCREEN = "NotificationFullScreenActivity";

    /**
     * Uses <= 0 rather than == 0, so a negative count is also treated as nothing running.
     */
    public final boolean noActivitiesRunning() {
        return runningActivities.get() <= 0;
    }


    /**
     * True only while the counter is positive and the last started or resumed activity has
     * NotificationFullScreenActivity's simple name; with no record the name is null and the result
     * is false.
     */
    public final boolean isNotificationScreenShowing() {
        return !noActivitiesRunning() && Objects.equals(
                startedActivity != null ? startedActivity.getFirst() : null,
                NOTIFICATION_SCREEN
        );
    }

    /**
     * Matches by hash code against the recorded pair rather than by reference; false when nothing
     * is recorded.
     */
    private boolean isCurrentActivity(Activity activity) {
        return startedActivity != null && ((Number) startedActivity.getSecond()).intValue() == activity.hashCode();
    }

    private boolean isMainActivity(String activityName) {
        return Objects.equals(activityName, MAIN_ACTIVITY);
    }

    /**
     * Losing focus hides ads only when the caller is the recorded current activity, gaining focus
     * shows them for any caller, and a non-current activity losing focus changes nothing. Example:
     * a dialog over the front activity takes focus, so hasFocused is false and ads are hidden;
     * closing it returns focus and ads are shown.
     */
    public final void handleWindowFocusChanged(Activity activity, boolean hasFocused) {
        String className = activity.getClass().getSimpleName();
        AppLogger.log("\n" + className + " - onWindowFocusChanged, hasFocused = " + hasFocused + " \ncurrentActivity: " + (startedActivity != null ? startedActivity.getFirst() : null));

        if (isCurrentActivity(activity) && !hasFocused) {
            AdsConfig.getInstance().setAdsVisible(false);
            AdLogger.debug("\n-----\nHIDE SHOWING ADS\n-----");
        } else if (hasFocused) {
            AdLogger.debug("\n-----\nSHOW ADS AGAIN WHEN hasWindowFocus = true \n-----");
            AdsConfig.getInstance().setAdsVisible(true);
        }
    }


    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {

        // Only the process-wide start counts; the process lifecycle emits it when the app as a
        // whole returns to started, not for each activity.
        if (event == Lifecycle.Event.ON_START) {
            // Two null names compare equal here, but isMainActivity(null) is false, so nothing is
            // sent in that case.
            if (Objects.equals(
                    stoppedActivity != null ? stoppedActivity.getFirst() : null,
                    startedActivity != null ? startedActivity.getFirst() : null
            )) {

                // The broadcast goes out only when the last stopped and last started activities
                // both carry MainActivity's simple name, e.g. the user leaves from MainActivity
                // and comes back to it. Names are compared, not hashes, so a recreated
                // MainActivity also counts.
                if (isMainActivity(startedActivity != null ? startedActivity.getFirst() : null)) {
                    LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("ACTION_ON_USER_RETURN_APP"));
                }
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.Companion.get().getLifecycle().addObserver(this);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The count is raised before the log line, so the log shows the new value.
        runningActivities.getAndIncrement();

        // The hash code stands in for instance identity in every later comparison.
        startedActivity = TuplesKt.to(activity.getClass().getSimpleName(), activity.hashCode());

        AppLogger.log("onActivityStarted: " + activity.getClass().getSimpleName() + " | mNumRunningActivities: " + runningActivities.get());
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Resume records the same pair that start does, so an activity that was only paused and
        // then resumed becomes current again.
        startedActivity = TuplesKt.to(activity.getClass().getSimpleName(), activity.hashCode());

        // When the resumed activity has AdActivity's simple name, the intent goes out locally,
        // where MainActivity listens for it.
        if (AdActivity.class.getSimpleName()
                .equals(startedActivity != null ? startedActivity.getFirst() : null)) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("ACTION_ON_INTER_AD_OVERLAY"));
        }

        AppLogger.log("onActivityResumed: " + activity.getClass().getSimpleName());

    }


    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The pair is kept so that onStateChanged can compare it with the next activity to start.
        runningActivities.getAndDecrement();
        stoppedActivity = TuplesKt.to(activity.getClass().getSimpleName(), activity.hashCode());

        AppLogger.log("onActivityStopped: " + activity.getClass().getSimpleName() + " | mNumRunningActivities: " + runningActivities.get());

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        AppLogger.log("onActivityDestroyed: " + activity.getClass().getSimpleName() + " | mNumRunningActivities: " + runningActivities.get());

        // startedActivity is cleared on destroy only for MainActivity, and only when the hash
        // matches the recorded one; other activities leave it set.
        if (isMainActivity(activity.getClass().getSimpleName())) {
            if (startedActivity != null && ((Number) startedActivity.getSecond()).intValue() == activity.hashCode()) {
                startedActivity = null;
            }
        }
        // stoppedActivity is cleared for any activity whose name and hash both match the record.
        if (Objects.equals(stoppedActivity != null ? stoppedActivity.getFirst() : null, activity.getClass().getSimpleName())) {

            if (stoppedActivity != null && ((Number) stoppedActivity.getSecond()).intValue() == activity.hashCode()) {
                stoppedActivity = null;
            }
        }

        // Example: MainActivity is stopped and then destroyed with nothing else started; both
        // pairs match it and are cleared, so the session-end event is logged.
        if (startedActivity == null && stoppedActivity == null) {
            AppLogger.logEvent("END SESSION!");
        }
    }
}
