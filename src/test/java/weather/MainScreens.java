/*
 * Test helper: saves places, puts the device at a GPS fix, starts MainActivity by its launcher
 * intent on a later launch (welcome done, one place saved), lets its main looper settle, and reads
 * the screen on top of its container.
 */
package weather;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.notifications.WeatherUtils;
import app.prefs.AppContainer;
import ir.zenvedor.havashenasi.R;
import ir.zenvedor.havashenasi.ui.main.MainActivity;
import ir.zenvedor.havashenasisdk.models.Address;
import repository.RepositoryProvider;

public final class MainScreens {

    private static final List<ActivityController<MainActivity>> LAUNCHED = new ArrayList<>();

    private MainScreens() {
    }

    /** Closes the activities launched here: their view models would otherwise hear the next tests' events. */
    public static void closeAll() {
        for (ActivityController<MainActivity> controller : LAUNCHED) {
            if (!controller.get().isDestroyed()) controller.pause().stop().destroy();
        }
        LAUNCHED.clear();
    }

    /** Runs the main looper 3 s ahead in short steps, so a delay posted on the main looper gives background threads real time too. */
    public static void settle() {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper [millis] ahead no faster than real time, as on a device: a new screen's
     * pages inflate on a background thread, and a page's first refresh, 300 ms after it resumes,
     * fetches only once its layout is there.
     */
    public static void runInRealTime(long millis) {
        for (long ran = 0; ran < millis; ran += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Runs the main looper until [condition] holds, giving background work up to 20 s. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Lets the next tap through WeatherUtils' double-tap guard, whose last tap outlives a test's clock. */
    public static void allowTap() {
        while (!WeatherUtils.isClickAllowed()) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Saves an active place after those already stored. */
    public static Address addPlace(AddressStore store, String name, double lat, double lon) {
        Address address = new Address();
        address.setAddressName(name);
        address.setLatitude(lat);
        address.setLongitude(lon);
        address.setIsActive(true);
        address.setPriority(store.getAllAddresses().size());
        return store.addOrGetAddress(address, true);
    }

    /** Puts the device at a GPS fix, as its location provider would report it. */
    public static void placeDeviceAt(Application app, double lat, double lon) {
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(manager).simulateLocation(fix);
    }

    /** Saves Tehran as the active place, points the app at [server] and starts MainActivity. */
    public static ActivityController<MainActivity> launch(WeatherServerRule server) {
        Application app = RuntimeEnvironment.getApplication();
        server.startApp(app);
        AppContainer.getInstance().getOrCreatePreferencesHelper(app).setWelcomeScreenShown(false);
        MainScreens.addPlace(RepositoryProvider.getInstance().getAddressStore(app), "Tehran, Iran", 35.69, 51.39);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        LAUNCHED.add(controller);
        runInRealTime(1000);
        settle();
        allowTap();
        return controller;
    }

    /**
     * Moves the process lifecycle as the system does while an activity is shown or after it: the
     * startup provider that attaches it on a device does not run under Robolectric.
     */
    public static void processStarted(boolean started) {
        ((LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle())
                .setCurrentState(started ? Lifecycle.State.STARTED : Lifecycle.State.CREATED);
    }

    /** Taps a drawer row of MainActivity's navigation menu. */
    public static void tapDrawer(MainActivity activity, int rowId) {
        allowTap();
        activity.openDrawer();
        settle();
        activity.findViewById(rowId).performClick();
        settle();
    }

    public static Fragment top(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.dialog_container);
    }
}
