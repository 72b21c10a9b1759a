/*
 * Shows sunrise, sunset and moon phase for one weather entity. bind passes the day's sun times and
 * the offset to the sunrise/sunset child. It then works out the moon phase for the current moment
 * in a time zone built from the same offset, so both parts follow one offset.
 */
package ir.zenvedor.havashenasi.ui.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import moon.MoonPhaseUtils;

import app.clock.ClockTime;

import databinding.SunMoonViewBinding;

import app.customlayout.MoreButtonHolder;

import ir.zenvedor.havashenasi.ui.view.CommonMoreButtonView;
import ir.zenvedor.havashenasisdk.models.weather.DataDay;
import ir.zenvedor.havashenasisdk.models.weather.WeatherEntity;

import java.util.Calendar;

import app.model.MoonPhaseData;

import java.util.SimpleTimeZone;

public final class SunMoonView extends FrameLayout implements MoreButtonHolder<CommonMoreButtonView> {
    private final SunMoonViewBinding binding;
    private final Context context;

    public SunMoonView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        binding = SunMoonViewBinding.inflate(LayoutInflater.from(context), this, true);
    }

    public void bind(@Nullable WeatherEntity weatherEntity, int offset) {
        SunMoonViewBinding binding = this.binding;
        // A null entity or day returns early and leaves the previous display unchanged.
        if (weatherEntity == null)
            return;
        DataDay dataDay = weatherEntity.getDataDay();
        if (dataDay == null)
            return;

        // The 1000L literal forces long arithmetic: 1,700,000,000 times an int 1000 would
        // overflow, but as long it gives 1,700,000,000,000.
        binding.sunriseSunsetView.setSunriseTime(new ClockTime(1000L * dataDay.getSunriseTime(), offset));
        binding.sunriseSunsetView.setSunsetTime(new ClockTime(1000L * dataDay.getSunsetTime(), offset));
        binding.sunriseSunsetView.setOffset(offset);
        // Called only after both times and the offset are set, so the refresh sees all three new
        // values.
        binding.sunriseSunsetView.update();

        Calendar instance = Calendar.getInstance(new SimpleTimeZone(offset, "place"));

        MoonPhaseUtils moonPhaseCalculator = MoonPhaseUtils.INSTANCE;
        MoonPhaseData moonPhaseData = moonPhaseCalculator.getMoonPhaseData(weatherEntity.getAddressId(), instance);
        binding.moonPhaseImage.setImageResource(moonPhaseCalculator.getMoonPhaseDrawable(moonPhaseData));

        MoonPhaseUtils.MoonPhase phaseName = moonPhaseData.getPhaseName();
        // With no phase name the text keeps its old value, while the image above is still updated.
        if (phaseName != null) {
            binding.moonPhaseName.setText(context.getString(moonPhaseCalculator.getMoonPhaseName(phaseName)));
        }

    }

    @Override
    public CommonMoreButtonView getMoreButton() {
        return binding.moreButton;
    }
}
