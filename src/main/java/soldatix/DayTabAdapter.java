/*
 * Shows a list of daily rows, each built from a ListItem wrapping a TimedValue, with two labels
 * and a small chart, and keeps one row selected. The item list and the selected index live in
 * BaseChartAdapter. replaceItems swaps both and redraws every row, and each DayViewHolder reads
 * the shared list and index when it binds. A tap refreshes the old and new rows, then reports the
 * new index through the stored callback.
 */
package soldatix;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.base.BindingViewHolder;
import app.chart.BaseChartAdapter;
import app.core.DrawableIds;
import app.drawables.ListItem;
import app.forecast.TimedValue;
import app.ui.binding.AirQualityDailyItemBinding;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class DayTabAdapter extends BaseChartAdapter<ListItem<TimedValue>, AirQualityDailyItemBinding> {

    private final Context context;

    /**
     * Receives the newly selected position after a tap. While it is null, bind attaches no click
     * handling.
     */
    private Function1<? super Integer, Unit> onItemClick;

    public final void setOnItemClick(Function1<? super Integer, Unit> onItemClick) {
        this.onItemClick = onItemClick;
    }

    public DayTabAdapter(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
    }


    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void replaceItems(ArrayList<ListItem<TimedValue>> data, int defaultSelectedIndex) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(data, "data");
        // The superclass stores the list and index first, so the full refresh below rebinds every
        // row against the new data and selection.
        super.replaceItems(data, defaultSelectedIndex);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(BindingViewHolder<AirQualityDailyItemBinding> holder, int position) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(holder, "holder");
        holder.bind(position);
    }

    @Override
    public BindingViewHolder<AirQualityDailyItemBinding> onCreateViewHolder(ViewGroup parent, int viewType) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(parent, "parent");
        AirQualityDailyItemBinding binding = AirQualityDailyItemBinding.inflate(LayoutInflater.from(context), parent, false);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(binding, "inflate(...)");
        return new DayViewHolder(binding);
    }


    @Override
    public int getItemCount() {
        // The count follows the shared item list, so no rows appear until data is supplied.
        return getItems().size();
    }


    public final class DayViewHolder extends BindingViewHolder<AirQualityDailyItemBinding> {

        private final AirQualityDailyItemBinding binding;

        public DayViewHolder(AirQualityDailyItemBinding binding) {
            super(binding);
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(binding, "binding");
            this.binding = binding;
        }

        @Override
        public void bind(final int position) {
            super.bind(position);
            // This reads the parent's list at bind time, so position must stay below
            // getItems().size().
            final ListItem<TimedValue> item = getItems().get(position);
            final DayTabAdapter parent = DayTabAdapter.this;
            final AirQualityDailyItemBinding binding = this.getBinding();
            final ListItem<TimedValue> dayData = item;

            binding.minText.setText(dayData.getItem().getTime());
            binding.maxText.setText(dayData.getItem().getText());
            binding.chart.setData(dayData.getValue());
            // Only the row matching the shared selected index gets the highlight and the bold
            // label. Other rows are reset explicitly because recycled views keep the styling of
            // their previous position.
            if (position == parent.getSelectedIndex()) {
                binding.leftColumn.setBackgroundResource(DrawableIds.selectedItemBackground);
                binding.minText.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                binding.minText.setTypeface(Typeface.DEFAULT);
                binding.leftColumn.setBackgroundColor(Color.TRANSPARENT);
            }
            Function1<? super Integer, Unit> clickCallback = parent.onItemClick;
            if (clickCallback != null) {
                View rootView = this.itemView;
                rootView.setOnClickListener(v -> {
                    // The position is read at tap time because rows can move after binding. It is
                    // -1 for a row being removed, which the range check rejects.
                    final int clickedPosition = this.getAdapterPosition();
                    if (clickedPosition >= 0 && clickedPosition < parent.getItems().size()) {
                        // The old row is refreshed before the index changes so it redraws without
                        // the highlight. For example, with 2 selected, a tap on 5 rebinds 2 and
                        // then 5, and the callback receives 5.
                        parent.notifyItemChanged(parent.getSelectedIndex());
                        parent.setSelectedIndex(clickedPosition);
                        parent.notifyItemChanged(clickedPosition);
                        clickCallback.invoke(parent.getSelectedIndex());
                    }
                });
            }


        }
    }

}
