/*
 * Tests AirQualityModules, the air-quality entry point, against a stub server rule that each test
 * points the fresh application at. Results arrive through GetAQIDataListener callbacks, which the
 * Recorder collects in order and waits on by idling the main looper. The module's database is
 * cleared before each test, so a test sees only the copies it stores itself. The tests cover a
 * fresh fetch, answers from the stored copy and its expiry, a server error, and the test-data mode
 * switched on by a default-preferences flag.
 */
package com.weather.airquality;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.weather.airquality.database.AppDatabase;
import com.weather.airquality.helper.AirQualityTestData;
import com.weather.airquality.models.aqi.AqiAllData;
import com.weather.airquality.models.aqi.forecast.ForecastRecord;
import com.weather.airquality.utils.TimeUtils;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import weather.AirQualityServerRule;

/** The module's entry point against the air-quality server of stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class AirQualityModulesTest {
    @ClassRule
    public static final AirQualityServerRule SERVER = new AirQualityServerRule();

    private static final double LAT = 35.6892;
    private static final double LNG = 51.3890;
    /**
     * Three hours in milliseconds, 10,800,000, a whole-hour offset as the forecast start check
     * needs.
     */
    private static final int OFFSET = 3 * 3_600_000;

    private Application app;

    /** Every callback in the order it came, as "preShow", "success" or "error". */
    private static class Recorder implements GetAQIDataListener {
        final List<String> calls = new ArrayList<>();
        final List<AqiAllData> data = new ArrayList<>();
        Throwable error;

        @Override
        public void onPreShowWithCacheData(AqiAllData d) {
            calls.add("preShow");
            data.add(d);
        }

        @Override
        public void onGetLocationSuccess(AqiAllData d) {
            calls.add("success");
            data.add(d);
        }

        @Override
        public void onGetLocationError(Throwable throwable) {
            calls.add("error");
            error = throwable;
        }

        /**
         * At most 400 rounds of 50 ms, about 20 s; "preShow" alone does not end the wait, only
         * "success" or "error" do. A timeout does not fail here; the caller's assertions catch it.
         */
        void await() throws InterruptedException {
            for (int i = 0; i < 400 && !calls.contains("success") && !calls.contains("error"); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            // One more idle runs callbacks posted just after the final one was recorded.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        SERVER.pointAppAt(app);
        // The module's database outlives a test's application: each test starts with none stored.
        AppDatabase.getInstance(app).clearAllTables();
    }

    @Test
    public void fetchesAqiForCoordinatesFromTheServer() throws Exception {
        Recorder recorder = new Recorder();
        // This overload asks for no refresh, so with nothing stored the single answer comes from
        // the server.
        AirQualityModules.getInstance().getAQIDetailByLocationId(LAT, LNG, OFFSET, recorder);
        recorder.await();

        assertEquals(List.of("success"), recorder.calls);
        AqiAllData data = recorder.data.get(0);
        assertTrue(!data.isFromCache());
        int aqi = data.getAqiDetail().getReallyAqiIntValue();
        assertTrue(aqi >= 0 && aqi <= 500);
        assertEquals(List.of("pm25", "pm10", "o3", "no2", "so2", "co"), data.getAqiDetail().getListPollutantHasValue());
        assertEquals(LAT, data.getAqiDetail().getLocation().getLocation().lat, 1e-4);
        // The hourly forecast starts at the current hour (UTC hours and a whole-hour offset), and
        // the detail shows that hour's AQI.
        ForecastRecord first = data.getAqiForeCast().getForecastRecord().get(0);
        // Truncates the current time to the hour, for example 10:37:12 becomes 10:00:00.
        long hourStart = System.currentTimeMillis() / 3_600_000L * 3_600_000L;
        assertEquals(hourStart, TimeUtils.fromDateStringToCalendar(first.getTime()).getTimeInMillis());
        assertEquals(first.getAqius(), data.getAqiDetail().getAqi());
        assertEquals(7, data.getAqiForeCast().getForecastDailyRecords().size());
        // These counts are what the stub server's answer must yield: 7 daily records and 48 chart
        // points for pm25.
        assertEquals(48, data.getAqiHistoricChartPointByType("pm25").size());
    }

    @Test
    public void storedDataAnswersFirstAndFreshDataFollowsOnRefresh() throws Exception {
        Recorder fetch = new Recorder();
        AirQualityModules.getInstance().getAQIDetailByLocationId(LAT, LNG, OFFSET, fetch);
        fetch.await();

        // Within the cache time the stored copy is the answer, with no request.
        Recorder cached = new Recorder();
        AirQualityModules.getInstance().getAQIDetailByLocationId(LAT, LNG, OFFSET, cached);
        cached.await();
        assertEquals(List.of("success"), cached.calls);
        assertTrue(cached.data.get(0).isFromCache());
        // getCacheData returns the stored copy as first and, as the expiry check below shows,
        // whether it has expired as second.
        assertTrue(AirQualityModules.getInstance().getCacheData(LAT, LNG).first != null);
        assertTrue(!AirQualityModules.getInstance().getCacheData(LAT, LNG).second);

        // A refresh shows the stored copy first, then the fresh one.
        Recorder refresh = new Recorder();
        // The extra true requests a refresh, which first shows the stored copy and then the
        // server's.
        AirQualityModules.getInstance().getAQIDetailByLocationId(LAT, LNG, OFFSET, true, refresh);
        refresh.await();
        assertEquals(List.of("preShow", "success"), refresh.calls);
        assertTrue(refresh.data.get(0).isFromCache());
        assertTrue(!refresh.data.get(1).isFromCache());

        // An expired copy no longer counts.
        AirQualityModules.getInstance().setAqiCacheDataTime(app, -1);
        assertTrue(AirQualityModules.getInstance().getCacheData(LAT, LNG).second);
        // The cache time goes back to 30 minutes, so other tests find a stored copy valid again.
        AirQualityModules.getInstance().setAqiCacheDataTime(app, 30 * 60_000L);
    }

    @Test
    public void aRefusedRequestReportsTheServersMessage() throws Exception {
        Recorder recorder = new Recorder();
        // Latitude 95 lies outside -90 to 90, so the stub refuses it, and the error must carry its
        // message.
        AirQualityModules.getInstance().getAQIDetailByLocationId(95.0, LNG, OFFSET, recorder);
        recorder.await();
        assertEquals(List.of("error"), recorder.calls);
        assertTrue(recorder.error.getMessage(), recorder.error.getMessage().contains("invalid_coordinates"));
    }

    @Test
    public void testModeFillsTheTemplateForThePlace() throws Exception {
        AirQualityTestData.Model model = new AirQualityTestData.Model(12.5, 44.25, "City", "Country", "Home", "State");
        Recorder off = new Recorder();
        // Each call uses its own coordinates, so the second cannot be answered by the copy the
        // first one stored.
        AirQualityModules.getInstance().getAQIDetailByLocationId(LAT + 1, LNG, OFFSET, model, off);
        off.await();
        // With the flag off the model is ignored and the server's answer is used, whose name
        // begins with "Monitor".
        assertTrue(off.data.get(0).getAqiDetail().getName().startsWith("Monitor"));

        // commit writes synchronously, so the next call already sees the flag.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean("ENABLE_TEST_AIR_QUALITY", true).commit();
        Recorder on = new Recorder();
        AirQualityModules.getInstance().getAQIDetailByLocationId(LAT + 2, LNG, OFFSET, model, on);
        on.await();
        AqiAllData data = on.data.get(0);
        assertEquals("Home", data.getAqiDetail().getName());
        assertEquals(12.5, data.getAqiDetail().getLocation().getLocation().lat, 1e-9);
        // Test mode fills the template with the model's name and coordinates and with 12 forecast
        // hours, each with an AQI from 0 to 199.
        assertEquals(12, data.getAqiForeCast().getForecastRecord().size());
        for (ForecastRecord record : data.getAqiForeCast().getForecastRecord()) {
            int value = Integer.parseInt(record.getAqius());
            assertTrue(value >= 0 && value < 200);
        }
        assertNull(on.error);
        assertNotNull(data.getAqiHistoricChartPointByType("aqi"));
    }
}
