/*
 * Checks ForegroundNotification's value equality. Two instances built from the same six arguments
 * are equal and have equal hash codes. Changing only the first, third or sixth argument makes them
 * unequal. The title comes from the app_name resource, which needs the Robolectric application.
 */
package app.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ir.zenvedor.havashenasi.R;

@RunWith(RobolectricTestRunner.class)
public class ForegroundNotificationTest {

    @Test
    public void sameFieldsMakeOneKeyAndAnyFieldTellsThemApart() {
        String title = RuntimeEnvironment.getApplication().getString(R.string.app_name);
        ForegroundNotification a = new ForegroundNotification(1, "name", "channel", 3, title, "content");
        ForegroundNotification b = new ForegroundNotification(1, "name", "channel", 3, title, "content");
        assertEquals(a, b);
        // Equal objects must share a hash code so that they fall together as one key in hash-based
        // collections.
        assertEquals(a.hashCode(), b.hashCode());
        assertNotEquals(a, new ForegroundNotification(2, "name", "channel", 3, title, "content"));
        assertNotEquals(a, new ForegroundNotification(1, "name", "other", 3, title, "content"));
        assertNotEquals(a, new ForegroundNotification(1, "name", "channel", 3, title, "other"));
    }
}
