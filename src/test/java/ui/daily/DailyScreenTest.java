package ui.daily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ir.zenvedor.havashenasi.R;
import ir.zenvedor.havashenasi.ui.main.MainActivity;
import weather.MainScreens;
import weather.WeatherServerRule;

/** The daily screen from the drawer: the place's days in the chart and the list; a tapped day is selected and brought up. */
@RunWith(RobolectricTestRunner.class)
public class DailyScreenTest {

    @ClassRule
    public static final WeatherServerRule SERVER = new WeatherServerRule();

    @After
    public void tearDown() {
        MainScreens.closeAll();
    }

    @Test
    public void daysAreShownAndATappedDayIsSelected() {
        MainActivity activity = MainScreens.launch(SERVER).get();
        MainScreens.tapDrawer(activity, R.id.menu_item_3);
        assertTrue(MainScreens.top(activity) instanceof DailyFragment);
        DailyFragment daily = (DailyFragment) MainScreens.top(activity);
        RecyclerView list = activity.findViewById(R.id.rvItems);
        MainScreens.waitUntil(() -> list.getAdapter().getItemCount() == 9);
        RecyclerView chart = daily.getDetailView().getRecyclerView();
        MainScreens.waitUntil(() -> chart.getChildCount() > 3);
        assertEquals(8, chart.getAdapter().getItemCount());

        chart.getChildAt(3).performClick();
        MainScreens.settle();

        assertEquals(3, daily.getDetailView().getCurrentPosition());
        // The list brought the day's row (row 0 is the chart) up to its top.
        LinearLayoutManager rows = (LinearLayoutManager) list.getLayoutManager();
        assertTrue(Math.abs(rows.findViewByPosition(4).getTop()) < 10);
    }
}
