/*
 * The daily screen's list: one header row hosting the DailyView chart, then one detailed row per
 * day (weekday and date, high/low temperature, icon, summary and the day's measures), laid out
 * with the hourly rows' item layout. setItems replaces the days and the place's time offset.
 */
package ui.daily;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.base.BindingViewHolder;
import app.core.StringRes;
import app.notifications.DateFormatter;
import app.notifications.WeatherTextFormatter;
import app.prefs.AppContainer;
import app.ui.binding.FrameRootBinding;
import app.ui.binding.HourlyItemBinding;
import app.ui.binding.IndexViewsBinding;

import ir.zenvedor.havashenasi.ui.daily.sub_view.DailyView;
import ir.zenvedor.havashenasisdk.models.weather.DataDay;

import java.util.ArrayList;

/**
 * Row 0 hosts the chart, and every later row is one day. The day list is therefore always offset
 * by one against adapter positions.
 */
public final class DailyListAdapter extends RecyclerView.Adapter<BindingViewHolder<?>> {

    /**
     * View types choose which binding onCreateViewHolder inflates for a row.
     */
    private static final int HEADER = 1;
    private static final int ITEM = 2;

    private final Context context;
    /**
     * A single chart instance, owned by the caller, that the header row hosts rather than creates.
     */
    private final DailyView dailyView;
    private final ArrayList<DataDay> days = new ArrayList<>();
    /** The place's offset from UTC in milliseconds, for the rows' dates. */
    private int offsetMillis;

    public DailyListAdapter(Context context, DailyView dailyView) {
        this.context = context;
        this.dailyView = dailyView;
    }

    /**
     * The days are copied into the adapter's own list. A null list empties it, but the header row
     * still remains. The offset is stored before the redraw, so every row uses the new offset.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void setItems(ArrayList<DataDay> data, int offsetMillis) {
        this.offsetMillis = offsetMillis;
        days.clear();
        if (data != null) {
            days.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public BindingViewHolder<?> onCreateViewHolder(ViewGroup parent, int viewType) {
        // The header uses a bare frame layout. Day rows reuse the hourly item layout, including
        // its twelve index slots.
        return viewType == HEADER ? new HeaderViewHolder(FrameRootBinding.inflate(LayoutInflater.from(context), parent, false))
                : new DayViewHolder(HourlyItemBinding.inflate(LayoutInflater.from(context), parent, false));
    }

    @Override
    public void onBindViewHolder(BindingViewHolder<?> holder, int position) {
        // Each holder fills itself. HeaderViewHolder does not override bind, so it only runs the
        // base bind.
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        // The +1 is the header. With no days the list still has one row, the chart.
        return days.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header, which matches the position - 1 lookup in
        // DayViewHolder.bind.
        return position == 0 ? HEADER : ITEM;
    }

    final class HeaderViewHolder extends BindingViewHolder<FrameRootBinding> {

        HeaderViewHolder(FrameRootBinding binding) {
            super(binding);
            // The one DailyView can have a single parent, so it is added once, here.
            binding.frame.addView(dailyView);
        }
    }

    final class DayViewHolder extends BindingViewHolder<HourlyItemBinding> {

        DayViewHolder(HourlyItemBinding binding) {
            super(binding);
        }

        @Override
        public void bind(int position) {
            super.bind(position);
            HourlyItemBinding itemBinding = getBinding();
            // Row 0 is the chart, so row 1 shows the first day.
            DataDay day = days.get(position - 1);
            // Converts the day's time from seconds to milliseconds. The pattern gives, for
            // example, weekday, day/month in the place's offset.
            itemBinding.timeText.setText(DateFormatter.format(day.getTime() * 1000L, offsetMillis, "EEE dd/MM"));
            // Shows the high first, then the low, as max/min.
            itemBinding.temperatureText.setText(WeatherTextFormatter.formatTemperature(day.getTemperatureMax())
                    + "/" + WeatherTextFormatter.formatTemperature(day.getTemperatureMin()));
            // The unit preference is read on each bind, so a changed setting shows the next time a
            // row is bound.
            boolean metric = AppContainer.Companion.getInstance().getOrCreatePreferencesHelper(context).isTemperatureUnitCelsius();
            itemBinding.temperatureUnitText.setText(context.getString(metric ? StringRes.temperatureUnitMetric : StringRes.temperatureUnitImperial));
            // Hour 12 picks the daytime form of each day's icon, the same hour getStatusIconRes
            // uses for statuses that are not night ones.
            itemBinding.iconImage.setImageResource(WeatherTextFormatter.getIconResource(day.getIcon(), 12));
            itemBinding.summaryText.setText(WeatherTextFormatter.translateSummary(context, day.getSummary()));

            // The slots are filled in a fixed order. Slot four shows the lowest apparent
            // temperature and slot ten the highest.
            IndexViewsBinding indexView = itemBinding.indexViews;
            // Cloud cover is narrowed to float because that is the type formatCloudCover takes.
            indexView.indexOne.setDataIndex(WeatherTextFormatter.formatCloudCover((float) day.getCloudCover()));
            indexView.indexTwo.setDataIndex(WeatherTextFormatter.formatDewPoint(context, day.getDewPoint()));
            indexView.indexThree.setDataIndex(WeatherTextFormatter.formatHumidity(context, day.getHumidity(), false));
            indexView.indexFour.setDataIndex(WeatherTextFormatter.formatApparentTemperature(context, day.getApparentTemperatureMin()));
            indexView.indexFive.setDataIndex(WeatherTextFormatter.formatPrecipIntensity(context, day.getPrecipIntensity()));
            indexView.indexSix.setDataIndex(WeatherTextFormatter.formatPressure(context, day.getPressure(), false));
            indexView.indexSeven.setDataIndex(WeatherTextFormatter.formatPrecipProbability(day.getPrecipProbability()));
            indexView.indexEight.setDataIndex(WeatherTextFormatter.formatUvIndex(context, day.getUvIndex()));
            indexView.indexNine.setDataIndex(WeatherTextFormatter.formatVisibility(context, day.getVisibility()));
            indexView.indexTen.setDataIndex(WeatherTextFormatter.formatApparentTemperature(context, day.getApparentTemperatureMax()));
            indexView.indexEleven.setDataIndex(WeatherTextFormatter.formatWindBearing(context, day.getWindBearing()));
            indexView.indexTwelve.setDataIndex(WeatherTextFormatter.formatWindSpeed(context, day.getWindSpeed(), true));
        }
    }
}
