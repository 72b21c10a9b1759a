/*
 * Shows a lock-screen settings panel from LockScreenService as a standalone window, with a
 * lock-screen switch, a daily-notification switch and a done button. show builds the dialog from
 * an inflated binding. loadSettings then copies the stored preferences into the switches, and
 * setupListeners sizes the panel and wires the controls. Switch clicks only log analytics; when
 * done is pressed, the choices are compared with the stored values and written, after which the
 * dialog is dismissed and dropped. The binding must be set by show before any method that reads it
 * runs.
 */
package app.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.blankj.utilcode.util.ScreenUtils;

import app.analytics.FirebaseEvents;
import app.analytics.LockScreenEvent;
import app.core.StringRes;
import app.notifications.ForegroundState;
import app.notifications.NotificationScheduler;
import app.prefs.AppContainer;
import app.ui.binding.LockScreenSettingsBinding;

import ir.zenvedor.havashenasi.data.local.preference.PreferencesHelper;
import ir.zenvedor.havashenasi.services.LockScreenService;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import utils.CollectionUtils;

public final class LockScreenSettingsDialog {

    private final LockScreenService service;
    /**
     * Created on first access through getOrCreatePreferencesHelper, with the service as context,
     * and reused after that.
     */
    private final Lazy preferences;
    public LockScreenSettingsBinding binding;
    /**
     * Null before the first show and after dismissDialog; show checks it so that it never builds a
     * second window while one is showing.
     */
    private Dialog dialog;

    public LockScreenSettingsDialog(LockScreenService lockScreenService) {
        Intrinsics.checkNotNullParameter(lockScreenService,"service");
        this.service = lockScreenService;
        final class PreferencesProvider extends Lambda<PreferencesHelper> implements Function0<PreferencesHelper> {

            PreferencesProvider() {
                super(0);
            }

            @Override
            public final PreferencesHelper invoke() {
                return AppContainer.Companion.getInstance()
                        .getOrCreatePreferencesHelper(service);
            }
        }

        preferences = LazyKt.lazy(new PreferencesProvider());
    }

    /**
     * False both when no dialog exists and when the stored one has been hidden.
     */
    private final boolean isDialogShowing() {
        Dialog dialog2 = this.dialog;
        if (dialog2 != null) {
            Intrinsics.checkNotNull(dialog2);
            if (dialog2.isShowing()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Must run after setBinding. setChecked does not fire the click listeners, so loading the
     * stored values logs no analytics events.
     */
    private final void loadSettings() {
        LockScreenSettingsBinding binding2 = getBinding();
        binding2.lockScreenSwitch.setChecked(getPreferences().isLockScreenEnabled());
        binding2.dailyNotificationSwitch.setChecked(getPreferences().isDailyNotificationEnabled());
    }

    /**
     * Each setting is written only when its switch differs from the stored value, so pressing done
     * without changes writes nothing and skips the side effects. Turning the lock screen off stops
     * the service. Any change to daily notifications reschedules them, and turning them on without
     * notification permission also shows a toast. The dialog is dismissed in every case.
     */
    private final void saveSettings() {
        if (getPreferences().isLockScreenEnabled() != getBinding().lockScreenSwitch.isChecked()) {
            boolean isChecked = getBinding().lockScreenSwitch.isChecked();
            getPreferences().setLockScreenEnabled(isChecked);
            if (!isChecked) {
                service.stopLockScreenService();
            }
        }
        if (getPreferences().isDailyNotificationEnabled() != getBinding().dailyNotificationSwitch.isChecked()) {
            boolean isChecked2 = getBinding().dailyNotificationSwitch.isChecked();
            getPreferences().setDailyNotificationEnabled(isChecked2);
            if (isChecked2 && !ForegroundState.INSTANCE.hasNotificationPermission(service)) {
                CollectionUtils.showToast(service, StringRes.notificationPermissionMessage, 1);
            }
            NotificationScheduler.INSTANCE.refreshDailyNotifications(this.service);
        }
        dismissDialog();
    }

    private final void setupListeners() {
        LockScreenSettingsBinding binding2 = getBinding();
        // The root's layout params exist only once it is attached as the dialog content, which is
        // why show calls this after setContentView.
        ViewGroup.LayoutParams layoutParams = binding2.getRoot().getLayoutParams();
        if (layoutParams != null) {
            Intrinsics.checkNotNull(layoutParams);
            int screenWidth = ScreenUtils.getScreenWidth();
            // Wider side margin when the screen is in landscape
            int horizontalMargin = ScreenUtils.getScreenHeight() > screenWidth ? 64 : 248;
            // Example: a screen 1080 px wide and 2340 px tall is portrait, so the panel is 1080 -
            // 64 = 1016 px wide. A screen 2340 by 1080 gives 2340 - 248 = 2092 px.
            layoutParams.width = ScreenUtils.getScreenWidth() - horizontalMargin;
            binding2.getRoot().setLayoutParams(layoutParams);
        }
        binding2.lockScreenSwitch.setOnClickListener(view -> onLockSwitchClick(binding2, view));
        binding2.dailyNotificationSwitch.setOnClickListener(view -> onDailyNotificationSwitchClick(binding2, view));
        binding2.doneButton.setOnClickListener(view -> onDoneClick(this, view));
    }

    /**
     * Only logs the switch's new state; the preference changes when done is pressed.
     */
    private static final void onLockSwitchClick(LockScreenSettingsBinding lockScreenSettingsBinding, View view) {
        Intrinsics.checkNotNullParameter(lockScreenSettingsBinding,"$this_apply");
        FirebaseEvents.logClick(lockScreenSettingsBinding.lockScreenSwitch.isChecked() ? LockScreenEvent.LOCK_SCREEN_SETTING_LOCK_ON : LockScreenEvent.LOCK_SCREEN_SETTING_LOCK_OFF);
    }

    private static final void onDailyNotificationSwitchClick(LockScreenSettingsBinding lockScreenSettingsBinding, View view) {
        Intrinsics.checkNotNullParameter(lockScreenSettingsBinding,"$this_apply");
        FirebaseEvents.logClick(lockScreenSettingsBinding.dailyNotificationSwitch.isChecked() ? LockScreenEvent.LOCK_SCREEN_SETTING_DAILY_NOTIFICATION_ON : LockScreenEvent.LOCK_SCREEN_SETTING_DAILY_NOTIFICATION_OFF);
    }

    private static final void onDoneClick(LockScreenSettingsDialog lockScreenSettingsDialog, View view) {
        Intrinsics.checkNotNullParameter(lockScreenSettingsDialog,"this$0");
        FirebaseEvents.logClick(LockScreenEvent.LOCK_SCREEN_SETTING_DONE);
        lockScreenSettingsDialog.saveSettings();
    }

    /**
     * Clearing the field lets the next show build a fresh dialog and binding.
     */
    public final void dismissDialog() {
        Dialog dialog2 = this.dialog;
        if (dialog2 != null) {
            dialog2.dismiss();
        }
        this.dialog = null;
    }

    /**
     * Throws until show has set the binding.
     */
    public final LockScreenSettingsBinding getBinding() {
        LockScreenSettingsBinding lockScreenSettingsBinding = this.binding;
        if (lockScreenSettingsBinding != null) {
            return lockScreenSettingsBinding;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mBinding");
        return null;
    }

    public final PreferencesHelper getPreferences() {
        return (PreferencesHelper) this.preferences.getValue();
    }

    public final void setBinding(LockScreenSettingsBinding lockScreenSettingsBinding) {
        Intrinsics.checkNotNullParameter(lockScreenSettingsBinding,"<set-?>");
        this.binding = lockScreenSettingsBinding;
    }

    /**
     * A second call while the dialog is showing does nothing. The binding is inflated from the
     * application context, while the dialog itself uses the service. The window gets no title, a
     * transparent background, a window type chosen by API level, full width, wrapped height and
     * centred gravity. Settings are loaded and listeners attached only after show, once the
     * content view is attached.
     */
    public final void show() {
        if (!isDialogShowing()) {
            LockScreenSettingsBinding inflate = LockScreenSettingsBinding.inflate(LayoutInflater.from(this.service.getApplicationContext()));
            Intrinsics.checkNotNullExpressionValue(inflate,"inflate(...)");
            setBinding(inflate);
            Dialog dialog2 = new Dialog(this.service);
            dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog2.setCancelable(false);
            Window window = dialog2.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                if (Build.VERSION.SDK_INT >= 26) {
                    window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
                } else {
                    window.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                }
                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                layoutParams.copyFrom(window.getAttributes());
                layoutParams.width = -1;
                layoutParams.height = -2;
                layoutParams.gravity = Gravity.CENTER;
                window.setAttributes(layoutParams);
            }
            dialog2.setContentView(getBinding().getRoot());
            this.dialog = dialog2;
            dialog2.show();
            loadSettings();
            setupListeners();
        }
    }
}
