/*
 * Drives MainActivity's radar screen. openRadar launches the activity, saves the stub server's
 * radar address under the presenter's URL key and opens the screen from the drawer; webView
 * returns the first child of the web container. The first page must load the wind layer for the
 * place. Picking rain must save it and reload with rain. Finishing the page must hide the progress
 * bar and refresh must show it again. A second activity opened afterwards must start on rain with
 * the same label. tearDown closes every screen after the test.
 */
package radar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.prefs.AppContainer;
import ir.zenvedor.havashenasi.R;
import ir.zenvedor.havashenasi.ui.main.MainActivity;
import weather.MainScreens;
import weather.WeatherServerRule;

/** The radar screen from the drawer: a layer is picked and saved, comes back on the next visit, refresh reloads. */
@RunWith(RobolectricTestRunner.class)
public class RadarScreenTest {

    @ClassRule
    public static final WeatherServerRule SERVER = new WeatherServerRule();

    @After
    public void tearDown() {
        MainScreens.closeAll();
    }

    private static WebView webView(MainActivity activity) {
        // Only the container's first child is taken, and the cast fails if that child is not a
        // WebView.
        return (WebView) ((ViewGroup) activity.findViewById(R.id.webContainer)).getChildAt(0);
    }

    private static MainActivity openRadar() {
        MainActivity activity = MainScreens.launch(SERVER).get();
        // commit writes synchronously, so the address is stored before the drawer tap opens the
        // screen.
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putString(WeatherRadarPresenter.KEY_WEB_URL, SERVER.url() + "radar").commit();
        MainScreens.tapDrawer(activity, R.id.menu_item_5);
        assertTrue(MainScreens.top(activity) instanceof WeatherRadarFragment);
        return activity;
    }

    @Test
    public void pickedLayerIsShownSavedAndRestored() {
        MainActivity activity = openRadar();
        // The URL carries latitude and longitude with four decimals, 35.69 as "35.6900", followed
        // by the wind layer.
        assertTrue(shadowOf(webView(activity)).getLastLoadedUrl().startsWith(SERVER.url() + "radar?lat=35.6900&lng=51.3900&layer=wind"));

        activity.findViewById(R.id.playButton).performClick();
        MainScreens.settle();
        ViewGroup picker = activity.findViewById(R.id.layerContainer);
        // The picker's entries are found by tag, so "rain" must match the tag the screen gives
        // that layer's view.
        picker.findViewWithTag("rain").performClick();
        MainScreens.settle();

        // The pick must be saved to preferences, which is what the later visit relies on.
        assertEquals("rain", AppContainer.getInstance().getOrCreatePreferencesHelper(activity).getRadarLayerType());
        assertTrue(shadowOf(webView(activity)).getLastLoadedUrl().endsWith("&layer=rain"));
        // The label is kept to compare with what the second visit shows.
        String rainName = ((TextView) activity.findViewById(R.id.labelText)).getText().toString();

        // Loaded, then refreshed: the page loads again (progress shown until it finishes).
        WebView web = webView(activity);
        // The test's WebView does not load pages itself, so the client's finish callback is called
        // by hand to end the load.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
        MainScreens.allowTap();
        activity.findViewById(R.id.refreshButton).performClick();
        MainScreens.settle();
        // Refresh starts a new load, and the progress bar stays visible because no finish callback
        // follows it.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progressBar).getVisibility());

        // A later visit opens on the saved layer.
        MainActivity again = openRadar();
        assertTrue(shadowOf(webView(again)).getLastLoadedUrl().endsWith("&layer=rain"));
        assertEquals(rainName, ((TextView) again.findViewById(R.id.labelText)).getText().toString());
    }
}
