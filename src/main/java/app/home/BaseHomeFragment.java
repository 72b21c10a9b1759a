/*
 * Holds the state and hooks shared by the home screen fragments: flags for network error,
 * permission denial, refreshing, data readiness and pending loads, plus the current address, main
 * activity, preferences and warning dialog, each reached through final getters and setters.
 * Subclasses supply weather loading and UI refresh through the abstract methods. The concrete
 * helpers show the GPS dialog and the location rationale dialog. setPreferencesHelper must run before getUnitIndex,
 * and setMainActivity before the rationale callback can reach hidePermissionFlow.
 */
package app.home;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.dialog.UnitSettingDialog;
import app.dialog.GpsDialog;
import app.ui.base.BaseFragment;
import app.util.ActivityExtensions;

import ir.zenvedor.havashenasi.data.local.preference.PreferencesHelper;
import ir.zenvedor.havashenasi.helper.weatherwarning.WarningMessage;
import ir.zenvedor.havashenasi.helper.weatherwarning.WarningType;
import ir.zenvedor.havashenasi.ui.main.MainActivity;
import ir.zenvedor.havashenasisdk.models.Address;

import java.util.ArrayList;
import java.util.TimeZone;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;

public abstract class BaseHomeFragment extends BaseFragment {
    private MainActivity mainActivity;
    private PreferencesHelper preferences;
    private boolean locationAllowed;
    private boolean refreshing;
    private int currentIndex;
    private boolean active;

    protected final void setAddress(Address address) {
        this.address = address;
    }

    protected final void setMainActivity(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    protected final void setWarningView(GpsDialog warningView) {
        this.warningView = warningView;
    }

    protected final void setTimeZoneOffset(int timeZoneOffset) {
        this.timeZoneOffset = timeZoneOffset;
    }

    protected final void setPreferencesHelper(PreferencesHelper preferences) {
        this.preferences = preferences;
    }

    public final void setLocationAllowed(boolean locationAllowed) {
        this.locationAllowed = locationAllowed;
    }

    public final void setActive(boolean active) {
        this.active = active;
    }

    protected final void setDataReady(boolean dataReady) {
        this.dataReady = dataReady;
    }

    protected final void setPendingLoad(boolean pendingLoad) {
        this.pendingLoad = pendingLoad;
    }
    private boolean networkError;
    private GpsDialog warningView;
    private boolean dataReady;
    /**
     * Starts at -1 and changes only through setLastUpdateTime.
     */
    private long lastUpdateTime = -1;
    private boolean permissionDenied;
    /**
     * Defaults to the device zone's raw offset in milliseconds, which TimeZone reports without
     * daylight saving; setTimeZoneOffset replaces it.
     */
    private int timeZoneOffset = TimeZone.getDefault().getRawOffset();
    private boolean pendingLoad;
    private Address address;
    /**
     * Bound to the main looper, so anything posted through getMainHandler runs on the UI thread,
     * whichever thread posts it.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public abstract void updateLoadingState(boolean isVisibleToUser);

    @Override
    public String getScreenName() {
        return "homeScreen";
    }

    public abstract void refreshData();

    public void detectCurrentLocationWhenResume(boolean success) {
    }

    // Applies the default value (false) of the argument when bit 0 of the mask is set.
    public static void detectCurrentLocationWhenResume$default(BaseHomeFragment fragment, boolean success, int mask, Object marker) {
        // Any non-null marker throws, so callers must pass null; only bit 0 of the mask is tested,
        // so mask 3 still forces false while mask 2 keeps success.
        if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: detectCurrentLocationWhenResume");
        }
        fragment.detectCurrentLocationWhenResume((mask & 1) != 0 ? false : success);
    }

    /**
     * Returns false without showing anything when the activity is finishing or a warning dialog is
     * already showing. Otherwise it builds a fresh GpsDialog, stores it in warningView, shows
     * it and returns true. So at most one dialog from this fragment is visible at once, and a
     * dismissed one is replaced rather than reused.
     */
    public final boolean showWarningDialog(FragmentActivity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        if (!ActivityExtensions.isAlive(activity)) {
            return false;
        }
        if (warningView == null || !warningView.isDialogShowing()) {
            warningView = new GpsDialog(activity);
            Intrinsics.checkNotNull(warningView);
            warningView.showDialog();
            return true;
        }
        return false;
    }

    public void onWeatherWarning(long time, WarningMessage message) {
        Intrinsics.checkNotNullParameter(message, "weatherWarning");
    }

    /**
     * Returns false when getActivity() gives no activity or ActivityExtensions reports it not alive; otherwise it
     * returns whatever UnitSettingDialog.show returns. The callback passed to show calls
     * hidePermissionFlow on the stored main activity, and does nothing if none was set.
     */
    public final boolean showLocationRationale() {
        FragmentActivity activity = getActivity();
        if (activity == null || !ActivityExtensions.isAlive(activity)) return false;

        return new UnitSettingDialog(activity).show(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                hidePermission();
                return Unit.INSTANCE;
            }

            public final void hidePermission() {
                MainActivity mContextActivity = getMainActivity();
                if (mContextActivity != null) {
                    mContextActivity.hidePermissionFlow();
                }
            }
        });
    }

    public void onBecomeVisible() {
    }

    public abstract void requestLocationUpdate();

    /**
     * Hook for a restored network or the activity's air-quality shortcut; the pager home passes it
     * to the current page's air-quality view.
     */
    public void onNetworkStateChanged(boolean isConnected) {
    }

    public abstract void onTimeChanged(Long unixData);

    public void onFirstLoad() {
    }

    public void onAppResume() {
    }

    public abstract void showError(String error);

    public abstract boolean isDataAvailable();

    public abstract void refreshUi();

    public abstract void refreshWeather();

    public void onScrollTop() {
    }

    public void onRefreshComplete() {

    }

    public void onWarningReceived(WarningType warningType) {
        Intrinsics.checkNotNullParameter(warningType, "warningType");
    }

    /**
     * Null here; the method is not final, so subclasses may return an address of their own.
     */
    public Address getDefaultAddress() {
        return null;
    }

    public abstract ArrayList<Address> getAddresses();

    /** The header the activity measures to place its overlays; null without one. */
    public View getHeaderView() {
        return null;
    }

    /** Opens what the activity's pending action names, once the start-up queue is done. */
    public void handlePendingAction() {
    }

    public void onPermissionQueueFinished(MainActivity activity) {
    }

    public void onNotificationPermissionGranted() {
    }

    /** Reloads the address list after the drawer's list changed. */
    public void reloadAddresses() {
    }

    /** Whether the start-up queue should show the unit settings: once the welcome screen has ended (pendingLoad). */
    public boolean shouldShowUnitSetting() {
        return pendingLoad;
    }

    public abstract void loadWeather(long addressId);

    protected final boolean isNetworkError() {
        return networkError;
    }

    protected final void setNetworkError(boolean networkError) {
        this.networkError = networkError;
    }

    protected final boolean isPermissionDenied() {
        return permissionDenied;
    }

    protected final void setPermissionDenied(boolean permissionDenied) {
        this.permissionDenied = permissionDenied;
    }

    public final boolean isRefreshing() {
        return refreshing;
    }

    public final void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    protected final boolean isDataReady() {
        return dataReady;
    }

    protected final boolean isPendingLoad() {
        return pendingLoad;
    }

    public final boolean isLocationAllowed() {
        return locationAllowed;
    }

    public final boolean isActive() {
        return active;
    }

    protected final int getCurrentIndex() {
        return currentIndex;
    }

    protected final void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    protected final long getLastUpdateTime() {
        return lastUpdateTime;
    }

    protected final void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    protected final Address getAddress() {
        return address;
    }

    protected final Handler getMainHandler() {
        return mainHandler;
    }

    protected final MainActivity getMainActivity() {
        return mainActivity;
    }

    protected final GpsDialog getWarningView() {
        return warningView;
    }

    protected final int getTimeZoneOffset() {
        return timeZoneOffset;
    }

    protected final PreferencesHelper getPreferencesHelper() {
        return preferences;
    }

    /**
     * Requires preferences to be set first; returns 1 when isCurrentLocationEnabled is true and 0
     * otherwise.
     */
    protected final int getUnitIndex() {
        Intrinsics.checkNotNull(preferences);
        return preferences.isCurrentLocationEnabled() ? 1 : 0;
    }
}
