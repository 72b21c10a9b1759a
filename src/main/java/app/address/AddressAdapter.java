/*
 * Shows a list of AddressComponent entries in a RecyclerView, one row per entry with its
 * formatted_address, and reports a tapped row to an AddressSelectListener. setAddresses replaces
 * the adapter's own list and redraws every row, while onBindViewHolder hands each position to the
 * holder, which reads that list and wires the row's click.
 */
package app.address;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.notifications.WeatherUtils;

import ir.zenvedor.havashenasisdk.models.search.AddressComponent;

import java.util.ArrayList;

import app.ui.binding.ItemAddressBinding;

import app.base.BindingViewHolder;

public final class AddressAdapter extends RecyclerView.Adapter<BindingViewHolder<ItemAddressBinding>> {
    /**
     * Owned by the adapter, so later changes to the caller's list do not reach the rows until
     * setAddresses runs again.
     */
    private final ArrayList<AddressComponent> addresses = new ArrayList<>();
    private AddressSelectListener listener;

    public void setAddresses(ArrayList<AddressComponent> data) {
        addresses.clear();
        addresses.addAll(data);
        // The whole list is swapped at once, so every row is redrawn rather than computing
        // per-item changes.
        notifyDataSetChanged();
    }

    @Override
    public BindingViewHolder<ItemAddressBinding> onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemAddressBinding binding = ItemAddressBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new AddressViewHolder(binding);
    }

    public AddressAdapter(AddressSelectListener listener) {
        this.listener = listener;
    }

    public final class AddressViewHolder extends BindingViewHolder<ItemAddressBinding> {
        public AddressViewHolder(ItemAddressBinding binding) {
            super(binding);
        }

        @Override
        public void bind(int position) {
            super.bind(position);
            // The position comes from RecyclerView and stays below getItemCount, which is this
            // list's size.
            AddressComponent address = addresses.get(position);
            getBinding().addressText.setText(address.formatted_address);
            // Each bind sets a new click handler, so a recycled row always reports the entry it
            // now shows.
            getBinding().addressText.setOnClickListener(x -> onItemClick(AddressAdapter.this,
                    address,x));
        }

        // Forwards the click to the listener only when clicks are currently allowed
        private static void onItemClick(AddressAdapter adapter,
                                        AddressComponent addressComponent,
                                        View v) {
            if (WeatherUtils.INSTANCE.isClickAllowed()) {
                var l = adapter.listener;
                // With no listener set, the click is dropped.
                if (l != null) l.onAddressSelected(addressComponent);
            }
        }
    }

    @Override
    public void onBindViewHolder(BindingViewHolder<ItemAddressBinding> holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return addresses.size();
    }
}
