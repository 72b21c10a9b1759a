/*
 * Feeds a list that starts with one header row hosting a supplied HourlyView, followed by one
 * detailed row per hour. Position 0 is always the header, so item positions are offset by one into
 * the hours list. updateHours replaces the hours, stores the selected index, takes a snapshot of
 * the metric-units preference and redraws everything. Each ItemViewHolder reads those shared
 * fields at bind time to fill in the time, temperature, icon, summary and a grid of index values.
 */
package hourly;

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
import app.units.TemperatureConverter;

import ir.zenvedor.havashenasi.ui.hourly.sub_view.HourlyView;
import ir.zenvedor.havashenasisdk.models.weather.DataHour;

import java.util.ArrayList;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class HourlyAdapter extends RecyclerView.Adapter<BindingViewHolder<?>>  {

    /**
     * The Companion holds no members. Its marker-taking constructor only delegates to the private
     * one.
     */
    public static final Companion Companion = new Companion(null);
    /**
     * These are the view types returned by getItemViewType. onCreateViewHolder treats any type
     * other than HEADER as an hourly item row.
     */
    private static final int HEADER = 1;
    private static final int ITEM = 2;

    private final Context context;
    private final HourlyView hourlyView;
    /**
     * The adapter owns this list: updateHours clears and refills it, so later changes to the
     * caller's list do not reach the adapter.
     */
    private final ArrayList<DataHour> hours;
    private int selectedIndex;
    /**
     * This is a snapshot of the units preference taken in updateHours. Rows bound afterwards use
     * this value even if the preference changes in between.
     */
    private boolean metricUnits;

    public HourlyAdapter(Context context, HourlyView hourlyView) {
       Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(hourlyView, "hourlyView");
        this.context = context;
        this.hourlyView = hourlyView;
        this.hours = new ArrayList<>();
        this.selectedIndex = -1;
    }


    public final HourlyView getHourlyView() {
        return hourlyView;
    }


    @Override
    public void onBindViewHolder(BindingViewHolder<?> holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        holder.bind(position);
    }

    @Override
    public BindingViewHolder<?> onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // The header gets a FrameRootBinding that will host the HourlyView, and every other view
        // type gets an hourly item row.
        return viewType == HEADER ? new HeaderViewHolder(FrameRootBinding.inflate(LayoutInflater.from(context), parent, false))
                : new ItemViewHolder(HourlyItemBinding.inflate(LayoutInflater.from(context), parent, false));
    }

    @SuppressLint("NotifyDataSetChanged")
    public final void updateHours(ArrayList<DataHour> data, int selectedIndex) {
        Intrinsics.checkNotNullParameter(data, "data");
        this.selectedIndex = selectedIndex;
        this.metricUnits = AppContainer.Companion.getInstance().
                getOrCreatePreferencesHelper(context).isMetricUnits();;
        // Clearing and refilling keeps the same list instance, so holders reading parent.hours see
        // the new contents.
        hours.clear();
        hours.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // One extra row is counted for the header, so an empty hours list still gives one row, and
        // 24 hours give 25 rows.
        return hours.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? HEADER : ITEM;
    }



    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }


    }

    public final class HeaderViewHolder extends BindingViewHolder<FrameRootBinding> {


        /**
         * The shared HourlyView is added to the frame once, when the holder is created. Android's
         * addView throws if the view already has a parent, so a second header holder created while
         * the first still holds the view would fail.
         */
        public HeaderViewHolder(FrameRootBinding binding) {
            super(binding);
            Intrinsics.checkNotNullParameter(binding, "binding");
            ((FrameRootBinding) getBinding()).frame.addView(HourlyAdapter.this.getHourlyView());

        }
    }

    public final class ItemViewHolder extends BindingViewHolder<HourlyItemBinding> {


        public ItemViewHolder(HourlyItemBinding binding) {
            super(binding);
            Intrinsics.checkNotNullParameter(binding, "binding");
        }

        @Override
        public void bind(int position) {
            super.bind(position);
            final HourlyAdapter parent = HourlyAdapter.this;
            HourlyItemBinding itemBinding = (HourlyItemBinding) this.getBinding();
            // Subtracting one skips the header, so adapter position 1 maps to the first hour, and
            // position 0 never reaches this holder.
            DataHour hour = parent.hours.get(position - 1);
            itemBinding.timeText.setText(WeatherTextFormatter.Companion.formatHour(parent.context, hour.getReallyTime(), parent.selectedIndex));
            //property temperature
            if (parent.metricUnits) {
                // In metric mode the formatted raw temperature is shown with the metric unit
                // label. Otherwise TemperatureConverter converts the value for the imperial label.
                itemBinding.temperatureText.setText(String.valueOf(WeatherTextFormatter.Companion.formatTemperature(hour.getTemperature())));
                itemBinding.temperatureUnitText.setText(parent.context.getString(StringRes.temperatureUnitMetric));
            } else {
                itemBinding.temperatureText.setText(String.valueOf(TemperatureConverter.convert(hour.getTemperature())));
                itemBinding.temperatureUnitText.setText(parent.context.getString(StringRes.temperatureUnitImperial));
            }

            //property icon
            long currentTime = System.currentTimeMillis();
            // The current time is formatted as the two-digit "HH" string and parsed into an int,
            // so "07" becomes 7. That hour and the hour's icon code together choose the icon
            // resource.
            String date = DateFormatter.Companion.format(currentTime, parent.selectedIndex, "HH");
            int hourOfCurrentTime = Integer.parseInt(date);
            itemBinding.iconImage.setImageResource(WeatherTextFormatter.Companion.getIconResource(hour.getIcon(),hourOfCurrentTime));
            //property summary
            itemBinding.summaryText.setText(WeatherTextFormatter.Companion.translateSummary(parent.context, hour.getSummary()));

            IndexViewsBinding indexView = itemBinding.indexViews;
            // Each slot in the index grid gets one formatted measure. The slot names do not follow
            // the order of the calls, so changing a measure means finding its slot here.
            indexView.indexSeven.setDataIndex(WeatherTextFormatter.Companion.formatPrecipProbability(hour.getPrecipProbability()));
            indexView.indexFive.setDataIndex(WeatherTextFormatter.Companion.formatPrecipIntensity(parent.context, hour.getPrecipIntensity()));
            indexView.indexThree.setDataIndex(WeatherTextFormatter.Companion.formatHumidity(parent.context, hour.getHumidity(), false));
            indexView.indexEight.setDataIndex(WeatherTextFormatter.Companion.formatUvIndex(parent.context, hour.getUvIndex()));
            indexView.indexOne.setDataIndex(WeatherTextFormatter.Companion.formatCloudCover((float) hour.getCloudCover()));
            indexView.indexNine.setDataIndex(WeatherTextFormatter.Companion.formatVisibility(parent.context, hour.getVisibility()));
            indexView.indexTwelve.setDataIndex(WeatherTextFormatter.Companion.formatWindSpeed(parent.context, hour.getWindSpeed(), true));
            indexView.indexEleven.setDataIndex(WeatherTextFormatter.Companion.formatWindBearing(parent.context, hour.getWindBearing()));
            indexView.indexTen.setDataIndex(WeatherTextFormatter.Companion.formatApparentTemperature(parent.context, hour.getApparentTemperature()));
            indexView.indexTwo.setDataIndex(WeatherTextFormatter.Companion.formatDewPoint(parent.context, hour.getDewPoint()));
            // formatPressure is called through its static form, with the Companion passed as the
            // first argument.
            indexView.indexSix.setDataIndex(WeatherTextFormatter.formatPressure(WeatherTextFormatter.Companion, parent.context, hour.getPressure(), false, 4, null));
            // The int cast truncates ozone toward zero, so 287.9 shows as 287.
            indexView.indexFour.setDataIndex(String.valueOf((int) hour.getOzone()));
        }
    }
}
