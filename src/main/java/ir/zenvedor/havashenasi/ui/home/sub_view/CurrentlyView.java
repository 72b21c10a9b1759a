/*
 * Fills the current-conditions card with the summary, the temperature with the daily min and max,
 * wind speed, wind bearing and the unit label. The PreferencesHelper comes from the AppContainer
 * singleton at construction. bindCurrently reads the unit once per call, so every temperature and
 * the label share one unit. reset puts placeholders back on the fields it touches.
 */
package ir.zenvedor.havashenasi.ui.home.sub_view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import databinding.CurrentlyViewBinding;

import app.notifications.WeatherTextFormatter;

import app.prefs.AppContainer;

import ir.zenvedor.havashenasi.data.local.preference.PreferencesHelper;
import ir.zenvedor.havashenasi.ui.custom_layout_home.subview.WeatherWarningView;
import ir.zenvedor.havashenasisdk.models.weather.Currently;
import ir.zenvedor.havashenasisdk.models.weather.DataDay;

import app.core.StringRes;

public final class CurrentlyView extends FrameLayout {


    private final CurrentlyViewBinding binding;
    private final PreferencesHelper preferences;

    public CurrentlyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        binding = CurrentlyViewBinding.inflate(LayoutInflater.from(context), this, true);
        AppContainer container = AppContainer.Companion.getInstance();
        // Kept for the view's lifetime and queried again on each bindCurrently call.
        preferences = container.getOrCreatePreferencesHelper(context);
    }

    public void reset() {
        // Only the summary and the three temperature fields are cleared; wind speed, wind bearing
        // and the unit label keep their last text.
        CurrentlyViewBinding binding = this.binding;
        binding.temperature.setText("--");
        binding.temperatureMin.setText("--");
        binding.temperatureMax.setText("--");
        binding.summary.setText("--");
    }


    public void bindCurrently(@NonNull Currently currently, @Nullable DataDay dataDay) {
        CurrentlyViewBinding binding = this.binding;
        // Read once, so the branch below and updateUnitLabel at the end use the same unit.
        final boolean isTemperatureUnitCelsius = preferences.isTemperatureUnitCelsius();
        String degree = getContext().getString(StringRes.degreeSign);
        WeatherTextFormatter formatter = WeatherTextFormatter.INSTANCE;

        binding.summary.setText(formatter.translateSummary(getContext(), currently.getSummary()));

        if (isTemperatureUnitCelsius) {
            // The main reading gets no degree string, unlike min and max.
            binding.temperature.setText(String.valueOf(formatter.formatTemperature(currently.getTemperature())));
            // A null dataDay leaves min and max with their earlier text; only reset clears them.
            if (dataDay != null) {
                // With only %s conversions, the format just joins the formatted value and the
                // degree string.
                binding.temperatureMin.setText(
                        String.format("%s%s",
                                formatter.formatTemperature(dataDay.getTemperatureMin()),
                                degree));
                binding.temperatureMax.setText(
                        String.format("%s%s",
                                formatter.formatTemperature(dataDay.getTemperatureMax()),
                                degree));
            }
        } else {
            // The non-Celsius branch passes the raw values to roundToInt instead of the formatter
            // and keeps the same layout.
            binding.temperature.setText(String.valueOf(kotlin.math.MathKt.roundToInt(currently.getTemperature())));
            if (dataDay != null) {
                binding.temperatureMin.setText(
                        String.format("%s%s",
                                kotlin.math.MathKt.roundToInt(dataDay.getTemperatureMin()),
                                degree));
                binding.temperatureMax.setText(
                        String.format("%s%s",
                                kotlin.math.MathKt.roundToInt(dataDay.getTemperatureMax()),
                                degree));
            }
        }


        Context ctx = getContext();
        binding.windSpeed.setText(formatter.formatWindSpeed(ctx, currently.getWindSpeed(), true));
        binding.windBearing.setText(formatter.formatWindBearing(getContext(), currently.getWindBearing()));

        // Done last, so the label matches the unit used for the numbers above.
        updateUnitLabel(isTemperatureUnitCelsius);
    }

    public void updateUnitLabel(final boolean isTemperatureUnitCelsius) {
        // Can also be called on its own; false selects the Fahrenheit string.
        if (isTemperatureUnitCelsius) {
            binding.unitLabel.setText(getContext().getString(StringRes.unitCelsius));
        } else {
            binding.unitLabel.setText(getContext().getString(StringRes.unitFahrenheit));
        }
    }

    public WeatherWarningView getWeatherWarningView() {
        return binding.weatherWarningView;
    }
}
