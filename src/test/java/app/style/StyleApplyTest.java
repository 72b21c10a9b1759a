package app.style;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.core.ResourceIds;
import app.notifications.WeatherUtils;
import app.styleicon.PreviewStyleIconSetFragment;
import ir.zenvedor.havashenasi.R;
import ir.zenvedor.havashenasi.ui.style.preview.StylePreviewFragment;
import styleid.StyleIds;
import styles.WeatherStyles;

/** The style previews' apply buttons: the choice is saved and the button turns to "applied". */
@RunWith(RobolectricTestRunner.class)
public class StyleApplyTest {

    private static <F extends Fragment> F show(F fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Past WeatherUtils' double-tap guard (600 ms), which keeps the last tap across tests while
        // each test's clock starts again.
        while (!WeatherUtils.isClickAllowed()) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return fragment;
    }

    @Test
    public void applyingAnIconSetMakesItTheCurrentOne() {
        PreviewStyleIconSetFragment fragment = show(PreviewStyleIconSetFragment.Factory.newInstance(
                StyleIds.INSTANCE.getIconLine(), StyleFragment.FromScreen.NAVIGATION));
        TextView apply = fragment.requireView().findViewById(ResourceIds.toolbarTitleText);
        assertTrue(apply.isEnabled());

        apply.performClick();

        assertEquals(StyleIds.INSTANCE.getIconLine().getId(), WeatherStyles.StyleDefaults.currentIconTheme().getId());
        assertFalse(apply.isEnabled());
    }

    @Test
    public void applyingAThemeMakesItTheCurrentOne() {
        StylePreviewFragment fragment = show(StylePreviewFragment.Companion.newInstance(
                StyleIds.INSTANCE.getOcean(), StyleFragment.FromScreen.HOME_THEME));
        TextView apply = fragment.requireView().findViewById(R.id.applyButton);

        apply.performClick();

        assertEquals(StyleIds.INSTANCE.getOcean().getId(), WeatherStyles.getCurrentTheme().getId());
        assertEquals("ocean", WeatherStyles.getThemeKey(WeatherStyles.getCurrentTheme().getId()));
        assertFalse(apply.isEnabled());
    }
}
