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

import app.adapter.BindingViewHolder;
import app.ui.binding.ItemHealthRecommendBinding;
import app.util.ViewExtensions;

import java.util.List;

import jg.n_2;

import collections.m_2;

public final class HealthRecommendAdapter extends RecyclerView.h_2<HealthRecommendAdapter.RecommendViewHolder> {

    /**
     * Kept as passed in and read on every bind and count, so its size decides how many rows
     * appear.
     */
    private final List<n_2<Integer, String>> items;

    public HealthRecommendAdapter(List<n_2<Integer, String>> commonHealthRecommends) {
        m_2.f(commonHealthRecommends, "commonHealthRecommends");
        this.items = commonHealthRecommends;
    }


    public final List<n_2<Integer, String>> getItems() {
        return items;
    }

    @Override
    public void t(HealthRecommendAdapter.RecommendViewHolder holder, int pos) {
        m_2.f(holder, "holder");
        holder.bind(pos);

    }

    @Override
    public HealthRecommendAdapter.RecommendViewHolder v(ViewGroup parent, int pos) {
        m_2.f(parent, "parent");
        ItemHealthRecommendBinding inflate = ItemHealthRecommendBinding.inflate(LayoutInflater.from(parent.getContext()));
        m_2.e(inflate, "inflate(...)");
        return new RecommendViewHolder(inflate);

    }

    @Override
    public int j() {
        return items.size();
    }

    public final class RecommendViewHolder extends BindingViewHolder<ItemHealthRecommendBinding> {

        public RecommendViewHolder(ItemHealthRecommendBinding mBinding) {
            super(mBinding);
            m_2.f(mBinding, "mBinding");

        }

        @Override
        public void bind(int pos) {
            ItemHealthRecommendBinding itemHealthRecommendBinding = (ItemHealthRecommendBinding) getBinding();
            ItemHealthRecommendBinding binding = itemHealthRecommendBinding;
            HealthRecommendAdapter adapter = HealthRecommendAdapter.this;

            // The pair's Integer goes to setImageResource, so it must be a drawable resource id;
            // its String becomes the row text.
            n_2<Integer, String> item = adapter.getItems().get(pos);
            binding.icon.setImageResource(item.c());
            binding.text.setText(item.d());

            boolean z = false;
            // z is true when u() equals the last index, for example 2 in a three-item list.
            // viewLine is then hidden, so only the rows before it show the divider.
            if (u() == adapter.getItems().size() - 1) {
                z = true;
            }
            View viewLine = binding.viewLine;
            m_2.e(viewLine, "viewLine");
            ViewExtensions.setVisible(viewLine, !z);
        }
    }
}
