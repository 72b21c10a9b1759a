/*
 * Feeds a list that starts with one header row hosting a supplied HourlyView, followed by one
 * detailed row per hour; built without a HourlyView (the lock screen) it has no header. With a
 * header, position 0 is the header, so item positions are offset by one into the hours list.
 * updateHours replaces the hours, stores the place's time zone offset, takes a snapshot of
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
    /** The place's offset from UTC in milliseconds, for the rows' hours. */
    private int offsetMillis;
    /**
     * This is a snapshot of the units preference taken in updateHours. Rows bound afterwards use
     * this value even if the preference changes in between.
     */
    private boolean metricUnits;

    public HourlyAdapter(Context context, HourlyView hourlyView) {
       Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
        this.hourlyView = hourlyView;
        this.hours = new ArrayList<>();
    }

    /** The hourly rows alone, with no HourlyView header. */
    public HourlyAdapter(Context context) {
        this(context, null);
    }

    private int headerCount() {
        return hourlyView == null ? 0 : 1;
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
    public final void updateHours(ArrayList<DataHour> data, int offsetMillis) {
        Intrinsics.checkNotNullParameter(data, "data");
        this.offsetMillis = offsetMillis;
        this.metricUnits = AppContainer.Companion.getInstance().
                getOrCreatePreferencesHelper(context).isTemperatureUnitCelsius();
        // Clearing and refilling keeps the same list instance, so holders reading parent.hours see
        // the new contents.
        hours.clear();
        hours.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // One extra row is counted for a header, so an empty hours list still gives one row, and
        // 24 hours give 25 rows.
        return hours.size() + headerCount();
    }

    @Override
    public int getItemViewType(int position) {
        return position < headerCount() ? HEADER : ITEM;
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
            getBinding().frame.addView(HourlyAdapter.this.getHourlyView());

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
            HourlyItemBinding itemBinding = this.getBinding();
            // Subtracting the header skips it, so with a header adapter position 1 maps to the
            // first hour, and position 0 never reaches this holder.
            DataHour hour = parent.hours.get(position - parent.headerCount());
            itemBinding.timeText.setText(DateFormatter.formatTime(parent.context, hour.getTime() * 1000L, parent.offsetMillis));
            //property temperature
            if (parent.metricUnits) {
                // The temperature is converted to the chosen unit and shown with that unit's
                // label.
                itemBinding.temperatureText.setText(String.valueOf(WeatherTextFormatter.formatTemperature(hour.getTemperature())));
                itemBinding.temperatureUnitText.setText(parent.context.getString(StringRes.temperatureUnitMetric));
            } else {
                itemBinding.temperatureText.setText(String.valueOf(WeatherTextFormatter.formatTemperature(hour.getTemperature())));
                itemBinding.temperatureUnitText.setText(parent.context.getString(StringRes.temperatureUnitImperial));
            }

            //property icon
            // The row's own hour at the place is formatted as the two-digit "HH" string and parsed
            // into an int, so "07" becomes 7. That hour and the hour's icon code together choose
            // the day or night icon.
            String date = DateFormatter.format(hour.getTime() * 1000L, parent.offsetMillis, "HH");
            int hourOfRow = Integer.parseInt(date);
            itemBinding.iconImage.setImageResource(WeatherTextFormatter.getIconResource(hour.getIcon(), hourOfRow));
            //property summary
            itemBinding.summaryText.setText(WeatherTextFormatter.translateSummary(parent.context, hour.getSummary()));

            IndexViewsBinding indexView = itemBinding.indexViews;
            // Each slot in the index grid gets one formatted measure. The slot names do not follow
            // the order of the calls, so changing a measure means finding its slot here.
            indexView.indexSeven.setDataIndex(WeatherTextFormatter.formatPrecipProbability(hour.getPrecipProbability()));
            indexView.indexFive.setDataIndex(WeatherTextFormatter.formatPrecipIntensity(parent.context, hour.getPrecipIntensity()));
            indexView.indexThree.setDataIndex(WeatherTextFormatter.formatHumidity(parent.context, hour.getHumidity(), false));
            indexView.indexEight.setDataIndex(WeatherTextFormatter.formatUvIndex(parent.context, hour.getUvIndex()));
            indexView.indexOne.setDataIndex(WeatherTextFormatter.formatCloudCover((float) hour.getCloudCover()));
            indexView.indexNine.setDataIndex(WeatherTextFormatter.formatVisibility(parent.context, hour.getVisibility()));
            indexView.indexTwelve.setDataIndex(WeatherTextFormatter.formatWindSpeed(parent.context, hour.getWindSpeed(), true));
            indexView.indexEleven.setDataIndex(WeatherTextFormatter.formatWindBearing(parent.context, hour.getWindBearing()));
            indexView.indexTen.setDataIndex(WeatherTextFormatter.formatApparentTemperature(parent.context, hour.getApparentTemperature()));
            indexView.indexTwo.setDataIndex(WeatherTextFormatter.formatDewPoint(parent.context, hour.getDewPoint()));
            indexView.indexSix.setDataIndex(WeatherTextFormatter.formatPressure(parent.context, hour.getPressure(), false));
            // The int cast truncates ozone toward zero, so 287.9 shows as 287.
            indexView.indexFour.setDataIndex(String.valueOf((int) hour.getOzone()));
        }
    }
}
