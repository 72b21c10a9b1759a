/*
 * Checks that the daily chart card shows each day's precipitation amount in the unit handed to
 * PrecipitationForecaster. Two days, one of rain and one of snow, get identical probability
 * entries and are bound through the adapter's own view holder, and the text of the
 * rain-probability cup is read back. The same days are then bound again with inches instead of
 * millimetres.
 */
package adapter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.base.BindingViewHolder;
import app.chart.ChartData;
import app.chart.RainProbabilityData;
import app.drawables.PrecipitationType;
import app.drawables.ProbabilityEntry;
import app.ui.binding.DailyChartsBinding;
import drawables.PrecipitationForecaster;
import ir.zenvedor.havashenasisdk.models.weather.DataDay;
import sdk.SdkSetup;

/** The daily chart card's day columns: each day's rain or snow amount in the chosen unit. */
@RunWith(RobolectricTestRunner.class)
public class DailyAdapterTest {

    /**
     * All days share one timestamp; only the precipitation type and the hourly intensity in inches
     * differ.
     */
    private static DataDay day(String precipType, double inchesPerHour) {
        DataDay day = new DataDay();
        day.setTime(1700000000L);
        day.setPrecipType(precipType);
        day.setPrecipIntensity(inchesPerHour);
        return day;
    }

    /**
     * A fresh holder under a throwaway FrameLayout parent is made for each read, so no recycled
     * view carries an older value.
     */
    private static String amountShown(DailyAdapter adapter, int position) {
        BindingViewHolder<DailyChartsBinding> holder =
                adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(holder, position);
        return holder.getBinding().rainProbabilityCup.getText().toString();
    }

    @Test
    public void dayAmountsFollowThePrecipitationUnit() {
        Context context = RuntimeEnvironment.getApplication();
        SdkSetup.initialize(context);
        // 0.1 in/h of rain over a day is 2.4 in (60.96 mm); 0.05 in/h of snow is 1.2 in (30.48 mm).
        List<DataDay> days = Arrays.asList(day("rain", 0.1), day("snow", 0.05));
        List<ProbabilityEntry<RainProbabilityData>> chances = new ArrayList<>();
        for (int i = 0; i < days.size(); i++) {
            // One entry per day keeps the chance list the same length as the day list.
            chances.add(new ProbabilityEntry<>(new RainProbabilityData(0.4f, PrecipitationType.RAIN, 0.1)));
        }

        DailyAdapter adapter = new DailyAdapter(context);
        adapter.setChartData(new ChartData<>(days, PrecipitationForecaster.INSTANCE.buildForecasts(days, "mm"), chances), 0);
        assertEquals(2, adapter.getItemCount());
        // 60.96 mm is expected as 60 and 30.48 mm as 30, so the shown amount drops the fraction
        // rather than rounding it.
        assertEquals("60", amountShown(adapter, 0));
        assertEquals("30", amountShown(adapter, 1));

        adapter.setChartData(new ChartData<>(days, PrecipitationForecaster.INSTANCE.buildForecasts(days, "inch"), chances), 0);
        // In inches the first day's 2.4 is expected as 2.
        assertEquals("2", amountShown(adapter, 0));
    }
}
