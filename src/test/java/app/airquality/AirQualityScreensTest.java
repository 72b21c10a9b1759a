/*
 * Drives the real MainActivity under Robolectric with a place stored for Tehran, and checks the
 * home page's air-quality card, its level-info list, the retry panel after a failed load, and the
 * detail screen with its strips, health tips, history chart, pollutant tabs and pull to refresh.
 * Two class rules serve weather and air-quality data to the whole class; setUp points the app at
 * both, empties the module database and stores the place before each test. Expected values come
 * from the module's cached copy through storedDetail, so assertions follow whatever the server
 * returns. await waits by alternating main-looper time with short real sleeps.
 */
package app.airquality;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.google.android.material.tabs.TabLayout;
import com.weather.airquality.AirQualityModules;
import com.weather.airquality.GetAQIDataListener;
import com.weather.airquality.database.AppDatabase;
import com.weather.airquality.detail.healthtips.HealthRecommendationsHelper;
import com.weather.airquality.models.aqi.AqiAllData;
import com.weather.airquality.models.aqi.detail.AQIDetail;
import com.weather.airquality.utils.AirState;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.airquality.detail.AirQualityDetailFragment;
import app.airquality.ui.AqiLevelInfoFragment;
import app.notifications.WeatherUtils;
import app.prefs.AppContainer;
import ir.zenvedor.havashenasi.R;
import ir.zenvedor.havashenasi.ui.custom_layout_home.subview.AirQualitySubView;
import ir.zenvedor.havashenasi.ui.main.MainActivity;
import repository.RepositoryProvider;
import sdk.SdkSetup;
import weather.MainScreens;
import weather.AirQualityServerRule;
import weather.WeatherServerRule;

/**
 * The air-quality card of the home page, and the screens it opens, for a saved place, against the
 * weather and air-quality servers of stubs/server.
 */
@RunWith(RobolectricTestRunner.class)
public class AirQualityScreensTest {
    /**
     * Class rules, so one server of each kind serves every test in the class.
     */
    @ClassRule
    public static final WeatherServerRule WEATHER = new WeatherServerRule();

    @ClassRule
    public static final AirQualityServerRule SERVER = new AirQualityServerRule();

    /** Tehran, as in the weather server's city list (UTC+3:30). */
    private static final double LAT = 35.6892;
    private static final double LNG = 51.3890;
    /**
     * 3.5 hours in milliseconds: 3.5 × 3,600,000 = 12,600,000, passed with the coordinates
     * whenever the module's data is read.
     */
    private static final int OFFSET = 12_600_000;

    private Application app;

    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        SdkSetup.initialize(app);
        WEATHER.pointAppAt(app);
        SERVER.pointAppAt(app);
        // The module's database outlives a test's application: each test starts with none stored.
        AppDatabase.getInstance(app).clearAllTables();
        AppContainer.getInstance().getOrCreatePreferencesHelper(app).setWelcomeScreenShown(false);
        RepositoryProvider.getInstance().init(app, RepositoryProvider.getDaoSession(app));
        // The place the home page opens with; its coordinates must equal LAT and LNG so that
        // storedDetail finds the same entry.
        MainScreens.addPlace(RepositoryProvider.getInstance().getAddressStore(app), "Tehran, Iran", LAT, LNG);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds of 300 ms looper time plus a 50 ms real sleep, which gives background
        // threads about 10 s of real time; when time runs out it returns without failing and the
        // following assertions report it.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            Thread.sleep(50);
        }
        // A final 600 ms of looper time lets work posted around the condition finish before the
        // caller reads views.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    private MainActivity launch() {
        controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        MainScreens.runInRealTime(1000);
        return controller.get();
    }

    /** The activity's window listeners must not outlive the test. */
    @After
    public void closeActivity() {
        // Only when launch ran; a test that stops before launching leaves controller null.
        if (controller != null) controller.pause().stop().destroy();
    }

    /**
     * Depth-first search of the view tree for the first AirQualitySubView that is shown, so hidden
     * copies are skipped.
     */
    private static AirQualitySubView find(View view) {
        if (view instanceof AirQualitySubView && view.isShown()) return (AirQualitySubView) view;
        if (!(view instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            AirQualitySubView found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** The home page's air-quality card, once it shows a value or its retry panel. */
    private static AirQualitySubView card(MainActivity activity) throws InterruptedException {
        View root = activity.getWindow().getDecorView();
        await(() -> {
            AirQualitySubView card = find(root);
            // Ready when the value text is non-empty or the error panel is visible, so both the
            // success and the failure test can wait on it.
            return card != null && (((TextView) card.findViewById(R.id.tvAqiValue)).length() > 0
                    || card.findViewById(R.id.layoutError).getVisibility() == View.VISIBLE);
        });
        // The lambda's result is not kept, so the tree is searched once more after waiting.
        return find(root);
    }

    /**
     * Lets the click throttle's interval pass since the last allowed tap, of this test or an
     * earlier one (the throttle's time stays while each test's clock starts again).
     */
    private static void waitOutClickThrottle() {
        while (!WeatherUtils.isClickAllowed()) ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        // One more second past the first moment a click is allowed.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
    }

    private static Fragment top(MainActivity activity) {
        // Screens opened from the card go into dialog_container, so the fragment found there is
        // the one just opened.
        return activity.getSupportFragmentManager().findFragmentById(R.id.dialog_container);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The module's stored copy of the place, as the page loaded it. */
    private AQIDetail storedDetail() throws InterruptedException {
        final AqiAllData[] stored = new AqiAllData[1];
        // Same coordinates and offset as the stored place; only onGetLocationSuccess fills the
        // result, while cache previews and errors are ignored.
        AirQualityModules.getInstance().getAQIDetailByLocationId(LAT, LNG, OFFSET, new GetAQIDataListener() {
            @Override
            public void onPreShowWithCacheData(AqiAllData data) {
            }

            @Override
            public void onGetLocationSuccess(AqiAllData data) {
                stored[0] = data;
            }

            @Override
            public void onGetLocationError(Throwable throwable) {
            }
        });
        await(() -> stored[0] != null);
        // The answer must come from the cache, i.e. the copy the page already loaded rather than a
        // new fetch.
        assertTrue(stored[0].isFromCache());
        return stored[0].getAqiDetail();
    }

    @Test
    public void homeCardShowsThePlacesLevelAndItsInfoButtonListsEveryBand() throws Exception {
        MainActivity activity = launch();
        AirQualitySubView card = card(activity);

        AQIDetail detail = storedDetail();
        // The band is derived from the exact value, while the card shows its integer form.
        AirState level = AirState.fromAqiValue(detail.getReallyAqiDoubleValue());
        assertEquals(String.valueOf(detail.getReallyAqiIntValue()), text(card, R.id.tvAqiValue));
        assertEquals(app.getString(level.getNameRes()), text(card, R.id.tvStatus));
        // Six pollutant views are expected under layoutPollutants.
        assertEquals(6, ((ViewGroup) card.findViewById(R.id.layoutPollutants)).getChildCount());
        assertEquals(View.GONE, card.findViewById(R.id.layoutError).getVisibility());
        // Child 1 of the health-tips view holds the general-population advice for the integer AQI.
        assertEquals(HealthRecommendationsHelper.INSTANCE.getHealthRecommendations(app, detail.getReallyAqiIntValue()).getGeneralPopulation(),
                ((TextView) card.getMHealthTipsView().getChildAt(1)).getText().toString());

        card.findViewById(R.id.btShowAqiInfo).performClick();
        await(() -> top(activity) instanceof AqiLevelInfoFragment);
        RecyclerView list = top(activity).requireView().findViewById(R.id.recyclerView);
        // One row per AirState band; the first row is the lowest band, 0 to 50, named as GOOD.
        assertEquals(AirState.getEntries().size(), list.getAdapter().getItemCount());
        View first = list.getLayoutManager().findViewByPosition(0);
        assertEquals("0 - 50", text(first, R.id.cardSubtitleText));
        assertEquals(app.getString(AirState.GOOD.getNameRes()), text(first, R.id.cardValueText));
    }

    @Test
    public void aFailedLoadShowsTheRetryPanelAndRetryLoads() throws Exception {
        // Port 1 on localhost refuses connections, so the module's load fails; commit() stores the
        // URL at once, before initModules runs again.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(AirQualityModules.KEY_SERVER_URL, "http://127.0.0.1:1/").commit();
        AirQualityModules.getInstance().initModules(app);
        MainActivity activity = launch();
        AirQualitySubView card = card(activity);
        // A failed load shows the error panel and hides the card's main content.
        assertEquals(View.VISIBLE, card.findViewById(R.id.layoutError).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.rootView).getVisibility());

        // Points the module back at the stub server, then lets the click throttle pass so the
        // retry tap is not dropped.
        SERVER.pointAppAt(app);
        waitOutClickThrottle();
        card.findViewById(R.id.btnRetry).performClick();
        await(() -> ((TextView) card.findViewById(R.id.tvAqiValue)).length() > 0);

        assertEquals(View.GONE, card.findViewById(R.id.layoutError).getVisibility());
        assertEquals(String.valueOf(storedDetail().getReallyAqiIntValue()), text(card, R.id.tvAqiValue));
    }

    @Test
    public void detailScreenFromTheCardShowsOverviewStripsTipsAndHistoryAndRefreshes() throws Exception {
        MainActivity activity = launch();
        AirQualitySubView card = card(activity);
        waitOutClickThrottle();
        card.getOverview().getMoreButton().performClick();
        await(() -> top(activity) instanceof AirQualityDetailFragment);
        View root = top(activity).requireView();
        BarChart chart = root.findViewById(R.id.chartAirHistory);
        RecyclerView hourly = root.findViewById(R.id.rvHourlyAqi).findViewById(R.id.frameList);
        RecyclerView daily = root.findViewById(R.id.rvDailyAqi).findViewById(R.id.frameList);
        // The chart and both strips fill asynchronously, so all three are awaited together.
        await(() -> chart.getData() != null && hourly.getAdapter().getItemCount() > 0 && daily.getAdapter().getItemCount() > 0);

        AQIDetail detail = storedDetail();
        AirState level = AirState.fromAqiValue(detail.getReallyAqiDoubleValue());
        assertEquals(String.valueOf(detail.getReallyAqiIntValue()), text(root, R.id.tvAqiValue));
        assertEquals(app.getString(level.getNameRes()), text(root, R.id.tvStatus));
        // The stored name is "Tehran, Iran" but the toolbar is expected to show only the part
        // before the comma.
        assertEquals("Tehran", text(root, R.id.toolbarTitle));
        // The daily strip starts at today.
        assertEquals(app.getString(R.string.todayLabel), text(daily.getLayoutManager().findViewByPosition(0), R.id.min_text));

        // A group of the health tips shows that group's advice.
        RecyclerView groups = root.findViewById(R.id.healthTipList);
        // The second group row must be laid out before it can be clicked.
        await(() -> groups.getLayoutManager().findViewByPosition(1) != null);
        groups.getLayoutManager().findViewByPosition(1).performClick();
        assertEquals(HealthRecommendationsHelper.INSTANCE.getHealthRecommendations(app, detail.getReallyAqiIntValue()).getElderly(),
                text(root, R.id.healthTipContent));

        // The history chart shows the AQI of the last 48 hours, each bar in its band's colour.
        IBarDataSet bars = chart.getData().getDataSets().get(0);
        // Each of the 48 bars is coloured by the band of its own value, e.g. a bar of 42 falls in
        // GOOD and must use GOOD's primary colour.
        assertEquals(48, bars.getEntryCount());
        for (int i = 0; i < bars.getEntryCount(); i++) {
            AirState band = AirState.fromAqiValue((double) bars.getEntryForIndex(i).getY());
            assertEquals(ContextCompat.getColor(app, band.getPrimaryColor()), bars.getColor(i));
        }
        // A pollutant tab switches the chart to that pollutant's history.
        TabLayout tabs = root.findViewById(R.id.tabs);
        // Tab 0 is the overall AQI and each pollutant with a value gets a tab after it, so pm25's
        // tab sits at 1 plus its index in that list.
        assertEquals(1 + detail.getListPollutantHasValue().size(), tabs.getTabCount());
        tabs.getTabAt(1 + detail.getListPollutantHasValue().indexOf("pm25")).select();
        // The switch shows as the first data set's label becoming pm25.
        await(() -> "pm25".equals(chart.getData().getDataSets().get(0).getLabel()));
        assertEquals(48, chart.getData().getDataSets().get(0).getEntryCount());

        // Pull to refresh fetches the place again: the stored copy is renewed.
        long before = detail.updatedTime;
        SwipeRefreshLayout swipe = root.findViewById(R.id.swipeRefresh);
        // The refresh listener is read from SwipeRefreshLayout's private mListener field by
        // reflection and called directly, with setRefreshing(true) first putting the layout in the
        // state a swipe would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        await(() -> !swipe.isRefreshing());
        // Renewal is judged by the cached copy's updatedTime growing past the value read before
        // the refresh.
        await(() -> AirQualityModules.getInstance().getCacheData(LAT, LNG).first.getAqiDetail().updatedTime > before);
        assertFalse(swipe.isRefreshing());
        assertTrue(AirQualityModules.getInstance().getCacheData(LAT, LNG).first.getAqiDetail().updatedTime > before);
    }
}
