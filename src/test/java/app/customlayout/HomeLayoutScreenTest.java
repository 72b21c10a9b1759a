package app.customlayout;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.home.HomeFragment;
import ir.zenvedor.havashenasi.R;
import ir.zenvedor.havashenasi.ui.custom_layout_home.SubViewHome;
import ir.zenvedor.havashenasi.ui.main.MainActivity;
import weather.MainScreens;
import weather.WeatherServerRule;

/** The home layout screen from the drawer: a section moved and one hidden are saved on Done, and home is back. */
@RunWith(RobolectricTestRunner.class)
public class HomeLayoutScreenTest {

    @ClassRule
    public static final WeatherServerRule SERVER = new WeatherServerRule();

    @After
    public void tearDown() {
        MainScreens.closeAll();
    }

    @Test
    public void movedAndHiddenSectionsAreSavedOnDone() {
        MainActivity activity = MainScreens.launch(SERVER).get();
        MainScreens.tapDrawer(activity, R.id.menu_item_20);
        CustomLayoutFragment screen = (CustomLayoutFragment) MainScreens.top(activity);
        RecyclerView list = screen.requireView().findViewById(R.id.recyclerView);
        CustomLayoutAdapter adapter = (CustomLayoutAdapter) list.getAdapter();

        // Dragging HOURLY below DAILY, as the drag helper reports it.
        adapter.onItemMove(list.findViewHolderForAdapterPosition(1), list.findViewHolderForAdapterPosition(2));
        adapter.onItemMoveFinished(1, 2);
        // Hiding air quality with its row's toggle.
        list.scrollToPosition(6);
        MainScreens.settle();
        list.findViewHolderForAdapterPosition(6).itemView.findViewById(R.id.toggleIcon).performClick();
        MainScreens.allowTap();
        screen.requireView().findViewById(R.id.doneButton).performClick();
        MainScreens.settle();

        SubViewHome[] saved = new SubViewRepository(activity).loadSubViews();
        String[] names = new String[saved.length];
        for (int i = 0; i < saved.length; i++) names[i] = saved[i].getName();
        assertArrayEquals(new String[] {"CURRENT", "DAILY", "HOURLY", "DETAIL", "SUN_MOON", "RADAR", "AIR_QUALITY", "HOME_SCREEN_WIDGET"}, names);
        assertFalse(new SubViewRepository(activity).isAirQualityVisible());
        assertTrue(MainScreens.top(activity) instanceof HomeFragment);
    }
}
