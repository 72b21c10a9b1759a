/*
 * Opens the style screen from the drawer, picks and applies an icon set on page 0 and a theme on
 * page 1 through their preview screens, then checks that home and a 4x3 widget follow both.
 * Helpers walk the view tree: collect gathers every view of a type, visibleGrid picks the shown
 * page's grid by id and isShown, and tapCell waits for a grid cell to be laid out before clicking
 * it. resId and backgroundRgb read what a drawable was made from and the widget's background
 * colour.
 */
package app.style;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.weathertheme.theme.customview.themeview.ThemeBackgroundView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAppWidgetManager;

import app.core.ResourceIds;
import app.newwidgets.WidgetNewProvider4x3;
import app.styleicon.PreviewStyleIconSetFragment;
import ir.zenvedor.havashenasi.R;
import ir.zenvedor.havashenasi.ui.main.MainActivity;
import ir.zenvedor.havashenasi.ui.style.preview.StylePreviewFragment;
import styleid.StyleIds;
import styles.WeatherStyles;
import weather.MainScreens;
import weather.WeatherServerRule;

/** The style screen from the drawer: an icon set and a theme picked on its pages, named in their previews and applied; home and widgets follow. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StyleApplyTest {

    /**
     * Shared by both tests and created once as a class rule.
     */
    @ClassRule
    public static final WeatherServerRule SERVER = new WeatherServerRule();

    @After
    public void tearDown() {
        MainScreens.closeAll();
    }

    /**
     * Returns 0 when the view has no drawable, otherwise the resource id Robolectric recorded when
     * it was created. The widget wait treats a nonzero value as "icon drawn".
     */
    private static int resId(ImageView view) {
        return view.getDrawable() == null ? 0 : shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** The colour in the middle of a widget's background picture, without its opacity. */
    private static int backgroundRgb(View widget) {
        Bitmap picture = ((BitmapDrawable) ((ImageView) widget.findViewById(R.id.widgetBackground)).getDrawable()).getBitmap();
        int pixel = picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2);
        return Color.rgb(Color.red(pixel), Color.green(pixel), Color.blue(pixel));
    }

    /**
     * Pre-order walk that adds every match, the root included, and keeps descending below matches,
     * so nested views of the type are also found.
     */
    private static void collect(View view, Class<?> type, List<View> found) {
        if (type.isInstance(view)) found.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), type, found);
        }
    }

    /** Taps the cell of a style page's grid at [position]. */
    private static void tapCell(MainActivity activity, int position) {
        // Waits until the layout manager has laid out the cell, then looks it up again, because
        // the lambda does not keep what it found.
        MainScreens.waitUntil(() -> visibleGrid(activity).getLayoutManager().findViewByPosition(position) != null);
        MainScreens.allowTap();
        visibleGrid(activity).getLayoutManager().findViewByPosition(position).performClick();
        MainScreens.settle();
    }

    private static RecyclerView visibleGrid(MainActivity activity) {
        List<View> grids = new ArrayList<>();
        collect(MainScreens.top(activity).requireView(), RecyclerView.class, grids);
        // Each page has its own grid with id recycler, and isShown picks the one on screen. If
        // none is shown, the test fails with an AssertionError.
        for (View grid : grids) if (grid.getId() == R.id.recycler && grid.isShown()) return (RecyclerView) grid;
        throw new AssertionError("no style page shown");
    }

    @Test
    public void iconSetAndThemeAppliedFromTheStylePagesReachHomeAndTheWidgets() {
        MainActivity activity = MainScreens.launch(SERVER).get();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(activity));
        // Creates a widget for the 4x3 provider and waits until its icon has a drawable, so the
        // later checks start from a drawn widget.
        int widgetId = widgets.createWidget(WidgetNewProvider4x3.class, R.layout.widget_hourly_details);
        MainScreens.waitUntil(() -> resId(widgets.getViewFor(widgetId).findViewById(R.id.weatherIcon)) != 0);
        MainScreens.tapDrawer(activity, R.id.menu_item_10);
        assertTrue(MainScreens.top(activity) instanceof StyleFragment);

        // Page 0, the icon sets: "Flat" opens its preview, whose button applies it.
        tapCell(activity, 1);
        assertTrue(MainScreens.top(activity) instanceof PreviewStyleIconSetFragment);
        assertEquals("Flat", ((TextView) activity.findViewById(ResourceIds.toolbarSubtitleText)).getText().toString());
        View applyIcons = activity.findViewById(ResourceIds.toolbarTitleText);
        MainScreens.allowTap();
        applyIcons.performClick();
        MainScreens.settle();
        // The toolbar title view acts as the apply button. After applying, the current icon theme
        // id matches, and the button is disabled.
        assertEquals(StyleIds.INSTANCE.getIconFlat().getId(), WeatherStyles.StyleDefaults.currentIconTheme().getId());
        assertFalse(applyIcons.isEnabled());
        activity.getOnBackPressedDispatcher().onBackPressed();
        MainScreens.settle();
        // APPLY_ICON_THEME reached the grid, which now marks "Flat".
        assertTrue(((TextView) visibleGrid(activity).getLayoutManager().findViewByPosition(1)).getText().toString().startsWith("\u2713"));

        // Page 1, the themes: "Ocean" likewise.
        ((TabLayout) MainScreens.top(activity).requireView().findViewById(R.id.tabLayout)).getTabAt(1).select();
        MainScreens.settle();
        tapCell(activity, 1);
        assertTrue(MainScreens.top(activity) instanceof StylePreviewFragment);
        assertEquals("Ocean", ((TextView) activity.findViewById(R.id.themeNameText)).getText().toString());
        View applyTheme = activity.findViewById(R.id.applyButton);
        MainScreens.allowTap();
        applyTheme.performClick();
        MainScreens.settle();
        // The current theme's id is mapped back to its key, which must be "ocean".
        assertEquals("ocean", WeatherStyles.getThemeKey(WeatherStyles.getCurrentTheme().getId()));
        assertFalse(applyTheme.isEnabled());
        activity.getOnBackPressedDispatcher().onBackPressed();
        MainScreens.settle();
        assertTrue(((TextView) visibleGrid(activity).getLayoutManager().findViewByPosition(1)).getText().toString().startsWith("\u2713"));

        // Home's background shows the ocean picture, its widget card the flat icon.
        List<View> found = new ArrayList<>();
        // Every ThemeBackgroundView in the window must exist and be drawn from the ocean
        // background resource.
        collect(activity.getWindow().getDecorView(), ThemeBackgroundView.class, found);
        assertFalse(found.isEmpty());
        for (View background : found) {
            assertEquals(R.drawable.bg_theme_ocean, shadowOf(background.getBackground()).getCreatedFromResId());
        }
        found.clear();
        collect(activity.getWindow().getDecorView(), ImageView.class, found);
        // Keeps only image views with the widget weather icon id, and each one's resource entry
        // name must end in "_flat".
        found.removeIf(view -> view.getId() != ResourceIds.widgetWeatherIcon);
        assertFalse(found.isEmpty());
        for (View icon : found) {
            assertTrue(activity.getResources().getResourceEntryName(resId((ImageView) icon)).endsWith("_flat"));
        }
        // The widget's next redraw shows a flat icon on the ocean colour. (The refresh the apply sent
        // reaches every provider class under Robolectric, which lists each widget for all of
        // them, so the redraw is asked of the widget's own provider, as the system does.)
        MainScreens.settle();
        // Sends ACTION_APPWIDGET_UPDATE with just this widget id to the provider Robolectric
        // records for the widget.
        widgets.getAppWidgetProviderFor(widgetId).onReceive(activity, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {widgetId}));
        // Waits until the centre of the redrawn background, with alpha removed, equals the
        // expected colour.
        MainScreens.waitUntil(() -> backgroundRgb(widgets.getViewFor(widgetId)) == Color.rgb(0x00, 0x69, 0x5C));
        assertTrue(activity.getResources().getResourceEntryName(
                resId(widgets.getViewFor(widgetId).findViewById(R.id.weatherIcon))).endsWith("_flat"));
    }

    @Test
    public void homeThemeButtonOpensTheStyleScreenOnItsThemes() {
        MainActivity activity = MainScreens.launch(SERVER).get();
        // Clicks home's fourth icon, which is expected to open the style screen with tab 1
        // selected and the theme adapter on the visible grid.
        activity.findViewById(ResourceIds.fourthIcon).performClick();
        MainScreens.settle();

        assertTrue(MainScreens.top(activity) instanceof StyleFragment);
        assertEquals(1, ((TabLayout) MainScreens.top(activity).requireView().findViewById(R.id.tabLayout)).getSelectedTabPosition());
        assertTrue(visibleGrid(activity).getAdapter() instanceof ThemeAdapter);
    }
}
