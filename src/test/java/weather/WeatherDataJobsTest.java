/*
 * Robolectric tests that drive the weather fetcher, the place-search view model and the
 * current-location detector against the stub weather server that the class rule runs on a loopback
 * port. Each test points the app at that server, keeps the place store it returns, and registers
 * on the default EventBus to record weather events. Background results are awaited by polling a
 * condition while running the main looper, so callbacks and LiveData values posted to it are
 * delivered. Two tests then point the server setting at a port where nothing listens, to show that
 * a repeated request is answered from stored data.
 */
package weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import kotlin.Pair;
import kotlin.Unit;

import app.address.SearchLocationViewModel;
import app.location.CurrentLocationDetector;
import app.location.IpLocationStore;
import app.location.LocationCallback;
import data.ApiProvider;
import events.WeatherEventType;
import events.WeatherMessageEvent;
import fetcher.WeatherFetcher;
import ir.zenvedor.havashenasisdk.models.Address;
import ir.zenvedor.havashenasisdk.models.search.AddressComponent;
import ir.zenvedor.havashenasisdk.models.weather.WeatherEntity;
import update.AddressUpdateListener;
import utils.PreferenceUtils;

/** The weather-data jobs against the stub weather server. */
@RunWith(RobolectricTestRunner.class)
public class WeatherDataJobsTest {

    /**
     * As a class rule, one server process serves every test here: it is started before the first
     * test and destroyed after the last.
     */
    @ClassRule
    public static final WeatherServerRule SERVER = new WeatherServerRule();

    private final List<WeatherMessageEvent> events = new ArrayList<>();

    private Application app;

    private AddressStore store;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Runs before registering, so the test listens only to events from work it starts itself.
        store = SERVER.startApp(app);
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // Without this, the object of a finished test would stay subscribed and keep collecting
        // events.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onWeatherEvent(WeatherMessageEvent event) {
        synchronized (events) {
            events.add(event);
        }
    }

    /**
     * Gives up after 20 s. idle() runs only tasks that are already due and does not move the
     * looper clock ahead, unlike MainScreens.waitUntil. The 20 ms sleep gives background threads
     * real time between rounds.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void addedPlaceGetsTheServersForecast() throws Exception {
        Address paris = new Address();
        paris.setAddressName("Paris, France");
        paris.setLatitude(48.8566);
        paris.setLongitude(2.3522);
        paris.setIsActive(true);
        paris.setPriority(3);
        long id = store.addOrGetAddress(paris, true).getId();

        AtomicReference<String> outcome = new AtomicReference<>();
        // Both callbacks write one string, so the single assertEquals below checks which callback
        // ran and for which id.
        new WeatherFetcher(app, new AddressUpdateListener() {
            @Override
            public void onGetWeatherSuccess(String tag, long addressId) {
                outcome.set("success " + addressId);
            }

            @Override
            public void onGetWeatherError(String tag, long addressId) {
                outcome.set("error " + tag);
            }
        }).fetch(48.8566, 2.3522, id);
        // Returns on success or on error, whichever comes first.
        await(() -> outcome.get() != null);

        assertEquals("success " + id, outcome.get());
        WeatherEntity weather = store.getWeatherEntity(id);
        // 3600000 ms is one hour, the offset this test expects from the server for this position.
        assertEquals(3600000, weather.getOffsetMillis());
        assertNotNull(weather.getCurrently().getIcon());
        assertEquals(48, weather.getHourly().getData().size());
        assertEquals(8, weather.getDaily().getData().size());
        // getTime() is compared in epoch seconds, so now is divided by 1000. The server must stamp
        // current conditions within 2 minutes of the request.
        long now = System.currentTimeMillis() / 1000;
        assertTrue(Math.abs(weather.getCurrently().getTime() - now) < 120);
        synchronized (events) {
            // The last event, not merely any event, must announce the data change for this place.
            WeatherMessageEvent last = events.get(events.size() - 1);
            assertEquals(WeatherEventType.WEATHER_DATA_CHANGED, last.getType());
            assertEquals(Long.valueOf(id), last.getAddressId());
        }
    }

    @Test
    public void placeSearchIsRememberedAndAnEmptyQueryDoesNothing() throws Exception {
        SearchLocationViewModel viewModel = new SearchLocationViewModel(app);
        viewModel.search("Par");
        await(() -> viewModel.getSearchResults().getValue() != null);
        assertEquals("Paris, France", viewModel.getSearchResults().getValue().getSecond().get(0).formatted_address);
        // The search was "Par", but the store is expected to remember it as "par".
        await(() -> store.hasSearchAddress("par"));

        // The second time the server is not asked: its address now points nowhere.
        PreferenceUtils.putString(app, ApiProvider.KEY_SERVER_URL, "http://127.0.0.1:1/");
        // Kept by reference, because the cached answer can equal the first one in content. The
        // await below waits for a new object, not for a different value.
        Pair<String, ArrayList<AddressComponent>> first = viewModel.getSearchResults().getValue();
        // With a leading space and the server unreachable, this still has to produce Paris, so the
        // stored search must answer it.
        viewModel.search(" par");
        await(() -> viewModel.getSearchResults().getValue() != first);
        AddressComponent paris = viewModel.getSearchResults().getValue().getSecond().get(0);
        assertEquals("Paris, France", paris.formatted_address);
        assertEquals(48.8566, paris.geometry.location.lat, 1e-9);
        assertEquals(Integer.valueOf(SearchLocationViewModel.IDLE), viewModel.getLoadingState().getValue());

        Pair<String, ArrayList<AddressComponent>> second = viewModel.getSearchResults().getValue();
        // Checked at once, with no await: an empty query must leave both the results and the
        // loading state as they were.
        viewModel.search("");
        assertEquals(second, viewModel.getSearchResults().getValue());
        assertEquals(Integer.valueOf(SearchLocationViewModel.IDLE), viewModel.getLoadingState().getValue());

        AtomicReference<Address> picked = new AtomicReference<>();
        // A Kotlin function type returning Unit needs Unit.INSTANCE returned from Java.
        viewModel.selectAddress(paris, address -> {
            picked.set(address);
            return Unit.INSTANCE;
        });
        await(() -> picked.get() != null);
        // The place picked from search is expected to be saved inactive, and its stored copy to
        // carry the city.
        assertFalse(picked.get().getIsActive());
        assertEquals("Paris", store.getAddress(picked.get().getId()).getCity());
    }

    /**
     * Holds either the address id, boxed to a Long, or the failure, so one await covers both
     * outcomes. assertEquals(current.getId(), ...) then compares two Longs.
     */
    private static class Result implements LocationCallback {
        final AtomicReference<Object> value = new AtomicReference<>();

        @Override
        public void onAddressId(long id) {
            value.set(id);
        }

        @Override
        public void onFailure(Exception e) {
            value.set(e);
        }
    }

    @Test
    public void lastKnownPositionIsReverseGeocodedToTheCurrentAddress() throws Exception {
        // A southern, western position: both coordinates negative.
        PreferenceUtils.putString(app, "last_location_detected", "-34.6037,-58.3816");
        Result result = new Result();
        // No GPS fix is simulated, so the position must come from the stored "lat,lon" preference
        // above.
        new CurrentLocationDetector(app, result).detect();
        await(() -> result.value.get() != null);

        Address current = store.getCurrentActiveAddress();
        assertEquals(current.getId(), result.value.get());
        assertEquals("Buenos Aires", current.getAddressName());
        assertEquals("AR", current.getCountry_code());
        // The geocoding cache is keyed by the coordinate strings exactly as stored.
        assertEquals("Buenos Aires", store.getGeoPlace("-34.6037", "-58.3816").getCity());

        // The next lookup of that position is answered from the cache, whatever the device locale.
        Locale locale = Locale.getDefault();
        // Restored in the finally block so later tests do not run under this default locale.
        Locale.setDefault(new Locale("fa", "IR"));
        try {
            // Port 1 on loopback has no listener, so any request fails. Getting the same id back
            // proves the cache answered.
            PreferenceUtils.putString(app, ApiProvider.KEY_SERVER_URL, "http://127.0.0.1:1/");
            Result again = new Result();
            new CurrentLocationDetector(app, again).detect();
            await(() -> again.value.get() != null);
            assertEquals(current.getId(), again.value.get());
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void withoutAPositionTheIpLocationBecomesTheCurrentAddress() throws Exception {
        Result result = new Result();
        // With neither a stored position nor a fix, the detector is expected to fall back to the
        // IP location. The rule's default constructor starts the server with "Tehran" as its
        // argument.
        new CurrentLocationDetector(app, result).detect();
        await(() -> result.value.get() != null);

        Address current = store.getCurrentActiveAddress();
        assertEquals(current.getId(), result.value.get());
        assertEquals("Tehran, Iran", current.getAddressName());
        assertEquals(35.6892, IpLocationStore.getLastIpLocation(app).getLatitude(), 1e-9);
    }
}
