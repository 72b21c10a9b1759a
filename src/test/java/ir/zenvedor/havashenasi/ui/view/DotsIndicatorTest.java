/*
 * Checks the dot row's selection by comparing fill colours, not drawable objects. After
 * setDotCount(context, 3) the row should hold three ImageView children with the first one active.
 * After setStatusDots(2) only the third dot should carry the active colour. The two helpers turn
 * the dot on screen and the reference drawable resource into the same kind of value, a
 * GradientDrawable's default fill colour, so the assertions compare like with like.
 */
package ir.zenvedor.havashenasi.ui.view;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.DrawableIds;

@RunWith(RobolectricTestRunner.class)
public class DotsIndicatorTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void onlyTheChosenDotShowsTheActiveDrawable() {
        // A null attribute set builds the view as code would, with no XML attributes.
        DotsIndicator indicator = new DotsIndicator(context, null);
        indicator.setDotCount(context, 3);
        assertEquals(3, indicator.getChildCount());
        // With no setStatusDots call yet, index 0 is expected to be the active one.
        assertEquals(color(DrawableIds.dotActive), dotColor(indicator, 0));

        // The index is zero-based, so 2 selects the third dot and must switch the first one off.
        indicator.setStatusDots(2);
        assertEquals(color(DrawableIds.dotInactive), dotColor(indicator, 0));
        assertEquals(color(DrawableIds.dotInactive), dotColor(indicator, 1));
        assertEquals(color(DrawableIds.dotActive), dotColor(indicator, 2));
    }

    private int dotColor(DotsIndicator indicator, int index) {
        // Casts assume each child is an ImageView whose drawable is a GradientDrawable; any other
        // drawable fails the test with a ClassCastException.
        return ((GradientDrawable) ((ImageView) indicator.getChildAt(index)).getDrawable()).getColor().getDefaultColor();
    }

    private int color(int drawableRes) {
        // Reads the colour from a fresh copy of the resource, so the test follows the drawable XML
        // rather than a hard-coded colour.
        return ((GradientDrawable) ContextCompat.getDrawable(context, drawableRes)).getColor().getDefaultColor();
    }
}
