/*
 * Checks how ProbabilityLevel sorts rain probabilities into bands and what a band yields, under
 * Robolectric so strings and colours resolve. findLevel is reached through the Kotlin Companion
 * object. The bands meet at 40/41 and 80/81.
 */
package ir.zenvedor.havashenasi.helper.weatherwarning;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Color;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProbabilityLevelTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void bandsMeetAtTheirBoundsAndOutOfRangeFallsToLow() {
        ProbabilityLevel.Companion levels = ProbabilityLevel.Companion;
        assertEquals(ProbabilityLevel.LOW, levels.findLevel(40));
        assertEquals(ProbabilityLevel.MEDIUM, levels.findLevel(41));
        assertEquals(ProbabilityLevel.MEDIUM, levels.findLevel(80));
        assertEquals(ProbabilityLevel.HIGH, levels.findLevel(81));
        // 120 lies above 100 and -5 below 0, yet both fall back to LOW rather than HIGH or an
        // error.
        assertEquals(ProbabilityLevel.LOW, levels.findLevel(120));
        assertEquals(ProbabilityLevel.LOW, levels.findLevel(-5));
    }

    @Test
    public void aBandGivesItsColourAndOneAdviceLinePerLevel() {
        List<String> high = ProbabilityLevel.HIGH.buildDescriptions(context, "90%");
        // HIGH gives four lines and LOW gives two. The first line embeds the passed percentage
        // text unchanged.
        assertEquals(4, high.size());
        assertEquals("Chance of rain 90%. Plan your day accordingly.", high.get(0));
        assertEquals("Take an umbrella.", high.get(1));
        assertEquals(2, ProbabilityLevel.LOW.buildDescriptions(context, "10%").size());
        // getColor takes the context, so the colour is resolved through resources and returned as
        // an int.
        assertEquals(Color.parseColor("#0D47A1"), ProbabilityLevel.HIGH.getColor(context));
        assertEquals("High", context.getString(ProbabilityLevel.HIGH.getLabelRes()));
    }
}
