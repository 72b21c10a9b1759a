/*
 * Backs a settings screen. Each setter compares the requested toggle with PreferencesHelper and
 * acts only when it differs: it writes the value, often pushes it into a field via k, and then
 * updates, starts, stops or reschedules the matching notification, service or widget work. Where
 * the Context is an activity type, it may also show permission dialogs. startListening attaches a
 * preference listener and registers with c_2.c() so that outside changes and AppEvent reach the
 * fields; q undoes both. pendingCallback keeps the cancel callback given to the
 * background-permission dialog until clearPendingCallback handles it.
 */
package app.settings2;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.appcompat.app.d_2;
import androidx.fragment.app.u_2;
import androidx.lifecycle.c0_2;

import app.base.BaseViewModel;
import app.dialog.BackgroundPermissionDialog;
import app.dialog.ExactAlarmDialog;
import app.dialog.NotificationPermissionDialog;
import app.events.AppEvent;
import app.notifications.ForegroundState;
import app.notifications.NotificationScheduler;
import app.notifications.NotificationType;
import app.notifications.WidgetNotificationHelper;
import app.prefs.AppContainer;
import app.settings3.WeatherAlertHelper;
import app.style.WeatherStyles;
import app.weather.notify.RealtimeWeatherFlags;
import app.widget.WidgetUtils;

import ir.zenvedor.havashenasi.data.local.preference.PreferencesHelper;
import ir.zenvedor.havashenasi.helper.realtimenotification.RealtimeNotificationHelper;
import ir.zenvedor.havashenasi.helper.realtimenotification.RealtimeNotificationService;
import ir.zenvedor.havashenasi.helper.weatherwarning.WeatherWarningHelper;
import ir.zenvedor.havashenasi.helper.weatherwarning.WarningFlagStore;
import ir.zenvedor.havashenasi.services.BadWeatherWarningNotificationService;
import ir.zenvedor.havashenasi.services.WidgetsControllerService;
import ir.zenvedor.havashenasisdk.models.Address;

import java.util.ArrayList;
import java.util.List;

import jg.w_2;

import kg.n_2;

import mi.c_2;

import wg.a_2;

import collections.m_2;

public final class SettingsViewModel extends BaseViewModel {

    /**
     * Obtained from AppContainer. Every setter reads its current value here before writing, so a
     * repeated call with the same state does nothing.
     */
    private final PreferencesHelper preferences;
    /**
     * Several different toggles push their new state here, so it reflects the most recent change
     * rather than any single setting.
     */
    private final c0_2<Boolean> notifyEnabled;
    private final c0_2<Boolean> locationEnabled;
    private final c0_2<Boolean> permissionAgreed;
    /**
     * Receives NotificationType.LOCK_SCREEN, not a boolean, whenever the lock screen key changes.
     */
    private final c0_2<NotificationType> lockScreenEnabled;
    private final c0_2<Boolean> firebaseFetched;

    /**
     * Kept as a field so the same listener instance can be removed in q.
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener preferenceListener;

    /**
     * Cancel callback from the last background-permission dialog, held until clearPendingCallback
     * runs or drops it.
     */
    private a_2<w_2> pendingCallback;

    private static void onPreferenceChanged(
            SettingsViewModel this$0,
            SharedPreferences prefs,
            String key) {
        m_2.f(this$0, "this$0");
        // A null key is ignored. Keys without a case fall through silently, and the three
        // notification keys each feed notifyEnabled with their own value.
        if (key == null) return;
        switch (key) {
            case "pref_ongoing_notification_enable":
                this$0.notifyEnabled.k(this$0.preferences.isOngoingNotificationEnabled());
                break;
            case "pref_daily_notification_enable":
                this$0.notifyEnabled.k(this$0.preferences.isDailyNotificationEnabled());
                break;
            case "pref_tomorrow_notification_enable":
                this$0.notifyEnabled.k(this$0.preferences.isTomorrowNotificationEnabled());
                break;
            case "pref_current_location_enable":
                this$0.locationEnabled.k(this$0.preferences.isCurrentLocationEnabled());
                break;
            case "pref_lock_screen_enable":
                this$0.lockScreenEnabled.k(NotificationType.LOCK_SCREEN);
                break;
            case "PREF_USER_AGREED_ENABLE_RUNNING_BACKGROUND_PERMISSION":
                this$0.permissionAgreed.k(this$0.preferences.isBackgroundPermissionAgreed());
                break;
        }
    }

    private void requestBackgroundPermission(
            Context context, boolean lockScreen, boolean enabled, a_2<w_2> fun, a_2<w_2> fun2) {
        // The dialog appears only when enabling and when the context is a d_2; otherwise nothing
        // is shown and pendingCallback keeps its previous value. fun2 goes to the dialog and is
        // also saved so clearPendingCallback can run it later.
        if (enabled && context instanceof d_2) {
            u_2 mActivity = (u_2) context;
            BackgroundPermissionDialog.Companion.show(lockScreen, mActivity, fun, fun2);
            this.pendingCallback = fun2;
        }
    }

    public SettingsViewModel(Context context) {
        super();
        m_2.f(context, "context");

        preferences = AppContainer.Companion.getInstance()
                        .getOrCreatePreferencesHelper(context);

        notifyEnabled = new c0_2<>();
        locationEnabled = new c0_2<>();
        permissionAgreed = new c0_2<>();
        lockScreenEnabled = new c0_2<>();
        firebaseFetched = new c0_2<>();

        // The lambda captures this so the static handler can reach the fields. The listener is
        // only created here and is attached in startListening.
        preferenceListener =
                (prefs, key) -> onPreferenceChanged(this, prefs, key);
    }

    public final c0_2<Boolean> getNotifyEnabled() {
        return notifyEnabled;
    }

    public final c0_2<Boolean> getLocationEnabled() {
        return locationEnabled;
    }

    public final c0_2<Boolean> getPermissionAgreed() {
        return permissionAgreed;
    }

    public final c0_2<NotificationType> getLockScreenEnabled() {
        return lockScreenEnabled;
    }

    public final c0_2<Boolean> getFirebaseFetched() {
        return firebaseFetched;
    }

    /**
     * Must run before outside preference changes reach the fields. The check stops a second call
     * from registering twice with c_2.c(), but addListener runs on every call.
     */
    public final void startListening() {
        preferences.addListener(preferenceListener);

        if (!c_2.c().j(this))
            c_2.c().p(this);
    }

    public final void setOngoingNotifyEnabled(Context context, boolean isChecked,
            a_2<w_2> requestStoragePermission) {
        m_2.f(context, "context");
        // Does nothing when the stored value already equals isChecked. Otherwise it writes,
        // publishes and then passes work to refreshNotifications, which sees the new value.
        if (preferences.isOngoingNotificationEnabled() != isChecked) {
            preferences.setOngoingNotificationEnabled(isChecked);
            notifyEnabled.k(isChecked);
            refreshNotifications(context, isChecked, requestStoragePermission);
        }
    }

    public final void setDailyNotifyEnabled(Context context, boolean isChecked,
            a_2<w_2> requestStoragePermission) {
        m_2.f(context, "context");
        if (preferences.isDailyNotificationEnabled() != isChecked) {
            preferences.setDailyNotificationEnabled(isChecked);
            notifyEnabled.k(isChecked);
            NotificationScheduler.INSTANCE.refreshDailyNotifications(context);
            if (isChecked && context instanceof d_2) {
                u_2 mActivity = (u_2) context;
                // The exact-alarm dialog follows only when showIfNeeded returns true; a false
                // result skips it.
                if (NotificationPermissionDialog.Companion.showIfNeeded(mActivity, requestStoragePermission)) {
                    ExactAlarmDialog.Companion.showDefault(ExactAlarmDialog.Companion, (d_2) context, null, 2, null);
                }
            }
        }
    }

    public final void setTomorrowNotifyEnabled(Context context, boolean isChecked,
            a_2<w_2> requestStoragePermission) {
        m_2.f(context, "context");
        // Same flow as the daily toggle, but it reschedules only the tomorrow notification.
        if (preferences.isTomorrowNotificationEnabled() != isChecked) {
            preferences.setTomorrowNotificationEnabled(isChecked);
            notifyEnabled.k(isChecked);
            NotificationScheduler.INSTANCE.refreshTomorrowNotification(context);
            if (isChecked && context instanceof d_2) {
                u_2 mActivity = (u_2) context;
                if (NotificationPermissionDialog.Companion.showIfNeeded(mActivity, requestStoragePermission)) {
                    ExactAlarmDialog.Companion.showDefault(ExactAlarmDialog.Companion, (d_2) context, null, 2, null);
                }
            }
        }
    }

    public final void setBadWeatherWarningEnabled(Context context, boolean isChecked,
            a_2<w_2> requestStoragePermission) {
        u_2 mActivity;
        m_2.f(context, "context");
        // Unlike the toggles above, this one never pushes into notifyEnabled.
        if (preferences.isBadWeatherWarningEnabled() != isChecked) {
            preferences.setBadWeatherWarningEnabled(isChecked);
            if (isChecked) {
                // When a service cannot start, only the permission dialog is offered, yet the
                // preference stays stored as enabled.
                if (app.notifications.ForegroundState.INSTANCE.canStartService(context)) {
                    WarningFlagStore.resetDefault(WarningFlagStore.instance, context, null, 2, null);

                    WidgetNotificationHelper.refreshDefault(
                            WidgetNotificationHelper.INSTANCE, context, false,
                            granted -> {
                                // The service launch and scheduling happen only inside the refresh
                                // callback, and only when it reports true.
                                if ((Boolean) granted) {
                                    BadWeatherWarningNotificationService.ServiceLauncher
                                            .startDefault(BadWeatherWarningNotificationService.launcher, context, null, false, null, false, 30, null);
                                    NotificationScheduler.scheduleBadWeatherDefault(NotificationScheduler.INSTANCE, context, 0L, false, 6, null);
                                }
                                return w_2.a;
                            },
                            2,
                            null);
                } else {
                    if (context instanceof u_2) {
                        mActivity = (u_2) context;
                    } else {
                        mActivity = null;
                    }
                    if (mActivity != null) {
                        NotificationPermissionDialog.Companion
                                .showIfNeeded(mActivity, requestStoragePermission);
                    }
                }
            } else {
                // Disabling stops the service before resetting flags, cancelling warnings and
                // refreshing the notification.
                BadWeatherWarningNotificationService.launcher.stopService(context);

                WarningFlagStore.resetDefault(WarningFlagStore.instance, context, null, 2, null);
                WeatherWarningHelper.cancelDefault(WeatherWarningHelper.instance, null, 1, null);

                WidgetNotificationHelper.refreshDefault(WidgetNotificationHelper.INSTANCE, context, false, null, 6,
                        null);
            }
        }
    }

    public final void setRealtimeNotifyEnabled(Context context,
            List<? extends Address> addresses,
            boolean isChecked,
            a_2<w_2> requestStoragePermission) {
        u_2 mActivity;
        m_2.f(context, "context");

        // Early exit when nothing changed, so the service is never restarted or stopped twice.
        if (preferences.isRealtimeNotificationEnabled() == isChecked) return;

        preferences.setRealtimeNotificationEnabled(isChecked);
        if (isChecked) {
            if (app.notifications.ForegroundState.INSTANCE.canStartService(context)) {
                // Realtime flags are cleared before the refresh, so the service starts from empty
                // state.
                RealtimeWeatherFlags.INSTANCE
                        .clearAllState(context);

                WidgetNotificationHelper.refreshDefault(WidgetNotificationHelper.INSTANCE,
                        context, false,
                        granted -> {
                            if ((Boolean) granted) {
                                RealtimeNotificationService.Companion
                                        .startDefault(RealtimeNotificationService.Companion, context,
                                                false, false, null, null, 30, null);
                                NotificationScheduler.scheduleRealtimeDefault(NotificationScheduler.INSTANCE,
                                        context, 0L, false, 6, null);
                            }
                            return w_2.a;
                        },
                        2,null);
            } else {
                if (context instanceof u_2) {
                    mActivity = (u_2) context;
                } else {
                    mActivity = null;
                }
                if (mActivity != null) {
                    NotificationPermissionDialog.Companion
                            .showIfNeeded(mActivity, requestStoragePermission);
                }
            }
        } else {
            RealtimeNotificationService.Companion.broadcastStop(context);
            RealtimeWeatherFlags.INSTANCE
                    .clearAllState(context);

            // addressIds stays null when addresses is null, and that null is passed on to
            // cancelNotifications. Otherwise it holds one id per address, in list order.
            ArrayList<Long> addressIds = null;
            if (addresses != null) {
                addressIds = new ArrayList<>(n_2.t(addresses, 10));
                for (Address address : addresses) {
                    addressIds.add(address.getId());
                }
            }
            RealtimeNotificationHelper.instance.cancelNotifications(context, addressIds);

            WidgetNotificationHelper.refreshDefault(WidgetNotificationHelper.INSTANCE, context, false, null, 6,
                    null);
        }
    }

    public final void setWidgetsNotifyEnabled(Context context, boolean isChecked,
            a_2<w_2> requestStoragePermission, a_2<w_2> onComplete) {
        m_2.f(context, "context");
        // Works on the preference read by isRenvaNixEnabled and passes lockScreen=false to the
        // background dialog.
        if (preferences.isRenvaNixEnabled() != isChecked) {
            preferences.setRenvaNixEnabled(isChecked);
            notifyEnabled.k(isChecked);
            WidgetsControllerService.Companion.updateWidgets(context);
            requestBackgroundPermission(context, false, isChecked, requestStoragePermission, onComplete);
        }
    }

    public final void setWidgetsEnabled(Context context, boolean isChecked,
            a_2<w_2> requestStoragePermission, a_2<w_2> onComplete) {
        m_2.f(context, "context");
        // Works on the lock screen preference and passes lockScreen=true to the background dialog.
        if (preferences.isLockScreenEnabled() != isChecked) {
            preferences.setLockScreenEnabled(isChecked);
            notifyEnabled.k(isChecked);
            WidgetsControllerService.Companion.updateWidgets(context);
            requestBackgroundPermission(context, true, isChecked, requestStoragePermission, onComplete);
        }
    }

    public final void setDailyNewsEnabled(Context context, boolean isChecked,
            a_2<w_2> requestStoragePermission) {
        m_2.f(context, "context");
        // Works on the weather-alert preference. Enabling sends user info before the permission
        // dialog is considered, while disabling only stores the value.
        if (preferences.isWeatherAlertEnabled() != isChecked) {
            preferences.setWeatherAlertEnabled(isChecked);

            if (isChecked) {
                WeatherAlertHelper.instance.sendUserInfoToServer(context);
            }

            if (isChecked && context instanceof d_2) {
                u_2 mActivity = (u_2) context;
                NotificationPermissionDialog.Companion.showIfNeeded(mActivity, requestStoragePermission);
            }
        }
    }

    /**
     * setOngoingNotifyEnabled calls this after the preference is written, so
     * updateOngoingNotification sees the new state. The exact-alarm dialog follows only when
     * showIfNeeded returns true.
     */
    public final void refreshNotifications(Context context, boolean isChecked,
            a_2<w_2> requestStoragePermission) {
        m_2.f(context, "context");
        NotificationScheduler.INSTANCE.updateOngoingNotification(context);
        if (isChecked && context instanceof d_2) {
            u_2 mActivity = (u_2) context;
            if (NotificationPermissionDialog.Companion.showIfNeeded(mActivity, requestStoragePermission)) {
                ExactAlarmDialog.Companion.showDefault(ExactAlarmDialog.Companion, (d_2) context, null, 2, null);
            }
        }
    }

    public final void setAnalyticsEnabled(Context context, boolean isChecked) {
        m_2.f(context, "context");
        // The preference is written only on change, but the mode is always applied and widgets are
        // always refreshed: true passes 1002 and false passes 1001.
        if (preferences.isDarkBackgroundEnabled() != isChecked) {
            preferences.setDarkBackgroundEnabled(isChecked);
        }
        WeatherStyles.Companion.setBackgroundMode(isChecked ? 1002 : 1001);
        WidgetUtils.instance.refreshAllWidgets(context);
    }

    public final void clearPendingCallback(Context context) {
        a_2<w_2> cancel;
        m_2.f(context, "context");
        // Runs the saved callback only when ForegroundState reports the permission as not granted,
        // then drops it either way; with nothing saved it does nothing.
        if ((cancel = pendingCallback) != null) {
            if (!ForegroundState.INSTANCE.isGranted(context)) {
                cancel.a();
            }
            pendingCallback = null;
        }
    }

    /* ---------------- EventBus ---------------- */

    @mi.m_2
    public final void onEvent(AppEvent event) {
        m_2.f(event, "event");
        // Only FIREBASE_FETCH_SUCCESS is handled. The field is set to true and nothing here resets
        // it.
        if (event == AppEvent.FIREBASE_FETCH_SUCCESS) {
            firebaseFetched.k(true);
        }
    }

    /* ---------------- Lifecycle ---------------- */

    @Override
    protected void q() {
        // Detaches the same listener instance and unregisters from c_2.c(), reversing
        // startListening.
        super.q();
        preferences.removeListener(preferenceListener);
        c_2.c().r(this);
    }

}
