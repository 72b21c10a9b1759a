/*
 * Runs a chain of startup prompts one at a time: location, GPS, notification, full-screen,
 * background running, battery, exact alarm, overlay and related dialogs. Each step either shows a
 * dialog and resumes from that dialog's callback, or falls straight through to the next step.
 * resetQueue fills requestStack, and startQueue records the open count and calls processQueue,
 * which pops one RequestType and hands it to handleRequest; every resume path, including advance
 * and the activity-result hooks, calls processQueue again. Fields such as gpsDenied,
 * locationHandled and currentRequestKey carry state between steps. When the stack empties,
 * onQueueComplete and the pending runnables run once and queueDone is set, after which any further
 * processQueue call tears state down through clearQueue.
 */
package app.notifications;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import app.analytics.FirebaseEvents;
import app.analytics.FullscreenNotificationDialogEvent;
import app.analytics.HomeScreenEvent;
import app.analytics.PostNotificationDialogEvent;
import app.dialog.BaseDialog;
import app.dialog.BatteryOptimizationDialog;
import app.dialog.FullscreenNotificationDialog;
import app.dialog.GpsDialog;
import app.dialog.HomeLocationDialog;
import app.dialog.NotificationPermissionDialog;
import app.dialog.OverlayPermissionDialog;
import app.prefs.AppContainer;
import app.settings3.OpenCounter;
import app.settings3.RemoteConfigManager;

import background.BackgroundRunningDialog;

import base.HostActivity;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import kotlin.jvm.functions.Function0;

import ir.zenvedor.havashenasi.data.local.preference.PreferencesHelper;
import ir.zenvedor.havashenasi.ui.main.MainActivity;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Stack;

import kotlin.collections.CollectionsKt;

import utils.CollectionUtils;

@SuppressLint("LogNotTimber")
public final class PermissionRequestQueue {

    public static final Companion Companion = new Companion(null);

    /**
     * Each constant is one step; resetQueue loads all of them except GOOGLE_CONSENT_FORM, and
     * constants without their own case in handleRequest go through the listener-driven default
     * branch.
     */
    public enum RequestType {
        LOCATION_PERMISSION,
        BACKGROUND_LOCATION,
        ENABLE_GPS,
        UNIT_SETTING_DIALOG,
        GOOGLE_CONSENT_FORM,
        POST_NOTIFICATION,
        FULL_SCREEN_NOTIFICATION_PERMISSION,
        BACKGROUND_RUNNING_PERMISSION,
        IGNORE_BATTERY_OPTIMIZE,
        EXTRACT_ALARM,
        OVERLAY_PERMISSION,
        FULL_SCREEN_DAILY_NOTIFICATION_EXPLAIN;

        /**
         * Cached entries, copied into a mutable list by resetQueue every time the queue is
         * rebuilt.
         */
        private static final EnumEntries<RequestType> ENTRIES = EnumEntriesKt.enumEntries(values());
        public static EnumEntries<RequestType> getEntries() { return ENTRIES; }
    }

    /**
     * Per-step hooks supplied through setListeners: handleRequest consults isAvailable for
     * ENABLE_GPS and the default branch, the overlay dialog calls execute and onDenied, and
     * onPermissionResult calls onGranted for POST_NOTIFICATION.
     */
    public interface RequestCallback {
        default void onGranted() { Defaults.onGranted(this); }
        default void onDenied() { Defaults.onDenied(this); }
        default boolean isAvailable() { return Defaults.isAvailable(this); }
        default boolean execute() { return Defaults.execute(this); }

        /**
         * Default implementations of the callback methods.
         */
        final class Defaults {
            /**
             * Values a callback can delegate to: every step reports itself available, the grant
             * and deny hooks do nothing, and execute reports false.
             */
            public static boolean isAvailable(RequestCallback callback) { return true; }
            public static void onGranted(RequestCallback callback) { }
            public static void onDenied(RequestCallback callback) { }
            public static boolean execute(RequestCallback callback) { return false; }
        }
    }

    /**
     * The preferences helper is resolved once here and reused. The stack starts empty, so
     * resetQueue must run before startQueue, or the first processQueue call finds nothing and
     * completes the queue at once.
     */
    public PermissionRequestQueue(
            AppCompatActivity mActivity,
            ActivityResultLauncher<Intent> permissionLauncher,
            Function0<Unit> onQueueComplete
    ) {
        this.activity = mActivity;
        this.permissionLauncher = permissionLauncher;
        this.onQueueComplete = onQueueComplete;
        this.preferences = AppContainer.getInstance().getOrCreatePreferencesHelper(mActivity);
        this.requestStack = new Stack<>();
    }

    /**
     * The incremented open count is kept in openCount and drives the tier check in
     * POST_NOTIFICATION and the five-open spacing in FULL_SCREEN_NOTIFICATION_PERMISSION.
     */
    public final void startQueue() {
        this.openCount = OpenCounter.instance.incrementOpenCount();
        Log.i("AppStartupQueueHelper", "startRequestWithQueues - count open: " + openCount);
        processQueue();
    }

    private final AppCompatActivity activity;
    private final ActivityResultLauncher<Intent> permissionLauncher;
    private final Function0<Unit> onQueueComplete;
    private final PreferencesHelper preferences;
    /**
     * Upper bound on showings of the full-screen permission dialog; once getFullScreenDialogCount
     * reaches 3 the step is skipped.
     */
    private final int MAX_FULL_SCREEN_DIALOG_SHOWN = 3;
    /**
     * Run once when the stack empties; resetQueue creates the set and clearQueue discards it.
     */
    private HashSet<Runnable> pendingRunnables;
    /**
     * Popped from the top, so the last element added by resetQueue is handled first.
     */
    private Stack<PermissionRequestQueue.RequestType> requestStack;
    /**
     * Set when the stack runs dry; from then on processQueue only calls clearQueue until
     * resetQueue clears the flag.
     */
    private boolean queueDone;
    /**
     * Analytics label built from the tier name and open count in POST_NOTIFICATION and passed to
     * the click events; it is null-checked to an empty string at every use and reset when the
     * queue finishes.
     */
    private String currentRequestKey;
    private int openCount;
    /**
     * Written by the location dialog's result listener; a true value makes the ENABLE_GPS step
     * skip once, and the step then resets it.
     */
    private boolean gpsDenied;
    /**
     * Set after the LOCATION_PERMISSION step starts a location prompt, so BACKGROUND_LOCATION does
     * not prompt again in the same run.
     */
    private boolean locationHandled;
    /**
     * Last popped step, compared in onPermissionResult so that a result is only handled while its
     * step is current.
     */
    private PermissionRequestQueue.RequestType currentRequest;
    private HashMap<PermissionRequestQueue.RequestType, RequestCallback> listeners;
    /**
     * Kept so requestLocation can see whether a location dialog is still showing and avoid opening
     * a second one.
     */
    private HomeLocationDialog locationDialog;

    /**
     * Every case ends by either calling processQueue now or leaving a dialog whose callback calls
     * it. A case that returns without either leaves the queue waiting until advance or a result
     * hook is called.
     */
    private void handleRequest(PermissionRequestQueue.RequestType requestType) {
        switch (requestType) {
            case LOCATION_PERMISSION:
                // Once a foreground prompt was needed and started, the dialog's result listener
                // advances the queue, and locationHandled suppresses the later BACKGROUND_LOCATION
                // step.
                if (requestIfNeeded()) {
                    this.locationHandled = true;
                } else {
                    this.processQueue();
                }

                break;
            case ENABLE_GPS:
                // gpsDenied comes from the location dialog result; when set, the GPS prompt is
                // skipped and the flag is cleared so the next run asks normally.
                if (this.gpsDenied) {
                    Log.i("AppStartupQueueHelper", "User \"Do not allow\" tại dialog Location Permission dialog");
                    this.processQueue();
                    this.gpsDenied = false;
                    return;
                }

                // Without a registered ENABLE_GPS callback the method returns here and does not
                // advance the queue.
                HashMap<RequestType, RequestCallback> enableGPSListener = this.listeners;
                if (enableGPSListener == null) {
                    return;
                }

                RequestCallback callback = enableGPSListener.get(PermissionRequestQueue.RequestType.ENABLE_GPS);

                if (callback == null) {
                    return;
                }

                // isAvailable gates the whole step. When it allows and GPS is off, GpsDialog is
                // shown and both of its outcomes continue the queue, so the return skips the
                // processQueue below.
                if (callback.isAvailable()) {
                    if (!CollectionUtils.isGpsEnabled(this.activity)) {
                        Log.i("AppStartupQueueHelper", "Start request GPS permission");
                        new GpsDialog(this.activity).requestGps(false, () -> {
                            this.processQueue();
                            return Unit.INSTANCE;
                        }, () -> {
                            this.processQueue();
                            return Unit.INSTANCE;
                        });
                        return;
                    } else {
                        Log.i("AppStartupQueueHelper", "Has GPS permission, continue");

                    }
                } else {
                    Log.i("AppStartupQueueHelper", "No need request GPS permission, continue");
                }
                this.processQueue();

                break;
            case POST_NOTIFICATION:
                // Only the DEFAULT tier is checked; isOpenCountTier decides whether this open count
                // qualifies, and any other count goes straight to processQueue.
                OpenCounter.OpenCountTier tier = OpenCounter.OpenCountTier.DEFAULT;
                if (OpenCounter.instance.isOpenCountTier(this.openCount)) {

                    // For example, open count 5 gives the key "DEFAULT5", which becomes the label for
                    // the allowed, denied and 1104 click events.
                    this.currentRequestKey = tier.name() + this.openCount;
                    // A false result means the dialog is shown and the queue continues from its callback
                    if (!NotificationPermissionDialog.Companion.requestIfNeeded(this.activity, tier.getPrimaryCap(), tier.getSecondaryCap(), this.currentRequestKey == null ? "" : this.currentRequestKey, true, () -> {
                        // When the dialog completes, the notification features are turned off only
                        // if hasTierAbove reports no further tier for this open count.
                        if (!OpenCounter.instance.hasTierAbove(this.openCount)) {
                            this.disableNotificationFeatures();
                        }
                        this.advance();
                        return Unit.INSTANCE;
                    })) {
                        break;
                    }
                }
                this.processQueue();

                break;
            case FULL_SCREEN_NOTIFICATION_PERMISSION:
                int shown = this.preferences.getFullscreenPermissionDialogCount();
                int firstTime = this.preferences.getFirstTimeFullscreenPermissionDialog();
                // Opens since the first recorded showing; with firstTime 4 and openCount 14 this
                // is 10.
                int countForCheck = this.openCount - firstTime;
                // The dialog is showable when there have been fewer than 3 showings and either
                // none yet or the distance is a multiple of 5. With shown 1, a distance of 10
                // passes and 8 does not; shown 3 never passes.
                boolean canCheck = shown < MAX_FULL_SCREEN_DIALOG_SHOWN && (shown == 0 || shown >= 1 && countForCheck % 5 == 0);
                Log.i("AppStartupQueueHelper", "Check FULL_SCREEN_NOTIFICATION_PERMISSION: Count for check: " + countForCheck + " | Shown: " + shown + " | Can check for show: " + canCheck + "  ");
                // Short-circuits, so the dialog is only built and checked when canCheck holds and
                // full-screen is not already allowed. A true result from checkAndShow continues at
                // once, like the other two conditions, while a false result leaves the passed
                // callback to call processQueue.
                if (!canCheck || ForegroundState.isFullScreenAllowed(this.activity) || FullscreenNotificationDialog.checkAndShow(new FullscreenNotificationDialog(this.activity, true, this.permissionLauncher), 0, 0, () -> {
                    this.processQueue();
                    return Unit.INSTANCE;
                }, 3, null)) {
                    this.processQueue();
                } else if (firstTime < 0) {
                    Log.i("AppStartupQueueHelper", "Save Open App number on first time");
                    this.preferences.setFirstTimeFullscreenPermissionDialog(this.openCount);
                }

                break;
            case BACKGROUND_LOCATION:
                // Skipped without prompting when background detection is off in preferences, when
                // LOCATION_PERMISSION already prompted this run, or when foreground location is
                // not yet granted.
                if (!this.preferences.isBackgroundLocationDetectEnabled(this.activity)) {
                    this.processQueue();
                    return;
                }

                if (locationHandled) {
                    this.processQueue();
                    return;
                }

                if (!ForegroundState.hasLocationPermission(this.activity)) {
                    this.processQueue();
                    return;
                }

                // If ForegroundState reports no, or requestBackgroundLocation shows no dialog, the
                // queue continues here; otherwise the location dialog's result listener continues
                // it.
                ForegroundState.requestLocation(this.activity, allow -> {
                    if(!allow || (!requestBackgroundLocation(true) && !isNeverAskAgain(true))){
                        PermissionRequestQueue.this.processQueue();
                    }
                    return Unit.INSTANCE;
                });

                break;
            case BACKGROUND_RUNNING_PERMISSION:
                // Shown only while the user has not yet agreed and
                // BackgroundRunningDialog.shouldShow allows it. The enable handler records
                // agreement but does not call processQueue; the cancel handler does.
                if (!this.preferences.isBackgroundPermissionAgreed() && BackgroundRunningDialog.shouldShow(this.activity)) {
                    androidx.appcompat.app.AlertDialog backgroundPermissionDialog = BackgroundRunningDialog.show(this.activity, () -> onBackgroundRunningEnable(this), () -> onBackgroundRunningCancel(this), this.permissionLauncher);
                    if (backgroundPermissionDialog != null) {
                        AppCompatActivity currentActivity = this.activity;
                        // The dialog is handed to showDialog only when the activity is a
                        // MainActivity.
                        MainActivity host = currentActivity instanceof MainActivity ? (MainActivity) currentActivity : null;
                        if (host != null) {
                            host.showDialog(backgroundPermissionDialog);
                        }
                    }

                } else {
                    this.processQueue();
                }

                break;
            case IGNORE_BATTERY_OPTIMIZE:
                // Continues immediately only when shouldShow returns false; on true the queue
                // waits for a later advance or result call.
                if (!BatteryOptimizationDialog.Companion.shouldShow(this.activity, this.permissionLauncher)) {
                    this.processQueue();
                }

                break;
            case EXTRACT_ALARM:
                // Same pattern as the battery step: a true result leaves the queue waiting for a
                // later advance.
                if (!ForegroundState.requestExactAlarm(this.activity, this.permissionLauncher)) {
                    this.processQueue();
                }
                break;
            case OVERLAY_PERMISSION:
                // Needs a registered OVERLAY_PERMISSION callback. The dialog's first action runs
                // execute and the second runs onDenied, and the queue continues here only when
                // showOverlayPermission returns true; otherwise onOverlayPermissionResult with
                // code 103 resumes it.
                HashMap<RequestType, RequestCallback> overlayPermissionListener = this.listeners;
                if (overlayPermissionListener == null) {
                    return;
                }
                RequestCallback overlayPermissionCallback = overlayPermissionListener.get(PermissionRequestQueue.RequestType.OVERLAY_PERMISSION);
                if (overlayPermissionCallback == null) {
                    return;
                }
                boolean proceed = OverlayPermissionDialog.INSTANCE.showOverlayPermission(this.activity,
                        () -> {
                            overlayPermissionCallback.execute();
                            return Unit.INSTANCE;
                        }, () ->{
                            overlayPermissionCallback.onDenied();
                            return Unit.INSTANCE;
                        }
                        );

                if(proceed){
                    this.processQueue();
                }

            break;

            case FULL_SCREEN_DAILY_NOTIFICATION_EXPLAIN:
                boolean isFullScreenAllowed = ForegroundState.isFullScreenAllowed(this.activity);
                // Shown only when full-screen notifications are already allowed, the stored flag
                // is set, and remote config enables either the daily or the tomorrow full-screen
                // notification. The flag is reset before showing, so the explanation appears once
                // each time the flag is set.
                if (isFullScreenAllowed && AppContainer.getInstance().getOrCreatePreferencesHelper(activity).isFullScreenDailyNotificationDialogShown() && (RemoteConfigManager.factory.getOrCreate().isDailyNotifyFullScreenEnabled() || RemoteConfigManager.factory.getOrCreate().isTomorrowNotifyFullScreenEnabled())) {
                    AppContainer.getInstance().getOrCreatePreferencesHelper(activity).setFullScreenDailyNotificationDialogShown();
                    NotificationHelper.INSTANCE.showFullScreenExplain(activity, permissionLauncher, () -> onExplainAccepted(this), () -> onExplainDismissed(this));
                } else {
                    this.processQueue();
                }

            break;
            default:
                // Covers UNIT_SETTING_DIALOG and GOOGLE_CONSENT_FORM. An available callback's
                // execute takes over when it shows something, and this method does not advance
                // the queue; an unavailable one, or one whose execute shows nothing, is skipped; a
                // missing map or callback returns without advancing.
                HashMap<RequestType, RequestCallback> callbackMap = listeners;

                    if (callbackMap == null) {
                        return;
                    }

                    RequestCallback requestCallback = callbackMap.get(requestType);

                    if (requestCallback == null) {
                        return;
                    }

                    if (requestCallback.isAvailable() && requestCallback.execute()) {
                        return;
                    }

                    this.processQueue();
                break;
        }

    }

    /**
     * Enable handler of the background-running dialog: logs the event and stores acceptance, so
     * later runs skip the step; it does not advance the queue itself.
     */
    private static final void onBackgroundRunningEnable(PermissionRequestQueue this$0) {

        Intrinsics.checkNotNullParameter(this$0, "this$0");
        FirebaseEvents.logClick(HomeScreenEvent.HOME_RUNNING_BACKGROUND_PERMISSION_ENABLE);
        this$0.preferences.acceptRunningBackgroundPermission();

    }

    /**
     * Cancel handler: logs the event and continues the queue.
     */
    private static final void onBackgroundRunningCancel(PermissionRequestQueue this$0) {

        Intrinsics.checkNotNullParameter(this$0, "this$0");
        FirebaseEvents.logClick(HomeScreenEvent.HOME_RUNNING_BACKGROUND_PERMISSION_CANCEL);
        this$0.processQueue();
    }
    /**
     * Both outcomes of the full-screen explanation continue the queue.
     */
    private static final void onExplainAccepted(PermissionRequestQueue this$0) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.processQueue();
    }

    private static final void onExplainDismissed(PermissionRequestQueue this$0) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.processQueue();
    }

    /**
     * Starts a foreground location prompt with an explanation and without force. It returns true
     * when a prompt was needed and either a dialog is showing or requestLocation already advanced.
     */
    private final boolean requestIfNeeded() {
        if (isLocationPromptNeeded()) {
            return callRequestLocationWithFlagsDefaults(this, true, false, 2, null) || isNeverAskAgain(false);
        }
        return false;
    }

    private boolean isNeverAskAgain(boolean background) {
        PreferencesHelper preference = AppContainer.getInstance().getPreferencesHelper();
        return preference != null && (background
                ? preference.isBackgroundLocationPermissionNotAskedAgain()
                : preference.isLocationPermissionNotAskedAgain());
    }

    /**
     * Default-argument bridge: bit 4 of mask resets force to false, while other bits and marker
     * are ignored. requestBackgroundLocation passes 4, so force is always false from there.
     */
    public static boolean callRequestLocationDefaults(PermissionRequestQueue queue, boolean background, boolean showExplain, boolean force, int mask, Object marker) {
        return queue.requestLocation(background, showExplain, (mask & 4) != 0 ? false : force);
    }

    /**
     * Same bridge for requestLocationWithFlags, with bit 2 resetting force; requestIfNeeded passes
     * 2.
     */
    public static boolean callRequestLocationWithFlagsDefaults(PermissionRequestQueue queue, boolean showExplain, boolean force, int mask, Object marker) {
        return queue.requestLocationWithFlags(showExplain, (mask & 2) != 0 ? false : force);
    }

    public static void callDisableNotifications(PermissionRequestQueue queue) {
        queue.disableNotificationFeatures();
    }

    public static int getOpenCount(PermissionRequestQueue queue) {
        return queue.openCount;
    }

    /**
     * The location dialog listener uses this to hand the user's choice to the ENABLE_GPS step.
     */
    public static void setGpsDenied(PermissionRequestQueue queue, boolean denied) {
        queue.gpsDenied = denied;
    }

    /**
     * Returns true when a location dialog is showing after the call, either an earlier one still
     * open or a new one. It returns false when the prompt is suppressed, when the activity is not
     * started, or when no preferences helper exists.
     */
    public final boolean requestLocation(boolean background, boolean showExplain, boolean force) {
        BaseDialog locationDialog = this.locationDialog;
        if (locationDialog != null &&
                locationDialog.isDialogShowing())
            return true;

        // Uses getPreferencesHelper rather than the create variant, so a null result ends the
        // method with false.
        PreferencesHelper preference = AppContainer.getInstance().getPreferencesHelper();

        if(preference != null) {
            boolean skip = background
                    ? preference.isBackgroundLocationPermissionNotAskedAgain()
                    : preference.isLocationPermissionNotAskedAgain();
            // A stored "not asked again" flag for the requested kind blocks the prompt unless
            // force is set; this path advances the queue itself before returning false.
            if (skip && !force) {
                String type = (background ? RequestType.BACKGROUND_LOCATION : RequestType.LOCATION_PERMISSION).name();
                Log.w("AppStartupQueueHelper", type + " never show again");
                this.advance();
                return false;
            }

            // The dialog is only created while the activity is at least STARTED; otherwise false
            // is returned without advancing.
            if (this.activity.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                HomeLocationDialog dialog = new HomeLocationDialog(this.activity, this.permissionLauncher);
                // The result both records whether the user denied, which ENABLE_GPS reads later,
                // and continues the queue.
                dialog.setResultListener(denied -> {
                    setGpsDenied(this, denied);
                    this.advance();
                    return Unit.INSTANCE;
                });
                this.locationDialog = dialog;
                dialog.showDialog(background, showExplain, force);
                return true;
            } else {
                return false;
            }
        }

        return false;
    }

    /**
     * Background prompt with force off via the default bridge.
     */
    public final boolean requestBackgroundLocation(boolean showExplain) {
        return callRequestLocationDefaults(this, true, showExplain, false, 4, null);
    }

    public final boolean requestLocationWithFlags(boolean showExplain, boolean force) {
        return requestLocation(false, showExplain, force);
    }

    /**
     * Asks for the notification permission outside the queue, with the dialog's default texts.
     */
    public final void requestNotification() {
        NotificationPermissionDialog.Companion.requestDefault(this.activity, () -> Unit.INSTANCE);
    }

    /**
     * Public entry for resuming the queue from outside after a step that did not advance itself.
     */
    public final void advance() {
        this.processQueue();
    }

    public final void processQueue() {
        // Checked first, so a resume after completion only runs clearQueue instead of popping or
        // repeating onQueueComplete.
        if (this.queueDone) {
            Log.w("AppStartupQueueHelper", "Queues is completed!");
            this.currentRequestKey = null;
            clearQueue();
            return;
        }

        if (!this.requestStack.isEmpty()) {
            PermissionRequestQueue.RequestType requestType = (PermissionRequestQueue.RequestType)this.requestStack.pop();
            // Updated before dispatch so that results arriving while the step's dialog is open
            // match it.
            this.currentRequest = requestType;
            Log.i("AppStartupQueueHelper", "start Request: " + requestType.name());

            Intrinsics.checkNotNull(requestType);
            this.handleRequest(requestType);
        } else {
            Log.i("AppStartupQueueHelper", "Request permission by queues is successfully");
            // Set before the completion callback and runnables run, so a processQueue call made
            // from them goes to the completed branch.
            this.queueDone = true;
            if (this.onQueueComplete != null) {
                this.onQueueComplete.invoke();
            }

            if (this.pendingRunnables != null) {
                for(Runnable runnable : this.pendingRunnables){
                    runnable.run();
                }
            }

            this.currentRequestKey = null;
        }

    }

    /**
     * Drops listeners, the open count and pending runnables; the stack and queueDone are
     * untouched, so a fresh run still needs resetQueue.
     */
    public final void clearQueue(){
        this.listeners = null;
        this.openCount = 0;
        if(this.pendingRunnables != null){
            this.pendingRunnables.clear();
        }
        this.pendingRunnables = null;
    }

    public final boolean hasPendingRequests() {
        return !this.requestStack.isEmpty();
    }

    public final boolean isQueueDone() {
        return this.queueDone;
    }

    /**
     * True only when the current-location setting is on and foreground location is not granted.
     */
    public final boolean isLocationPromptNeeded() {
        PreferencesHelper preference = AppContainer.getInstance().getOrCreatePreferencesHelper(this.activity);
        boolean isEnableSetting = preference.isCurrentLocationEnabled();
        return isEnableSetting && !ForegroundState.hasLocationPermission(this.activity);
    }

    /**
     * Only request code 103 is handled. On API 29 or later with background location granted, the
     * optional callback runs, and the queue continues either way.
     */
    public final void onOverlayPermissionResult(int requestCode, Function0<Unit> callback) {
        if (requestCode == 103) {
            AppCompatActivity currentActivity = this.activity;
            if (Build.VERSION.SDK_INT >= 29 && ForegroundState.isBackgroundLocationGranted(currentActivity) && callback != null) {
                callback.invoke();
            }

            this.processQueue();
        }
    }

    /**
     * Acts only when the given type is the step in progress; it records outcomes and toggles
     * features but never advances the queue.
     */
    public final void onPermissionResult(PermissionRequestQueue.RequestType postNotification, int requestCode) {
        Intrinsics.checkNotNullParameter(postNotification, "postNotification");
        if (this.currentRequest == postNotification) {
            Log.d("AppStartupQueueHelper", "Check Post Notification permission result");
            // Codes 104, 1102 and 1103 share the notification path; 1104 only logs the full-screen
            // outcome and falls through to an empty default.
            switch (requestCode) {
                case 104:
                case 1102:
                case 1103:
                    if (ForegroundState.hasNotificationPermission(this.activity)) {
                        this.logPermissionAllowed();
                        this.enableNotificationFeatures();
                        // After features are enabled, onGranted of the POST_NOTIFICATION callback
                        // runs only if one is registered.
                        HashMap<RequestType, RequestCallback> listener = this.listeners;
                        if (listener == null) {
                            return;
                        }

                        RequestCallback callback = listener.get(PermissionRequestQueue.RequestType.POST_NOTIFICATION);
                        if (callback == null) {
                            return;
                        }

                        callback.onGranted();
                    } else {
                        this.logPermissionDenied();
                        // On denial, features are disabled only when hasTierAbove reports no
                        // further tier for this open count, matching the dialog callback in
                        // handleRequest.
                        if (!OpenCounter.instance.hasTierAbove(this.openCount)) {
                            this.disableNotificationFeatures();
                        }
                    }
                    break;
                case 1104:
                    if (ForegroundState.isFullScreenAllowed(this.activity)) {
                        FirebaseEvents.logClick(FullscreenNotificationDialogEvent.FULLSCREEN_NOTIFICATION_DIALOG_PERMISSION_ALLOWED, this.currentRequestKey == null ? "" : this.currentRequestKey);
                    } else {
                        FirebaseEvents.logClick(FullscreenNotificationDialogEvent.FULLSCREEN_NOTIFICATION_DIALOG_PERMISSION_DENIED, this.currentRequestKey == null ? "" : this.currentRequestKey);
                    }
                default:
            }
        }
    }

    /**
     * Turns off five features, writing only those currently on.
     */
    private final void disableNotificationFeatures() {
        Log.w("AppStartupQueueHelper", "Disable notification feature after notification permission denied");
        PreferencesHelper preferenceHelper = this.preferences;
        if (preferenceHelper.isDailyNotificationEnabled()) {
            preferenceHelper.setDailyNotificationEnabled(false);
        }

        if (preferenceHelper.isOngoingNotificationEnabled()) {
            preferenceHelper.setOngoingNotificationEnabled(false);
        }

        if (preferenceHelper.isTomorrowNotificationEnabled()) {
            preferenceHelper.setTomorrowNotificationEnabled(false);
        }

        if (preferenceHelper.isRealtimeNotificationEnabled()) {
            preferenceHelper.setRealtimeNotificationEnabled(false);
        }

        if (preferenceHelper.isBadWeatherWarningEnabled()) {
            preferenceHelper.setBadWeatherWarningEnabled(false);
        }

    }

    /**
     * Turns on daily, ongoing and tomorrow notifications unconditionally, leaving realtime and
     * bad-weather warnings as they are, then refreshes the daily and tomorrow schedules.
     */
    private final void enableNotificationFeatures() {
        Log.w("AppStartupQueueHelper", "Enable notification feature after notification permission accepted");
        PreferencesHelper preference = this.preferences;
        preference.setDailyNotificationEnabled(true);
        preference.setOngoingNotificationEnabled(true);
        preference.setTomorrowNotificationEnabled(true);
        Log.d("AppStartupQueueHelper", "Start schedule for notification feature");
        NotificationScheduler.INSTANCE.refreshDailyNotifications(this.activity);
        NotificationScheduler.INSTANCE.refreshTomorrowNotification(this.activity);
    }

    private void logPermissionAllowed() {
        // The key falls back to an empty string when no tier key was built this run.
        FirebaseEvents.INSTANCE.logClickIfEnabled(PostNotificationDialogEvent.POST_NOTIFICATION_DIALOG_PERMISSION_ALLOWED, this.currentRequestKey == null ? "" : this.currentRequestKey);
    }

    private void logPermissionDenied() {
        FirebaseEvents.INSTANCE.logClickIfEnabled(PostNotificationDialogEvent.POST_NOTIFICATION_DIALOG_PERMISSION_DENIED, this.currentRequestKey == null ? "" : this.currentRequestKey);
    }

    /**
     * Rebuilds the run: clears queueDone, creates a fresh runnable set, and refills the stack from
     * every RequestType except GOOGLE_CONSENT_FORM, so that step never runs from this queue.
     */
    public final void resetQueue() {
        this.queueDone = false;
        this.pendingRunnables = new HashSet<>();
        List<PermissionRequestQueue.RequestType> enumCollection = CollectionsKt.toMutableList(PermissionRequestQueue.RequestType.getEntries());

        enumCollection.remove(PermissionRequestQueue.RequestType.GOOGLE_CONSENT_FORM);
        // The list is reversed before being pushed; because the stack
        // pops from its end, the final element of the prepared list is the first step handled.
        CollectionsKt.reverse(enumCollection);
        this.requestStack = new Stack<>();
        this.requestStack.addAll(enumCollection);
    }

    /**
     * The map is read at each step, so it must be set before steps that need callbacks run;
     * clearQueue sets it back to null.
     */
    public final void setListeners(HashMap<RequestType, RequestCallback> listeners) {
        this.listeners = listeners;
    }

    /**
     * Holds no state; it only gives a statically reachable Companion instance.
     */
    public static final class Companion {

        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
