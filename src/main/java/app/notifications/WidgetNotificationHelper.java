/*
 * Keeps the widget service in step with user settings, and picks or clears the home address.
 * refreshWidgets asks checkNotificationEnabled, which combines WidgetUtils' widget check with
 * seven notification and lock-screen preferences, then starts, refreshes or stops
 * WidgetsControllerService and finally passes the flag to an optional callback. The address
 * methods read preferences through the application instance and return false when it is
 * unavailable. The $default methods fill omitted arguments according to bits in mask.
 */
package app.notifications;

import android.content.Context;

import app.prefs.AppContainer;
import app.widget.WidgetUtils;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import ir.zenvedor.havashenasi.BaseApplication;
import ir.zenvedor.havashenasi.data.local.preference.PreferencesHelper;
import ir.zenvedor.havashenasi.services.WidgetsControllerService;
import ir.zenvedor.havashenasisdk.models.Address;

import java.util.List;

import utils.CollectionUtils;

public final class WidgetNotificationHelper {
    public static final WidgetNotificationHelper INSTANCE = new WidgetNotificationHelper();

    private WidgetNotificationHelper() {
    }

    /**
     * Bit 2 of mask resets forceUpdate to false and bit 4 drops the callback; marker is ignored.
     */
    public static void refreshWidgets$default(WidgetNotificationHelper helper, Context context, boolean forceUpdate, Function1 callback, int mask, Object marker) {
        if ((mask & 2) != 0) {
            forceUpdate = false;
        }

        if ((mask & 4) != 0) {
            callback = null;
        }

        helper.refreshWidgets(context, forceUpdate, callback);
    }

    public final void refreshWidgets(Context context, boolean forceUpdate, Function1<? super Boolean, Unit> callback) {

        Intrinsics.checkNotNullParameter(context, "context");
        // The decision happens inside the callback, so the code below runs whenever WidgetUtils
        // reports, not necessarily before this method returns.
        checkNotificationEnabled(context, enabled -> {
            if(enabled){
                // A running service is refreshed with forceUpdate passed through instead of being
                // started again; when nothing needs it, it is stopped.
                if (!CollectionUtils.isServiceRunning(context, WidgetsControllerService.class)) {
                    WidgetsControllerService.Companion.start(context);
                }
                else {
                    WidgetsControllerService.Companion.refresh(context, false, forceUpdate);
                }
            }else {
                WidgetsControllerService.Companion.stop(context);
            }

            if(callback != null){
                callback.invoke(enabled);
            }
            return Unit.INSTANCE;
        });

    }

    public final void checkNotificationEnabled(Context context, Function1<? super Boolean, Unit> callback){
        Intrinsics.checkNotNullParameter(context, "context");

        Intrinsics.checkNotNullParameter(callback, "callback");
        WidgetUtils.INSTANCE.hasWidgetOnHomeScreen(context, isWidgetEnabled -> {

            PreferencesHelper preferenceHelper = AppContainer.getInstance().getOrCreatePreferencesHelper(context);

            // True if WidgetUtils reports a widget enabled or any one of seven features is on; all
            // flags off gives false, which makes refreshWidgets stop the service.
            Boolean enabled = isWidgetEnabled || preferenceHelper.isOngoingNotificationEnabled() ||
                    preferenceHelper.isDailyNotificationEnabled() ||
                    preferenceHelper.isTomorrowNotificationEnabled() ||
                    preferenceHelper.isLockScreenEnabled() ||
                    preferenceHelper.isBadWeatherWarningEnabled() ||
                    preferenceHelper.isWeatherNewsEnabled() || preferenceHelper.isRealtimeNotificationEnabled();
            callback.invoke(enabled);

            return Unit.INSTANCE;
        });
    }

    /**
     * Chooses index 0 when current location is on, otherwise index 1 if the list has at least two
     * entries, else nothing; with three addresses and current location off, the second is saved.
     * Returns true whenever no home address existed, even if nothing was saved, and false when one
     * exists or there is no application instance.
     */
    public final boolean selectDefaultAddress(List<? extends Address> addressList){
        Intrinsics.checkNotNullParameter(addressList, "addressList");
        Context context = BaseApplication.Companion.getInstance();
        if (context != null) {
            PreferencesHelper pref = AppContainer.getInstance().getOrCreatePreferencesHelper(context);

            long addressId = pref.getHomeAddressId();
            // No home address selected yet
            if(addressId <= 0) {
                int selectIndex = !pref.isCurrentLocationEnabled() ? addressList.size() > 1 ? 1 : -1 : 0;

                if(selectIndex >= 0) {
                    pref.setHomeAddressId(addressList.get(selectIndex).getId().longValue(), true);
                }

                return true;
            }
        }
        return false;
    }

    public static boolean saveCurrentAddress$default(WidgetNotificationHelper helper, Address address,
            boolean sendWidgetUpdate, int mask, Object marker) {
        // Bit 2 of mask restores sendWidgetUpdate to true.
        if ((mask & 2) != 0) {
            sendWidgetUpdate = true;
        }

        return helper.saveCurrentAddress(address, sendWidgetUpdate);
    }


    /**
     * Clears the stored home address to -1 when the given address is the current home address, and
     * reports true. Any other address leaves preferences unchanged and returns false.
     */
    public final boolean saveCurrentAddress(Address address, boolean sendWidgetUpdate) {
        Intrinsics.checkNotNullParameter(address, "address");
        Context context = BaseApplication.Companion.getInstance();
        if (context != null) {
            PreferencesHelper pref;
            boolean saved;
            pref = AppContainer.getInstance().getOrCreatePreferencesHelper(context);
            if (pref.isHomeAddress(address)) {
                pref.setHomeAddressId(-1L, sendWidgetUpdate);
                saved = true;
            } else {
                saved = false;
            }

            return saved;
        }
        return false;
    }
}
