/*
 * Backs a settings screen. Each setter compares the requested toggle with PreferencesHelper and
 * acts only when it differs: it writes the value, often pushes it into a field via setValue, and then
 * updates, starts, stops or reschedules the matching notification, service or widget work. Where
 * the Context is an activity type, it may also show permission dialogs. startListening attaches a
 * preference listener and registers with EventBus.getDefault() so that outside changes and AppEvent reach the
 * fields; onCleared undoes both. pendingCallback keeps the cancel callback given to the
 * background-permission dialog until clearPendingCallback handles it.
 */
package app.settings2;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;

import base.BaseViewModel;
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
import styles.WeatherStyles;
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

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;
import theme.ThemeManager;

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
    private final MutableLiveData<Boolean> notifyEnabled;
    private final MutableLiveData<Boolean> locationEnabled;
    private final MutableLiveData<Boolean> permissionAgreed;
    /**
     * Receives NotificationType.LOCK_SCREEN, not a boolean, whenever the lock screen key changes.
     */
    private final MutableLiveData<NotificationType> lockScreenEnabled;
    private final MutableLiveData<Boolean> firebaseFetched;

    /**
     * Kept as a field so the same listener instance can be removed in q.
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener preferenceListener;

    /**
     * Cancel callback from the last background-permission dialog, held until clearPendingCallback
     * runs or drops it.
     */
    private Function0<Unit> pendingCallback;

    private static void onPreferenceChanged(
            SettingsViewModel this$0,
            SharedPreferences prefs,
            String key) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        // A null key is ignored. Keys without a case fall through silently, and the three
        // notification keys each feed notifyEnabled with their own value.
        if (key == null) return;
        switch (key) {
            case "pref_ongoing_notification_enable":
                this$0.notifyEnabled.setValue(this$0.preferences.isOngoingNotificationEnabled());
                break;
            case "pref_daily_notification_enable":
                this$0.notifyEnabled.setValue(this$0.preferences.isDailyNotificationEnabled());
                break;
            case "pref_tomorrow_notification_enable":
                this$0.notifyEnabled.setValue(this$0.preferences.isTomorrowNotificationEnabled());
                break;
            case "pref_current_location_enable":
                this$0.locationEnabled.setValue(this$0.preferences.isCurrentLocationEnabled());
                break;
            case "pref_lock_screen_enable":
                this$0.lockScreenEnabled.setValue(NotificationType.LOCK_SCREEN);
                break;
            case "PREF_USER_AGREED_ENABLE_RUNNING_BACKGROUND_PERMISSION":
                this$0.permissionAgreed.setValue(this$0.preferences.isBackgroundPermissionAgreed());
                break;
        }
    }

    private void requestBackgroundPermission(
            Context context, boolean lockScreen, boolean enabled, Function0<Unit> fun, Function0<Unit> fun2) {
        // The dialog appears only when enabling and when the context is a AppCompatActivity; otherwise nothing
        // is shown and pendingCallback keeps its previous value. fun2 goes to the dialog and is
        // also saved so clearPendingCallback can run it later.
        if (enabled && context instanceof AppCompatActivity) {
            FragmentActivity mActivity = (FragmentActivity) context;
            BackgroundPermissionDialog.Companion.show(lockScreen, mActivity, fun, fun2);
            this.pendingCallback = fun2;
        }
    }

    public SettingsViewModel(Context context) {
        super();
        Intrinsics.checkNotNullParameter(context, "context");

        preferences = AppContainer.Companion.getInstance()
                        .getOrCreatePreferencesHelper(context);

        notifyEnabled = new MutableLiveData<>();
        locationEnabled = new MutableLiveData<>();
        permissionAgreed = new MutableLiveData<>();
        lockScreenEnabled = new MutableLiveData<>();
        firebaseFetched = new MutableLiveData<>();

        // The lambda captures this so the static handler can reach the fields. The listener is
        // only created here and is attached in startListening.
        preferenceListener =
                (prefs, key) -> onPreferenceChanged(this, prefs, key);
    }

    public final MutableLiveData<Boolean> getNotifyEnabled() {
        return notifyEnabled;
    }

    public final MutableLiveData<Boolean> getLocationEnabled() {
        return locationEnabled;
    }

    public final MutableLiveData<Boolean> getPermissionAgreed() {
        return permissionAgreed;
    }

    public final MutableLiveData<NotificationType> getLockScreenEnabled() {
        return lockScreenEnabled;
    }

    public final MutableLiveData<Boolean> getFirebaseFetched() {
        return firebaseFetched;
    }

    /**
     * Must run before outside preference changes reach the fields. The check stops a second call
     * from registering twice with EventBus.getDefault(), but addListener runs on every call.
     */
    public final void startListening() {
        preferences.addListener(preferenceListener);

        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    public final void setOngoingNotifyEnabled(Context context, boolean isChecked,
            Function0<Unit> requestStoragePermission) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Does nothing when the stored value already equals isChecked. Otherwise it writes,
        // publishes and then passes work to refreshNotifications, which sees the new value.
        if (preferences.isOngoingNotificationEnabled() != isChecked) {
            preferences.setOngoingNotificationEnabled(isChecked);
            notifyEnabled.setValue(isChecked);
            refreshNotifications(context, isChecked, requestStoragePermission);
        }
    }

    public final void setDailyNotifyEnabled(Context context, boolean isChecked,
            Function0<Unit> requestStoragePermission) {
        Intrinsics.checkNotNullParameter(context, "context");
        if (preferences.isDailyNotificationEnabled() != isChecked) {
            preferences.setDailyNotificationEnabled(isChecked);
            notifyEnabled.setValue(isChecked);
            NotificationScheduler.INSTANCE.refreshDailyNotifications(context);
            if (isChecked && context instanceof AppCompatActivity) {
                FragmentActivity mActivity = (FragmentActivity) context;
                // The exact-alarm dialog follows only when requestDefault returns true; a false
                // result skips it.
                if (NotificationPermissionDialog.Companion.requestDefault(mActivity, requestStoragePermission)) {
                    ExactAlarmDialog.Companion.shouldShow((AppCompatActivity) context);
                }
            }
        }
    }

    public final void setTomorrowNotifyEnabled(Context context, boolean isChecked,
            Function0<Unit> requestStoragePermission) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Same flow as the daily toggle, but it reschedules only the tomorrow notification.
        if (preferences.isTomorrowNotificationEnabled() != isChecked) {
            preferences.setTomorrowNotificationEnabled(isChecked);
            notifyEnabled.setValue(isChecked);
            NotificationScheduler.INSTANCE.refreshTomorrowNotification(context);
            if (isChecked && context instanceof AppCompatActivity) {
                FragmentActivity mActivity = (FragmentActivity) context;
                if (NotificationPermissionDialog.Companion.requestDefault(mActivity, requestStoragePermission)) {
                    ExactAlarmDialog.Companion.shouldShow((AppCompatActivity) context);
                }
            }
        }
    }

    public final void setBadWeatherWarningEnabled(Context context, boolean isChecked,
            Function0<Unit> requestStoragePermission) {
        FragmentActivity mActivity;
        Intrinsics.checkNotNullParameter(context, "context");
        // Unlike the toggles above, this one never pushes into notifyEnabled.
        if (preferences.isBadWeatherWarningEnabled() != isChecked) {
            preferences.setBadWeatherWarningEnabled(isChecked);
            if (isChecked) {
                // When a service cannot start, only the permission dialog is offered, yet the
                // preference stays stored as enabled.
                if (app.notifications.ForegroundState.INSTANCE.canStartService(context)) {
                    WarningFlagStore.instance.clearState(context, null);

                    WidgetNotificationHelper.INSTANCE.refreshWidgets(context, false,
                            granted -> {
                                // The service launch and scheduling happen only inside the refresh
                                // callback, and only when it reports true.
                                if ((Boolean) granted) {
                                    BadWeatherWarningNotificationService.ServiceLauncher
                                            .startWarnings$default(BadWeatherWarningNotificationService.launcher, context, null, false, null, false, 30, null);
                                    NotificationScheduler.checkBadWeatherWarning(context);
                                }
                                return Unit.INSTANCE;
                            });
                } else {
                    if (context instanceof FragmentActivity) {
                        mActivity = (FragmentActivity) context;
                    } else {
                        mActivity = null;
                    }
                    if (mActivity != null) {
                        NotificationPermissionDialog.Companion
                                .requestDefault(mActivity, requestStoragePermission);
                    }
                }
            } else {
                // Disabling stops the service before resetting flags, cancelling warnings and
                // refreshing the notification.
                BadWeatherWarningNotificationService.launcher.stopService(context);

                WarningFlagStore.instance.clearState(context, null);
                WeatherWarningHelper.INSTANCE.clearAllWarningNotification(null);

                WidgetNotificationHelper.INSTANCE.refreshWidgets(context, false, null);
            }
        }
    }

    public final void setRealtimeNotifyEnabled(Context context,
            List<? extends Address> addresses,
            boolean isChecked,
            Function0<Unit> requestStoragePermission) {
        FragmentActivity mActivity;
        Intrinsics.checkNotNullParameter(context, "context");

        // Early exit when nothing changed, so the service is never restarted or stopped twice.
        if (preferences.isRealtimeNotificationEnabled() == isChecked) return;

        preferences.setRealtimeNotificationEnabled(isChecked);
        if (isChecked) {
            if (app.notifications.ForegroundState.INSTANCE.canStartService(context)) {
                // Realtime flags are cleared before the refresh, so the service starts from empty
                // state.
                RealtimeWeatherFlags.shared
                        .clearAllState(context);

                WidgetNotificationHelper.INSTANCE.refreshWidgets(context, false,
                        granted -> {
                            if ((Boolean) granted) {
                                RealtimeNotificationService.Companion
                                        .startDefault(RealtimeNotificationService.Companion, context,
                                                false, false, null, null, 30, null);
                                NotificationScheduler.checkRealtimeNotification(context);
                            }
                            return Unit.INSTANCE;
                        });
            } else {
                if (context instanceof FragmentActivity) {
                    mActivity = (FragmentActivity) context;
                } else {
                    mActivity = null;
                }
                if (mActivity != null) {
                    NotificationPermissionDialog.Companion
                            .requestDefault(mActivity, requestStoragePermission);
                }
            }
        } else {
            RealtimeNotificationService.Companion.broadcastStop(context);
            RealtimeWeatherFlags.shared
                    .clearAllState(context);

            // addressIds stays null when addresses is null, and then no notification is cancelled
            // by address. Otherwise it holds one id per address, in list order.
            ArrayList<Long> addressIds = null;
            if (addresses != null) {
                addressIds = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(addresses, 10));
                for (Address address : addresses) {
                    addressIds.add(address.getId());
                }
            }
            if (addressIds != null) RealtimeNotificationHelper.INSTANCE.cancelNotifications(context, addressIds);

            WidgetNotificationHelper.INSTANCE.refreshWidgets(context, false, null);
        }
    }

    public final void setWidgetsNotifyEnabled(Context context, boolean isChecked,
            Function0<Unit> requestStoragePermission, Function0<Unit> onComplete) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Works on the preference read by isWeatherNewsEnabled and passes lockScreen=false to the
        // background dialog.
        if (preferences.isWeatherNewsEnabled() != isChecked) {
            preferences.setWeatherNewsEnabled(isChecked);
            notifyEnabled.setValue(isChecked);
            WidgetsControllerService.Companion.updateWidgets(context);
            requestBackgroundPermission(context, false, isChecked, requestStoragePermission, onComplete);
        }
    }

    public final void setWidgetsEnabled(Context context, boolean isChecked,
            Function0<Unit> requestStoragePermission, Function0<Unit> onComplete) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Works on the lock screen preference and passes lockScreen=true to the background dialog.
        if (preferences.isLockScreenEnabled() != isChecked) {
            preferences.setLockScreenEnabled(isChecked);
            notifyEnabled.setValue(isChecked);
            WidgetsControllerService.Companion.updateWidgets(context);
            requestBackgroundPermission(context, true, isChecked, requestStoragePermission, onComplete);
        }
    }

    public final void setDailyNewsEnabled(Context context, boolean isChecked,
            Function0<Unit> requestStoragePermission) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Works on the weather-alert preference. Enabling sends user info before the permission
        // dialog is considered, while disabling only stores the value.
        if (preferences.isWeatherAlertEnabled() != isChecked) {
            preferences.setWeatherAlertEnabled(isChecked);

            if (isChecked) {
                WeatherAlertHelper.INSTANCE.sendUserInfoToServer(context);
            }

            if (isChecked && context instanceof AppCompatActivity) {
                FragmentActivity mActivity = (FragmentActivity) context;
                NotificationPermissionDialog.Companion.requestDefault(mActivity, requestStoragePermission);
            }
        }
    }

    /**
     * setOngoingNotifyEnabled calls this after the preference is written, so
     * updateOngoingNotification sees the new state. The exact-alarm dialog follows only when
     * requestDefault returns true.
     */
    public final void refreshNotifications(Context context, boolean isChecked,
            Function0<Unit> requestStoragePermission) {
        Intrinsics.checkNotNullParameter(context, "context");
        NotificationScheduler.INSTANCE.updateOngoingNotification(context);
        if (isChecked && context instanceof AppCompatActivity) {
            FragmentActivity mActivity = (FragmentActivity) context;
            if (NotificationPermissionDialog.Companion.requestDefault(mActivity, requestStoragePermission)) {
                ExactAlarmDialog.Companion.shouldShow((AppCompatActivity) context);
            }
        }
    }

    public final void setDarkBackgroundEnabled(Context context, boolean isChecked) {
        Intrinsics.checkNotNullParameter(context, "context");
        // The preference is written only on change, but the mode is always applied and widgets are
        // always refreshed: true passes DARK and false passes LIGHT.
        if (preferences.isDarkBackgroundEnabled() != isChecked) {
            preferences.setDarkBackgroundEnabled(isChecked);
        }
        WeatherStyles.setBackgroundMode(isChecked ? ThemeManager.WeatherStylesModes.DARK : ThemeManager.WeatherStylesModes.LIGHT);
        WidgetUtils.INSTANCE.refreshAllWidgets(context);
    }

    public final void clearPendingCallback(Context context) {
        Function0<Unit> cancel;
        Intrinsics.checkNotNullParameter(context, "context");
        // Runs the saved callback only when ForegroundState reports no overlay permission,
        // then drops it either way; with nothing saved it does nothing.
        if ((cancel = pendingCallback) != null) {
            if (!ForegroundState.INSTANCE.hasOverlayPermission(context)) {
                cancel.invoke();
            }
            pendingCallback = null;
        }
    }

    /* ---------------- EventBus ---------------- */

    @Subscribe
    public final void onEvent(AppEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        // Only FIREBASE_FETCH_SUCCESS is handled. The field is set to true and nothing here resets
        // it.
        if (event == AppEvent.FIREBASE_FETCH_SUCCESS) {
            firebaseFetched.setValue(true);
        }
    }

    /* ---------------- Lifecycle ---------------- */

    @Override
    protected void onCleared() {
        // Detaches the same listener instance and unregisters from EventBus.getDefault(), reversing
        // startListening.
        super.onCleared();
        preferences.removeListener(preferenceListener);
        EventBus.getDefault().unregister(this);
    }

}
