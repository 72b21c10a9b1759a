/*
 * Asks for the phone maker's "run in background" (auto-start) permission, without which some
 * makers' systems stop the app's notifications and widget updates. It is offered only where such
 * a settings screen exists; Enable opens it, Cancel goes on without it.
 */
package background;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AlertDialog;

import ir.zenvedor.havashenasi.R;

public final class BackgroundRunningDialog {
    /** The makers' auto-start settings screens. */
    private static final ComponentName[] SETTINGS = {
            new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"),
            new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"),
            new ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"),
            new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"),
    };

    private BackgroundRunningDialog() {
    }

    /** The first settings screen this device has, or null. */
    private static Intent settingsIntent(Activity activity) {
        for (ComponentName component : SETTINGS) {
            Intent intent = new Intent().setComponent(component);
            if (activity.getPackageManager().resolveActivity(intent, 0) != null) {
                return intent;
            }
        }
        return null;
    }

    public static boolean shouldShow(Activity activity) {
        return settingsIntent(activity) != null;
    }

    /** The dialog, not yet shown, or null when the device has no such settings screen. */
    public static AlertDialog show(Activity activity, Runnable onEnable, Runnable onCancel, ActivityResultLauncher<Intent> launcher) {
        Intent intent = settingsIntent(activity);
        if (intent == null) {
            return null;
        }
        return new AlertDialog.Builder(activity)
                .setTitle(R.string.background_running_title)
                .setMessage(R.string.background_running_message)
                .setCancelable(false)
                .setPositiveButton(R.string.background_running_enable, (d, which) -> {
                    onEnable.run();
                    launcher.launch(intent);
                })
                .setNegativeButton(R.string.background_running_cancel, (d, which) -> onCancel.run())
                .create();
    }
}
