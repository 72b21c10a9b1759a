/*
 * Generic single-choice dialog. Subclasses supply parallel lists of labels and items plus a title
 * resource, and showWithCallbacks builds a SingleChoiceAdapter that starts at the current value's
 * index, then wires the done and cancel buttons and shows the inflated layout. Done maps the
 * adapter's selected position back to an item and hands it to doneCallback, while cancel goes to
 * Callback.onCancel. Both buttons finish with dismissDialog. The binding is inflated once in the
 * constructor and reused by every show.
 */
package app.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import androidx.fragment.app.FragmentActivity;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.List;

import app.selection2.SingleChoiceAdapter;
import app.ui.binding.DialogListPickerBinding;
import app.util.ActivityExtensions;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

public abstract class ListPickerDialog<T> extends BaseDialog {
    private SingleChoiceAdapter adapter;
    private DialogListPickerBinding binding;
    private final FragmentActivity host;
    private List<String> labels;

    public interface Callback {
        void onCancel();
    }

    public ListPickerDialog(FragmentActivity activity) {
        super(activity);
        Intrinsics.checkNotNullParameter(activity, "activity");
        this.host = activity;
        DialogListPickerBinding it = DialogListPickerBinding.inflate(LayoutInflater.from(activity), null, false);
        Intrinsics.checkNotNullExpressionValue(it, "inflate(...)");
        this.binding = it;
    }

    public abstract List<String> getItemLabels();

    public abstract List<T> getItems();

    public abstract int getTitleRes();

    /**
     * Does nothing, not even dismiss, until showWithCallbacks has created the adapter.
     */
    private static final void onPositiveClick(ListPickerDialog listPickerDialog, List list, Function1 clickListener, Callback callback, View view) {
        Intrinsics.checkNotNullParameter(listPickerDialog, "this$0");
        Intrinsics.checkNotNullParameter(list, "$values");
        Intrinsics.checkNotNullParameter(clickListener, "$doneCallback");
        SingleChoiceAdapter adapter = listPickerDialog.adapter;
        if (adapter != null) {
            int selectedPosition = adapter.getSelectedPosition();
            // A position outside the list, such as -1 with no row chosen or 3 with three items, is
            // treated as a cancel rather than a pick.
            if (selectedPosition >= 0 && selectedPosition < list.size()) {
                clickListener.invoke(list.get(selectedPosition));
            } else if (callback != null) {
                callback.onCancel();
            }
            listPickerDialog.dismissDialog();
        }
    }

    private static final void onNegativeClick(Callback callback, ListPickerDialog listPickerDialog, View view) {
        Intrinsics.checkNotNullParameter(listPickerDialog, "this$0");
        if (callback != null) {
            callback.onCancel();
        }
        listPickerDialog.dismissDialog();
    }

    /**
     * Replaces only the adapter's labels; the item list captured by the done button stays the
     * same, so new labels must keep the same order. Before the first show the adapter is null and
     * this is a no-op.
     */
    public final void updateList(List<String> listData) {
        Intrinsics.checkNotNullParameter(listData, "listData");
        SingleChoiceAdapter singleChoiceAdapter = this.adapter;
        if (singleChoiceAdapter != null) {
            singleChoiceAdapter.updateItems(listData);
        }
    }

    /**
     * Labels set by the caller replace those of getItemLabels, in the same order as the items.
     */
    public final void setItems(List<String> labels) {
        Intrinsics.checkNotNullParameter(labels, "labels");
        this.labels = labels;
    }

    public final void show(T t, Function1<? super T, kotlin.Unit> doneCallback, Callback callback, SingleChoiceAdapter.OnItemChosenListener onItemChosenListener) {
        showWithCallbacks(t, doneCallback, callback, onItemChosenListener);
    }

    public final void show(T t, Function1<? super T, kotlin.Unit> doneCallback) {
        Intrinsics.checkNotNullParameter(doneCallback, "doneCallback");
        showWithCallbacks(t, doneCallback, null, null);
    }

    public final void showWithCallbacks(T t, final Function1<? super T, kotlin.Unit> doneCallback, final Callback callback, SingleChoiceAdapter.OnItemChosenListener onItemChosenListener) {
        Intrinsics.checkNotNullParameter(doneCallback, "doneCallback");
        DialogListPickerBinding binding = this.binding;
        final List<T> items = getItems();
        // indexOf(t) sets the starting selection; it is -1 when t is null or not among the items.
        SingleChoiceAdapter singleChoiceAdapter = new SingleChoiceAdapter(this.labels != null ? this.labels : getItemLabels(), items.indexOf(t));
        this.adapter = singleChoiceAdapter;
        if (onItemChosenListener != null) {
            singleChoiceAdapter.setListener(onItemChosenListener);
        }
        binding.tvTitle.setText(this.host.getString(getTitleRes()));
        binding.rvItems.setAdapter(singleChoiceAdapter);
        // The item list is captured here, so later changes to what getItems returns do not affect
        // this showing.
        binding.btnDone.setOnClickListener(view -> onPositiveClick(this, items, doneCallback, callback, view));
        binding.btnCancel.setOnClickListener(view -> onNegativeClick(callback, this, view));
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this.host).customView(binding.getRoot(), false);
        // The dialog appears only when the host's lifecycle state passes the STARTED check;
        // otherwise the adapter and listeners are set but nothing is shown.
        if (this.host.getLifecycle().getCurrentState().isAtLeast(androidx.lifecycle.Lifecycle.State.STARTED)) {
            Intrinsics.checkNotNull(builder);
            setDialog(ActivityExtensions.showSafely(builder, this.host));
            Dialog dialog = getDialog();
            if (dialog != null) {
                Window window = dialog.getWindow();
                if (window != null) {
                    // A transparent window background lets the layout's own shape show instead of
                    // the default frame.
                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                }
            }
        }
    }

    public final void setButtonVisible(boolean visible) {
        // 0 is View.VISIBLE and 8 is View.GONE, so hiding also removes the cancel button's space
        // from the layout.
        this.binding.btnCancel.setVisibility(visible ? 0 : 8);
    }
}
