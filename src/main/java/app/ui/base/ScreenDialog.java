/*
 * Shows a dialog built from a MaterialDialog.Builder and times how long it is on screen with a
 * ScreenViewTimer. showDialog builds and stores the dialog, initDialog starts the timer and hooks
 * dismissal, and onDismiss stops the timer.
 */
package app.ui.base;

import android.app.Dialog;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import app.analytics.ScreenViewTimer;
import app.dialog.BaseDialog;
import com.afollestad.materialdialogs.MaterialDialog;

import kotlin.jvm.internal.Intrinsics;

/**
 * Dialog base that reports screen-view events while its dialog is shown.
 */
public class ScreenDialog extends BaseDialog {
  private ScreenViewTimer screenViewEventHelper;

  public ScreenDialog(FragmentActivity activity) {
    super(activity);
  }

  public String getScreenName() {
    return "";
  }

  public void initDialog() {
    Dialog dlg = getDialog();
    if (dlg != null) {
      screenViewEventHelper.start();
      dlg.setOnDismissListener(di -> onDismiss());
    }
  }

  public void onDismiss() {
    trackScreenView();
  }

  private void trackScreenView() {
    screenViewEventHelper.stop();
  }

  public void showDialog(MaterialDialog.Builder builder) {
    Intrinsics.checkNotNullParameter(builder, "builder");
    FragmentActivity activity = getActivity();
    setDialog(activity != null ? builder.show() : null);
    initDialog();
  }

  @Override
  public void onCreate(LifecycleOwner owner) {
    Intrinsics.checkNotNullParameter(owner, "owner");
    super.onCreate(owner);
    // The timer is built here from getScreenName, so onCreate must run before showDialog or a
    // dismiss, since both use it.
    screenViewEventHelper = new ScreenViewTimer(getScreenName());
  }
}
