/*
 * Checks that turning the screen on starts the lock screen service for a saved place with the lock
 * screen enabled, and that the lock screen leaves when a call takes audio focus or the service is
 * destroyed. Each test starts the stub weather server's app, saves Tehran, enables the lock
 * screen, grants overlay drawing and creates WidgetsControllerService. It then sends a screen
 * broadcast and idles the main looper. It reads the LockScreenService start this causes, and runs
 * that service through a Robolectric controller. The shadow window manager's views show what the
 * lock screen put on screen.
 */
package receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

import app.notifications.DateFormatter;
import app.prefs.AppContainer;
import ir.zenvedor.havashenasi.R;
import ir.zenvedor.havashenasi.services.LockScreenService;
import ir.zenvedor.havashenasi.services.WidgetsControllerService;
import ir.zenvedor.havashenasisdk.models.weather.Currently;
import ir.zenvedor.havashenasisdk.models.weather.WeatherEntity;
import repository.RepositoryProvider;
import weather.MainScreens;
import weather.WeatherServerRule;

/** Screen on shows the lock screen over the place's weather, through the receiver the controller service registers; a call takes it away. */
@RunWith(RobolectricTestRunner.class)
public class ScreenStateJobsTest {

    /**
     * Shared by both tests; startApp hands back the address store the place is saved in.
     */
    @ClassRule
    public static final WeatherServerRule SERVER = new WeatherServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void screenOnShowsTheLockScreenWithThePlaceWeatherAndACallRemovesIt() {
        // The id is kept so the forecast stored for this place can be read back and compared with
        // what the lock screen shows.
        long id = MainScreens.addPlace(SERVER.startApp(app), "Tehran, Iran", 35.69, 51.39).getId();
        AppContainer.getInstance().getOrCreatePreferencesHelper(app).setLockScreenEnabled(true);
        ShadowSettings.setCanDrawOverlays(true);
        // Only created, never started: creating it is enough for a screen broadcast to lead to a
        // LockScreenService start.
        Robolectric.buildService(WidgetsControllerService.class).create();

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        // Broadcasts are delivered on the main looper, so nothing reaches the receiver until the
        // looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedService takes the oldest recorded start off the queue, so this is the
        // start caused by the broadcast.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(LockScreenService.class.getName(), started.getComponent().getClassName());
        // Flags 0 and start id 1: the first start of this service instance.
        ServiceController<LockScreenService> controller = Robolectric.buildService(LockScreenService.class, started).create().startCommand(0, 1);
        LockScreenService service = controller.get();
        ShadowWindowManagerImpl windowManager = Shadow.extract(service.getSystemService(Context.WINDOW_SERVICE));
        List<View> windows = windowManager.getViews();
        // Exactly one overlay window is expected; index 0 below relies on it.
        assertEquals(1, windows.size());
        TextView temperature = windows.get(0).findViewById(R.id.tvTemperature);
        // The forecast arrives asynchronously, so this waits until the text is filled and the
        // store has the place's weather before comparing them.
        MainScreens.waitUntil(() -> temperature.length() > 0
                && RepositoryProvider.getInstance().getAddressStore(app).getWeatherEntity(id) != null);
        WeatherEntity weather = RepositoryProvider.getInstance().getAddressStore(app).getWeatherEntity(id);
        Currently now = weather.getCurrently();
        // The server answers in Fahrenheit; the lock screen shows Celsius.
        assertEquals(String.valueOf(Math.round((now.getTemperature() - 32) * 5 / 9)), temperature.getText().toString());
        // Under the clock, the date line shows the place's date (the clock shows its time).
        assertEquals(DateFormatter.formatClock(app, System.currentTimeMillis(), weather.getOffsetMillis()),
                ((TextView) windows.get(0).findViewById(R.id.tvDate)).getText().toString());

        // A call rings: the phone takes the audio focus for a while.
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // Sets the ringing mode before the focus loss, so the listener sees a call rather than
        // some other transient loss.
        audio.setMode(AudioManager.MODE_RINGTONE);
        // Calls the listener of the service's latest audio focus request directly, as the system
        // would when a call takes focus.
        shadowOf(audio).getLastAudioFocusRequest().listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        // The service is expected to stop itself in response to the focus loss.
        MainScreens.waitUntil(() -> shadowOf(service).isStoppedBySelf());
        // destroy runs onDestroy, and only after it is the window expected to be gone.
        controller.destroy();
        assertTrue(windowManager.getViews().isEmpty());
    }

    /** Shown again while shown (a second screen change), the lock screen keeps its window updated, and the service's end removes it. */
    @Test
    public void aSecondStartKeepsTheShownLockScreenLiveAndItsEndRemovesIt() {
        // The same setup as the first test, ending with one shown lock screen window.
        long id = MainScreens.addPlace(SERVER.startApp(app), "Tehran, Iran", 35.69, 51.39).getId();
        AppContainer.getInstance().getOrCreatePreferencesHelper(app).setLockScreenEnabled(true);
        ShadowSettings.setCanDrawOverlays(true);
        Robolectric.buildService(WidgetsControllerService.class).create();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        ServiceController<LockScreenService> controller = Robolectric.buildService(LockScreenService.class,
                shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        ShadowWindowManagerImpl windowManager = Shadow.extract(controller.get().getSystemService(Context.WINDOW_SERVICE));
        TextView temperature = windowManager.getViews().get(0).findViewById(R.id.tvTemperature);
        TextView date = windowManager.getViews().get(0).findViewById(R.id.tvDate);
        // Waits for the first load so the cleared text below can only be refilled by the second
        // start.
        MainScreens.waitUntil(() -> temperature.length() > 0);

        // The screen goes off: the receiver starts the service again while its lock screen is shown.
        temperature.setText("");
        // Idling delivers the screen-off broadcast, which queues another LockScreenService start
        // that is read just after.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        // withIntent reuses the same service instance, so start id 2 is a second command to a
        // service whose window is already shown.
        controller.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        // Cleared so that only the TIME_TICK handling can put the date back.
        date.setText("");
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        shadowOf(Looper.getMainLooper()).idle();
        // The expected date uses the place's stored offset, so a date formatted in the device's
        // zone would fail the check.
        int offset = RepositoryProvider.getInstance().getAddressStore(app).getWeatherEntity(id).getOffsetMillis();
        assertEquals(DateFormatter.formatClock(app, System.currentTimeMillis(), offset), date.getText().toString());
        // The cleared temperature must be filled again, which shows the second start kept the
        // window updating.
        MainScreens.waitUntil(() -> temperature.length() > 0);

        // Destroying the service after two starts still has to remove its single window.
        controller.destroy();
        assertTrue(windowManager.getViews().isEmpty());
    }
}
