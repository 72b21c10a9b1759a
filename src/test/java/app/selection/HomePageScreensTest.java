/*
 * Launches MainActivity against the class's shared weather server and uses openCard to wait until
 * the current place's home page has drawn both its hourly list and the card under test. Each test
 * then taps that card, or a row in it, and checks the screen MainScreens reports on top. Expected
 * values come from the stored WeatherEntity, so they match whatever forecast the server returned.
 * Every test must call openCard first, because that is what sets activity and weather. tearDown
 * closes all screens after each test.
 */
package app.selection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.SimpleTimeZone;

import app.core.DrawableIds;
import app.notifications.DateFormatter;
import app.notifications.WeatherTextFormatter;
import app.ui.binding.DetailCardBinding;
import app.ui.binding.RecyclerScreenBinding;
import app.ui.binding.WeatherDetailBinding;
import daydetail.DayDetailFragment;
import hourly.HourlyFragment;
import ir.zenvedor.havashenasi.ui.custom_layout_home.subview.DailySubView;
import ir.zenvedor.havashenasi.ui.custom_layout_home.subview.HourlySubView;
import ir.zenvedor.havashenasi.ui.custom_layout_home.subview.SunMoonSubView;
import ir.zenvedor.havashenasi.ui.hourly.sub_view.HourlyView;
import ir.zenvedor.havashenasi.ui.main.MainActivity;
import ir.zenvedor.havashenasisdk.models.weather.DataDay;
import ir.zenvedor.havashenasisdk.models.weather.WeatherEntity;
import repository.RepositoryProvider;
import sunmoon.MoonPhaseFragment;
import weather.MainScreens;
import weather.WeatherServerRule;

/** The screens the place's home page cards open: the hourly screen, a day's detail and the moon-phase calendar. */
@RunWith(RobolectricTestRunner.class)
public class HomePageScreensTest {

    /**
     * One server, created as a class rule and shared by every test in the class.
     */
    @ClassRule
    public static final WeatherServerRule SERVER = new WeatherServerRule();

    /**
     * Set by openCard. A test that reads it before calling openCard would find null.
     */
    private MainActivity activity;

    /**
     * Read only after the page shows the forecast, so dates and counts built from it match what
     * the screens were given.
     */
    private WeatherEntity weather;

    /**
     * JUnit runs this after each test, even a failed one, so no screen is left open when the next
     * test launches.
     */
    @After
    public void tearDown() {
        MainScreens.closeAll();
    }

    /**
     * Depth-first pre-order search that checks the root before its children and returns the first
     * view of the type, or null if there is none. A root that is itself of the type is returned,
     * so find(list, RecyclerView.class) on a RecyclerView returns the list and not a nested one.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Starts the app and waits until the place's page shows its fetched forecast in the card of [card]. */
    private <T extends View> T openCard(Class<T> card) {
        // Pages are looked up by the tag "f" plus the current address id; for example, id 7 gives
        // "f7".
        activity = MainScreens.launch(SERVER).get();
        long id = activity.getCurrentAddress().getId();
        // Any part of the chain may be missing while the page loads: no fragment, no view yet, or
        // an empty hourly list. Each one is treated as "not ready" instead of throwing. At least
        // one hourly row shows that the fetched forecast has been bound.
        MainScreens.waitUntil(() -> {
            Fragment page = ((Fragment) activity.getHomeFragment()).getChildFragmentManager().findFragmentByTag("f" + id);
            HourlyView hours = page == null || page.getView() == null ? null : find(page.getView(), HourlyView.class);
            return hours != null && hours.getRecyclerView().getChildCount() > 0 && find(page.getView(), card) != null;
        });
        weather = RepositoryProvider.getInstance().getAddressStore(activity).getWeatherEntity(id);
        // Called once the page is ready and before the tests perform their clicks.
        MainScreens.allowTap();
        // The page found inside the wait lambda is not visible here, so it is looked up again by
        // the same tag.
        Fragment page = ((Fragment) activity.getHomeFragment()).getChildFragmentManager().findFragmentByTag("f" + id);
        return find(page.getView(), card);
    }

    @Test
    public void hourlyCardOpensTheHourlyScreenWithThePlacesHours() {
        openCard(HourlySubView.class).getContentView().getMoreButton().performClick();
        MainScreens.settle();

        assertTrue(MainScreens.top(activity) instanceof HourlyFragment);
        HourlyFragment hourly = (HourlyFragment) MainScreens.top(activity);
        // Applies the same hour filter with the place's offset to the stored data. Asserting more
        // than 24 hours makes sure the served data spans more than a day before the counts are
        // compared.
        int hours = WeatherTextFormatter.filterHours(weather.getHourly().getData(), weather.getOffsetMillis()).size();
        assertTrue(hours > 24);
        RecyclerView list = find(hourly.requireView(), RecyclerView.class);
        // The list has one row per hour plus row 0, which holds the chart. For example, 48
        // filtered hours gives 49 items.
        MainScreens.waitUntil(() -> list.getAdapter().getItemCount() == hours + 1);
        // Row 0 holds the chart, with one column per hour.
        RecyclerView chart = find(list.getChildAt(0), RecyclerView.class);
        // The chart's adapter may still be unset when the list is first filled, so the wait checks
        // for null before counting.
        MainScreens.waitUntil(() -> chart.getAdapter() != null && chart.getAdapter().getItemCount() == hours);
    }

    @Test
    public void tappedDayOpensItsDetail() {
        // Taps the third visible day row and expects the detail for data index 2, so rows are
        // assumed to follow the daily data order.
        RecyclerView days = find(openCard(DailySubView.class), RecyclerView.class);
        days.getChildAt(2).performClick();
        MainScreens.settle();

        assertTrue(MainScreens.top(activity) instanceof DayDetailFragment);
        WeatherDetailBinding detail = WeatherDetailBinding.bind(MainScreens.top(activity).requireView());
        DataDay day = weather.getDaily().getData().get(2);
        // Day times are in seconds and are multiplied by 1000 for the formatter, which also takes
        // the place's offset.
        assertEquals(DateFormatter.format(day.getTime() * 1000L, weather.getOffsetMillis(), "EEEE, dd MMM"), detail.dateText.getText().toString());
        // Counts hourly entries in the half-open range [day start, day start + 86400 s). For a day
        // starting at T, an hour at T is counted and one at T + 86400 belongs to the next day.
        long dayHours = weather.getHourly().getData().stream().filter(h -> h.getTime() >= day.getTime() && h.getTime() < day.getTime() + 86400).count();
        assertEquals(dayHours, detail.forecastList.getAdapter().getItemCount());
    }

    @Test
    public void sunAndMoonCardOpensTheMonthsMoonPhasesWithTodayMarked() {
        openCard(SunMoonSubView.class).getContentView().getMoreButton().performClick();
        MainScreens.settle();

        assertTrue(MainScreens.top(activity) instanceof MoonPhaseFragment);
        Fragment moon = MainScreens.top(activity);
        // The calendar uses the place's raw offset as its zone; "place" is only the zone's id.
        Calendar today = Calendar.getInstance(new SimpleTimeZone(weather.getOffsetMillis(), "place"));
        RecyclerScreenBinding screen = RecyclerScreenBinding.bind(moon.requireView());
        // Its toolbar names the month, the place below it.
        assertEquals(DateFormatter.format("MMMM yyyy", today.getTimeInMillis(), today.getTimeZone()), screen.toolbar.getTitle().toString());
        assertEquals(activity.getCurrentAddress().getShortName(), screen.titleText.getText().toString());
        RecyclerView grid = screen.itemList;
        int dayCount = today.getActualMaximum(Calendar.DAY_OF_MONTH);
        // The grid's item count is the day count rounded up to a multiple of three: 31 days gives
        // 33, and 28, 29 or 30 days give 30.
        assertEquals((dayCount + 2) / 3 * 3, grid.getAdapter().getItemCount());
        // Day of month is 1-based and adapter positions are 0-based, so the 15th is position 14.
        // Scrolling there first ensures a view holder exists for it.
        int todayIndex = today.get(Calendar.DAY_OF_MONTH) - 1;
        grid.scrollToPosition(todayIndex);
        MainScreens.settle();

        // Today's card has the day's title and the today background.
        DetailCardBinding card = DetailCardBinding.bind(grid.findViewHolderForAdapterPosition(todayIndex).itemView);
        DateFormatter.INSTANCE.truncateToDay(today);
        assertEquals(DateFormatter.format("EEE, d", today.getTimeInMillis(), today.getTimeZone()), card.titleText.getText().toString());
        // Compares the background by the resource id Robolectric recorded when the drawable was
        // created.
        assertEquals(DrawableIds.todayBackground, shadowOf(card.container.getBackground()).getCreatedFromResId());
    }
}
