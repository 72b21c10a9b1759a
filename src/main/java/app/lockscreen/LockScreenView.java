/*
 * Shows a full-screen lock screen as an overlay window owned by a LockScreenService, with clock,
 * current weather, daily details and an hourly list. show inflates a fresh binding, wires the
 * swipe-to-unlock layout, adds the root to the WindowManager and registers a per-minute time
 * receiver; hide reverses these steps. The isShown flag gates later updates: bindWeather,
 * showAddress and updateAddress change the screen only while it is shown, and the weather and
 * address updates also wait until the swipe layout is closed. The settings dialog, preferences and
 * time pattern are built lazily on first use.
 */
package app.lockscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ScreenUtils;
import com.daimajia.swipe.SwipeLayout;
import com.weathertheme.theme.customview.themeview.ThemeBackgroundView;

import app.locale.LocaleHelper;

import app.analytics.FirebaseEvents;
import app.analytics.LockScreenEvent;
import app.analytics.ScreenViewTimer;
import app.core.ResourceIds;
import app.core.StringRes;
import app.dialog.LockScreenSettingsDialog;
import app.notifications.DateFormatter;
import app.notifications.WeatherTextFormatter;
import app.notifications.WeatherUtils;
import app.prefs.AppContainer;
import app.ui.binding.LockScreenBackgroundBinding;
import app.ui.binding.LockScreenBinding;
import app.ui.binding.TextGroupBinding;

import background.BackgroundResolver;

import ir.zenvedor.havashenasi.data.local.preference.PreferencesHelper;
import ir.zenvedor.havashenasi.services.LockScreenService;
import ir.zenvedor.havashenasisdk.models.Address;
import ir.zenvedor.havashenasisdk.models.weather.Currently;
import ir.zenvedor.havashenasisdk.models.weather.DataDay;
import ir.zenvedor.havashenasisdk.models.weather.WeatherEntity;

import extensions.ViewExtensions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.TimeZone;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.math.MathKt;

import hourly.HourlyAdapter;

import logging.AppLogger;
import utils.CollectionUtils;
import utils.PreferenceUtils;

public final class LockScreenView {

	/**
	 * Built on the first getViewModel call, which happens when settings are opened or when hide
	 * dismisses the dialog.
	 */
	private final Lazy<LockScreenSettingsDialog> viewModel;
	private final Lazy<PreferencesHelper> preferences;
	private final Lazy<String> dateFormat;

	/**
	 * Started at the top of every show, and stopped in hide only when the screen was shown.
	 */
	private final ScreenViewTimer logger;

	/**
	 * True between a successful window add in show and a successful removal in hide; the tick
	 * receiver and update methods check it before touching views.
	 */
	private boolean isShown;
	private final WindowManager windowManager;
	private final LockScreenService service;
	/**
	 * Last address bound while shown; openLocationDetail sends its id, or -1 when none has been
	 * set.
	 */
	private Address address;

	/**
	 * Replaced by a newly inflated binding on every show made while not shown, so views and
	 * listeners from earlier shows are not reused.
	 */
	private LockScreenBinding binding;
	/**
	 * Offset in milliseconds used for every displayed time. It starts as the device's raw offset
	 * and bindWeather replaces it with the weather entity's offset.
	 */
	private int timeZoneOffset;

	private final BroadcastReceiver timeTickReceiver;

	public LockScreenView(LockScreenService service, WindowManager windowManager) {
		this.service = service;
		this.windowManager = windowManager;
		LockScreenBinding binding = LockScreenBinding.inflate(LayoutInflater.from(service));
		this.binding = binding;
		this.timeZoneOffset = TimeZone.getDefault().getOffset(System.currentTimeMillis());

		// Each lazy block runs on its first getValue, after the constructor has set service, which
		// getService returns.
		this.preferences = LazyKt.lazy(new Function0<PreferencesHelper>() {
			@Override
			public PreferencesHelper invoke() {
				return AppContainer.Companion.getInstance()
						.getOrCreatePreferencesHelper(getService());
			}
		});

		this.dateFormat = LazyKt.lazy(new Function0<String>() {
			@Override
			public String invoke() {
				return WeatherUtils.INSTANCE.getTimePattern(getService());
			}
		});

		// TIME_TICK arrives once a minute; ticks received while isShown is false are ignored.
		this.timeTickReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (isShown) {
					updateTime();
				}
			}
		};

		this.logger = new ScreenViewTimer("lockScreen");

		this.viewModel = LazyKt.lazy(new Function0<LockScreenSettingsDialog>() {
			@Override
			public LockScreenSettingsDialog invoke() {
				return new LockScreenSettingsDialog(getService());
			}
		});
	}

	/**
	 * Logs the event, starts the main screen for the current address, then asks the service to
	 * dismiss the lock screen.
	 */
	private static final void onAddLocationClick(LockScreenView lockScreenView, View it) {
		FirebaseEvents.logClick(LockScreenEvent.LOCK_SCREEN_ADD_LOCATION);
		lockScreenView.openLocationDetail();
		lockScreenView.service.stopLockScreenService();
	}

	/**
	 * unregisterReceiver throws if the receiver is not registered; swallowing that lets hide go on
	 * to the dialog and isShown steps.
	 */
	private final void unregisterTimeReceiver() {
		try {
			service.unregisterReceiver(timeTickReceiver);
		} catch (Exception ignored) {
		}
	}

	/**
	 * The icon depends on the location's local hour from timeZoneOffset, so the offset must be set
	 * first; the summary uses the localized context.
	 */
	private final void bindCurrently(LockScreenBinding binding, Currently currently) {
		int hourOfDay = DateFormatter.INSTANCE.getHourOfDay(timeZoneOffset);
		binding.ivWeatherIcon.setImageResource(WeatherTextFormatter.INSTANCE.getIconResource(currently.getIcon(), hourOfDay));
		binding.tvSummary.setText(WeatherTextFormatter.INSTANCE.translateSummary(
				LocaleHelper.INSTANCE.wrapContext(service),
				currently.getSummary()));
	}

	/**
	 * Static accessor so HeightLayoutListener can reach the current binding's background view.
	 */
	public static final LockScreenBinding getBinding(LockScreenView lockScreenView) {
		return lockScreenView.binding;
	}

	/**
	 * Repeat count -1 is Animation.INFINITE and mode 2 is Animation.REVERSE, so alpha pulses
	 * between 1.0 and 0.4, one second each way.
	 */
	private final AlphaAnimation createBlinkAnimation() {
		AlphaAnimation anim = new AlphaAnimation(1.0F, 0.4F);
		anim.setDuration(1000L);
		anim.setInterpolator(new LinearInterpolator());
		anim.setRepeatCount(-1);
		anim.setRepeatMode(2);
		return anim;
	}

	private final LockScreenSettingsDialog getViewModel() {
		return viewModel.getValue();
	}

	private final PreferencesHelper getPreferences() {
		return preferences.getValue();
	}

	private final String getDateFormat() {
		return dateFormat.getValue();
	}

	private final View getRootView() {
		FrameLayout root = binding.getRoot();
		return root;
	}

	/**
	 * Attaches to the current binding's buttons, so it must run after show has inflated the
	 * binding that goes into the window.
	 */
	private final void setClickListeners() {
		LockScreenBinding b = binding;
		LockScreenView lockScreenView = LockScreenView.this;
		b.btnOpenApp.setOnClickListener((v) -> onOpenAppClick(lockScreenView, v));
		b.btnSetting.setOnClickListener((v) -> onSettingClick(lockScreenView, v));
		b.btnUnlock.setOnClickListener((v) -> onUnlockClick(lockScreenView, v));
	}

	/**
	 * Same steps as the add-location click, with a different event logged.
	 */
	private static final void onOpenAppClick(LockScreenView lockScreenView, View it) {
		FirebaseEvents.logClick(LockScreenEvent.LOCK_SCREEN_OPEN_APP);
		lockScreenView.openLocationDetail();
		lockScreenView.service.stopLockScreenService();
	}

	private static final void onSettingClick(LockScreenView lockScreenView, View it) {
		FirebaseEvents.logClick(LockScreenEvent.LOCK_SCREEN_SETTING);
		lockScreenView.getViewModel().show();
	}

	private static final void onUnlockClick(LockScreenView lockScreenView, View it) {
		FirebaseEvents.logClick(LockScreenEvent.LOCK_SCREEN_UNLOCK);
		lockScreenView.service.stopLockScreenService();
	}

	/**
	 * Uses the service as the context that starts the activity; a null address or id passes -1 as
	 * the location id.
	 */
	private final void openLocationDetail() {
		Context context = service;
		WeatherUtils weatherUtils = WeatherUtils.INSTANCE;
		Address address = this.address;
		Long id = address != null ? address.getId() : null;
		// Started from the service, so the activity needs a task of its own.
		context.startActivity(weatherUtils.createMainIntent(
				context,
				id == null ? -1L : id,
				"LOCK_SCREEN",
				Intent.FLAG_ACTIVITY_NEW_TASK
		));
	}

	/**
	 * TIME_TICK reaches only receivers registered at runtime. Registration failures are ignored,
	 * so the clock then changes only when a bind calls updateTime.
	 */
	private final void registerTimeReceiver() {

		try {
			IntentFilter filter = new IntentFilter("android.intent.action.TIME_TICK");
			service.registerReceiver(timeTickReceiver, filter);
		} catch (Exception ignored) {
		}

	}

	/**
	 * Formats the current time in the location's zone as a two-digit hour and parses it, so "07"
	 * gives 7, which picks the background together with the icon.
	 */
	private final void updateBackground(String icon) {
		int hour = Integer.parseInt(DateFormatter.INSTANCE.format(
				System.currentTimeMillis(),
				timeZoneOffset,
				"HH"
		));
		LockScreenBackgroundBinding backgroundBinding = binding.layoutBackground;
		if (backgroundBinding != null &&
				backgroundBinding.ivBackground != null) {
			backgroundBinding.ivBackground.setWeatherStatus(
					BackgroundResolver.INSTANCE.resolveWeatherStatus(icon, hour));
		}
	}

	/**
	 * Rewrites the date line, the clock and the AM/PM label from the current time in
	 * timeZoneOffset; it runs on every tick and on each bind.
	 */
	private final void updateTime() {
		binding.tvDate.setText(DateFormatter.INSTANCE.formatClock(
				service,
				System.currentTimeMillis(),
				timeZoneOffset
		));
		DateFormatter dateFormatter = DateFormatter.INSTANCE;
		binding.layoutClock.tvTime.setText(dateFormatter.format(
				System.currentTimeMillis(),
				timeZoneOffset,
				WeatherUtils.INSTANCE.buildTimePattern(service, false)
		));
		// Read through AppContainer on every call rather than through the lazy preferences field.
		boolean isTimeFormatEnabled = AppContainer.Companion.getInstance()
				.getOrCreatePreferencesHelper(service)
				.isTimeFormatEnabled();
		TextView amPmView = binding.layoutClock.tvAmPm;
		// The AM/PM label is visible and filled only when isTimeFormatEnabled returns false.
		ViewExtensions.setVisible(amPmView, !isTimeFormatEnabled);
		if (!isTimeFormatEnabled) {
			binding.layoutClock.tvAmPm.setText(dateFormatter.format(
					System.currentTimeMillis(),
					timeZoneOffset,
					"a"));
		}
	}

	/**
	 * Fills the temperature views in the unit chosen in preferences, then fills the detail group.
	 * Fields that come from dailyData are skipped when it is null; currently is always
	 * dereferenced.
	 */
	private final void bindDetails(Currently currently, DataDay dailyData) {
		boolean isCelsius = getPreferences().isTemperatureUnitCelsius();
		String temperatureUnit = service.getString(StringRes.temperatureSuffix);
		// bindCurrently runs only when daily data exists, the same condition under which
		// bindWeather calls it.
		if (dailyData != null) {
			LockScreenView.this.bindCurrently(binding, currently);
		}
		if (isCelsius) {
			binding.tvTemperature.setText(String.valueOf(
					WeatherTextFormatter.INSTANCE.convertTemperature(currently.getTemperature())));
			binding.tvTemperatureUnit.setText(service.getString(StringRes.temperatureUnitCelsius));
			if (dailyData != null) {
				TextView temperatureView = binding.tvTemperatureMin;
				// Joins the value and the suffix string with nothing between them; copyOf with
				// length 2 passes the same two arguments unchanged.
				String formatted = String.format("%s%s", Arrays.copyOf(new Object[]{String.valueOf(
						WeatherTextFormatter.INSTANCE.convertTemperature(dailyData.getTemperatureMin())), temperatureUnit}, 2));
				temperatureView.setText(formatted);
				temperatureView = binding.tvTemperatureMax;
				formatted = String.format("%s%s", Arrays.copyOf(new Object[]{String.valueOf(
						WeatherTextFormatter.INSTANCE.convertTemperature(dailyData.getTemperatureMax())), temperatureUnit}, 2));
				temperatureView.setText(formatted);
			}
		} else {
			// This branch rounds the raw values and shows the Fahrenheit unit string; the daily
			// min and max use the same call.
			binding.tvTemperature.setText(String.valueOf(
					MathKt.roundToInt(currently.getTemperature())));
			binding.tvTemperatureUnit.setText(service.getString(StringRes.temperatureUnitFahrenheit));
			if (dailyData != null) {
				TextView temperatureView = binding.tvTemperatureMin;
				String formatted = String.format("%s%s", Arrays.copyOf(new Object[]{String.valueOf(MathKt.roundToInt(dailyData.getTemperatureMin())), temperatureUnit}, 2));
				temperatureView.setText(formatted);
				temperatureView = binding.tvTemperatureMax;
				formatted = String.format("%s%s", Arrays.copyOf(new Object[]{String.valueOf(MathKt.roundToInt(dailyData.getTemperatureMax())), temperatureUnit}, 2));
				temperatureView.setText(formatted);
			}
		}

		Context localizedContext = LocaleHelper.INSTANCE.wrapContext(service);
		TextGroupBinding details = binding.layoutDetails;
		details.tvPrecipProbability.setText(WeatherTextFormatter.INSTANCE.formatPrecipProbability(currently.getPrecipProbability()));
		TextView windSpeedView = details.tvWindSpeed;
		CharSequence windSpeed = WeatherTextFormatter.INSTANCE.formatWindSpeed(localizedContext, currently.getWindSpeed(), true);
		windSpeedView.setText(windSpeed);
		details.tvHumidity.setText(WeatherTextFormatter.INSTANCE.formatHumidity(localizedContext, currently.getHumidity(), true));
		if (dailyData != null) {
			details.tvUvIndex.setText(WeatherTextFormatter.INSTANCE.formatUvIndex(localizedContext, dailyData.getUvIndex()));
			// Sunrise and sunset are multiplied by 1000, treating the stored times as seconds, and
			// are formatted as milliseconds with the lazily loaded time pattern.
			details.tvSunrise.setText(DateFormatter.INSTANCE.format(
					dailyData.getSunriseTime() * 1000L,
					timeZoneOffset,
					getDateFormat()
			));
			details.tvSunset.setText(DateFormatter.INSTANCE.format(
					dailyData.getSunsetTime() * 1000L,
					timeZoneOffset,
					getDateFormat()
			));
		}

	}

	/**
	 * Shows the weather content, hides the empty state and wires the add-location button on the
	 * current binding.
	 */
	public final void showContent() {
		ConstraintLayout contentView = binding.contentView;
		ViewExtensions.show(contentView);
		LinearLayout containerEmpty = binding.containerEmpty;
		ViewExtensions.hide(containerEmpty);
		binding.btnAddLocation.setOnClickListener((v) -> onAddLocationClick(LockScreenView.this, v));
	}

	/**
	 * The address and its name are stored only while shown, but the weather group, container and
	 * clock are updated in either case.
	 */
	public final void showAddress(Address address) {
		if (isShown) {
			this.address = address;
			binding.tvAddressName.setText(address.getAddressName());
		}

		Group groupWeatherData = binding.groupWeatherData;
		ViewExtensions.show(groupWeatherData);
		View container = binding.container;
		ViewExtensions.hide(container);
		updateTime();
	}

	/**
	 * Synchronized on this, like the window add in show. The steps run in order; if removeView
	 * throws, the rest is skipped, isShown stays true and the error is only logged.
	 */
	public final void hide() {
		synchronized (this) {
			try {
				if (isShown) {
					logger.stop();
					windowManager.removeView(getRootView());
					unregisterTimeReceiver();
					getViewModel().dismissDialog();
					isShown = false;
				}
			} catch (Exception e) {
				AppLogger.logError(e);
			}

		}
	}

	public final LockScreenService getService() {
		return service;
	}

	/**
	 * Applies only while shown with the swipe layout closed; it then switches to the empty-state
	 * container and shows the address name.
	 */
	public final void updateAddress(Address address) {
		if (isShown) {
			if (binding.swipeLayout.getOpenStatus() == SwipeLayout.Status.Close) {
				this.address = address;
				ConstraintLayout contentView = binding.contentView;
				ViewExtensions.hide(contentView);
				LinearLayout containerEmpty = binding.containerEmpty;
				ViewExtensions.show(containerEmpty);
				binding.tvAddressName.setText(address.getAddressName());
			}
		}
	}

	/**
	 * Ignored unless shown with the swipe layout closed. Sets the location's offset first so the
	 * clock, icon and times all use it. Then it binds today's data, the background and the hourly
	 * list, and finally sizes the content area in portrait.
	 */
	public final void bindWeather(Address address, WeatherEntity weatherEntity) {
		if (isShown &&
				binding.swipeLayout.getOpenStatus() == SwipeLayout.Status.Close) {
			this.address = address;
			Context localizedContext = LocaleHelper.INSTANCE.wrapContext(service);
			timeZoneOffset = weatherEntity.getOffsetMillis();
			updateTime();
			binding.tvTitle.setText(localizedContext.getString(StringRes.lockScreenTitle));
			Currently currently = weatherEntity.getCurrently();
			DataDay dailyData = null;
			// The first daily entry is used as today's; a null or empty daily list leaves
			// dailyData null and skips the summary and detail binding.
			if (weatherEntity.getDaily() != null &&
					!CollectionUtils.isEmpty(weatherEntity.getDaily().getData())) {
				dailyData = weatherEntity.getDaily().getData().get(0);
			}

			if (dailyData != null) {
				String minTemp = WeatherTextFormatter.INSTANCE.formatTemperatureWithUnit(localizedContext, dailyData.getTemperatureMin(), true);
				String maxTemp = WeatherTextFormatter.INSTANCE.formatTemperatureWithUnit(localizedContext, dailyData.getTemperatureMax(), true);
				LockScreenView.this.bindCurrently(binding, currently);
				TextView temperatureView = binding.tvTemperature;
				String temperatureRange = String.format("%s - %s", Arrays.copyOf(new Object[]{minTemp, maxTemp}, 2));
				temperatureView.setText(temperatureRange);
				binding.tvAddressName.setText(address.getAddressName());
				binding.tvAddressName.setSelected(true);
				// Runs after the range is written, and its own write to tvTemperature replaces
				// that text with the current temperature.
				bindDetails(currently, dailyData);
			}

			updateBackground(currently.getIcon());
			RecyclerView hourlyList = binding.rvHourly;
			HourlyAdapter adapter = new HourlyAdapter(localizedContext);
			// The adapter gets its own copy of the hourly list and the same offset; getHourly is
			// always dereferenced here.
			adapter.updateHours(new ArrayList<>(weatherEntity.getHourly().getData()), timeZoneOffset);
			hourlyList.setAdapter(adapter);
			binding.container.setVisibility(View.VISIBLE);
			int w = ScreenUtils.getScreenWidth();
			int h = ScreenUtils.getScreenHeight();
			// Only portrait screens, where height exceeds width, adjust the content height.
			if (h > w) {
				Integer contentHeight = PreferenceUtils.getInt(binding.rvHourly.getContext(), "pref_lock_screen_content_height", -1);
				// -1 is the default when no height was saved. A positive stored value is reused;
				// otherwise a one-shot HeightLayoutListener measures and saves one after layout.
				if (contentHeight.intValue() > 0) {
					binding.layoutContent.getLayoutParams().height = contentHeight;
				} else {
					binding.rvHourly.getViewTreeObserver().addOnGlobalLayoutListener(new HeightLayoutListener(binding, this));
				}
			}
		}
	}

	/**
	 * Starting the timer runs on every call. When already shown, everything after it is skipped,
	 * including inflating a new binding, the window add, click listeners and receiver registration.
	 */
	public final void show() {

		logger.start();
		if (isShown) {
			return;
		}
		LockScreenBinding binding = LockScreenBinding.inflate(LayoutInflater.from(service));
		this.binding = binding;
		binding.tvAddressName.setSelected(true);

		LockScreenBackgroundBinding backgroundBinding = binding.layoutBackground;
		ThemeBackgroundView backgroundView = backgroundBinding.ivBackground;
		backgroundView.setup(true);

		binding.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
		SwipeLayout swipe = binding.swipeLayout;
		// Both horizontal edges pull out the same bottom view; top and bottom swipes are disabled
		// below, so only left and right drags unlock.
		swipe.addDrag(SwipeLayout.DragEdge.Left, swipe.findViewById(ResourceIds.swipeBottomView));
		SwipeLayout swipe1 = binding.swipeLayout;
		swipe1.addDrag(SwipeLayout.DragEdge.Right, swipe1.findViewById(ResourceIds.swipeBottomView));

		binding.swipeLayout.setTopSwipeEnabled(false);

		AlphaAnimation anim = createBlinkAnimation();
		binding.viewBlinkFirst.startAnimation(anim);

		AlphaAnimation anim2 = createBlinkAnimation();
		binding.viewBlinkSecond.startAnimation(anim2);

		binding.swipeLayout.setBottomSwipeEnabled(false);
		binding.swipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {

			@Override
			public void onStartOpen(SwipeLayout swipeLayout) {
			}

			@Override
			public void onStartClose(SwipeLayout swipeLayout) {
			}

			@Override
			public void onUpdate(SwipeLayout swipeLayout, int leftOffset, int topOffset) {
				// Fades the content out as it is dragged towards either side.
				float alpha = (float) (leftOffset > 0 ? 500 - leftOffset : leftOffset + 500) / 500;
				// Alpha falls linearly over 500 px of drag: leftOffset 200 gives (500 - 200) / 500
				// = 0.6, and -100 gives 400 / 500 = 0.8.
				binding.layoutForeground.setAlpha(alpha);
			}

			@Override
			public void onHandRelease(SwipeLayout swipeLayout, float velocityX, float velocityY) {
			}

			@Override
			public void onOpen(SwipeLayout swipeLayout) {
				// Logs a swipe-unlock event and asks the service to dismiss the lock screen.
				FirebaseEvents.logClick(LockScreenEvent.LOCK_SCREEN_SWIPE_UNLOCK);
				getService().stopLockScreenService();
			}

			@Override
			public void onClose(SwipeLayout swipeLayout) {

				// Restores full opacity after the drag fade.
				binding.layoutForeground.setAlpha(1F);
			}
		});

		if (isShown) {
			return;
		} else {
			// Shares the lock on this with hide, so adding and removing the window do not
			// interleave.
			synchronized (this) {
				try {
					// TYPE_APPLICATION_OVERLAY is the overlay type from Android O on, with
					// TYPE_SYSTEM_ALERT used before that; the window fills the screen and is
					// translucent.
					int overlayType = android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
					WindowManager.LayoutParams params = new WindowManager.LayoutParams(
							WindowManager.LayoutParams.MATCH_PARENT,
							WindowManager.LayoutParams.MATCH_PARENT,
							overlayType,
							WindowManager.LayoutParams.FLAG_FULLSCREEN,
							PixelFormat.TRANSLUCENT);

					params.gravity = Gravity.CENTER;
					windowManager.addView(getRootView(), params);

					// Lays the content out behind the status and navigation bars and hides
					// navigation in sticky immersive mode.
					getRootView().setSystemUiVisibility(
							View.SYSTEM_UI_FLAG_LAYOUT_STABLE
									| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
									| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
									| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
									| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
					);

					setClickListeners();
					registerTimeReceiver();


					// Set last, so a failure in any step above leaves isShown false and only logs
					// the error.
					isShown = true;
				} catch (Exception e) {
					AppLogger.logError(e);
				}

			}
		}
	}
}
