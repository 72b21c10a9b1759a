/*
 * Receives the launcher's answer to a pin request made with an address (WidgetUtils
 * requestPinWidget): the new widget id comes with the address id and list position that were
 * chosen, so the widget is mapped to that address at once and redrawn. The pending pin info saved
 * for the same request is used up here.
 */
package ir.zenvedor.havashenasi.appwidgets;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.widget.WidgetHelper;
import app.widget.WidgetUtils;

public class AddWidgetResultBroadcast extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        Bundle bundle = intent.getBundleExtra("BUNDLE_WIDGET");
        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID || bundle == null) {
            return;
        }
        WidgetHelper.INSTANCE.saveAddressMapping(context, appWidgetId, bundle.getLong("ADDRESS_ID"), bundle.getInt("POSITION_ADDRESS"));
        WidgetHelper.INSTANCE.clearPendingAddInfo(context);
        WidgetUtils.INSTANCE.refreshWidgetId(context, appWidgetId);
    }
}
