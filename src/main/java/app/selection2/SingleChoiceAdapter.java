/*
 * Shows a list of strings where exactly one position is checked. A click on a row or its checkbox
 * stores that index, tells the listener which string was chosen, and redraws every row so only the
 * new index stays checked. The selection is stored as a position, not a string. updateItems leaves
 * selectedPosition unchanged, so after the rows change, the same index names whatever item now
 * sits there.
 */
package app.selection2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import extensions.ViewExtensions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import app.ui.binding.SingleChoiceItemBinding;

import app.base.BindingViewHolder;

import kotlin.jvm.internal.Intrinsics;

public final class SingleChoiceAdapter extends RecyclerView.Adapter<BindingViewHolder<?>> {
    private final List<String> allItems;
    private List<String> displayedItems;
    /**
     * An index into displayedItems. Any value outside the range, such as -1, leaves every row
     * unchecked.
     */
    private int selectedPosition;
    /**
     * False unless setShowDividers is called; the new value shows only when rows are rebound.
     */
    private boolean showDividers;
    private SingleChoiceAdapter.OnItemChosenListener listener;

    /**
     * Replaces only the rows shown; allItems and selectedPosition stay as they are.
     */
    public final void updateItems(List<String> listData) {
        Intrinsics.checkNotNullParameter(listData, "listData");
        this.displayedItems.clear();
        this.displayedItems.addAll((Collection)listData);
        this.notifyDataSetChanged();
    }

    @Override
    public BindingViewHolder<?> onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        SingleChoiceItemBinding binding = SingleChoiceItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(...)");
        return new SingleChoiceAdapter.SingleChoiceViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(BindingViewHolder<?> holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        ((BindingViewHolder)holder).bind(position);
    }

    @Override
    public int getItemCount() {
        return this.displayedItems.size();
    }

    public final int getSelectedPosition() {
        return this.selectedPosition;
    }


    public final void setListener(SingleChoiceAdapter.OnItemChosenListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.listener = listener;
    }

    /**
     * Does not refresh the list; callers must trigger a rebind to see the change, as the click
     * handlers do.
     */
    public final void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public final void setShowDividers(boolean showDividers) {
        this.showDividers = showDividers;
    }

    /**
     * Starts with every given item shown and with the caller's index as the selection, without
     * checking it against the list size.
     */
    public SingleChoiceAdapter(List<String> stringList, int selectedPosition) {
        super();
        Intrinsics.checkNotNullParameter(stringList, "stringList");
        this.allItems = stringList;
        this.selectedPosition = selectedPosition;
        this.displayedItems = new ArrayList();
        this.displayedItems.addAll((Collection)stringList);
    }

    public final class SingleChoiceViewHolder extends BindingViewHolder<SingleChoiceItemBinding> {
        public SingleChoiceViewHolder(SingleChoiceItemBinding binding) {
            super(binding);
            Intrinsics.checkNotNullParameter(binding, "binding");
        }

        @Override
        public void bind(final int position) {
            super.bind(position);
            // Looked up by position in the current displayed list.
            final String item = SingleChoiceAdapter.this.displayedItems.get(position);
            this.getBinding().text.setText((CharSequence)item);
            this.getBinding().checkBox.setChecked(SingleChoiceAdapter.this.getSelectedPosition() == position);
            this.getBinding().checkBox.setVisibility(View.VISIBLE);
            // No divider above the first row, and none at all unless showDividers is true.
            View divider = this.getBinding().viewDivider;
            Intrinsics.checkNotNullExpressionValue(divider, "viewDivider");
            ViewExtensions.setVisible(divider, SingleChoiceAdapter.this.showDividers && position != 0);
            SingleChoiceAdapter adapter = SingleChoiceAdapter.this;
            // The lambdas capture the position at bind time. That holds because every click calls
            // notifyDataSetChanged, which binds all rows again.
            View.OnClickListener listener = view -> onRowClicked(adapter, position, item, view);
            this.getBinding().row.setOnClickListener(listener);
            View.OnClickListener checkListener = view -> onCheckClicked(adapter, position, item, view);
            this.getBinding().checkBox.setOnClickListener(checkListener);
        }

        /**
         * The position is stored before the listener runs, so getSelectedPosition already returns
         * the new index inside onItemChosen.
         */
        private static final void onRowClicked(SingleChoiceAdapter this$0, int position, String item, View view) {
            Intrinsics.checkNotNullParameter(this$0, "this$0");
            Intrinsics.checkNotNullParameter(item, "$item");
            this$0.setSelectedPosition(position);
            OnItemChosenListener listener = this$0.listener;
            if (listener != null) {
                listener.onItemChosen(item);
            }
            // A full refresh is needed because the row that was checked before is somewhere else
            // and must be unchecked.
            this$0.notifyDataSetChanged();
        }

        /**
         * A click on an already checked box may clear it visually. The refresh below rebinds the
         * row from selectedPosition and checks it again.
         */
        private static final void onCheckClicked(SingleChoiceAdapter this$0, int position, String item, View view) {
            Intrinsics.checkNotNullParameter(this$0, "this$0");
            Intrinsics.checkNotNullParameter(item, "$item");
            this$0.setSelectedPosition(position);
            OnItemChosenListener listener = this$0.listener;
            if (listener != null) {
                listener.onItemChosen(item);
            }

            this$0.notifyDataSetChanged();
        }
    }

    /**
     * Receives the chosen string, not its position; it is called even when the same row is chosen
     * again.
     */
    public interface OnItemChosenListener {
        void onItemChosen(String item);
    }
}
