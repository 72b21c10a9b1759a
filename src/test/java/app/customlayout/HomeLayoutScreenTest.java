/*
 * Drives the home-layout screen end to end against the WeatherServerRule server. It launches
 * MainActivity, reads the section cards of the shown place's page, and opens the layout screen
 * from the drawer. There it moves HOURLY below DAILY through the adapter's drag callbacks, hides
 * air quality with its toggle, and taps Done. It then checks the order and visibility that
 * SubViewRepository stored, and that the rebuilt home page shows daily above hourly with air
 * quality gone. tearDown closes every screen MainScreens opened, so later tests start clean.
 */
package app.customlayout;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.home.HomeFragment;
import ir.zenvedor.havashenasi.R;
import ir.zenvedor.havashenasi.ui.custom_layout_home.SubViewHome;
import ir.zenvedor.havashenasi.ui.custom_layout_home.subview.AirQualitySubView;
import ir.zenvedor.havashenasi.ui.custom_layout_home.subview.DailySubView;
import ir.zenvedor.havashenasi.ui.custom_layout_home.subview.HourlySubView;
import ir.zenvedor.havashenasi.ui.main.MainActivity;
import weather.MainScreens;
import weather.WeatherServerRule;

/** The home layout screen from the drawer: a section moved and one hidden are saved on Done, and home is back with its sections so. */
@RunWith(RobolectricTestRunner.class)
public class HomeLayoutScreenTest {

    @ClassRule
    public static final WeatherServerRule SERVER = new WeatherServerRule();

    @After
    public void tearDown() {
        MainScreens.closeAll();
    }

    /** The section cards of the shown place's page, in their order on it. */
    private static List<View> sections(MainActivity activity) {
        // The page fragment is looked up by the tag "f" followed by the current address id; with
        // address 7 the tag is "f7".
        View page = ((Fragment) activity.getHomeFragment()).getChildFragmentManager()
                .findFragmentByTag("f" + activity.getCurrentAddress().getId()).getView();
        List<View> found = new ArrayList<>();
        List<View> open = new ArrayList<>(Collections.singletonList(page));
        // Breadth-first search that stops at the first HourlySubView and returns all children of
        // its parent, so every section card is taken to be a sibling of the hourly card. If no
        // HourlySubView exists yet, the list comes back empty.
        while (found.isEmpty() && !open.isEmpty()) {
            View view = open.remove(0);
            if (view instanceof HourlySubView) {
                ViewGroup group = (ViewGroup) view.getParent();
                for (int i = 0; i < group.getChildCount(); i++) found.add(group.getChildAt(i));
            } else if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) open.add(((ViewGroup) view).getChildAt(i));
            }
        }
        return found;
    }

    private static int indexOf(List<View> sections, Class<?> type) {
        // Returns the index of the first section that is an instance of type, or -1 when none is.
        for (int i = 0; i < sections.size(); i++) if (type.isInstance(sections.get(i))) return i;
        return -1;
    }

    @Test
    public void movedAndHiddenSectionsAreSavedOnDoneAndHomeFollows() {
        MainActivity activity = MainScreens.launch(SERVER).get();
        // The page builds its sections after launch, so the test polls until the search finds any.
        MainScreens.waitUntil(() -> !sections(activity).isEmpty());
        List<View> before = sections(activity);
        assertTrue(indexOf(before, HourlySubView.class) < indexOf(before, DailySubView.class));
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

        // A fresh repository reads back what Done stored, so this checks persisted state rather
        // than the adapter's list.
        SubViewHome[] saved = new SubViewRepository(activity).loadSubViews();
        String[] names = new String[saved.length];
        for (int i = 0; i < saved.length; i++) names[i] = saved[i].getName();
        // Only HOURLY and DAILY trade places; hidden AIR_QUALITY keeps its slot.
        assertArrayEquals(new String[] {"CURRENT", "DAILY", "HOURLY", "DETAIL", "SUN_MOON", "RADAR", "AIR_QUALITY", "HOME_SCREEN_WIDGET"}, names);
        assertFalse(new SubViewRepository(activity).isAirQualityVisible());
        assertTrue(MainScreens.top(activity) instanceof HomeFragment);
        // The page rebuilt its sections: daily now above hourly, air quality hidden.
        List<View> after = sections(activity);
        assertTrue(indexOf(after, DailySubView.class) < indexOf(after, HourlySubView.class));
        // The hidden section stays in the page as a GONE child rather than being removed, which is
        // why indexOf still finds it.
        assertEquals(View.GONE, after.get(indexOf(after, AirQualitySubView.class)).getVisibility());
    }
}
