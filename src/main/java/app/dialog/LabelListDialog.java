/*
 * Generic multi-choice dialog. Subclasses supply the labels and a title resource; show builds a
 * MultiSelectAdapter with the preselected labels checked, and Done hands the adapter's selected,
 * added and removed label sets to the caller, while cancel goes to Callback.onCancel. Both buttons
 * finish with dismissDialog. The binding is inflated once in the constructor and reused by every
 * show.
 */
package app.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.Window;

import androidx.fragment.app.FragmentActivity;

import java.util.LinkedHashSet;
import java.util.List;

import app.selection2.MultiSelectAdapter;
import app.ui.binding.DialogListPickerBinding;
import app.util.ActivityExtensions;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

public abstract class LabelListDialog<T> extends BaseDialog {
    private final DialogListPickerBinding binding;
    private final FragmentActivity host;
    /**
     * Labels set by the caller; null means getItemLabels supplies them.
     */
    private List<String> items;

    public LabelListDialog(FragmentActivity activity) {
        super(activity);
        Intrinsics.checkNotNullParameter(activity, "activity");
        this.host = activity;
        DialogListPickerBinding it = DialogListPickerBinding.inflate(LayoutInflater.from(activity), null, false);
        Intrinsics.checkNotNullExpressionValue(it, "inflate(...)");
        this.binding = it;
    }

    public abstract List<String> getItemLabels();

    public abstract int getTitleRes();

    public final void setItems(List<String> items) {
        Intrinsics.checkNotNullParameter(items, "items");
        this.items = items;
    }

    /**
     * onDone receives the selected, added and removed labels, in that order.
     */
    public final void show(List<String> preselectedLabels,
                           Function3<? super LinkedHashSet<String>, ? super LinkedHashSet<String>, ? super LinkedHashSet<String>, Unit> onDone,
                           ListPickerDialog.Callback callback,
                           MultiSelectAdapter.OnItemToggledListener onItemToggledListener) {
        Intrinsics.checkNotNullParameter(preselectedLabels, "preselectedLabels");
        Intrinsics.checkNotNullParameter(onDone, "onDone");
        MultiSelectAdapter<T> adapter = new MultiSelectAdapter<>(items != null ? items : getItemLabels(), preselectedLabels);
        if (onItemToggledListener != null) {
            adapter.setListener(onItemToggledListener);
        }
        binding.tvTitle.setText(host.getString(getTitleRes()));
        binding.rvItems.setAdapter(adapter);
        binding.btnDone.setOnClickListener(view -> {
            onDone.invoke(adapter.getSelectedItems(), adapter.getAddedItems(), adapter.getRemovedItems());
            dismissDialog();
        });
        binding.btnCancel.setOnClickListener(view -> {
            if (callback != null) {
                callback.onCancel();
            }
            dismissDialog();
        });
        Dialog dialog = new Dialog(host);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setContentView(binding.getRoot());
        setDialog(dialog);
        if (ActivityExtensions.isAlive(host)) {
            dialog.show();
        }
    }
}
