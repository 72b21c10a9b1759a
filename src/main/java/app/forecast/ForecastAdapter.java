/*
 * Binds ListItems of TimedValue into rows that show a formatted time label and a small chart. The
 * time pattern and a flag taken from the Celsius setting are read from the shared
 * PreferencesHelper at construction and again on every replaceItems, so setting changes show after
 * the next data load. The base adapter holds the items, the selected index and a highlight index.
 * A tap moves the selection, redraws the old and new rows, and reports the new index. While the
 * highlight index is -1, each bind measures its row after layout and stores a height there.
 */
package app.forecast;

import app.base.BindingViewHolder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.ui.binding.AirQualityHourlyItemBinding;

import app.chart.BaseChartAdapter;

import app.utils.CalendarUtils;

import app.notifications.DateFormatter;

import app.drawables.ListItem;

import java.util.ArrayList;
import java.util.Calendar;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import app.prefs.AppContainer;

import app.core.DrawableIds;

public final class ForecastAdapter extends BaseChartAdapter<ListItem<TimedValue>, AirQualityHourlyItemBinding> {

    /**
     * Receives the newly selected index after a tap; while it is null, onBind attaches no click
     * handler.
     */
    private Function1<? super Integer, Unit> onSelectionChanged;
    private final Context context;
    /**
     * Pattern handed to DateFormatter: "HH:mm" gives a 24-hour label such as 14:05, and "hh:mm a"
     * gives a 12-hour label such as 02:05 PM.
     */
    private String timeFormat;

    public final void setOnSelectionChanged(Function1<? super Integer, Unit> onSelectionChanged) {
        this.onSelectionChanged = onSelectionChanged;
    }

    public ForecastAdapter(Context context) {
        super();
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
        this.timeFormat = "HH:mm";
        loadTimeFormat(context);
        loadDisplayFlag(context);
    }

    private final void loadDisplayFlag(Context context) {
        // Passes the Celsius setting to the base adapter's setLoading.
        setLoading(AppContainer.Companion.getInstance().getOrCreatePreferencesHelper(context).isTemperatureUnitCelsius());
    }

    private final void loadTimeFormat(Context context) {
        // When the time-format setting is true, the 24-hour pattern is used; otherwise the 12-hour
        // pattern with AM/PM is used.
        this.timeFormat = AppContainer.Companion.getInstance().getOrCreatePreferencesHelper(context).isTimeFormatEnabled() ? "HH:mm" : "hh:mm a";
    }

    @Override
    @SuppressLint("NotifyDataSetChanged")
    public void replaceItems(ArrayList<ListItem<TimedValue>> data, int selectedIndex) {
        Intrinsics.checkNotNullParameter(data, "data");
        // The base class stores the data and selection first; the preferences are then reread, and
        // notifyDataSetChanged rebinds every row with the current pattern.
        super.replaceItems(data, selectedIndex);
        loadTimeFormat(this.context);
        loadDisplayFlag(this.context);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(BindingViewHolder<AirQualityHourlyItemBinding> holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // The holder does all the binding and reaches items and selection through its enclosing
        // adapter.
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return getItems().size();
    }

    @Override
    public BindingViewHolder<AirQualityHourlyItemBinding> onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // attachToParent is false because RecyclerView attaches the row itself.
        AirQualityHourlyItemBinding inflate = AirQualityHourlyItemBinding.inflate(LayoutInflater.from(this.context), parent, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(...)");
        return new ItemViewHolder(inflate);
    }

    public final class ItemViewHolder extends BindingViewHolder<AirQualityHourlyItemBinding> {
        private final AirQualityHourlyItemBinding binding;

        public ItemViewHolder(AirQualityHourlyItemBinding binding) {
            super(binding);
            Intrinsics.checkNotNullParameter(binding, "binding");
            this.binding = binding;
        }

        @Override
        public void bind(int position) {
            final ItemViewHolder itemViewHolder = this;
            super.bind(position);
            final ForecastAdapter adapter = ForecastAdapter.this;
            ListItem item = adapter.getItems().get(position);
            Intrinsics.checkNotNullExpressionValue(item, "get(...)");
            ListItem listItem = (ListItem) item;
            AirQualityHourlyItemBinding binding = (AirQualityHourlyItemBinding) getBinding();
            Calendar calendar = CalendarUtils.parse(((TimedValue) listItem.getData()).getTime());
            // If the time string cannot be parsed, the label is left as it is.
            if (calendar != null) {
                binding.summaryText.setText(DateFormatter.INSTANCE.format(calendar.getTimeInMillis(), adapter.getTimeZoneOffset(), adapter.timeFormat));
            }
            binding.chart.setData(listItem.getChartData());
            // Both branches set the background and the typeface because row views are reused; an
            // unselected row gets color 0 (transparent) and the normal face.
            if (position == adapter.getSelectedIndex()) {
                binding.contentFrame.setBackgroundResource(DrawableIds.selectedBackground);
                binding.summaryText.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                binding.summaryText.setTypeface(Typeface.DEFAULT);
                binding.contentFrame.setBackgroundColor(0);
            }
            // -1 means not yet measured. Posting waits until the row is laid out, so getHeight
            // returns real sizes. Every row bound before the first posted run finishes queues its
            // own measurement.
            if (adapter.getHighlightIndex() == -1) {
                binding.getRoot().post(new Runnable() {
                    @Override
                    public final void run() {
                        ForecastAdapter.ItemViewHolder.applyHighlightIndex(adapter, itemViewHolder);
                    }
                });
            }
            Function1<? super Integer, Unit> clickListener = adapter.onSelectionChanged;
            if (clickListener != null) {
                final Function1<? super Integer, Unit> clickListener2 = clickListener;
                // A new listener is created on each bind and captures the current callback and
                // this holder.
                this.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        ForecastAdapter.ItemViewHolder.onItemClicked(itemViewHolder, adapter, clickListener2, view);
                    }
                });
            }
        }

        private static final void applyHighlightIndex(ForecastAdapter adapter, ItemViewHolder holder) {
            Intrinsics.checkNotNullParameter(adapter, "this$0");
            Intrinsics.checkNotNullParameter(holder, "this$1");
            // Stores the row height minus the summary column height; for example, a 200px row with
            // a 48px column stores 152.
            adapter.setHighlightIndex(holder.getBinding().getRoot().getHeight() - ((AirQualityHourlyItemBinding) holder.getBinding()).summaryColumn.getHeight());
        }

        private static final void onItemClicked(ItemViewHolder holder, ForecastAdapter adapter, Function1 clickListener, View view) {
            Intrinsics.checkNotNullParameter(holder, "this$0");
            Intrinsics.checkNotNullParameter(adapter, "this$1");
            Intrinsics.checkNotNullParameter(clickListener, "$onClick");
            int holderPosition = holder.getBindingAdapterPosition();
            // Positions outside 0..size-1 are ignored, so such a tap changes nothing.
            if (holderPosition < 0 || holderPosition >= adapter.getItems().size()) {
                return;
            }
            // The old selected row is refreshed before the index moves, so it redraws unselected;
            // for example, with 2 selected, tapping 5 rebinds rows 2 and 5 and passes 5 to the
            // callback.
            adapter.notifyItemChanged(adapter.getSelectedIndex());
            adapter.setSelectedIndex(holderPosition);
            adapter.notifyItemChanged(holderPosition);
            clickListener.invoke(Integer.valueOf(adapter.getSelectedIndex()));
        }
    }
}
