package ui.daily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.notifications.DateFormatter;
import ir.zenvedor.havashenasi.R;
import ir.zenvedor.havashenasi.ui.daily.sub_view.DailyView;
import ir.zenvedor.havashenasi.ui.main.MainActivity;
import ir.zenvedor.havashenasisdk.models.weather.WeatherEntity;
import weather.MainScreens;
import weather.WeatherServerRule;

/** The daily screen from the drawer and from home: the place's days, dated at the place, in the chart and the list; a tapped day is selected and brought up. */
@RunWith(RobolectricTestRunner.class)
public class DailyScreenTest {

    @ClassRule
    public static final WeatherServerRule SERVER = new WeatherServerRule();

    @After
    public void tearDown() {
        MainScreens.closeAll();
    }

    @Test
    public void daysAreShownDatedAtThePlaceFromDrawerAndHomeAndATappedDayIsSelected() {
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
        assertFirstDayDatedAtThePlace(daily);

        // Home's daily card opens the same days, dated at the place too.
        activity.getOnBackPressedDispatcher().onBackPressed();
        activity.closeDrawer();
        MainScreens.allowTap();
        ((DailyView) findView(activity.getHomeFragment().getView(), DailyView.class)).getMoreButton().performClick();
        MainScreens.settle();
        assertFirstDayDatedAtThePlace((DailyFragment) MainScreens.top(activity));
    }

    /** Tehran is east of UTC: its days start at its midnight, which UTC still counts as the day before. */
    private static void assertFirstDayDatedAtThePlace(DailyFragment daily) {
        RecyclerView list = daily.getView().findViewById(R.id.rvItems);
        MainScreens.waitUntil(() -> daily.getWeatherEntity() != null && list.getAdapter().getItemCount() > 1);
        list.scrollToPosition(1);
        MainScreens.waitUntil(() -> list.findViewHolderForAdapterPosition(1) != null);
        WeatherEntity weather = daily.getWeatherEntity();
        String today = DateFormatter.format(weather.getDaily().getData().get(0).getTime() * 1000L, weather.getOffsetMillis(), "EEE dd/MM");
        assertEquals(today, ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.timeText)).getText().toString());
    }

    private static View findView(View root, Class<?> type) {
        if (type.isInstance(root)) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = findView(((ViewGroup) root).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }
}
