/*
 * Drives the app's home-screen widget providers end to end under Robolectric with native graphics,
 * against a stub weather server that runs once for the class. Tests seed places through addPlace,
 * which stores an address and waits for WeatherFetcher to report completion. They then create
 * widgets through the shadow AppWidgetManager and poll the views it holds with await, which keeps
 * idling the main looper so work posted from background threads lands. Shared singletons
 * (WidgetHelper, the AppContainer preferences helper, the WeatherUtils tap throttle) outlive a
 * test, so setUp resets what it can. The After hook waits until the broadcast count stops
 * changing, so no late redraw spills into the next test.
 */
package app.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.Manifest;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.legacywidgets.LegacyWidgetProvider4x1;
import app.model.AddressMapping;
import app.newtransparentwidgets.WidgetTransparentNewProvider5x1;
import app.newwidgets.WidgetNewProvider4x3;
import app.newwidgets.WidgetNewProvider5x1;
import app.notifications.DateFormatter;
import app.notifications.WeatherTextFormatter;
import app.notifications.WeatherUtils;
import app.prefs.AppContainer;
import app.presets.BackgroundPresets;
import app.settings.WeatherWidgetsFragment;
import app.settings2.AppPreferences;
import com.toh.weatherforecast3.ui.widgets.WidgetProvider_4x2;
import app.selection2.SingleChoiceAdapter;
import fetcher.WeatherFetcher;
import ir.zenvedor.havashenasi.R;
import ir.zenvedor.havashenasi.appwidgets.AddWidgetResultBroadcast;
import ir.zenvedor.havashenasi.services.WidgetsControllerService;
import ir.zenvedor.havashenasi.ui.home.sub_view.HomeWidgetView;
import ir.zenvedor.havashenasi.ui.widgets.ClickEventWidgetActivity;
import ir.zenvedor.havashenasi.ui.widgets.WidgetSelectLocationActivity;
import ir.zenvedor.havashenasisdk.models.Address;
import ir.zenvedor.havashenasisdk.models.weather.DataHour;
import ir.zenvedor.havashenasisdk.models.weather.WeatherEntity;
import update.AddressUpdateListener;
import weather.AddressStore;
import weather.WeatherServerRule;

/**
 * The home-screen widget jobs: drawing a place's weather, refresh, hourly paging, the location
 * picker and pinning.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetJobsTest {

    /**
     * As a ClassRule the server starts before the first test and stops after the last; each test
     * only points its fresh application at it.
     */
    @ClassRule
    public static final WeatherServerRule SERVER = new WeatherServerRule();

    private Application app;

    private AddressStore store;

    private ShadowAppWidgetManager widgets;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // startApp hands back the AddressStore used here both to seed places and to read the
        // weather the app saved.
        store = SERVER.startApp(app);
        // The welcome screen is done, as after the first start; until then widgets show no place.
        AppContainer.getInstance().getOrCreatePreferencesHelper(app).setWelcomeScreenShown(false);
        // The shadow records the RemoteViews each provider applies, and getViewFor returns them as
        // inflated views that the helpers below read.
        widgets = shadowOf(AppWidgetManager.getInstance(app));
        // Each test is a fresh start: the tap throttle forgets taps of earlier tests' clocks.
        ReflectionHelpers.setStaticField(WeatherUtils.class, "lastClickTime", 0L);
    }

    /** Ends a test only once the widget updates its last step sent from background threads have arrived. */
    @After
    public void awaitSentUpdates() throws InterruptedException {
        // Each round records the broadcast count, waits 500 ms of wall time while idling the
        // looper, and repeats if the count moved; for example 3 before and 5 after starts another
        // round, so every test ends with at least one quiet half second.
        int sent;
        do {
            sent = shadowOf(app).getBroadcastIntents().size();
            long quiet = System.currentTimeMillis() + 500;
            await(() -> System.currentTimeMillis() > quiet);
        } while (shadowOf(app).getBroadcastIntents().size() != sent);
    }

    /**
     * Polls every 20 ms for up to 20 s of wall time, running the main looper's queued work each
     * time; running out of time fails the test with "timed out".
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * The place is stored active with priority 1, then weather for its coordinates is fetched so
     * widgets have something to draw; if the listener never fires, await fails after 20 s.
     */
    private long addPlace(String name, double lat, double lng) throws InterruptedException {
        Address place = new Address();
        place.setAddressName(name);
        place.setLatitude(lat);
        place.setLongitude(lng);
        place.setIsActive(true);
        place.setPriority(1);
        long id = store.addOrGetAddress(place, true).getId();
        // A one-element array gives the anonymous listener a flag it can set and the lambda below
        // can read, since captured locals must be effectively final.
        boolean[] done = {false};
        new WeatherFetcher(app, new AddressUpdateListener() {
            @Override
            public void onGetWeatherCompleted(String tag, long addressId) {
                done[0] = true;
            }
        }).fetch(lat, lng, id);
        await(() -> done[0]);
        return id;
    }

    /**
     * Builds the same intent shape as the refresh and paging intents written out inline in other
     * tests: addressed to the provider, carrying the widget id and the "widget_action" extra.
     */
    private Intent action(Class<?> provider, int widgetId, String action) {
        return new Intent(app, provider).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId).putExtra("widget_action", action);
    }

    /** When the place's weather was saved; 0 while a new forecast replaces the old one. */
    private long updated(long id) {
        // A missing entity yields 0, so waits of the form updated(id) > before keep polling until
        // a saved forecast is back.
        WeatherEntity weather = store.getWeatherEntity(id);
        return weather == null ? 0 : weather.getUpdated();
    }

    private int backgroundAlpha(int widgetId) {
        // Requires the background ImageView to hold a BitmapDrawable; any other drawable throws
        // ClassCastException here.
        Bitmap background = ((BitmapDrawable) ((ImageView) widgets.getViewFor(widgetId).findViewById(R.id.widgetBackground)).getDrawable()).getBitmap();
        // Samples only the centre pixel, which under native graphics mode carries the alpha
        // actually drawn.
        return Color.alpha(background.getPixel(background.getWidth() / 2, background.getHeight() / 2));
    }

    private String text(int widgetId, int viewId) {
        return ((TextView) widgets.getViewFor(widgetId).findViewById(viewId)).getText().toString();
    }

    @Test
    public void newWidgetShowsItsPlacesStoredWeather() throws Exception {
        long id = addPlace("Paris, France", 48.8566, 2.3522);
        WeatherEntity weather = store.getWeatherEntity(id);

        int widgetId = widgets.createWidget(WidgetNewProvider4x3.class, R.layout.widget_hourly_details);
        // The expected text comes from the app's own formatter and stored weather, so the check
        // does not depend on the temperature unit in use.
        String temperature = WeatherTextFormatter.INSTANCE.formatTemperatureWithUnit(app, weather.getCurrently().getTemperature(), false);
        // Providers draw asynchronously, so the test waits for the temperature to appear before
        // reading the other fields.
        await(() -> temperature.equals(text(widgetId, R.id.temperatureText)));

        assertEquals("Paris, France", text(widgetId, R.id.addressText));
        // Five consecutive hours from the first, in the 12-hour form with AM/PM.
        int[] slots = {R.id.hourTime1, R.id.hourTime2, R.id.hourTime3, R.id.hourTime4, R.id.hourTime5};
        // Slot i must show the hourly entry at index i: getTime is in seconds, hence the 1000
        // factor, shown at the place's offset.
        for (int i = 0; i < slots.length; i++) {
            DataHour hour = weather.getHourly().getData().get(i);
            assertEquals(DateFormatter.format(hour.getTime() * 1000, weather.getOffsetMillis(), "hh:mm a"), text(widgetId, slots[i]));
        }
        assertEquals(View.VISIBLE, widgets.getViewFor(widgetId).findViewById(R.id.weatherDetailsLayout).getVisibility());
        // The first draw also saves which place the widget shows.
        AddressMapping mapping = WidgetHelper.INSTANCE.getAddressMapping(app, widgetId);
        assertEquals(id, mapping.getAddressId());

        // The settings button and the weather area open the app where the code says.
        widgets.getViewFor(widgetId).findViewById(R.id.widgetSettingsButton).performClick();
        // getNextStartedActivity removes the intent from the shadow's queue, so the next call sees
        // only the following click.
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals("ACTION_OPEN_WIDGET_SETTINGS", settings.getAction());
        assertEquals("ir.zenvedor.havashenasi.ui.main.MainActivity", settings.getComponent().getClassName());
        widgets.getViewFor(widgetId).findViewById(R.id.openAppAreaSecondary).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        // The action is built from both ids, for example widget 1 showing place 7 gives "1_7", so
        // each widget and place pair gets its own action string.
        assertEquals(widgetId + "_" + id, open.getAction());
        assertEquals(id, open.getLongExtra("address_id", -1));
    }

    @Test
    public void refreshFetchesAgainAndClearsTheActiveMark() throws Exception {
        long id = addPlace("Tehran, Iran", 35.6892, 51.389);
        int widgetId = widgets.createWidget(WidgetNewProvider4x3.class, R.layout.widget_hourly_details);
        // The mapping appears once the first draw is done, so "before" below is the time of a
        // finished fetch.
        await(() -> WidgetHelper.INSTANCE.getAddressMapping(app, widgetId) != null);
        long before = updated(id);
        // Moving the clock on lets the refetched weather carry a later saved time, so the wait at
        // updated(id) > before can end.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));

        Intent refresh = new Intent(app, WidgetNewProvider4x3.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
                .putExtra("widget_action", "ir.zenvedor.havashenasi.ACTION_REFRESH_WIDGET");
        // Calling onReceive directly delivers the refresh synchronously, without a broadcast round
        // trip.
        widgets.getAppWidgetProviderFor(widgetId).onReceive(app, refresh);

        await(() -> updated(id) > before);
        // The active mark is held while the widget's refresh work runs and dropped when it ends.
        await(() -> !WidgetHelper.INSTANCE.isActiveWidget(widgetId));
        // Right after a fetch the same address is throttled.
        assertFalse(WidgetHelper.INSTANCE.canProcess(widgetId, id));
        // The redraw that follows the fetch saves the mapping again: let it land before the removal.
        long quiet = System.currentTimeMillis() + 1500;
        await(() -> System.currentTimeMillis() > quiet);

        // Removing the widget from the home screen forgets its place.
        widgets.getAppWidgetProviderFor(widgetId).onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId));
        // The deletion is handled asynchronously as well, so the test polls until the mapping is
        // gone.
        await(() -> WidgetHelper.INSTANCE.getAddressMapping(app, widgetId) == null);
    }

    @Test
    public void hourlyStripPagesByFiveAndWrapsPastTheLastHour() throws Exception {
        addPlace("Paris, France", 48.8566, 2.3522);
        int widgetId = widgets.createWidget(WidgetNewProvider4x3.class, R.layout.widget_hourly_details);
        // Paging starts only after the hour slots are filled, so the start index is read from a
        // drawn widget.
        await(() -> !text(widgetId, R.id.hourTime1).isEmpty());
        Intent page = new Intent(app, WidgetNewProvider4x3.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
                .putExtra("widget_action", "ACTION_CLICK_LAYOUT_WEATHER_HOURLY");

        // One tap moves the start from the first hour to the sixth, index 5.
        widgets.getAppWidgetProviderFor(widgetId).onReceive(app, page);
        assertEquals(5, AppContainer.getInstance().getOrCreatePreferencesHelper(app).getWidgetStartIndexHourly(widgetId));

        // Setting the start to 45 puts the next page, 50, past the last hour; the index comes back
        // as 2, so paging wraps instead of running off the end.
        AppContainer.getInstance().getOrCreatePreferencesHelper(app).setWidgetStartIndexHourly(widgetId, 45);
        widgets.getAppWidgetProviderFor(widgetId).onReceive(app, page);
        assertEquals(2, AppContainer.getInstance().getOrCreatePreferencesHelper(app).getWidgetStartIndexHourly(widgetId));
    }

    @Test
    public void eachWidgetKindDrawsItsPlaceAndTransparentOnesTheChosenOpacity() throws Exception {
        long id = addPlace("Paris, France", 48.8566, 2.3522);
        WeatherEntity weather = store.getWeatherEntity(id);
        String temperature = WeatherTextFormatter.INSTANCE.formatTemperatureWithUnit(app, weather.getCurrently().getTemperature(), false);
        // The opacity is set before any widget exists, so the first draw of the transparent widget
        // already uses it.
        AppContainer.getInstance().getOrCreatePreferencesHelper(app).setWidgetBackgroundOpacity(0.5f);

        int clock = widgets.createWidget(LegacyWidgetProvider4x1.class, R.layout.widget_current_clock);
        int strip = widgets.createWidget(WidgetProvider_4x2.class, R.layout.widget_hourly_strip);
        // The transparent provider reuses the clock layout, so the same view ids are read from all
        // three widgets.
        int transparent = widgets.createWidget(WidgetTransparentNewProvider5x1.class, R.layout.widget_current_clock);
        for (int widgetId : new int[]{clock, strip, transparent}) {
            await(() -> temperature.equals(text(widgetId, R.id.temperatureText)));
            assertEquals("Paris, France", text(widgetId, R.id.addressText));
            assertEquals(WeatherTextFormatter.INSTANCE.translateSummary(app, weather.getCurrently().getSummary()), text(widgetId, R.id.summaryText));
            assertNotNull(((ImageView) widgets.getViewFor(widgetId).findViewById(R.id.weatherIcon)).getDrawable());
            // The time field is today's wall clock at the place's offset, in the pattern the app
            // builds for widgets.
            assertEquals(DateFormatter.format(System.currentTimeMillis(), weather.getOffsetMillis(), WeatherUtils.INSTANCE.buildTimePattern(app, false)),
                    text(widgetId, R.id.timeText));
        }
        // Only the strip widget has hour slots; a filled fifth slot shows the full strip was
        // drawn.
        assertFalse(text(strip, R.id.hourTime5).isEmpty());
        // The clock widgets' date field shows today's date at the place.
        assertEquals(DateFormatter.formatDate(app, weather.getOffsetMillis()), text(clock, R.id.dateText));
        assertEquals(DateFormatter.formatDate(app, weather.getOffsetMillis()), text(transparent, R.id.dateText));
        // The weather picture is opaque; the transparent widget's plain background takes the opacity.
        assertEquals(255, backgroundAlpha(clock));
        // 0xCC / 2 is 102 in integer division, and the delta of 2 accepts 100 through 104.
        assertEquals(0xCC / 2, backgroundAlpha(transparent), 2);

        // A tap on the clock opens the alarm list through ClickEventWidgetActivity.
        widgets.getViewFor(clock).findViewById(R.id.clockLayout).performClick();
        Intent tap = shadowOf(app).getNextStartedActivity();
        assertEquals(ClickEventWidgetActivity.class.getName(), tap.getComponent().getClassName());
        // setup runs the relay activity's lifecycle up to resume, during which it must start the
        // alarm screen and finish itself.
        ClickEventWidgetActivity relay = Robolectric.buildActivity(ClickEventWidgetActivity.class, tap).setup().get();
        assertEquals("android.intent.action.SHOW_ALARMS", shadowOf(relay).getNextStartedActivity().getAction());
        assertTrue(relay.isFinishing());
    }

    @Test
    public void nextAndPreviousStepThroughTheBackgroundStylesInTestMode() throws Exception {
        // Test mode makes the previous and next taps step through the background presets instead
        // of through places.
        AppPreferences.INSTANCE.setWidgetBackgroundTestMode(app, true);
        int widgetId = widgets.createWidget(WidgetNewProvider5x1.class, R.layout.widget_current_clock);
        // With no place the widget shows today's date on the device.
        await(() -> !text(widgetId, R.id.noAddressDate).isEmpty());
        // With no place stored the date uses the device's default time zone offset at this moment.
        assertEquals(DateFormatter.formatDate(app, TimeZone.getDefault().getOffset(System.currentTimeMillis())), text(widgetId, R.id.noAddressDate));

        // From the first preset, previous wraps to the last one, and next then wraps back to 0;
        // with 10 presets that is 9 and then 0.
        widgets.getAppWidgetProviderFor(widgetId).onReceive(app, action(WidgetNewProvider5x1.class, widgetId, "ACTION_PREV_ADDRESS"));
        assertEquals(BackgroundPresets.getPresets().size() - 1, AppPreferences.INSTANCE.getWeatherStateTest(app));
        widgets.getAppWidgetProviderFor(widgetId).onReceive(app, action(WidgetNewProvider5x1.class, widgetId, "ACTION_NEXT_ADDRESS"));
        assertEquals(0, AppPreferences.INSTANCE.getWeatherStateTest(app));
    }

    @Test
    public void controllerServiceRefreshFetchesStaleWidgetsAgainAndItsRedrawAsksNoFurtherRefresh() throws Exception {
        long id = addPlace("Tehran, Iran", 35.6892, 51.389);
        int widgetId = widgets.createWidget(WidgetNewProvider5x1.class, R.layout.widget_current_clock);
        await(() -> WidgetHelper.INSTANCE.getAddressMapping(app, widgetId) != null);
        long before = updated(id);
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // The clock moves 31 minutes so the service fetches again rather than reusing the weather
        // saved before.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(31));

        // refreshWidgets only starts a service; Robolectric records the intent, and the test
        // builds the service from it and drives startCommand by hand.
        WidgetsControllerService.refreshWidgets(app);
        Robolectric.buildService(WidgetsControllerService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);

        await(() -> updated(id) > before);
        await(() -> !WidgetHelper.INSTANCE.isActiveWidget(widgetId));

        // With the service running, the redraw a refresh request makes asks for no further refresh.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, WidgetsControllerService.class);
        // The shadow ActivityManager now lists the controller service as running, which is the
        // state the redraw below is checked in.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(List.of(running));
        awaitSentUpdates();
        while (shadowOf(app).getNextStartedService() != null) ;
        WidgetsControllerService.refreshWidgets(app);
        Intent refresh = shadowOf(app).getNextStartedService();
        // The broadcast count taken before the start lets the wait below end only once this
        // refresh has sent a widget update.
        int sent = shadowOf(app).getBroadcastIntents().size();
        Robolectric.buildService(WidgetsControllerService.class, refresh).create().startCommand(0, 2);
        await(() -> shadowOf(app).getBroadcastIntents().size() > sent);
        awaitSentUpdates();
        // No service start queued after the redraw may repeat the refresh action; the loop stops
        // when the queue is empty.
        for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) assertFalse(refresh.getAction().equals(next.getAction()));
    }

    @Test
    public void homeScreenPinMapsTheNewWidgetToTheShownPlace() throws Exception {
        long id = addPlace("Paris, France", 48.8566, 2.3522);

        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set before setup, so the views built during onCreate and the HomeWidgetView
        // below resolve AppCompat attributes.
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        AppCompatActivity home = controller.setup().get();
        shadowOf(AppWidgetManager.getInstance(home)).setRequestPinAppWidgetSupported(true);
        HomeWidgetView view = new HomeWidgetView(home, null);
        view.setup(home, 0, 7L, store.getAddress(id), store.getWeatherEntity(id), "HOME_SCREEN");
        // The pager page chosen before the tap decides which widget kind is requested, here
        // "widget4x2".
        view.getBinding().viewPager.setCurrentItem(1);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        view.getBinding().addWidgetButton.performClick();
        assertEquals("widget4x2", WidgetUtils.INSTANCE.getWidgetName());
        // Until the launcher answers, the place waits in the pending add info.
        assertEquals(id, WidgetHelper.INSTANCE.getPendingAddInfo(app).getAddressId());

        // The launcher answers through the PendingIntent, adding the new widget id.
        Intent answer = null;
        // Robolectric records the pin callback as a broadcast; the loop keeps the last one aimed
        // at AddWidgetResultBroadcast.
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if (sent.getComponent() != null && sent.getComponent().getClassName().equals(AddWidgetResultBroadcast.class.getName())) {
                answer = sent;
            }
        }
        assertNotNull(answer);
        // The answer carries the new widget's id; -1 would mean the extra is missing.
        int widgetId = answer.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
        // Handing the recorded answer to a receiver instance writes the mapping for the new id and
        // clears the pending info, as the next two assertions check.
        new AddWidgetResultBroadcast().onReceive(app, answer);
        assertEquals(id, WidgetHelper.INSTANCE.getAddressMapping(app, widgetId).getAddressId());
        assertEquals(null, WidgetHelper.INSTANCE.getPendingAddInfo(app));
        // The new widget is then drawn with that place.
        await(() -> widgets.getViewFor(widgetId) != null && "Paris, France".equals(text(widgetId, R.id.addressText)));
    }

    @Test
    public void galleryPinsTheChosenWidgetWithoutAPlace() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(R.style.AppTheme);
        AppCompatActivity host = controller.setup().get();
        shadowOf(AppWidgetManager.getInstance(host)).setRequestPinAppWidgetSupported(true);
        // commitNow attaches the fragment synchronously, and the looper idle that follows lets the
        // grid lay out its items.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, WeatherWidgetsFragment.Companion.newInstance()).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = host.findViewById(R.id.d);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        // The item at adapter position 2 requests the "widget4x3" kind.
        grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.itemContainer).performClick();

        assertEquals("widget4x3", WidgetUtils.INSTANCE.getWidgetName());
        // No place goes with it: the new widget takes one on its first update.
        assertEquals(null, WidgetHelper.INSTANCE.getPendingAddInfo(app));
    }

    @Test
    public void locationPickerSetsTheWidgetsPlace() throws Exception {
        addPlace("Paris, France", 48.8566, 2.3522);
        long tehran = addPlace("Tehran, Iran", 35.6892, 51.389);
        int widgetId = widgets.createWidget(WidgetNewProvider4x3.class, R.layout.widget_hourly_details);
        Intent configure = new Intent(app, WidgetSelectLocationActivity.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        ActivityController<WidgetSelectLocationActivity> controller = Robolectric.buildActivity(WidgetSelectLocationActivity.class, configure);
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        WidgetSelectLocationActivity picker = controller.setup().get();
        RecyclerView list = picker.findViewById(R.id.itemList);
        // The picker loads places asynchronously; both seeded places must be listed before
        // selecting.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);

        ((SingleChoiceAdapter) list.getAdapter()).setSelectedPosition(1);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        // In this picker a click on emptyText confirms the selected place.
        picker.findViewById(R.id.emptyText).performClick();

        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(tehran, WidgetHelper.INSTANCE.getAddressMapping(app, widgetId).getAddressId());

        // Leaving the picker without a choice cancels the new widget.
        int other = widgets.createWidget(WidgetNewProvider4x3.class, R.layout.widget_hourly_details);
        ActivityController<WidgetSelectLocationActivity> left = Robolectric.buildActivity(WidgetSelectLocationActivity.class,
                new Intent(app, WidgetSelectLocationActivity.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, other));
        left.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        // Pausing and stopping without a choice must leave RESULT_CANCELED.
        left.setup().pause().stop();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(left.get()).getResultCode());
    }
}
