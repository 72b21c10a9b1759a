/*
 * Shows a list of strings with checkboxes and tracks a multi-selection by string value. It also
 * keeps two diffs against the selection it started with: items newly added and items removed. Each
 * bind gives the row a fresh SelectionToggleHandler, which changes the adapter's sets through the
 * public getters and then notifies the listener. updateItems replaces only the rows shown, so the
 * selection survives filtering.
 */
package app.selection2;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import extensions.ViewExtensions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

import app.ui.binding.SelectableItemBinding;

import kotlin.collections.CollectionsKt;

import app.base.BindingViewHolder;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

public final class MultiSelectAdapter<T> extends RecyclerView.Adapter<BindingViewHolder<?>>  {
    private final List<String> allItems;
    private OnItemToggledListener listener;
    private boolean showDividers;
    /**
     * The rows actually shown and indexed by position. This list starts as a copy of stringList
     * and is replaced by updateItems.
     */
    private List<String> displayedItems;
    /**
     * LinkedHashSet keeps items unique in the order they were selected. The getters hand out these
     * live sets, not copies.
     */
    private final LinkedHashSet<String> selectedItems;
    /**
     * Items selected now that were not in initialSelection; an item leaves this set when it is
     * deselected again.
     */
    private final LinkedHashSet<String> addedItems;
    private final LinkedHashSet<String> removedItems;
    /**
     * Built by CollectionsKt.toList from the constructor's selection; the toggle handler checks it to decide
     * whether a selection counts as added.
     */
    private List<String> initialSelection;

    /**
     * Returns the live set, so callers can read the added items after the user is done editing.
     */
    public final LinkedHashSet<String> getAddedItems() {
        return this.addedItems;
    }

    public final LinkedHashSet<String> getSelectedItems() {
        return this.selectedItems;
    }

    public final LinkedHashSet<String> getRemovedItems() {
        return this.removedItems;
    }

    final List<String> getInitialSelection() {
        return this.initialSelection;
    }

    final OnItemToggledListener getListener() {
        return this.listener;
    }

    @Override
    public BindingViewHolder<?> onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        SelectableItemBinding binding = SelectableItemBinding.inflate(
                LayoutInflater.from(parent.getContext()),
                parent,
                false
        );

        Intrinsics.checkNotNullExpressionValue(binding, "inflate(...)");
        return new SelectableViewHolder(binding);
    }

    @SuppressLint({"NotifyDataSetChanged"})
    public final void updateItems(List<String> listData) {
        Intrinsics.checkNotNullParameter(listData, "listData");
        displayedItems.clear();
        displayedItems.addAll((Collection)listData);
        notifyDataSetChanged();
    }

    public final void setListener(OnItemToggledListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return displayedItems.size();
    }

    public MultiSelectAdapter(List<String> stringList, List<String> selectedItems) {
        super();
        Intrinsics.checkNotNullParameter(stringList, "stringList");
        Intrinsics.checkNotNullParameter(selectedItems, "selectedItems");
        this.allItems = stringList;
        this.displayedItems = new ArrayList();
        this.selectedItems = new LinkedHashSet();
        this.addedItems = new LinkedHashSet();
        this.removedItems = new LinkedHashSet();
        this.displayedItems.addAll((Collection)stringList);
        // Duplicates in the given selection collapse into one entry in the set.
        this.selectedItems.addAll((Collection)selectedItems);
        this.initialSelection = CollectionsKt.toList(selectedItems);
    }

    @Override
    public void onBindViewHolder(BindingViewHolder<?> holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");

        ((BindingViewHolder)holder).bind(position);
    }

    public interface OnItemToggledListener {
        /**
         * Called after every toggle, with the item's string, whether it was selected or
         * deselected.
         */
        void onItemToggled(String item);
    }

    /**
     * An inner, non-static class, so bind can read the enclosing adapter's list and sets.
     */
    public final class SelectableViewHolder extends BindingViewHolder<SelectableItemBinding> {
        public SelectableViewHolder(SelectableItemBinding binding) {
            super(binding);
            Intrinsics.checkNotNullParameter(binding, "binding");
        }

        /**
         * Static access to the binding, so SelectionToggleHandler can update the checkbox
         * directly.
         */
        static SelectableItemBinding bindingOf(MultiSelectAdapter.SelectableViewHolder holder) {
            return (SelectableItemBinding) holder.getBinding();
        }

        @Override
        @SuppressLint({"NotifyDataSetChanged"})
        public void bind(int position) {
            super.bind(position);
            // The position indexes displayedItems, so the item depends on the current filter and
            // not on stringList.
            String item = MultiSelectAdapter.this.displayedItems.get(position);
            this.getBinding().text.setText((CharSequence)item);
            this.getBinding().checkBox.setVisibility(View.VISIBLE);
            this.getBinding().checkBox.setChecked(MultiSelectAdapter.this.selectedItems.contains(item));
            View divider = this.getBinding().viewDivider;
            Intrinsics.checkNotNullExpressionValue(divider, "viewDivider");
            // No divider above the first row, and none at all unless showDividers is true.
            ViewExtensions.setVisible(divider, MultiSelectAdapter.this.showDividers && position != 0);
            // A new handler is made on every bind, so it always holds the item now in this row,
            // even when the view is recycled. The row and the checkbox share one handler, so a tap
            // on either toggles once.
            Function1 toggleHandler = new SelectionToggleHandler(MultiSelectAdapter.this, item, this);
            this.getBinding().row.setOnClickListener(view -> onRowClicked(toggleHandler, view));
            this.getBinding().checkBox.setOnClickListener(view -> onCheckboxClicked(toggleHandler, view));
        }

        /**
         * Forwards the click; the handler then sets the checkbox state itself.
         */
        private static final void onCheckboxClicked(final Function1 $tmp0, View view) {
            Intrinsics.checkNotNullParameter($tmp0, "$tmp0");
            $tmp0.invoke(view);
        }

        private static final void onRowClicked(final Function1 $tmp0, View view) {
            Intrinsics.checkNotNullParameter($tmp0, "$tmp0");
            $tmp0.invoke(view);
        }
    }
}
