package receivers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.prefs.AppContainer;
import ir.zenvedor.havashenasi.data.local.preference.PreferencesHelper;
import ir.zenvedor.havashenasi.services.LockScreenService;
import ir.zenvedor.havashenasi.services.WidgetsControllerService;

/** Screen on starts the lock screen, through the receiver the controller service registers. */
@RunWith(RobolectricTestRunner.class)
public class ScreenStateJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void screenOnStartsTheLockScreen() {
        PreferencesHelper prefs = AppContainer.getInstance().getOrCreatePreferencesHelper(app);
        prefs.setLockScreenEnabled(true);
        Robolectric.buildService(WidgetsControllerService.class).create();

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(LockScreenService.class.getName(), started.getComponent().getClassName());
    }
}
