/*
 * Asks the user either to allow location access or to search manually. showLocationDialog builds
 * an untitled, borderless dialog 40dp narrower than the screen around the binding and wires two
 * buttons. Each button logs its own analytics event, runs the caller's runnable and then
 * dismisses. The dialog is shown only if the activity is alive; an outside tap dismisses it
 * without logging or running either runnable.
 */
package app.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.ScreenUtils;

import app.analytics.FirebaseEvents;
import app.analytics.LocationPermissionDialogEvent;
import app.notifications.WeatherUtils;
import app.ui.binding.DialogAllowLocationBinding;
import app.util.ActivityExtensions;

import kotlin.jvm.internal.Intrinsics;

public final class AllowLocationDialog extends BaseDialog {
    private final DialogAllowLocationBinding binding;

    public AllowLocationDialog(FragmentActivity activity) {
        super(activity);
        Intrinsics.checkNotNullParameter(activity, "activity");
        DialogAllowLocationBinding inflate = DialogAllowLocationBinding.inflate(activity.getLayoutInflater());
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(...)");
        this.binding = inflate;
    }

    private static final void onAllowClick(Runnable onAllow, Dialog dialog, View view) {
        Intrinsics.checkNotNullParameter(onAllow, "$onAllow");
        Intrinsics.checkNotNullParameter(dialog, "$this_apply");
        FirebaseEvents.logClick(LocationPermissionDialogEvent.ALLOW);
        onAllow.run();
        // The runnable runs before the dismiss, so it executes while the dialog is still on
        // screen.
        dialog.dismiss();
    }

    private static final void onManualClick(Runnable onManual, Dialog dialog, View view) {
        Intrinsics.checkNotNullParameter(onManual, "$onManual");
        Intrinsics.checkNotNullParameter(dialog, "$this_apply");
        FirebaseEvents.logClick(LocationPermissionDialogEvent.MANUAL_SEARCH);
        onManual.run();
        // Same order as allow: log, run the caller's runnable, then dismiss.
        dialog.dismiss();
    }

    /**
     * Each call creates a new Dialog but reuses the binding inflated once in the constructor.
     */
    public final void showLocationDialog(Runnable onAllow, Runnable onManual) {
        Intrinsics.checkNotNullParameter(onAllow, "onAllow");
        Intrinsics.checkNotNullParameter(onManual, "onManual");
        FragmentActivity activity = getActivity();
        if (activity != null) {
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCanceledOnTouchOutside(true);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            // Width is the screen width minus 40dp in total; -2 is WRAP_CONTENT height.
            dialog.setContentView(this.binding.getRoot(), new ViewGroup.LayoutParams(ScreenUtils.getScreenWidth() - ((int) WeatherUtils.INSTANCE.dpToPx(activity, 40)), -2));
            DialogAllowLocationBinding binding = this.binding;
            binding.btnAllow.setOnClickListener(view -> onAllowClick(onAllow, dialog, view));
            binding.btnManual.setOnClickListener(view -> onManualClick(onManual, dialog, view));
            // Stored even when the activity is not alive, so dismissDialog and isDialogShowing act
            // on this unshown dialog.
            setDialog(dialog);
            if (ActivityExtensions.isAlive(activity)) {
                Dialog currentDialog = getDialog();
                if (currentDialog != null) {
                    currentDialog.show();
                }
            }
        }
    }
}
