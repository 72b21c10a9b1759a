/*
 * Builds two custom views from hand-made attribute sets, as layout inflation would, and checks
 * that the attributes reach their inner TextViews. The activity gives the views a themed context.
 * A literal string passes through unchanged, while a @string reference in menuTitle is resolved to
 * the resource's text.
 */
package ir.zenvedor.havashenasi.ui.custom;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.util.AttributeSet;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ir.zenvedor.havashenasi.R;

@RunWith(RobolectricTestRunner.class)
public class CustomViewAttributesTest {

    /**
     * The field is built once per test method, because JUnit creates a new test instance for each
     * test.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void layoutAttributesReachTheViewsTexts() {
        AttributeSet indexAttrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.title, "Humidity")
                .addAttribute(R.attr.value, "64%")
                .build();
        WhetherIndexView index = new WhetherIndexView(activity, indexAttrs);
        assertEquals("Humidity", ((TextView) index.findViewById(R.id.titleText)).getText().toString());
        assertEquals("64%", ((TextView) index.findViewById(R.id.valueText)).getText().toString());

        AttributeSet rowAttrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.menuTitle, "@string/lbl_uv_index")
                .build();
        ItemWeatherWarningIndicator row = new ItemWeatherWarningIndicator(activity, rowAttrs);
        // The reference @string/lbl_uv_index must come back as its text, "UV index", not as the
        // reference string.
        assertEquals("UV index", ((TextView) row.findViewById(R.id.textMenuTitle)).getText().toString());
    }
}
