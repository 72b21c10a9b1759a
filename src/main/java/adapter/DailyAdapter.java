/*
 * The day columns of the daily chart card: weekday and date, high and low temperature, rain
 * chance and rain (or snow) amount, read at the same position from the three lists of the ChartData.
 * A tap reports the day to the WeatherDayListener; off the home screen it also marks the tapped
 * day as selected.
 */
package adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import app.base.BindingViewHolder;
import app.chart.ChartData;
import app.chart.GenericChartAdapter;
import app.chart.RainProbabilityData;
import app.core.DrawableIds;
import app.drawables.PrecipitationForecast;
import app.drawables.ProbabilityEntry;
import app.home.WeatherDayListener;
import app.notifications.DateFormatter;
import app.ui.binding.DailyChartsBinding;

import ir.zenvedor.havashenasisdk.models.weather.DataDay;

/**
 * Each row's position indexes the ChartData's data list, main data list and probability list
 * together; the row count comes from the main data list alone.
 */
public final class DailyAdapter extends GenericChartAdapter<DataDay, PrecipitationForecast<DataDay>, ProbabilityEntry<RainProbabilityData>, DailyChartsBinding> {

    private final Context context;
    private WeatherDayListener dayListener;
    /**
     * When true, rows never show the selected background and taps do not move the selection.
     */
    private boolean fromHomeScreen;

    public DailyAdapter(Context context) {
        this.context = context;
    }

    public void setDayListener(WeatherDayListener listener) {
        dayListener = listener;
    }

    public void setFromHomeScreen(boolean fromHomeScreen) {
        this.fromHomeScreen = fromHomeScreen;
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void setChartData(ChartData<DataDay, PrecipitationForecast<DataDay>, ProbabilityEntry<RainProbabilityData>> chartData, int timeZoneOffset) {
        super.setChartData(chartData, timeZoneOffset);
        // A full refresh follows storing the new data, since every column can change.
        notifyDataSetChanged();
    }

    @Override
    public BindingViewHolder<DailyChartsBinding> createBindingViewHolder(ViewGroup parent, int viewType) {
        return new DayViewHolder(DailyChartsBinding.inflate(LayoutInflater.from(context), parent, false));
    }

    @Override
    public void onBindViewHolder(BindingViewHolder<DailyChartsBinding> holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        // While the chart data or its main list is null there are no rows; the other two lists
        // must be at least as long, or bind throws an IndexOutOfBoundsException.
        return (getChartData() != null && getChartData().getMainDataList() != null) ? getChartData().getMainDataList().size() : 0;
    }

    final class DayViewHolder extends BindingViewHolder<DailyChartsBinding> {

        DayViewHolder(DailyChartsBinding binding) {
            super(binding);
        }

        @Override
        public void bind(int position) {
            super.bind(position);
            DailyChartsBinding binding = getBinding();
            DataDay day = getChartData().getDataList().get(position);
            PrecipitationForecast<DataDay> forecast = getChartData().getMainDataList().get(position);
            RainProbabilityData rain = getChartData().getProbabilityDataList().get(position).getValue();

            // The day time is in seconds and is turned into milliseconds; "EEE" gives the short
            // weekday name, and "dd/MM" gives e.g. "05/03".
            binding.firstLabel.setText(DateFormatter.format(day.getTime() * 1000L, getTimeZoneOffset(), "EEE"));
            binding.secondLabel.setText(DateFormatter.format(day.getTime() * 1000L, getTimeZoneOffset(), "dd/MM"));
            binding.dailyCurveChart.setTemperatures(day.getTemperatureMax(), day.getTemperatureMin());
            binding.rainProbabilityChart.setData(rain);
            binding.rainProbabilityCup.setForecast(forecast);

            if (!fromHomeScreen && position == getSelectedIndex()) {
                binding.getRoot().setBackgroundResource(DrawableIds.selectedItemBackground);
            } else {
                // Recycled holders may still carry the highlight from another row, so the
                // background is reset on every bind.
                binding.getRoot().setBackgroundColor(Color.TRANSPARENT);
            }
            // The position is read when the tap happens, not captured at bind time, so a moved row
            // reports its current index; RecyclerView.NO_POSITION (-1) and out-of-range values are
            // ignored.
            itemView.setOnClickListener(v -> {
                int clicked = getAdapterPosition();
                if (clicked < 0 || clicked >= getItemCount()) return;
                if (!fromHomeScreen) {
                    // The old and new selected rows are both rebound, so exactly one keeps the
                    // highlight.
                    notifyItemChanged(getSelectedIndex());
                    setSelectedIndex(clicked);
                    notifyItemChanged(clicked);
                }
                if (dayListener != null) {
                    // The listener receives the DataDay from the data list at the tapped position.
                    dayListener.onDaySelected(getChartData().getDataList().get(clicked), clicked);
                }
            });
        }
    }
}
