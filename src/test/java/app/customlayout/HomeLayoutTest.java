/*
 * Checks SubViewRepository on its own. initDefaultLayout writes the eight-section default order
 * with air quality visible, and hideSubView("AIR_QUALITY") turns its visibility off while leaving
 * the stored order as it was.
 */
package app.customlayout;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ir.zenvedor.havashenasi.ui.custom_layout_home.SubViewHome;

/** The home page's section layout: the default order on first start, and hiding a section. */
@RunWith(RobolectricTestRunner.class)
public class HomeLayoutTest {

    /**
     * Maps each section to getName() so that whole layouts can be compared with assertArrayEquals,
     * which reports the first index that differs.
     */
    private static String[] names(SubViewHome[] homes) {
        String[] names = new String[homes.length];
        for (int i = 0; i < homes.length; i++) names[i] = homes[i].getName();
        return names;
    }

    @Test
    public void firstStartWritesTheDefaultOrderAndHidingAirQualityKeepsIt() {
        Context context = RuntimeEnvironment.getApplication();
        // Must run before the repository is read, since the assertions below expect the order it
        // writes.
        SubViewRepository.Companion.initDefaultLayout(context);
        SubViewRepository repository = new SubViewRepository(context);
        String[] order = {"CURRENT", "HOURLY", "DAILY", "DETAIL", "SUN_MOON", "RADAR", "AIR_QUALITY", "HOME_SCREEN_WIDGET"};
        assertArrayEquals(order, names(repository.loadSubViews()));
        assertTrue(repository.isAirQualityVisible());

        repository.hideSubView("AIR_QUALITY");

        assertFalse(repository.isAirQualityVisible());
        // Visibility is stored apart from the order: the same eight names come back in the same
        // places.
        assertArrayEquals(order, names(repository.loadSubViews()));
    }
}
