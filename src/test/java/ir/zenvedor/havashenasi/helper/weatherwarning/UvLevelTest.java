/*
 * Checks how UvLevel.fromUvIndex puts fractional UV indexes into levels, and the range text,
 * label, colour, icon and advice of each level. Indexes fall by threshold, not by rounding: 2.9
 * stays LOW and 7.9 stays HIGH, while 8 is the first VERY_HIGH value. That is why HIGH reads 6-7
 * and VERY_HIGH reads 8-10. EXTREME has no upper bound and reads 11+.
 */
package ir.zenvedor.havashenasi.helper.weatherwarning;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Color;

import androidx.core.content.ContextCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.DrawableIds;

@RunWith(RobolectricTestRunner.class)
public class UvLevelTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void fractionalIndexesLandByThresholdAndExtremeHasNoUpperBound() {
        UvLevel.Companion levels = UvLevel.Companion;
        assertEquals(UvLevel.LOW, levels.fromUvIndex(2.9f));
        // 5.5 is MODERATE although its text reads 3-5. The range text lists whole indexes, and
        // fractions below the next threshold stay in the band.
        assertEquals(UvLevel.MODERATE, levels.fromUvIndex(5.5f));
        assertEquals(UvLevel.HIGH, levels.fromUvIndex(7.9f));
        assertEquals(UvLevel.VERY_HIGH, levels.fromUvIndex(10.9f));
        assertEquals(UvLevel.EXTREME, levels.fromUvIndex(14.2f));
        assertEquals("11+", UvLevel.EXTREME.getRangeText());
        assertEquals("3-5", UvLevel.MODERATE.getRangeText());
        // The band the explain dialog shows holds the indexes fromUvIndex puts in it
        assertEquals(UvLevel.VERY_HIGH, levels.fromUvIndex(8f));
        assertEquals("8-10", UvLevel.VERY_HIGH.getRangeText());
        assertEquals("6-7", UvLevel.HIGH.getRangeText());
    }

    @Test
    public void aLevelPicksItsLabelColourIconAndAdvice() {
        assertEquals("High", context.getString(UvLevel.HIGH.getLabelRes()));
        assertEquals("Moderate", context.getString(UvLevel.MODERATE.getLabelRes()));
        // Here the level gives a colour resource id, so it is resolved through ContextCompat,
        // unlike ProbabilityLevel.getColor.
        assertEquals(Color.parseColor("#FB8C00"), ContextCompat.getColor(context, UvLevel.HIGH.getColorRes()));
        assertEquals(DrawableIds.ic_uv_high, UvLevel.HIGH.getIconRes());
        assertEquals("Wear sunscreen, a hat and sunglasses.", UvLevel.HIGH.getAdvice(context).get(0));
        // LOW and MODERATE give equal advice lists, compared element by element.
        assertEquals(UvLevel.LOW.getAdvice(context), UvLevel.MODERATE.getAdvice(context));
    }
}
