/*
 * Binds one day column of the daily chart card (item_daily_chart).
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ir.zenvedor.havashenasi.R;

public final class DailyChartItemBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout itemContainer;

    @NonNull
    public final TextView dayText;

    @NonNull
    public final ImageView weatherIcon;

    @NonNull
    public final TextView maxTemperatureText;

    @NonNull
    public final TextView minTemperatureText;

    @NonNull
    public final TextView rainAmountText;

    @NonNull
    public final TextView rainProbabilityText;

    private DailyChartItemBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        this.itemContainer = rootView;
        this.dayText = rootView.findViewById(R.id.dayText);
        this.weatherIcon = rootView.findViewById(R.id.weatherIcon);
        this.maxTemperatureText = rootView.findViewById(R.id.maxTemperatureText);
        this.minTemperatureText = rootView.findViewById(R.id.minTemperatureText);
        this.rainAmountText = rootView.findViewById(R.id.rainAmountText);
        this.rainProbabilityText = rootView.findViewById(R.id.rainProbabilityText);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DailyChartItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_daily_chart, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new DailyChartItemBinding((LinearLayout) root);
    }
}
