package app.airquality;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.weather.airquality.AirQualityModules;
import com.weather.airquality.GetAQIDataListener;
import com.weather.airquality.models.aqi.AqiAllData;
import com.weather.airquality.models.aqi.detail.AQIDetail;
import com.weather.airquality.utils.AirState;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.Socket;
import java.util.function.BooleanSupplier;

import app.airquality.detail.AirQualityDetailFragment;
import app.airquality.ui.AqiLevelInfoFragment;
import ir.zenvedor.havashenasi.R;
import ir.zenvedor.havashenasi.ui.custom_layout_home.subview.AirQualitySubView;
import com.weather.airquality.detail.healthtips.HealthRecommendationsHelper;

/**
 * Kept out of src/test/java until the screens join the build (they wait for BaseFragment,
 * BaseViewModel and BindingViewHolder from "home", FirebaseEvents, BaseApplication, WeatherUtils,
 * DateFormatter and AppContainer from "core", MainActivity from "start"); it passed against
 * stand-ins of those with their chosen members.
 *
 * The air-quality screens and card against the air-quality server of stubs/server, started here
 * on the port of the aq_server_url setting.
 */
@RunWith(RobolectricTestRunner.class)
public class AirQualityScreensTest {
    private static Process server;
    private static final double LAT = 35.6892;
    private static final double LNG = 51.3890;
    private static final int OFFSET = 3 * 3_600_000;

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AirQualityModules.getInstance().initModules(app);
        int port = Uri.parse(app.getString(R.string.aq_server_url)).getPort();
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        for (int attempt = 0; server == null || !server.isAlive(); attempt++) {
            // A server of an earlier test class may still hold the port while it stops.
            server = new ProcessBuilder(java, "stubs/server/AirQualityServer.java", String.valueOf(port))
                    .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
            for (int i = 0; i < 600 && server.isAlive(); i++) {
                try (Socket ignored = new Socket("localhost", port)) {
                    Thread.sleep(300);
                    break;
                } catch (Exception notYet) {
                    Thread.sleep(100);
                }
            }
            if (attempt > 20) throw new IllegalStateException("air-quality server did not start");
        }
    }

    @AfterClass
    public static void stopServer() {
        if (server != null) server.destroy();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private AppCompatActivity host(Fragment fragment) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        if (fragment != null) {
            activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        }
        return activity;
    }

    /** The module's stored copy of the place, as the screen loaded it. */
    private AQIDetail storedDetail() throws InterruptedException {
        final AqiAllData[] stored = new AqiAllData[1];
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
        assertTrue(stored[0].isFromCache());
        return stored[0].getAqiDetail();
    }

    @Test
    public void detailScreenShowsTheAqiOfTheAddressWithItsLevelPollutantsAndHistory() throws Exception {
        AirQualityDetailFragment fragment = AirQualityDetailFragment.Companion.create(7L, "Tehran", LAT, LNG, false, OFFSET, false);
        host(fragment);
        View root = fragment.requireView();
        TextView value = root.findViewById(R.id.tvAqiValue);
        BarChart chart = root.findViewById(R.id.chartAirHistory);
        RecyclerView hourly = root.findViewById(R.id.rvHourlyAqi).findViewById(R.id.frameList);
        RecyclerView daily = root.findViewById(R.id.rvDailyAqi).findViewById(R.id.frameList);
        await(() -> value.getText().length() > 0 && chart.getData() != null
                && hourly.getAdapter().getItemCount() > 0 && daily.getAdapter().getItemCount() > 0);

        AQIDetail detail = storedDetail();
        AirState level = AirState.fromAqiValue(detail.getReallyAqiDoubleValue());
        assertEquals(String.valueOf(detail.getReallyAqiIntValue()), value.getText().toString());
        assertEquals(app.getString(level.getNameRes()), ((TextView) root.findViewById(R.id.tvStatus)).getText().toString());
        assertEquals(6, ((android.view.ViewGroup) root.findViewById(R.id.layoutPollutants)).getChildCount());
        assertEquals("Tehran", ((TextView) root.findViewById(R.id.toolbarTitle)).getText().toString());
        // The hourly strip starts at this hour, the daily strip at today.
        assertEquals(app.getString(R.string.todayLabel), ((TextView) daily.getLayoutManager().findViewByPosition(0).findViewById(R.id.min_text)).getText().toString());

        // The history chart shows the AQI of the last 48 hours, each bar in its band's colour.
        IBarDataSet bars = chart.getData().getDataSets().get(0);
        assertEquals(48, bars.getEntryCount());
        for (int i = 0; i < bars.getEntryCount(); i++) {
            AirState band = AirState.fromAqiValue((double) bars.getEntryForIndex(i).getY());
            assertEquals(ContextCompat.getColor(app, band.getPrimaryColor()), bars.getColor(i));
        }

        // A pollutant tab switches the chart to that pollutant's history.
        com.google.android.material.tabs.TabLayout tabs = root.findViewById(R.id.tabs);
        assertEquals(1 + detail.getListPollutantHasValue().size(), tabs.getTabCount());
        tabs.getTabAt(1 + detail.getListPollutantHasValue().indexOf("pm25")).select();
        await(() -> "pm25".equals(chart.getData().getDataSets().get(0).getLabel()));
        assertEquals(48, chart.getData().getDataSets().get(0).getEntryCount());
    }

    @Test
    public void homeCardShowsTheLevelAndOnFailureARetryPanelThatReloads() throws Exception {
        AppCompatActivity activity = host(null);
        AirQualitySubView card = new AirQualitySubView(activity);
        activity.setContentView(card);
        card.setup();
        final boolean[] retried = new boolean[1];
        card.setOnRetryListener(() -> {
            retried[0] = true;
            return kotlin.Unit.INSTANCE;
        });
        assertEquals(View.VISIBLE, card.findViewById(R.id.layoutError).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.rootView).getVisibility());

        card.findViewById(R.id.btnRetry).performClick();
        assertTrue(retried[0]);
        assertTrue(card.getOverview().isLoading());
        assertEquals(View.GONE, card.findViewById(R.id.layoutError).getVisibility());

        AirQualityDetailFragment loader = AirQualityDetailFragment.Companion.create(7L, "Tehran", LAT, LNG, false, OFFSET, false);
        host(loader);
        await(() -> ((TextView) loader.requireView().findViewById(R.id.tvAqiValue)).getText().length() > 0);
        AQIDetail detail = storedDetail();
        AqiAllData data = new AqiAllData("stored");
        data.setAqiDetail(detail);
        card.bind(data);
        shadowOf(Looper.getMainLooper()).idle();
        AirState level = AirState.fromAqiValue(detail.getReallyAqiDoubleValue());
        assertEquals(app.getString(level.getNameRes()), ((TextView) card.findViewById(R.id.tvStatus)).getText().toString());
        assertEquals(View.VISIBLE, card.findViewById(R.id.rootView).getVisibility());
        assertEquals(HealthRecommendationsHelper.INSTANCE.getHealthRecommendations(app, detail.getReallyAqiIntValue()).getGeneralPopulation(),
                ((TextView) card.getMHealthTipsView().getChildAt(1)).getText().toString());
    }

    @Test
    public void levelInfoScreenListsEveryBand() {
        AqiLevelInfoFragment fragment = new AqiLevelInfoFragment();
        host(fragment);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = fragment.requireView().findViewById(R.id.recyclerView);
        assertEquals(AirState.getEntries().size(), list.getAdapter().getItemCount());
        View first = list.getLayoutManager().findViewByPosition(0);
        assertEquals("0 - 50", ((TextView) first.findViewById(R.id.cardSubtitleText)).getText().toString());
        assertEquals(app.getString(AirState.GOOD.getNameRes()), ((TextView) first.findViewById(R.id.cardValueText)).getText().toString());
    }
}
