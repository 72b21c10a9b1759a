/*
 * Feeds a RecyclerView with WarningExplain rows, one card per row showing an icon, background
 * colour, range text, title and description. setItems swaps in the whole list and rebinds every
 * row. Each holder resolves the row's resource ids against its own context at bind time.
 */
package app.weather.dialog;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.WeatherCardBinding;

import java.util.ArrayList;

public final class WarningExplainAdapter extends RecyclerView.Adapter<WarningExplainAdapter.WarningExplainViewHolder> {
    /**
     * Starts empty, so nothing shows until setItems; the list is replaced, never appended to.
     */
    private ArrayList<WarningExplain> items = new ArrayList<>();

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(WarningExplainViewHolder warningExplainViewHolder, int i) {
        WarningExplain warningExplain = this.items.get(i);
        warningExplainViewHolder.bind(warningExplain);
    }

    @Override
    public WarningExplainViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        LayoutInflater layoutInflaterFrom = LayoutInflater.from(parent.getContext());
        WeatherCardBinding weatherCardBindingInflate = WeatherCardBinding.inflate(layoutInflaterFrom, parent, false);
        return new WarningExplainViewHolder(weatherCardBindingInflate);
    }

    public final class WarningExplainViewHolder extends RecyclerView.ViewHolder {
        private final WeatherCardBinding binding;

        public WarningExplainViewHolder(WeatherCardBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            // Forces every card to full width and content height, whatever layout params the
            // inflated root carried.
            binding.getRoot().setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        public final void bind(WarningExplain weatherWarningExplain) {
            WeatherCardBinding weatherCardBinding = this.binding;
            weatherCardBinding.cardIcon.setImageResource(weatherWarningExplain.getIconRes());
            // The colour goes through ContextCompat.getColor, so it must be a colour resource id,
            // not a packed colour value; description and name are likewise string resource ids.
            weatherCardBinding.cardView.setCardBackgroundColor(ContextCompat.getColor(this.itemView.getContext(), weatherWarningExplain.getBackgroundColor()));
            weatherCardBinding.cardValue.setText(weatherWarningExplain.getRangeValueString());
            weatherCardBinding.cardDescription.setText(this.itemView.getContext().getString(weatherWarningExplain.getDescription()));
            weatherCardBinding.cardTitle.setText(this.itemView.getContext().getString(weatherWarningExplain.getName()));
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public final void setItems(ArrayList<WarningExplain> list) {
        // Keeps the caller's list object itself, so later edits to it reach the screen only on the
        // next notify.
        this.items = list;
        notifyDataSetChanged();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        return this.items.size();
    }
}
