/*
 * Binds one hour column of the hourly chart card (item_hourly_chart).
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import hourly.HourTemperatureView;
import hourly.PrecipitationView;
import hourly.RainProbabilityView;
import ir.zenvedor.havashenasi.R;

/**
 * View holder for one hour column of the hourly chart. It differs from the other bindings here: it
 * has no bind method, only the three-argument inflate, and views are looked up in the constructor.
 */
public final class HourlyChartItemBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    /**
     * Same object as rootView; the constructor assigns the root to both fields.
     */
    @NonNull
    public final LinearLayout itemContainer;

    @NonNull
    public final TextView timeText;

    @NonNull
    public final HourTemperatureView hourChart;

    @NonNull
    public final LinearLayout footer;

    @NonNull
    public final RainProbabilityView probabilityChart;

    @NonNull
    public final PrecipitationView precipitationView;

    /**
     * Each child comes from findViewById on the root. An absent id leaves that field null instead
     * of raising the missing-view exception the other bindings throw.
     */
    private HourlyChartItemBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        this.itemContainer = rootView;
        this.timeText = rootView.findViewById(R.id.timeText);
        this.hourChart = rootView.findViewById(R.id.hourChart);
        this.footer = rootView.findViewById(R.id.footer);
        this.probabilityChart = rootView.findViewById(R.id.probabilityChart);
        this.precipitationView = rootView.findViewById(R.id.precipitationView);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static HourlyChartItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_hourly_chart, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Constructs directly from the inflated root, which must be a LinearLayout for the cast.
        return new HourlyChartItemBinding((LinearLayout) root);
    }
}
