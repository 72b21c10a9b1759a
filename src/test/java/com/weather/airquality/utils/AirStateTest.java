/*
 * Checks that AirState.fromAqiValue sorts AQI readings into bands and that getRangeString labels
 * each band, then that HealthRecommendationsHelper picks the health-advice entry of the band an
 * AQI falls in. It runs under Robolectric so the app's string arrays load. The first test pins the
 * band edges, and the second ties each AQI to an index into the advice arrays.
 */
package com.weather.airquality.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.weather.airquality.detail.healthtips.HealthRecommendationsHelper;
import com.weather.airquality.detail.healthtips.HealthTipMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ir.zenvedor.havashenasi.R;

@RunWith(RobolectricTestRunner.class)
public class AirStateTest {

    @Test
    public void aqiValuesFallIntoTheirBands() {
        // A negative reading is not rejected. It lands in the lowest band.
        assertEquals(AirState.GOOD, AirState.fromAqiValue(-1));
        assertEquals(AirState.GOOD, AirState.fromAqiValue(50));
        // 50.5 is still GOOD, so a fraction between 50 and 51 belongs to the lower band and is not
        // rounded up.
        assertEquals(AirState.GOOD, AirState.fromAqiValue(50.5));
        assertEquals(AirState.MODERATE, AirState.fromAqiValue(51));
        assertEquals(AirState.UNHEALTHY_FOR_SENSITIVE_GROUPS, AirState.fromAqiValue(150.0));
        assertEquals(AirState.UNHEALTHY, AirState.fromAqiValue(151));
        assertEquals(AirState.VERY_UNHEALTHY, AirState.fromAqiValue(300));
        assertEquals(AirState.HAZARDOUS, AirState.fromAqiValue(301));
        // There is no upper cap: 900 stays HAZARDOUS.
        assertEquals(AirState.HAZARDOUS, AirState.fromAqiValue(900));
        // Ranges read as "low - high" with spaces around the dash, while the open top band reads
        // as its lower bound followed by "+".
        assertEquals("101 - 150", AirState.getRangeString(AirState.UNHEALTHY_FOR_SENSITIVE_GROUPS));
        assertEquals("301+", AirState.getRangeString(AirState.HAZARDOUS));
    }

    @Test
    public void healthAdviceFollowsTheBandOfTheAqi() {
        Application app = RuntimeEnvironment.getApplication();
        // The expected texts are read from resources, not written out, so the test checks which
        // index is chosen rather than the wording.
        String[] children = app.getResources().getStringArray(R.array.health_advice_children);
        // AQI 12 is GOOD, the first band, so the test expects entry 0.
        assertEquals(children[0], HealthTipMenu.CHILDREN.getHealthTipContent(
                HealthRecommendationsHelper.getHealthRecommendations(app, 12)));
        // For AQI 180 the test expects entry 3, the fourth band counting GOOD as 0.
        assertEquals(children[3], HealthTipMenu.CHILDREN.getHealthTipContent(
                HealthRecommendationsHelper.getHealthRecommendations(app, 180)));
        // AQI 420 is past 301, so it is HAZARDOUS, the sixth band in the listed order, which gives
        // index 5.
        assertEquals(app.getResources().getStringArray(R.array.health_advice_general_population)[5],
                HealthRecommendationsHelper.getHealthRecommendations(app, 420).getGeneralPopulation());
    }
}
