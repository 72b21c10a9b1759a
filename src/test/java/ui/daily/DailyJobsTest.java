/*
 * Tests DailyViewModel's loading states for a saved place. The first model fetches the forecast
 * from the stub server, showing state 1 while loading and 0 when done. A second model for the same
 * id reads the stored forecast at once and leaves the state null. An id with no place gives -1.
 * The factory and the plain constructor are both used, so both must give a working model.
 */
package ui.daily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ir.zenvedor.havashenasisdk.models.weather.WeatherEntity;
import weather.AddressStore;
import weather.MainScreens;
import weather.WeatherServerRule;

/** The daily screen's state: a place's forecast loaded from the weather service, then shown from the store. */
@RunWith(RobolectricTestRunner.class)
public class DailyJobsTest {

    @ClassRule
    public static final WeatherServerRule SERVER = new WeatherServerRule();

    private Application app;

    private AddressStore store;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Every test gets the store of a freshly started app backed by the stub server.
        store = SERVER.startApp(app);
    }

    /**
     * Builds the fragment arguments init reads; the key must be "address_id".
     */
    private static Bundle args(long addressId) {
        Bundle bundle = new Bundle();
        bundle.putLong("address_id", addressId);
        return bundle;
    }

    @Test
    public void forecastIsLoadedOnceThenShownFromTheStore() throws Exception {
        long id = MainScreens.addPlace(store, "Tehran, Iran", 35.69, 51.39).getId();

        DailyViewModel first = new DailyViewModelFactory(app).create(DailyViewModel.class);
        // The address name is asserted without waiting, so init must set the address
        // synchronously.
        first.init(args(id));
        assertEquals("Tehran, Iran", first.getAddress().getValue().getAddressName());
        // 20-second deadline; the loop idles the main looper every 20 ms so results posted from
        // background work are delivered.
        long end = System.currentTimeMillis() + 20000;
        while (first.getLoadingState().getValue() == 1) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(Integer.valueOf(0), first.getLoadingState().getValue());
        // The stub server's daily forecast has 8 days.
        assertEquals(8, first.getWeather().getValue().getDaily().getData().size());

        // Opened again, the screen shows the stored forecast without asking the service.
        DailyViewModel second = new DailyViewModel(app);
        second.init(args(id));
        WeatherEntity shown = second.getWeather().getValue();
        // The first day's time matches, so the second model showed the stored forecast.
        assertEquals(first.getWeather().getValue().getDaily().getData().get(0).getTime(), shown.getDaily().getData().get(0).getTime());
        assertNull(second.getLoadingState().getValue());

        DailyViewModel missing = new DailyViewModel(app);
        // id + 100 is an id with no saved place.
        missing.init(args(id + 100));
        assertEquals(Integer.valueOf(-1), missing.getLoadingState().getValue());
    }
}
