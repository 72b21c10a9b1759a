/*
 * Exercises AddressStore directly on a greenDAO dev session, outside the app. The test instance is
 * registered on the default EventBus, so every WeatherMessageEvent the store posts is collected,
 * and lastEvent checks the most recent one. Helpers build addresses and minimal forecasts, and
 * read back daily times. The tests cover activation and hiding, reordering, cascading deletes,
 * merging of the 30-day forecast and replacement of hourly-by-time forecasts.
 */
package weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import events.WeatherEventType;
import events.WeatherMessageEvent;
import ir.zenvedor.havashenasisdk.models.Address;
import ir.zenvedor.havashenasisdk.models.DaoMaster;
import ir.zenvedor.havashenasisdk.models.DaoSession;
import ir.zenvedor.havashenasisdk.models.FamousCity;
import ir.zenvedor.havashenasisdk.models.weather.Currently;
import ir.zenvedor.havashenasisdk.models.weather.Daily;
import ir.zenvedor.havashenasisdk.models.weather.DataDay;
import ir.zenvedor.havashenasisdk.models.weather.DataHour;
import ir.zenvedor.havashenasisdk.models.weather.Hourly;
import ir.zenvedor.havashenasisdk.models.weather.WeatherEntity;

/** AddressStore's own rules on addresses and saved forecasts. */
@RunWith(RobolectricTestRunner.class)
public class AddressStoreRulesTest {

    /**
     * Filled in posting order by onWeatherEvent.
     */
    private final List<WeatherMessageEvent> events = new ArrayList<>();

    private DaoSession session;

    private AddressStore store;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // Each test gets a fresh store on a session over the "rules-db" database.
        session = DaoMaster.newDevSession(app, "rules-db");
        store = new AddressStore(session);
        // Registered here and unregistered in tearDown, so instances from earlier tests do not
        // keep collecting events.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onWeatherEvent(WeatherMessageEvent event) {
        events.add(event);
    }

    /**
     * Assumes an event has been posted; with none, get(-1) throws.
     */
    private WeatherMessageEvent lastEvent() {
        return events.get(events.size() - 1);
    }

    /**
     * Every helper address has longitude 10 and priority 3 and is saved through addOrGetAddress
     * with true as the second argument; the saved address is returned.
     */
    private Address add(String name, double lat, boolean active) {
        Address address = new Address();
        address.setAddressName(name);
        address.setLatitude(lat);
        address.setLongitude(10);
        address.setIsActive(active);
        address.setPriority(3);
        return store.addOrGetAddress(address, true);
    }

    /**
     * Builds a forecast with one hourly entry at the first time and one daily entry per time; it
     * needs at least one time, since dayTimes[0] is read.
     */
    private static WeatherEntity forecast(long... dayTimes) {
        WeatherEntity entity = new WeatherEntity();
        entity.currently = new Currently();
        entity.hourly = new Hourly();
        entity.hourly.data = new ArrayList<>();
        DataHour hour = new DataHour();
        hour.setTime(dayTimes[0]);
        entity.hourly.data.add(hour);
        entity.daily = new Daily();
        entity.daily.data = new ArrayList<>();
        for (long time : dayTimes) {
            DataDay day = new DataDay();
            day.setTime(time);
            entity.daily.data.add(day);
        }
        return entity;
    }

    private static List<Long> times(WeatherEntity entity) {
        List<Long> times = new ArrayList<>();
        for (DataDay day : entity.getDaily().getData()) times.add(day.getTime());
        return times;
    }

    @Test
    public void activatingSelectsTheFamousCityAndDisablingHidesTheCurrentAddress() {
        // Same latitude 38.08 and longitude 10 as the Tabriz address below, and the city starts
        // unselected.
        FamousCity city = new FamousCity(null, "tabriz", "Tabriz", "Iran", "Tabriz", 38.08, 10, false);
        store.saveFamousCity(city);
        Address tabriz = add("Tabriz", 38.08, false);
        // An inactive address is neither returned as active nor listed.
        assertNull(store.getActiveAddress(tabriz.getId()));
        assertTrue(store.getAllAddresses().isEmpty());

        store.activateAddress(tabriz.getId());
        assertEquals(tabriz, store.getActiveAddress(tabriz.getId()));
        // Activating the matching address marks the famous city selected.
        assertTrue(store.getFamousCities().get(0).getSelected());

        store.updateCurrentAddress("Here", "City", "", "", "", 1, 2, true);
        // Kept so the events and the reactivation can be checked against the same id.
        long currentId = store.getCurrentActiveAddress().getId();
        store.disableCurrentAddress();
        assertNull(store.getCurrentActiveAddress());
        assertEquals(WeatherEventType.DISABLE_CURRENT_LOCATION, lastEvent().getType());
        assertEquals(Long.valueOf(currentId), lastEvent().getAddressId());
        // Reactivating brings back the same current address rather than creating another.
        store.activateCurrentAddress();
        assertEquals(Long.valueOf(currentId), store.getCurrentActiveAddress().getId());
    }

    @Test
    public void reorderingFollowsTheListAndDeletingTakesTheWeatherAlong() {
        Address a = add("A", 1, true);
        Address b = add("B", 2, true);
        Address c = add("C", 3, true);
        // Saved order is C, A, B and must be read back in that order.
        store.updateAddresses(new ArrayList<>(Arrays.asList(c, a, b)));
        assertEquals(Arrays.asList(c, a, b), store.getAllAddresses());

        store.updateWeatherData(b.getId(), forecast(100));
        assertEquals(WeatherEventType.WEATHER_DATA_CHANGED, lastEvent().getType());
        assertEquals(b.getId(), lastEvent().getAddressId());
        // Deleting posts DELETE_ADDRESS with the id and removes the forecast saved just before.
        store.deleteAddress(store.getAddress(b.getId()));
        assertEquals(WeatherEventType.DELETE_ADDRESS, lastEvent().getType());
        assertEquals(b.getId(), lastEvent().getAddressId());
        assertEquals(Arrays.asList(c, a), store.getAllAddresses());
        assertNull(store.getWeatherEntity(b.getId()));
    }

    /** Deleting a place deletes its stored forecast's currently, hourly, daily and data rows too. */
    @Test
    public void deletingAPlaceLeavesNoRowsOfItsForecast() {
        Address a = add("A", 1, true);
        store.updateWeatherData(a.getId(), forecast(100, 200));
        // Two day times give two DataDay rows.
        assertEquals(2, session.getDataDayDao().count());
        store.deleteAddress(store.getAddress(a.getId()));
        // All five tables are expected empty after the delete.
        assertEquals(Arrays.asList(0L, 0L, 0L, 0L, 0L), Arrays.asList(session.getCurrentlyDao().count(),
                session.getHourlyDao().count(), session.getDataHourDao().count(),
                session.getDailyDao().count(), session.getDataDayDao().count()));
    }

    @Test
    public void thirtyDayForecastGrowsForwardAndHourlyByTimeKeepsOnePerTime() {
        Address a = add("A", 1, true);
        store.updateWeatherData(a.getId(), forecast(100, 200, 300));
        // Times 200 and 300 are already stored and kept once; 400 is added after them, giving 100,
        // 200, 300, 400.
        store.saveDailyForecast(a.getId(), forecast(200, 300, 400));
        assertEquals(Arrays.asList(100L, 200L, 300L, 400L), times(store.getDailyWeatherEntity(a.getId())));
        // A later refresh of the regular forecast leaves the stored 30-day forecast as it was.
        store.updateWeatherData(a.getId(), forecast(150, 250));
        // Clears the session's cache so the next read comes from the database rather than cached
        // objects.
        session.clear();
        assertEquals(Arrays.asList(100L, 200L, 300L, 400L), times(store.getDailyWeatherEntity(a.getId())));

        Address fresh = add("Fresh", 2, true);
        // With no stored 30-day forecast, the saved one is taken as it is.
        store.saveDailyForecast(fresh.getId(), forecast(500));
        assertEquals(Arrays.asList(500L), times(store.getDailyWeatherEntity(fresh.getId())));

        WeatherEntity first = forecast(700);
        first.setTimeHourlyByTime(7000);
        store.saveHourlyByTime(a.getId(), first);
        WeatherEntity second = forecast(800);
        second.setTimeHourlyByTime(7000);
        // A second save for the same time 7000 replaces the first, so the stored forecast is the
        // second one.
        store.saveHourlyByTime(a.getId(), second);
        assertEquals(second.getId(), store.getHourlyWeatherEntity(a.getId(), 7000).getId());
        assertEquals(WeatherEventType.WEATHER_HOURLY_BY_TIME_DATA_CHANGED, lastEvent().getType());
        assertEquals(a.getId(), lastEvent().getAddressId());
        // The regular forecast of the address is left as it was.
        assertFalse(store.getWeatherEntity(a.getId()).getIsHourlyByTime());
    }
}
