/*
 * Shows hourly forecast columns, each with a time label, an hour chart, a rain-probability chart
 * and a precipitation view, and keeps one column selectable. The ChartData held by
 * GenericChartAdapter supplies three lists that are read at the same position: main entries,
 * probability entries and raw hours. setChartData stores that data, re-reads the time-format and
 * units preferences and redraws everything, so a preference change shows on the next data load. A
 * tap moves the selection and reports it through onItemSelected.
 */
package hourly;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.base.BindingViewHolder;
import app.chart.ChartData;
import app.chart.GenericChartAdapter;
import app.chart.RainProbabilityData;
import app.core.DrawableIds;
import app.drawables.ChartEntry;
import app.drawables.ProbabilityEntry;
import app.notifications.DateFormatter;
import app.prefs.AppContainer;
import app.ui.binding.HourlyChartItemBinding;

import ir.zenvedor.havashenasisdk.models.weather.DataHour;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class HourlyChartAdapter extends GenericChartAdapter<DataHour, ChartEntry<DataHour>, ProbabilityEntry<RainProbabilityData>, HourlyChartItemBinding> {

    private final Context context;
    /**
     * This is the pattern passed to DateFormatter: "HH:mm" for 24-hour display and "hh:mm a" for
     * 12-hour display.
     */
    private String timeFormat;

    private Function1<? super Integer, Unit> onItemSelected;

    public HourlyChartAdapter(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
        timeFormat = "HH:mm";
        initTimeFormat(context);
        initUnits(context);
    }

    private void initUnits(Context context) {
        setLoading(AppContainer.Companion.getInstance().getOrCreatePreferencesHelper(context).isTemperatureUnitCelsius());
    }


    private void initTimeFormat(Context context) {
        // The preference is read on every call rather than cached, so the repeat call in
        // setChartData picks up a change. As a date pattern, 14:30 under "hh:mm a" reads 02:30 PM.
        timeFormat = AppContainer.Companion.getInstance().getOrCreatePreferencesHelper(context).isTimeFormatEnabled() ? "HH:mm" : "hh:mm a";
    }


    /**
     * This builds the same ChartViewHolder as onCreateViewHolder, so both creation paths yield
     * identical rows.
     */
    @Override
    public BindingViewHolder<HourlyChartItemBinding> createBindingViewHolder(ViewGroup parent, int viewType) {

        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(parent, "parent");
        HourlyChartItemBinding binding = HourlyChartItemBinding.inflate(LayoutInflater.from(context), parent, false);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(binding, "inflate(...)");
        return new ChartViewHolder(binding);
    }

    @Override
    public BindingViewHolder<HourlyChartItemBinding> onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        HourlyChartItemBinding binding = HourlyChartItemBinding.inflate(LayoutInflater.from(context), parent, false);
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(...)");
        return new ChartViewHolder(binding);
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void setChartData(ChartData<DataHour, ChartEntry<DataHour>, ProbabilityEntry<RainProbabilityData>> chartData, int defaultSelectedIndex) {
        Intrinsics.checkNotNullParameter(chartData, "chartData");
        // The superclass stores the data and selection first. The preferences are then re-read so
        // the full refresh below formats every row with current settings.
        super.setChartData(chartData, defaultSelectedIndex);
        initTimeFormat(context);
        initUnits(context);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(BindingViewHolder<HourlyChartItemBinding> holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        holder.bind(position);
    }


    public final void setOnItemSelected(Function1<? super Integer, Unit> listener) {
        this.onItemSelected = listener;
    }

    @Override
    public int getItemCount() {
        // The count is zero while no chart data or main list is set, so nothing binds against
        // missing data. It follows the main list only, so the probability and raw-hour lists must
        // be at least as long.
        return (getChartData() != null && getChartData().getMainDataList() != null) ? getChartData().getMainDataList().size() : 0;
    }

    public final class ChartViewHolder extends BindingViewHolder<HourlyChartItemBinding> {


        private final HourlyChartItemBinding binding;


        public ChartViewHolder(HourlyChartItemBinding binding) {
            super(binding);
            Intrinsics.checkNotNullParameter(binding, "binding");
            this.binding = binding;

            // A TextView runs marquee scrolling only while it is selected, so the label is marked
            // selected once, when the holder is created.
            binding.timeText.setSelected(true);

        }

        @Override
        public void bind(final int position) {
            super.bind(position);
            final HourlyChartAdapter parent = HourlyChartAdapter.this;

            // All three lists are indexed by the same position, so they must stay aligned entry
            // for entry.
            ChartEntry<DataHour> weatherDataProvider = parent.getChartData().getMainDataList().get(position);
            ProbabilityEntry<RainProbabilityData> probabilityProvider = parent.getChartData().getProbabilityDataList().get(position);
            DataHour hourData = parent.getChartData().getDataList().get(position);

            final HourlyChartItemBinding binding = this.getBinding();

            DataHour item = weatherDataProvider.getItem();
            // getTime() is treated as seconds and multiplied by 1000 to get milliseconds. For
            // example, 1700000000 becomes 1700000000000, which is then formatted with the
            // adapter's time-zone offset and the current pattern.
            binding.timeText.setText(DateFormatter.format(item.getTime() * 1000L, parent.getTimeZoneOffset(), parent.timeFormat));
            binding.hourChart.setHourData(hourData, weatherDataProvider.getValue(), weatherDataProvider.getSecondaryValue(), parent.getTimeZoneOffset());
            binding.probabilityChart.setData(probabilityProvider.getValue());
            binding.precipitationView.setRainPrecipitationValue(probabilityProvider.getValue().getPrecipIntensity());
            // Selection styling is applied only once isReady() is true. Before that, rows keep
            // whatever styling their views already had.
            if (parent.isReady()) {
                if (position == parent.getSelectedIndex()) {
                    binding.itemContainer.setBackgroundResource(DrawableIds.selectedItemBackground);
                    binding.timeText.setTypeface(Typeface.DEFAULT_BOLD);
                } else {
                    binding.timeText.setTypeface(Typeface.DEFAULT);
                    binding.itemContainer.setBackgroundColor(Color.TRANSPARENT);
                }
            }

            // A value of -1 means the highlight height has not been measured yet. The post defers
            // the read until after layout, when heights are real. The stored value is the row
            // height minus the footer height, for example 300 minus 60 gives 240. Every row bound
            // before the first post runs queues its own post.
            if (parent.getHighlightIndex() == -1) {
                binding.getRoot().post(() -> parent.setHighlightIndex(binding.getRoot().getHeight() - binding.footer.getHeight()));
            }


            Function1<? super Integer, Unit> clickCallback = parent.onItemSelected;
            if (clickCallback != null) {
                this.itemView.setOnClickListener(v -> {
                    // The tap-time position is checked against getItemCount, which rejects -1 for
                    // removed rows. The old row is refreshed before the index changes so its
                    // highlight clears. The callback then receives the new index.
                    final int clickedPosition = this.getAdapterPosition();
                    if (clickedPosition >= 0 && clickedPosition < parent.getItemCount()) {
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
