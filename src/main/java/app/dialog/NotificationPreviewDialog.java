/*
 * Offers a preview of the full-screen daily notification. showPreview builds an untitled,
 * borderless dialog with a title, content text, a preview button and a close button. Preview
 * starts the full-screen preview when the host is MainActivity with a selected address, either
 * directly or through the optional result launcher, and then sets confirmed. The dismiss listener
 * reads confirmed, so the runnable given to showPreview runs only when the dialog closes without a
 * preview having started.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.ScreenUtils;

import app.analytics.FirebaseEvents;
import app.analytics.FullScreenDailyNotificationDialogEvent;
import app.notifications.WeatherUtils;
import app.ui.binding.DialogNotificationPreviewBinding;
import app.util.ActivityExtensions;

import ir.zenvedor.havashenasi.ui.main.MainActivity;
import ir.zenvedor.havashenasi.ui.notification.NotificationFullScreenActivity;
import ir.zenvedor.havashenasisdk.models.Address;

import kotlin.jvm.internal.Intrinsics;

public final class NotificationPreviewDialog extends BaseDialog {
    /**
     * Set only after a preview has been started and never reset, so reusing this instance keeps
     * suppressing the dismiss runnable.
     */
    private boolean confirmed;
    /**
     * Optional; null makes the preview button start the activity directly instead of launching it
     * for a result.
     */
    private final ActivityResultLauncher<Intent> launcher;
    private final DialogNotificationPreviewBinding binding;

    public NotificationPreviewDialog(FragmentActivity activity, ActivityResultLauncher<Intent> launcher) {
        super(activity);
        Intrinsics.checkNotNullParameter(activity, "activity");
        this.launcher = launcher;
        DialogNotificationPreviewBinding inflate = DialogNotificationPreviewBinding.inflate(activity.getLayoutInflater());
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(...)");
        this.binding = inflate;
    }

    private static final void onPositiveClick(NotificationPreviewDialog previewDialog, Dialog dialog, Runnable onPositiveCallback, View view) {
        Intrinsics.checkNotNullParameter(previewDialog, "this$0");
        Intrinsics.checkNotNullParameter(dialog, "$this_apply");
        Intrinsics.checkNotNullParameter(onPositiveCallback, "$onPositiveCallback");
        FirebaseEvents.logClick(FullScreenDailyNotificationDialogEvent.PREVIEW);
        FragmentActivity activity = previewDialog.getActivity();
        MainActivity mainActivity = activity instanceof MainActivity ? (MainActivity) activity : null;
        if (mainActivity != null) {
            Address selectedAddress = mainActivity.getCurrentAddress();
            if (selectedAddress != null) {
                ActivityResultLauncher<Intent> resultLauncher = previewDialog.launcher;
                // onPositiveCallback runs only on this direct-start path; the launcher path below
                // skips it.
                if (resultLauncher == null) {
                    onPositiveCallback.run();
                    NotificationFullScreenActivity.Launcher fullScreenLauncher = NotificationFullScreenActivity.Launcher;
                    Context context = dialog.getContext();
                    Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
                    fullScreenLauncher.startPreview(context, selectedAddress);
                } else {
                    NotificationFullScreenActivity.Launcher fullScreenLauncher = NotificationFullScreenActivity.Launcher;
                    Context context = dialog.getContext();
                    Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
                    resultLauncher.launch(fullScreenLauncher.createPreviewIntent(context, selectedAddress));
                }
                // Set before the dismiss below, so onDismiss sees true and skips the runnable.
                previewDialog.confirmed = true;
            }
        }
        // Dismisses even when the host is not MainActivity or has no address; confirmed then stays
        // false and the runnable runs.
        dialog.dismiss();
    }

    private static final void onCloseClick(Dialog dialog, View view) {
        Intrinsics.checkNotNullParameter(dialog, "$this_apply");
        FirebaseEvents.logClick(FullScreenDailyNotificationDialogEvent.CLOSE);
        dialog.dismiss();
    }

    /**
     * Every dismissal without a confirmed preview runs the runnable, including the close button
     * and taps outside the dialog.
     */
    private static final void onDismiss(NotificationPreviewDialog previewDialog, Runnable runnable, DialogInterface dialogInterface) {
        Intrinsics.checkNotNullParameter(previewDialog, "this$0");
        if (previewDialog.confirmed) {
            return;
        }
        if (runnable != null) {
            runnable.run();
        }
    }

    public final Dialog showPreview(String title, String content, Runnable runnable, Runnable onPositiveCallback) {
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(content, "content");
        Intrinsics.checkNotNullParameter(onPositiveCallback, "onPositiveCallback");
        FragmentActivity activity = getActivity();
        if (activity != null) {
            final Dialog dialog = new Dialog(activity);
            // 1 is Window.FEATURE_NO_TITLE.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCanceledOnTouchOutside(true);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            // Width is the screen width minus 40dp, 20dp per side, with wrap-content height; for
            // example, a 1080px screen at 3x density gives 1080 - 120 = 960px.
            dialog.setContentView(this.binding.getRoot(), new ViewGroup.LayoutParams(ScreenUtils.getScreenWidth() - ((int) WeatherUtils.INSTANCE.dpToPx(activity, 40)), -2));
            DialogNotificationPreviewBinding binding = this.binding;
            binding.tvTitle.setText(title);
            binding.tvContent.setText(content);
            binding.btnPreview.setOnClickListener(view -> onPositiveClick(this, dialog, onPositiveCallback, view));
            binding.btnClose.setOnClickListener(view -> onCloseClick(dialog, view));
            setDialog(dialog);
            if (ActivityExtensions.isAlive(activity)) {
                Dialog currentDialog = getDialog();
                if (currentDialog != null) {
                    currentDialog.show();
                    // The dismiss listener is attached only when the dialog is actually shown, so
                    // a dialog built for a dead activity never runs the runnable.
                    currentDialog.setOnDismissListener(dialogInterface -> onDismiss(this, runnable, dialogInterface));
                }
            }
        }
        // Null when there is no activity, and an unshown dialog when the activity is not alive.
        return getDialog();
    }
}
