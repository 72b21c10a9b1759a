/*
 * Shows health recommendations in a RecyclerView, one row per pair in the list given to the
 * constructor, each row an icon and a line of text. The view holder reads its row straight from
 * the adapter's list and hides the divider line on the last row.
 */
package app.home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.base.BindingViewHolder;
import app.ui.binding.ItemHealthRecommendBinding;
import extensions.ViewExtensions;

import java.util.List;

import kotlin.Pair;

import kotlin.jvm.internal.Intrinsics;

public final class HealthRecommendAdapter extends RecyclerView.Adapter<HealthRecommendAdapter.RecommendViewHolder> {

    /**
     * Kept as passed in and read on every bind and count, so its size decides how many rows
     * appear.
     */
    private final List<Pair<Integer, String>> items;

    public HealthRecommendAdapter(List<Pair<Integer, String>> commonHealthRecommends) {
        Intrinsics.checkNotNullParameter(commonHealthRecommends, "commonHealthRecommends");
        this.items = commonHealthRecommends;
    }


    public final List<Pair<Integer, String>> getItems() {
        return items;
    }

    @Override
    public void onBindViewHolder(HealthRecommendAdapter.RecommendViewHolder holder, int pos) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        holder.bind(pos);

    }

    @Override
    public HealthRecommendAdapter.RecommendViewHolder onCreateViewHolder(ViewGroup parent, int pos) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        ItemHealthRecommendBinding inflate = ItemHealthRecommendBinding.inflate(LayoutInflater.from(parent.getContext()));
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(...)");
        return new RecommendViewHolder(inflate);

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public final class RecommendViewHolder extends BindingViewHolder<ItemHealthRecommendBinding> {

        public RecommendViewHolder(ItemHealthRecommendBinding mBinding) {
            super(mBinding);
            Intrinsics.checkNotNullParameter(mBinding, "mBinding");

        }

        @Override
        public void bind(int pos) {
            ItemHealthRecommendBinding itemHealthRecommendBinding = getBinding();
            ItemHealthRecommendBinding binding = itemHealthRecommendBinding;
            HealthRecommendAdapter adapter = HealthRecommendAdapter.this;

            // The pair's Integer goes to setImageResource, so it must be a drawable resource id;
            // its String becomes the row text.
            Pair<Integer, String> item = adapter.getItems().get(pos);
            binding.icon.setImageResource(item.getFirst());
            binding.text.setText(item.getSecond());

            boolean z = false;
            // z is true when the position equals the last index, for example 2 in a three-item list.
            // viewLine is then hidden, so only the rows before it show the divider.
            if (getBindingAdapterPosition() == adapter.getItems().size() - 1) {
                z = true;
            }
            View viewLine = binding.viewLine;
            Intrinsics.checkNotNullExpressionValue(viewLine, "viewLine");
            ViewExtensions.setVisible(viewLine, !z);
        }
    }
}
