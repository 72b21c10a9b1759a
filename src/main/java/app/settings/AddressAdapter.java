/*
 * A RecyclerView adapter that lists widget entries as a preview image and a label. The list comes
 * from WidgetUtils once, in the constructor. getItemCount and each holder's bind index into it by
 * adapter position. Tapping a row passes that row's entry to the AddressSelectionListener, if
 * there is one.
 */
package app.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import app.base.BindingViewHolder;
import app.ui.binding.AddressItemBinding;
import app.widget.WidgetUtils;

import com.bumptech.glide.signature.ObjectKey;

import java.util.LinkedList;

public final class AddressAdapter extends RecyclerView.Adapter<BindingViewHolder<AddressItemBinding>> {
    private final Context context;
    private final LinkedList<WidgetUtils.WidgetEntry> addressComponents;
    /**
     * May be null; taps are then ignored, because onItemClick checks it before calling.
     */
    private AddressSelectionListener listener;

    public AddressAdapter(Context context, AddressSelectionListener listener) {
        super();
        this.context = context;
        this.addressComponents = WidgetUtils.INSTANCE.getWidgetInfos();
        this.listener = listener;
    }

    public final class AddressViewHolder extends BindingViewHolder<AddressItemBinding> {
        public AddressViewHolder(AddressItemBinding binding) {
            super(binding);
        }

        /**
         * Reads adapter.listener when the tap happens, not when the row is bound.
         */
        private static final void onItemClick(AddressAdapter adapter, WidgetUtils.WidgetEntry addressComponent, View view) {
            AddressSelectionListener addressSelectionListener = adapter.listener;
            if (addressSelectionListener != null) {
                addressSelectionListener.onAddressSelected(addressComponent);
            }
        }

        @Override
        public void bind(int index) {
            super.bind(index);
            // The entry is fetched once here for the click handler, and bind fetches it again for
            // the preview and the label. On a LinkedList, each get walks the list.
            Object obj = AddressAdapter.this.addressComponents.get(index);
            final WidgetUtils.WidgetEntry addressComponent = (WidgetUtils.WidgetEntry) obj;
            ((RequestBuilder) Glide.with(AddressAdapter.this.context).load(ContextCompat.getDrawable(AddressAdapter.this.context, AddressAdapter.this.addressComponents.get(index).getPreviewRes())).signature(new ObjectKey("1.48"))).into(getBinding().previewImage);
            getBinding().labelText.setText(AddressAdapter.this.context.getString(AddressAdapter.this.addressComponents.get(index).getLabelRes()));
            // The click listener is replaced on every bind, so a recycled holder reports the entry
            // at its current position.
            View view = getBinding().itemContainer;
            final AddressAdapter addressAdapter = AddressAdapter.this;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View clickedView) {
                    onItemClick(addressAdapter, addressComponent, clickedView);
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(BindingViewHolder<AddressItemBinding> holder, int position) {
        holder.bind(position);
    }

    @Override
    public BindingViewHolder<AddressItemBinding> onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToParent is false because RecyclerView adds the item view to the parent itself.
        AddressItemBinding binding = AddressItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new AddressViewHolder(binding);
    }

    @Override
    public int getItemCount() {
        // Counts the list captured at construction, which bind also uses.
        return this.addressComponents.size();
    }
}
