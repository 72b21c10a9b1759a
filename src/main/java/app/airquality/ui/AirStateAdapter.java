/*
 * Shows a list of AirState entries in a RecyclerView, one card per entry. onCreateViewHolder
 * inflates a CardTextsBinding and wraps it in the inner holder, and onBindViewHolder passes only
 * the position on. The holder reads the entry back from the adapter's list and fills the image,
 * card colour and three texts from it. The list reference is kept as given, so getItemCount always
 * reports its current size.
 */
package app.airquality.ui;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.weather.airquality.utils.AirState;

import java.util.List;

import app.ui.binding.CardTextsBinding;

import app.base.BindingViewHolder;

import kotlin.jvm.internal.Intrinsics;

public final class AirStateAdapter extends RecyclerView.Adapter<AirStateAdapter.AirStateViewHolder> {
    private final List<AirState> states;

    public AirStateAdapter(List<? extends AirState> listLevelInfo) {
        Intrinsics.checkNotNullParameter(listLevelInfo, "listLevelInfo");
        // Unchecked cast from List<? extends AirState> with no copy, so later changes made through
        // the caller's reference show up here.
        this.states = (List<AirState>) listLevelInfo;
    }

    public final List<AirState> getStates() {
        return this.states;
    }

    @Override
    public void onBindViewHolder(AirStateViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        holder.bind(position);
    }

    @Override
    public AirStateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // Inflated without a parent, so the root gets no row layout params here; the holder
        // constructor sets them.
        CardTextsBinding inflate = CardTextsBinding.inflate(LayoutInflater.from(parent.getContext()));
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(...)");
        return new AirStateViewHolder(inflate);
    }

    @Override
    public int getItemCount() {
        return this.states.size();
    }

    public final class AirStateViewHolder extends BindingViewHolder<CardTextsBinding> {
        public AirStateViewHolder(CardTextsBinding mBinding) {
            super(mBinding);
            Intrinsics.checkNotNullParameter(mBinding, "mBinding");
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so each card fills the row width and
            // takes its height from its content.
            mBinding.getRoot().setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        }

        @Override
        public void bind(int position) {
            // Position must lie in 0..size-1 of the same list that getItemCount counts, or get
            // throws.
            AirState airState = AirStateAdapter.this.getStates().get(position);
            getBinding().image.setImageResource(airState.getStatusDrawableRes());
            getBinding().card.setCardBackgroundColor(androidx.core.content.ContextCompat.getColor(itemView.getContext(), airState.getPrimaryColor()));
            getBinding().subtitleText.setText(AirState.getRangeString(airState));
            getBinding().valueText.setText(airState.getNameRes());
            getBinding().titleText.setText(airState.getDescriptionForState());
        }
    }
}
