/*
 * Runs when a row or checkbox in a MultiSelectAdapter is clicked. It updates the adapter's
 * selected, added and removed sets, sets the row's checkbox to match, and then notifies the
 * adapter's listener.
 */
package app.selection2;

import android.view.View;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Toggles an item of a {@link MultiSelectAdapter}; the last selected item can't be deselected.
 */
final class SelectionToggleHandler extends Lambda implements Function1 {

    final String item;
    final MultiSelectAdapter.SelectableViewHolder holder;
    final MultiSelectAdapter adapter;

    SelectionToggleHandler(MultiSelectAdapter adapter, String item, MultiSelectAdapter.SelectableViewHolder holder) {
        super(1);
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
    }

    public final void onClick(View it) {
        Intrinsics.checkNotNullParameter(it, "it");

        boolean action;
        // If the item is the only one selected, control reaches the else branch. For example, with
        // selected = {A}, clicking A keeps it selected and re-checks its box.
        if (adapter.getSelectedItems().contains(item) && adapter.getSelectedItems().size() > 1)
        {
            // Deselect only while another item stays selected
            adapter.getSelectedItems().remove(item);
            if (adapter.getInitialSelection().contains(item))
                adapter.getRemovedItems().add(item);
            // An item deselected after being newly added no longer counts as added.
            adapter.getAddedItems().remove(item);
            action = false;
        } else {
            adapter.getSelectedItems().add(item);
            // Selecting an item again cancels its earlier removal.
            adapter.getRemovedItems().remove(item);

            // Only items outside the initial selection count as added
            if (!adapter.getInitialSelection().contains(item))
                adapter.getAddedItems().add(item);

            action = true;
        }

        // The checkbox is set explicitly because it may already have flipped on its own click.
        MultiSelectAdapter.SelectableViewHolder.bindingOf(holder).checkBox.setChecked(action);

        if (adapter.getListener() != null)
            adapter.getListener().onItemToggled(item);
    }

    @Override
    public Object invoke(Object o) {
        // Adapts the handler to Function1; the argument must be a View, or the cast throws.
        onClick((View) o);
        return Unit.INSTANCE;
    }
}
