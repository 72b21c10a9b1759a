package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.view.View;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.core.ResourceIds;
import app.prefs.AppContainer;
import ir.zenvedor.havashenasi.R;
import ir.zenvedor.havashenasi.data.local.preference.PreferencesHelper;
import ir.zenvedor.havashenasi.ui.main.MainActivity;
import ui.widgets.WidgetGuideFragment;
import weather.MainScreens;
import weather.WeatherServerRule;

/** The widgets gallery from the drawer: a pick pins the widget or opens the guide; widget settings and opacity are saved. */
@RunWith(RobolectricTestRunner.class)
public class WidgetGalleryTest {

    @ClassRule
    public static final WeatherServerRule SERVER = new WeatherServerRule();

    @After
    public void tearDown() {
        MainScreens.closeAll();
    }

    private static View tap(MainActivity activity, int id) {
        MainScreens.allowTap();
        View view = MainScreens.top(activity).requireView().findViewById(id);
        view.performClick();
        MainScreens.settle();
        return view;
    }

    private static void pickFirstWidget(MainActivity activity) {
        RecyclerView grid = MainScreens.top(activity).requireView().findViewById(R.id.d);
        MainScreens.allowTap();
        grid.getChildAt(0).findViewById(R.id.itemContainer).performClick();
        MainScreens.settle();
    }

    @Test
    public void pickPinsOrGuidesAndSettingsAreSaved() {
        MainActivity activity = MainScreens.launch(SERVER).get();
        PreferencesHelper preferences = AppContainer.getInstance().getOrCreatePreferencesHelper(activity);
        MainScreens.tapDrawer(activity, R.id.menu_item_7);
        Fragment gallery = MainScreens.top(activity);
        assertTrue(gallery instanceof WeatherWidgetsFragment);

        // A launcher that pins: the request goes to it and the gallery stays.
        shadowOf(AppWidgetManager.getInstance(activity)).setRequestPinAppWidgetSupported(true);
        pickFirstWidget(activity);
        assertEquals(gallery, MainScreens.top(activity));
        // One that cannot: the guide explains how to add it.
        shadowOf(AppWidgetManager.getInstance(activity)).setRequestPinAppWidgetSupported(false);
        pickFirstWidget(activity);
        assertTrue(MainScreens.top(activity) instanceof WidgetGuideFragment);
        activity.getOnBackPressedDispatcher().onBackPressed();
        MainScreens.settle();

        // Settings: a row flips its switch and the value is saved.
        tap(activity, R.id.c);
        assertTrue(MainScreens.top(activity) instanceof WeatherWidgetSettingsFragment);
        boolean transparent = preferences.isTransparentWidgetBackground();
        tap(activity, R.id.h);
        assertEquals(!transparent, preferences.isTransparentWidgetBackground());

        // Opacity: the slider's value is saved on apply, and the screen closes.
        tap(activity, R.id.c);
        assertTrue(MainScreens.top(activity) instanceof OpacitySettingsFragment);
        ((SeekBar) MainScreens.top(activity).requireView().findViewById(ResourceIds.playerSeekBar)).setProgress(60);
        tap(activity, ResourceIds.playerTitleText);
        assertEquals(0.6f, preferences.getWidgetBackgroundOpacity(), 0.001f);
        assertTrue(MainScreens.top(activity) instanceof WeatherWidgetSettingsFragment);
    }
}
