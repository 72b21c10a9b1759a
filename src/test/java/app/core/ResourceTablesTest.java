/*
 * Checks through reflection that every counted static int field of the resource tables names a
 * resource of the expected type, and that a few numbered color ids keep their exact values. check
 * walks one table's declared fields and skips fields that are not static, are not int, or match
 * NUMBERED. For each remaining field it asserts the resource type name, and for drawables it also
 * asserts that the drawable loads. The counts from all tables are summed and must reach 370.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Resources;

import androidx.core.content.ContextCompat;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourceTablesTest {

    /** The tables' old numbered fields (drawableA0, colorUpperB, dimenU ...), which nothing reads. */
    private static final String NUMBERED = "(drawable|color|dimen|attr)(Upper)?[A-Z][0-9]?";

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void everyNamedFieldNamesAResourceOfItsType() throws Exception {
        int named = 0;
        named += check(StringRes.class, "string");
        named += check(DrawableIds.class, "drawable");
        named += check(ColorIds.class, "color");
        named += check(DimenIds.class, "dimen");
        named += check(AttrIds.class, "anim");
        named += check(SoundResources.class, "raw");
        // The floor of 370 fails the test if too many fields were skipped or removed, even when
        // every checked field is right.
        assertTrue(named >= 370);
        // The services' ids that started at 0 now name their texts.
        assertEquals("Updating the weather", context.getString(StringRes.foreground_notification_title));
    }

    @Test
    public void numberedColoursTheCodeReadsKeepTheirIds() {
        // The exact id is pinned as well as the entry name, because check skips numbered fields
        // and would not notice them shifting.
        assertEquals(2131099690, ColorIds.colorB);
        assertEquals("chartNoDataText", context.getResources().getResourceEntryName(ColorIds.colorB));
        assertEquals("aqiTabText", context.getResources().getResourceEntryName(ColorIds.colorUpperA));
        // getColor throws if the id has no color resource, so this line asserts by not throwing.
        ContextCompat.getColor(context, ColorIds.colorUpperA);
    }

    private int check(Class<?> table, String type) throws Exception {
        Resources res = context.getResources();
        int count = 0;
        for (Field f : table.getDeclaredFields()) {
            // For example, drawableA0 is skipped by NUMBERED, an instance field by the static
            // test, and a long constant by the int test.
            if (!Modifier.isStatic(f.getModifiers()) || f.getType() != int.class || f.getName().matches(NUMBERED)) {
                continue;
            }
            // getInt(null) needs a static field; the filter above guarantees one.
            int id = f.getInt(null);
            assertEquals(table.getSimpleName() + "." + f.getName(), type, res.getResourceTypeName(id));
            if (type.equals("drawable")) {
                assertNotNull(f.getName(), ContextCompat.getDrawable(context, id));
            }
            count++;
        }
        return count;
    }
}
