/*
 * End-to-end tests of the main activity's home screen, run against a stub weather server that a
 * class rule starts once for the whole class. Each test saves places in the AddressStore the rule
 * returns and launches MainActivity with a launcher intent. It then drives the pager, the
 * navigation drawer, search, manage-locations or pull-to-refresh. It asserts on the store, the
 * preferences and the text actually shown. Fetches run on background threads while Robolectric
 * holds the main looper, so settle and MainScreens.waitUntil alternate looper idling with real
 * time. setUp and tearDown reset what tests share: the tap throttle's static time, the EventBus
 * registration and the launched activity.
 */
package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;

import app.notifications.DateFormatter;
import app.notifications.WeatherTextFormatter;
import app.home.location.WeatherCardView;
import app.location.CurrentLocationDetector;
import app.notifications.WeatherUtils;
import app.prefs.AppContainer;
import app.selection.HomeFragment;
import app.ui.binding.ForecastItemBinding;
import app.ui.binding.PagerScreenBinding;
import app.ui.binding.SettingsRowBinding;
import app.ui.locations.AddressAdapter;
import app.ui.locations.ManageLocationBinding;
import app.ui.locations.ManageLocationFragment;
import com.tohsoft.customviews.viewpager3.widget.ViewPager3;
import databinding.SearchLocationBinding;
import events.WeatherEventType;
import events.WeatherMessageEvent;
import ir.zenvedor.havashenasi.R;
import ir.zenvedor.havashenasi.data.local.preference.PreferencesHelper;
import ir.zenvedor.havashenasi.ui.daily.sub_view.DailyView;
import ir.zenvedor.havashenasi.ui.hourly.sub_view.HourlyView;
import ir.zenvedor.havashenasi.ui.main.MainActivity;
import ir.zenvedor.havashenasisdk.models.Address;
import ir.zenvedor.havashenasisdk.models.weather.WeatherEntity;
import weather.AddressStore;
import weather.MainScreens;
import weather.WeatherServerRule;

/** The home screen's jobs, started from the launcher intent with places saved, against the stub weather server. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /**
     * As a class rule the server lives across all tests; startApp points the app at it and returns
     * the store the tests save places into.
     */
    @ClassRule
    public static final WeatherServerRule SERVER = new WeatherServerRule();

    private Application app;

    private AddressStore store;

    private ActivityController<MainActivity> controller;

    /**
     * Counts WEATHER_DATA_CHANGED events seen by onWeatherEvent, which lets the refresh test tell
     * a new fetch from the first one.
     */
    private final AtomicInteger fetched = new AtomicInteger();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        store = SERVER.startApp(app);
        AppContainer.getInstance().getOrCreatePreferencesHelper(app).setWelcomeScreenShown(false);
        forgetLastTap();
        // Registered so onWeatherEvent sees the app's weather events; the matching unregister is
        // in tearDown.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() throws Exception {
        // The default bus outlives this test instance, so the subscriber leaves before the
        // activity is torn down.
        EventBus.getDefault().unregister(this);
        // Its view models leave the event bus, which the next tests share.
        if (controller != null) controller.pause().stop().destroy();
        forgetLastTap();
    }

    /** Taps are throttled on the clock, which each test starts afresh while the last tap's time stays. */
    private static void forgetLastTap() throws Exception {
        // The field is static, so setLong takes null as its target; setting 0 clears the time the
        // previous test's tap left behind.
        Field lastTap = WeatherUtils.class.getDeclaredField("lastClickTime");
        lastTap.setAccessible(true);
        lastTap.setLong(null, 0L);
    }

    @Subscribe
    public void onWeatherEvent(WeatherMessageEvent event) {
        // Other weather event types are ignored, so only completed data changes count as fetches.
        if (event.getType() == WeatherEventType.WEATHER_DATA_CHANGED) fetched.incrementAndGet();
    }

    /**
     * Builds an active address with priority 3 and adds it through the store, returning its id,
     * which later finds both the page fragment and the stored weather.
     */
    private long save(String name, double lat, double lng) {
        Address address = new Address();
        address.setAddressName(name);
        address.setLatitude(lat);
        address.setLongitude(lng);
        address.setIsActive(true);
        address.setPriority(3);
        return store.addOrGetAddress(address, true).getId();
    }

    /** Runs the main looper 3 s ahead in short steps, so a delay posted on the main looper gives background threads real time too. */
    private static void settle() throws InterruptedException {
        // 30 steps of 100 ms advance the looper 3000 ms in total, while the 50 ms sleeps give
        // background threads about 1.5 s of real time.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    /**
     * setup() takes the activity through create, start and resume; the controller is kept in a
     * field so tearDown can destroy it.
     */
    private MainActivity launch() throws InterruptedException {
        controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        // The current place is found, and its page made, after the screen opens.
        MainScreens.runInRealTime(3000);
        return controller.get();
    }

    /**
     * Binds the pager screen's views from the home fragment's root; each call makes a new binding
     * over the same views.
     */
    private static PagerScreenBinding home(MainActivity activity) {
        return PagerScreenBinding.bind(activity.getHomeFragment().getView());
    }

    /**
     * Pages are child fragments found by the tag "f" followed by the address id; findFragmentByTag
     * gives null if that page has not been created.
     */
    private static HomeFragment page(MainActivity activity, long addressId) {
        return (HomeFragment) ((Fragment) activity.getHomeFragment()).getChildFragmentManager().findFragmentByTag("f" + addressId);
    }

    /**
     * Search and manage-locations open in this container, so the fragment here is whichever of
     * them is on top.
     */
    private static Fragment top(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.dialog_container);
    }

    /**
     * Joins the text of every shown TextView, each followed by '|', so checks such as name + "|"
     * match a whole text; isShown also requires visible ancestors, so text under a hidden group is
     * left out even though the walk still recurses into it.
     */
    private static String shownTexts(View view) {
        StringBuilder texts = new StringBuilder();
        if (view.isShown() && view instanceof TextView) texts.append(((TextView) view).getText()).append('|');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.append(shownTexts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }

    /** The first view under root, depth first, that passes the test. */
    private static View first(View root, Predicate<View> test) {
        // The root is tested before its children, so an outer view that passes wins over any
        // descendant.
        if (test.test(root)) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = first(((ViewGroup) root).getChildAt(i), test);
                if (found != null) return found;
            }
        }
        // Null when nothing under root passes.
        return null;
    }

    private static <T extends View> T find(View root, Class<T> type) {
        // Class.cast passes null through, so a missing view gives null rather than a
        // ClassCastException.
        return type.cast(first(root, type::isInstance));
    }

    /**
     * Only attached child views are searched, so a row scrolled out of view is not found; the
     * failure message lists all shown texts.
     */
    private static View rowWithText(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shownTexts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + text + " in " + shownTexts(list));
    }

    private static void clickButton(Dialog dialog, String text) {
        // Matched ignoring case, so "Add" also finds a button showing "ADD"; with no match,
        // performClick is called on null and throws.
        first(dialog.getWindow().getDecorView(),
                v -> v instanceof Button && ((Button) v).getText().toString().equalsIgnoreCase(text)).performClick();
    }

    /** Whether the drawer is open once its slide ends: Robolectric draws no frames, so the slide is stepped here. */
    private static boolean drawerSlidOpen(MainActivity activity) {
        // The navigation container's parent is the DrawerLayout.
        DrawerLayout drawer = (DrawerLayout) ((View) activity.findViewById(R.id.navigation_container)).getParent();
        // 60 steps of 20 ms give 1.2 s of looper time, with computeScroll moving the slide on at
        // each step.
        for (int i = 0; i < 60; i++) {
            drawer.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        return drawer.isDrawerOpen(GravityCompat.START);
    }

    /** The tap target of the drawer list's card of the place. */
    private static View cardNamed(View panel, String name) {
        // A card matches when the first child, bound as a forecast item, has exactly this title;
        // if none matches, the next line fails on null.
        View card = first(panel, v -> v instanceof WeatherCardView
                && ForecastItemBinding.bind(((ViewGroup) v).getChildAt(0)).titleText.getText().toString().equals(name));
        return ForecastItemBinding.bind(((ViewGroup) card).getChildAt(0)).headerImage;
    }

    /** Once its fetch lands, the page of the place shows its current conditions, hours, days, details and sun and moon. */
    private void assertPageShowsForecast(MainActivity activity, long addressId, String name) {
        // The page is treated as bound to the fetched data only once its translated current
        // summary is shown, not merely once the store has the weather.
        MainScreens.waitUntil(() -> store.getWeatherEntity(addressId) != null
                && shownTexts(page(activity, addressId).getView()).contains(WeatherTextFormatter.translateSummary(activity, store.getWeatherEntity(addressId).getCurrently().getSummary())));
        WeatherEntity weather = store.getWeatherEntity(addressId);
        View page = page(activity, addressId).getView();
        String texts = shownTexts(page);
        assertTrue(texts, texts.contains(name + "|"));
        assertTrue(texts, texts.contains(WeatherTextFormatter.translateSummary(activity, weather.getCurrently().getSummary())));
        // The sunset time is stored in seconds, so it is multiplied by 1000 and formatted with the
        // place's own offset in 12-hour form.
        assertTrue(texts, texts.contains("Sunset " + DateFormatter.format(weather.getDataDay().getSunsetTime() * 1000L, weather.getOffsetMillis(), "hh:mm a")));
        // Humidity is a fraction: for example 0.634 × 100 rounds to 63, giving "Humidity|63%",
        // with the label and value in adjacent text views.
        assertTrue(texts, texts.contains("Humidity|" + Math.round(weather.getCurrently().getHumidity() * 100) + "%"));
        // The hourly and daily lists sit inside their sub views; any attached child means rows
        // were laid out.
        RecyclerView hours = find(find(page, HourlyView.class), RecyclerView.class);
        RecyclerView days = find(find(page, DailyView.class), RecyclerView.class);
        assertTrue(hours.getChildCount() > 0);
        assertTrue(days.getChildCount() > 0);
    }

    @Test
    public void homeShowsEachSavedPlaceAndSwipeOrTheListPanelSwitchesPlace() throws Exception {
        long paris = save("Paris, France", 48.8566, 2.3522);
        long buenosAires = save("Buenos Aires", -34.6037, -58.3816);
        MainActivity activity = launch();
        ViewPager3 pager = home(activity).viewPager;
        // One page for each of the two saved places.
        assertEquals(2, pager.getAdapter().getItemCount());
        assertPageShowsForecast(activity, paris, "Paris, France");

        // Moving the pager alone changes the activity's current address, checked after settling.
        pager.setCurrentItem(1);
        settle();
        assertEquals(Long.valueOf(buenosAires), activity.getCurrentAddress().getId());
        assertPageShowsForecast(activity, buenosAires, "Buenos Aires");

        // The drawer's place list, and its rows that act on home, close the drawer over home.
        activity.openDrawer();
        assertTrue(drawerSlidOpen(activity));
        // Tapping the Paris card moves the pager back to index 0 and closes the drawer.
        cardNamed(activity.findViewById(R.id.navigation_container), "Paris, France").performClick();
        settle();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(Long.valueOf(paris), activity.getCurrentAddress().getId());
        assertFalse(drawerSlidOpen(activity));
        // The drawer is reopened before each row, because each tap is expected to close it.
        for (int row : new int[]{R.id.menu_item_4, R.id.menu_item_6}) {
            activity.openDrawer();
            assertTrue(drawerSlidOpen(activity));
            MainScreens.tapDrawer(activity, row);
            assertFalse(drawerSlidOpen(activity));
        }
    }

    @Test
    public void pullToRefreshFetchesTheForecastAgain() throws Exception {
        long paris = save("Paris, France", 48.8566, 2.3522);
        MainActivity activity = launch();
        // Waits for the first fetch and stored weather, then records the entity id and fetch count
        // as the baseline.
        MainScreens.waitUntil(() -> fetched.get() > 0 && store.getWeatherEntity(paris) != null);
        long shown = store.getWeatherEntity(paris).getId();
        int fetches = fetched.get();

        // Calls the refresh listener directly, as a pull gesture would.
        page(activity, paris).onRefresh();
        // A new entity id shows the stored forecast was replaced, not just re-read.
        MainScreens.waitUntil(() -> fetched.get() > fetches && store.getWeatherEntity(paris) != null && store.getWeatherEntity(paris).getId() != shown);
        settle();

        // Exactly one more fetch: a repeated request would fail here, and the spinner must have
        // stopped.
        assertEquals(fetches + 1, fetched.get());
        assertFalse(find(page(activity, paris).getView(), SwipeRefreshLayout.class).isRefreshing());
    }

    @Test
    public void searchWithoutResultShowsTheEmptyStateAndAddingAFoundPlaceGivesHomeItsPage() throws Exception {
        save("Paris, France", 48.8566, 2.3522);
        MainActivity activity = launch();
        // The label opens search in the dialog container, which the next line binds as the search
        // screen.
        home(activity).label1.performClick();
        settle();
        SearchLocationBinding search = SearchLocationBinding.bind(top(activity).getView());

        search.etSearch.setText("Atlantis");
        search.btnSearch.performClick();
        // A query with no results must show the empty view.
        MainScreens.waitUntil(search.emptyAdView::isShown);

        search.etSearch.setText("Buenos");
        search.btnSearch.performClick();
        MainScreens.waitUntil(() -> shownTexts(search.rvItems).contains("Buenos Aires, Argentina"));
        assertFalse(search.emptyAdView.isShown());
        // Taps the first TextView in the result row, then confirms with the Add button of the
        // dialog that follows.
        find(rowWithText(search.rvItems, "Buenos Aires, Argentina"), TextView.class).performClick();
        settle();
        clickButton(ShadowDialog.getLatestDialog(), "Add");
        MainScreens.waitUntil(() -> top(activity) instanceof ManageLocationFragment);
        activity.getOnBackPressedDispatcher().onBackPressed();
        // Going back from manage-locations, home must have gained a second page and made the new
        // place current.
        MainScreens.waitUntil(() -> home(activity).viewPager.getAdapter().getItemCount() == 2);
        assertEquals("Buenos Aires, Argentina", activity.getCurrentAddress().getAddressName());
    }

    @Test
    public void manageLocationsReordersSetsHomeDeletesAndTurnsCurrentLocationOffAndOn() throws Exception {
        PreferencesHelper prefs = AppContainer.getInstance().getOrCreatePreferencesHelper(app);
        long paris = save("Paris, France", 48.8566, 2.3522);
        long tokyo = save("Tokyo, Japan", 35.6762, 139.6503);
        save("Cairo, Egypt", 30.0444, 31.2357);
        prefs.setCurrentLocationEnabled(true);
        // Puts Buenos Aires in as the current device place, which names() marks with "*".
        store.updateCurrentAddress("Buenos Aires", "Buenos Aires", "", "AR", "", -34.6037, -58.3816, true);
        MainActivity activity = launch();
        activity.openManageLocations();
        settle();
        ManageLocationBinding manage = ManageLocationBinding.bind(top(activity).getView());
        RecyclerView list = manage.addressList;

        // Edit: drag Cairo above Paris, make Tokyo home, done.
        manage.editButton.performClick();
        settle();
        AddressAdapter adapter = (AddressAdapter) list.getAdapter();
        // With the current-location row at position 0, the saved places Paris, Tokyo and Cairo sit
        // at 1, 2 and 3; moving 3 to 1 gives Cairo, Paris, Tokyo, the order the store is checked
        // for below.
        adapter.onItemMove(list.findViewHolderForAdapterPosition(3), list.findViewHolderForAdapterPosition(1));
        adapter.onItemMoveFinished(3, 1);
        rowWithText(list, "Tokyo, Japan").findViewById(R.id.ivHomePage).performClick();
        // A second tap on edit ends editing; the checks after it expect the drag and home choice
        // saved.
        manage.editButton.performClick();
        settle();
        assertEquals(tokyo, prefs.getHomeAddressId());
        assertEquals("Buenos Aires*, Cairo, Egypt, Paris, France, Tokyo, Japan, ", names(store.getAllAddresses()));

        rowWithText(list, "Paris, France").findViewById(R.id.ivDelete).performClick();
        settle();
        clickButton(ShadowDialog.getLatestDialog(), "Delete");
        settle();
        // After confirming Delete the store no longer has Paris.
        assertEquals(null, store.getAddress(paris));

        // Turning the switch off on the current place's row clears the preference and removes that
        // place from the stored list.
        SettingsRowBinding.bind(rowWithText(list, "Buenos Aires")).swEnableCurrentLocation.performClick();
        settle();
        assertFalse(prefs.isCurrentLocationEnabled());
        assertEquals("Cairo, Egypt, Tokyo, Japan, ", names(store.getAllAddresses()));
        activity.getOnBackPressedDispatcher().onBackPressed();
        settle();
        assertEquals(2, home(activity).viewPager.getAdapter().getItemCount());

        activity.openManageLocations();
        settle();
        list = ManageLocationBinding.bind(top(activity).getView()).addressList;
        // After reopening, position 0 still holds a row of view type 1, whose switch is used to
        // turn current location back on.
        assertEquals(1, list.getAdapter().getItemViewType(0));
        SettingsRowBinding.bind(list.findViewHolderForAdapterPosition(0).itemView).swEnableCurrentLocation.performClick();
        settle();
        assertTrue(prefs.isCurrentLocationEnabled());
        // The current place is expected back at the head of the list, marked with "*".
        assertTrue(names(store.getAllAddresses()), names(store.getAllAddresses()).startsWith("Buenos Aires*"));
    }

    private static String names(List<Address> addresses) {
        StringBuilder names = new StringBuilder();
        // Each name is followed by ", ", including the last, so expected strings end that way; an
        // empty list gives "".
        for (Address address : addresses) names.append(address.getAddressName()).append(address.isCurrentAddress() ? "*" : "").append(", ");
        return names.toString();
    }

    @Test
    public void theDevicePositionBecomesTheCurrentPlaceNamedByReverseGeocoding() throws Exception {
        // With both location permissions granted and a device position set, the current place is
        // taken from that position.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        MainScreens.placeDeviceAt(app, -33.87, 151.21);
        AppContainer.getInstance().getOrCreatePreferencesHelper(app).setCurrentLocationEnabled(true);

        MainActivity activity = launch();

        Address current = store.getCurrentActiveAddress();
        // The detector's last failure is the message, so its reason shows when no current address
        // was made.
        assertNotNull(CurrentLocationDetector.getLastFailure(app), current);
        assertEquals("Sydney", current.getAddressName());
        assertEquals("Sydney", activity.getCurrentAddress().getAddressName());
        assertPageShowsForecast(activity, current.getId(), "Sydney");
    }

    @Test
    public void withoutAPositionTheCurrentPlaceComesFromTheIpAddress() throws Exception {
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // GPS is on but no position is placed, so the current place is named by the IP lookup
        // instead.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        AppContainer.getInstance().getOrCreatePreferencesHelper(app).setCurrentLocationEnabled(true);

        MainActivity activity = launch();

        assertEquals("Tehran, Iran", store.getCurrentActiveAddress().getAddressName());
        assertEquals("Tehran, Iran", activity.getCurrentAddress().getAddressName());
    }
}
