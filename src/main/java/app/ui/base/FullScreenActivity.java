/*
 * Reads a stored boolean when the activity is created and, while it is true, drives the system bars
 * through a WindowInsetsControllerCompat. onCreate loads the flag, sets window flags for drawing
 * behind the status bar, and then calls applyFullScreen. onResume calls applyFullScreen again and,
 * half a second later, may report the window as unfocused to the application's ActivityTracker.
 * After the first apply, an insets listener on the decor view runs applyFullScreen again 150 ms
 * after it sees the navigation-bar insets visible. The flag lives only in the field set during
 * onCreate, so changes saved through FullScreenPrefs take effect on the next creation.
 */
package app.ui.base;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import base.HostActivity;
import app.core.ActivityTracker;
import logging.AppLogger;
import utils.PreferenceUtils;
import app.util.StatusBarUtils;

import ir.zenvedor.havashenasi.BaseApplication;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Base {@link HostActivity} that applies and persists the app-wide full-screen (immersive) mode.
 *
 * It configures the window, applies the mode to the system bars while it is enabled, and
 * applies it again on resume and when the system bars show.
 */
public abstract class FullScreenActivity extends HostActivity {

    /** Tracks the current full-screen setting for this activity. */
    private boolean fullScreenEnabled;

    /**
     * Applies the full-screen flags again after the system bars become visible.
     */
    private final OnApplyWindowInsetsListener insetsListener =
            (v, insets) -> {
                // Runs on every insets dispatch to the decor view, but schedules a new apply only
                // when the navigation-bar insets report visible; the insets are passed to the
                // view's own handling so normal dispatch goes on.
                if (insets.isVisible(WindowInsetsCompat.Type.navigationBars())) {
                    scheduleHideBars();
                }
                return ViewCompat.onApplyWindowInsets(v, insets);
            };

    /** Applies full-screen mode again shortly after the system bars show. */
    private final Runnable hideBarsRunnable = this::applyFullScreenDelayed;

    /**
     * Reports an unfocused window unless this activity has focus and, for the main activity,
     * its drawer is not open.
     */
    private void notifyFocusChanged() {
        // Focus is checked when the delayed post runs, 500 ms after onResume, not at the moment of
        // resume.
        if (hasWindowFocus()) {
            if (!isDrawerOpen()) {
                return;
            }
        }
        ActivityTracker tracker =
                BaseApplication.getActivityTracker();
        // When the application has no tracker, nothing is reported.
        if (tracker != null) {
            tracker.handleWindowFocusChanged(this, false);
        }
    }

    private void scheduleHideBars() {
        // Removing the queued runnable before posting merges bursts: three insets dispatches 50 ms
        // apart lead to a single applyFullScreen about 150 ms after the last one.
        getHandler().removeCallbacks(hideBarsRunnable);
        getHandler().postDelayed(hideBarsRunnable, 150);
    }

    private void applyFullScreenDelayed() {
        applyFullScreen();
    }

    /** Applies full-screen mode to the system bars when it is enabled. */
    private void applyFullScreen() {
        try {
            // With the flag off this does nothing, including not registering the insets listener,
            // so the bars are never handled again.
            if (fullScreenEnabled) {
                View decorView = getWindow().getDecorView();
                WindowInsetsControllerCompat controller =
                        new WindowInsetsControllerCompat(getWindow(), decorView);
                controller.hide(WindowInsetsCompat.Type.navigationBars());
                controller.setSystemBarsBehavior(
                        WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
                // Registering here, after the first apply, is what keeps the mode across later bar
                // appearances; setting it again replaces the earlier listener on the same view.
                ViewCompat.setOnApplyWindowInsetsListener(decorView, insetsListener);
            }
        } catch (Exception e) {
            // Any failure while touching the window is logged and swallowed, so the lifecycle
            // callback that called it goes on.
            AppLogger.logError(e);
        }
    }

    /** Updates the window flags to support drawing under the status bar. */
    private void configureWindowFlags() {
        try {
            // A height of zero or less skips the transparent status bar and layout flags, and
            // leaves only the two flag changes below.
            int statusBarHeight = StatusBarUtils.getStatusBarHeight(this);
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (statusBarHeight > 0) {
                window.setStatusBarColor(Color.TRANSPARENT);
                window.getDecorView()
                        .setSystemUiVisibility(
                                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
        } catch (Exception e) {
            AppLogger.logError(e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag must be read before applyFullScreen, which acts only when it is true.
        fullScreenEnabled = prefs.readFullScreenMode(this);
        configureWindowFlags();
        applyFullScreen();
    }

    @Override
    protected void onResume() {
        super.onResume();
        applyFullScreen();
        // The method reference builds a fresh Runnable on each call, so every resume queues its
        // own check.
        getHandler().postDelayed(this::notifyFocusChanged, 500);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        ActivityTracker tracker = BaseApplication.getActivityTracker();
        if (tracker != null) {
            // Each focus change, gained or lost, is passed to the tracker unchanged when one
            // exists.
            tracker.handleWindowFocusChanged(this, hasFocus);
        }
    }

    /**
     * Whether a navigation drawer covers this screen; the main screen, which has one, overrides it.
     */
    public boolean isDrawerOpen() {
        return false;
    }

    /** Preference helper used to read and update the full-screen flag. */
    public static final class FullScreenPrefs {

        private FullScreenPrefs() {
        }

        public FullScreenPrefs(DefaultConstructorMarker marker) {
            this();
        }

        private boolean readFullScreenMode(Context context) {
            // When the key is missing the default is false, so full-screen stays off until true is
            // saved.
            return PreferenceUtils.getBoolean(context, "pref_full_screen_mode", Boolean.FALSE);
        }

        public void saveFullScreenMode(Context context, boolean enabled) {
            // Writes the key that readFullScreenMode reads, but running activities keep their
            // field value until they are created again.
            PreferenceUtils.putBoolean(context, "pref_full_screen_mode", enabled);
        }
    }

    /** Shared instance for reading and updating the flag. */
    public static final FullScreenPrefs prefs = new FullScreenPrefs(null);
}
