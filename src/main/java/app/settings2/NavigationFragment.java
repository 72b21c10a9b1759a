/*
 * The navigation drawer beside the home screen. Its list of saved places sits in the content
 * frame and can be collapsed; below it each menu row opens its screen through MainActivity (home,
 * manage locations, daily, hourly, radar, air quality, widgets, notifications, daily news, style,
 * units, bad-weather warnings, realtime notifications, home layout; in debug builds the developer
 * settings) or switches a feature (weather alerts, lock screen, background location), and the
 * last rows rate the app or report a problem. Switch rows are read back from the preferences
 * whenever the drawer opens. A screen opened from the drawer brings the drawer back when the user
 * returns to home (shouldReopen).
 */
package app.settings2;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.fragment.app.FragmentActivity;

import app.analytics.FirebaseEvents;
import app.analytics.NavigationEvent;
import app.core.BuildFlags;
import app.customlayout.CustomLayoutFragment;
import app.dialog.NavWeatherAlertDialog;
import app.dialog.UnitSettingDialog;
import app.home.location.LocationListFragment;
import app.notifications.ForegroundState;
import app.prefs.AppContainer;
import app.style.StyleFragment;
import app.ui.binding.NavigationMenuBinding;
import features.AppEventBus;
import obtaria.ObtaRiaWarningFragment;
import features.FeatureToggle;
import kotlin.Unit;
import ir.zenvedor.havashenasi.R;
import ir.zenvedor.havashenasi.data.local.preference.PreferencesHelper;
import ir.zenvedor.havashenasi.ui.custom.MenuItemView;
import ir.zenvedor.havashenasi.ui.main.MainActivity;
import ir.zenvedor.havashenasi.ui.notification.RealtimeNotificationFragment;
import ir.zenvedor.havashenasisdk.models.Address;
import ir.zenvedor.havashenasisdk.models.weather.WeatherEntity;
import java.util.TimeZone;
import repository.RepositoryProvider;
import renvanix.WeatherNewsFragment;
import ui.notification.NotificationFragment;

public final class NavigationFragment extends Fragment {
    /** MenuItemView mode showing the end switch. */
    private static final int MODE_SWITCH = 1;

    private NavigationMenuBinding binding;
    private boolean reopen;

    public static NavigationFragment newInstance() {
        return new NavigationFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = NavigationMenuBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.titleText.setText(R.string.nav_title);
        getChildFragmentManager().beginTransaction()
                .replace(R.id.content_frame, LocationListFragment.Companion.newInstance())
                .commitAllowingStateLoss();
        entry(binding.menuItem1, R.string.nav_home, NavigationEvent.NAVIGATION_HOME, main -> main.closeDrawer());
        entry(binding.menuItem2, R.string.nav_manage_locations, NavigationEvent.NAVIGATION_MANAGE_LOCATION, main -> main.openManageLocationsFromDrawer());
        entry(binding.menuItem3, R.string.nav_daily, null, main -> {
            Address address = main.getCurrentAddress();
            WeatherEntity weather = address != null ? RepositoryProvider.getInstance().getAddressStore(main).getWeatherEntity(address.getId()) : null;
            main.openDailyDetail(address != null ? address.getId() : null, weather != null ? weather.getOffsetMillis() : TimeZone.getDefault().getRawOffset());
        });
        entry(binding.menuItem4, R.string.nav_hourly, null, main -> { main.openHourly(); main.closeDrawer(); });
        entry(binding.menuItem5, R.string.nav_radar, NavigationEvent.NAVIGATION_WEATHER_RADAR, main -> main.openRadar());
        entry(binding.menuItem6, R.string.nav_air_quality, null, main -> { main.openAirQuality(false); main.closeDrawer(); });
        entry(binding.menuItem7, R.string.nav_widgets, NavigationEvent.NAVIGATION_WEATHER_WIDGET, main -> main.openWidgets());
        entry(binding.menuItem8, R.string.nav_notifications, NavigationEvent.NAVIGATION_NOTIFICATION, main -> main.addFragment(NotificationFragment.Companion.newInstance(), null));
        entry(binding.menuItem9, R.string.nav_daily_news, NavigationEvent.NAVIGATION_DAILY_WEATHER_NEW, main -> main.addFragment(WeatherNewsFragment.Companion.newInstance(), null));
        entry(binding.menuItem10, R.string.nav_style, NavigationEvent.NAVIGATION_STYLE, main -> main.addFragment(StyleFragment.Companion.newInstance(StyleFragment.FromScreen.NAVIGATION), null));
        entry(binding.menuItem11, R.string.nav_units, NavigationEvent.NAVIGATION_UNIT_SETTING, main -> new UnitSettingDialog(main).show(null));
        // The developer settings, in debug builds only.
        entry(binding.menuItem17, R.string.nav_dev_settings, null, main -> main.addFragment(new SettingsFragment(), null));
        binding.menuItem17.setVisibility(BuildFlags.debugMode ? View.VISIBLE : View.GONE);
        entry(binding.menuItem18, R.string.nav_bad_weather, NavigationEvent.NAVIGATION_NOTIFICATION_BAD_WEATHER_WARNING, main -> main.addFragment(ObtaRiaWarningFragment.Companion.create(), null));
        entry(binding.menuItem19, R.string.nav_realtime, NavigationEvent.NAVIGATION_NOTIFICATION_REALTIME_NOTIFICATION, main -> main.addFragment(RealtimeNotificationFragment.Companion.create(), null));
        entry(binding.menuItem20, R.string.nav_home_layout, NavigationEvent.NAVIGATION_CUSTOM_LAYOUT, main -> main.addFragment(CustomLayoutFragment.Companion.newInstance(), null));
        binding.menuItem9.setVisibility(FeatureToggle.isWeatherNewsEnabled() ? View.VISIBLE : View.GONE);
        binding.menuItem5.setVisibility(FeatureToggle.isRadarEnabled() ? View.VISIBLE : View.GONE);

        toggle(binding.menuItem12, R.string.nav_weather_alert);
        binding.menuItem12.setVisibility(FeatureToggle.isWeatherAlertEnabled() ? View.VISIBLE : View.GONE);
        binding.menuItem12.setToggleStateChangeListener((item, checked) -> onWeatherAlertToggled(checked));
        toggle(binding.menuItem13, R.string.nav_lock_screen);
        binding.menuItem13.setToggleStateChangeListener((item, checked) -> onLockScreenToggled(checked));
        toggle(binding.menuItem14, R.string.nav_background_location);
        binding.menuItem14.setToggleStateChangeListener((item, checked) -> onBackgroundLocationToggled(checked));

        entry(binding.menuItem15, R.string.nav_rate, NavigationEvent.NAVIGATION_RATE, main -> AppEventBus.openStore(main));
        entry(binding.menuItem16, R.string.nav_report_problem, NavigationEvent.NAVIGATION_REPORT_PROBLEM, main -> AppEventBus.openFeedback(main));
        MenuItemView[] unused = {binding.menuItem21, binding.menuItem22, binding.menuItem23, binding.menuItem24, binding.menuItem25,
                binding.menuItem26, binding.menuItem27};
        for (MenuItemView item : unused) {
            item.setVisibility(View.GONE);
        }
        updateItems();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    private interface Action {
        void run(MainActivity main);
    }

    /** A row that opens something; screens opened here bring the drawer back on return. */
    private void entry(MenuItemView item, int title, @Nullable NavigationEvent event, Action action) {
        item.setMenuTitle(title);
        item.setOnClickListener(v -> {
            MainActivity main = getMainActivity();
            if (main == null) {
                return;
            }
            if (event != null) {
                FirebaseEvents.logClick(event);
            }
            int before = main.getSupportFragmentManager().getBackStackEntryCount();
            action.run(main);
            main.getSupportFragmentManager().executePendingTransactions();
            if (main.getSupportFragmentManager().getBackStackEntryCount() > before) {
                reopen = true;
                main.closeDrawer();
            }
        });
    }

    private void toggle(MenuItemView item, int title) {
        item.setMenuTitle(title);
        item.setMenuMode(MODE_SWITCH);
    }

    @Nullable
    private MainActivity getMainActivity() {
        FragmentActivity activity = getActivity();
        return activity instanceof MainActivity ? (MainActivity) activity : null;
    }

    private PreferencesHelper preferences() {
        return AppContainer.Companion.getInstance().getOrCreatePreferencesHelper(requireContext());
    }

    /** Turning alerts on first explains them when the explanation is still pending. */
    private void onWeatherAlertToggled(boolean checked) {
        if (checked == preferences().isWeatherAlertEnabled()) {
            return;
        }
        FirebaseEvents.logClick(checked ? NavigationEvent.NAVIGATION_WEATHER_ALERT_ON : NavigationEvent.NAVIGATION_WEATHER_ALERT_OFF);
        if (checked && NavWeatherAlertDialog.Companion.showIfPermitted(requireActivity(), this)) {
            return;
        }
        setWeatherAlertEnabled(checked);
    }

    /** The overlay permission screen; back without the permission, the lock screen goes off. */
    private final ActivityResultLauncher<Intent> overlayLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        if (!ForegroundState.hasOverlayPermission(requireContext())) lockScreenOff();
    });

    /**
     * As the settings screen does it (SettingsViewModel.setWidgetsEnabled): the widget service that
     * brings the lock screen follows the setting, and turning it on explains it first: Allow asks
     * for the overlay permission, Cancel turns it off again.
     */
    private void onLockScreenToggled(boolean checked) {
        if (checked == preferences().isLockScreenEnabled()) {
            return;
        }
        settings().setWidgetsEnabled(requireActivity(), checked, () -> {
            ForegroundState.requestOverlayPermission(requireActivity(), overlayLauncher);
            return Unit.INSTANCE;
        }, () -> {
            lockScreenOff();
            return Unit.INSTANCE;
        });
        MainActivity main = getMainActivity();
        if (main != null) {
            main.logLockScreenState();
        }
    }

    private SettingsViewModel settings() {
        return new ViewModelProvider(this, new SettingsViewModelFactory(requireContext())).get(SettingsViewModel.class);
    }

    private void lockScreenOff() {
        settings().setWidgetsEnabled(requireContext(), false, null, null);
        updateItems();
    }

    /** Turning background detection on asks for the background location permission. */
    private void onBackgroundLocationToggled(boolean checked) {
        if (checked == preferences().isBackgroundLocationDetectEnabled(requireContext())) {
            return;
        }
        FirebaseEvents.logClick(checked ? NavigationEvent.NAVIGATION_BACKGROUND_DETECT_LOCATION_ON : NavigationEvent.NAVIGATION_BACKGROUND_DETECT_LOCATION_OFF);
        preferences().setBackgroundLocationDetectEnabled(requireContext(), checked);
        MainActivity main = getMainActivity();
        if (checked && main != null) {
            main.restartPermissionFlow();
        }
    }

    public void setWeatherAlertEnabled(boolean enabled) {
        preferences().setWeatherAlertEnabled(enabled);
        updateItems();
    }

    public void disableWeatherAlert() {
        setWeatherAlertEnabled(false);
    }

    public boolean isLockScreenEnabled() {
        return binding != null ? binding.menuItem13.isToggleChecked() : preferences().isLockScreenEnabled();
    }

    /** Reads the switch rows back from the preferences. */
    public void updateItems() {
        if (binding == null) {
            return;
        }
        PreferencesHelper preferences = preferences();
        binding.menuItem12.setToggleEnable(preferences.isWeatherAlertEnabled());
        binding.menuItem13.setToggleEnable(preferences.isLockScreenEnabled());
        updateBackgroundLocationItems();
    }

    public void updateBackgroundLocationItems() {
        if (binding != null) {
            binding.menuItem14.setToggleEnable(preferences().isBackgroundLocationDetectEnabled(requireContext()));
        }
    }

    /** Called when the permission the background-location row asked for was refused. */
    public void turnOffLocationFeatures() {
        preferences().setBackgroundLocationDetectEnabled(requireContext(), false);
        updateBackgroundLocationItems();
    }

    public void refreshItems() {
        updateItems();
    }

    /** Shows or folds away the list of saved places. */
    public void setExpanded(boolean expanded) {
        if (binding != null) {
            binding.contentFrame.setVisibility(expanded ? View.VISIBLE : View.GONE);
        }
    }

    public void onDrawerOpened() {
        setExpanded(true);
        updateItems();
    }

    public void onDrawerClosed() {
    }

    /** True once after a screen opened from the drawer; MainActivity then opens the drawer again. */
    public boolean shouldReopen() {
        boolean result = reopen;
        reopen = false;
        return result;
    }
}
