/*
 * Shows today's weather for one address in a full-screen overlay started from a background
 * service. The overlay has a clock, a summary, temperatures, an ad slot and buttons that open the
 * main screen. show builds a Dialog only when none is visible and wires its show and dismiss
 * listeners. It then always rebinds the views through setupViews, bindWeather and loadAd, so a
 * repeat call while the dialog is visible just refreshes the content. A TIME_TICK receiver lives
 * from show to dismiss and keeps the clock current in the address's time zone. Every way of
 * closing the dialog ends in onDialogDismissed, which notifies the owner last.
 */
package app.dialog;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.analytics.DailyWeatherNewsDialogEvent;
import app.analytics.FirebaseEvents;
import app.core.ResourceIds;
import app.core.StringRes;
import app.settings3.NotificationFlagHelper;
import app.notifications.DateFormatter;
import app.notifications.WeatherTextFormatter;
import app.notifications.WeatherUtils;
import app.prefs.AppContainer;
import app.ui.binding.DailyWeatherNewsBinding;

import background.BackgroundResolver;

import com.blankj.utilcode.util.ScreenUtils;

import ads.AdManager;
import ads.AdsConfig;

import features.FeatureToggle;

import html.HtmlBuilder;

import ir.zenvedor.havashenasi.data.local.preference.PreferencesHelper;
import ir.zenvedor.havashenasi.services.LockScreenService;
import ir.zenvedor.havashenasi.services.RenvaNixService;
import ir.zenvedor.havashenasisdk.models.Address;
import ir.zenvedor.havashenasisdk.models.weather.Currently;
import ir.zenvedor.havashenasisdk.models.weather.DataDay;
import ir.zenvedor.havashenasisdk.models.weather.WeatherEntity;

import java.util.Arrays;
import java.util.Collection;
import java.util.TimeZone;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;

import styles.WeatherStyles;

import kotlin.math.MathKt;

import logging.AppLogger;
import utils.CollectionUtils;

public final class DailyWeatherNewsDialog extends ScreenTrackingHelper {
    /**
     * Counts the back key events that handleKey receives and drives its hint and dismissal
     * thresholds.
     */
    private int backPressCount;
    private final View.OnClickListener clickListener;
    /**
     * Inflated once in the constructor from the service context. Every show places these same
     * views in its Dialog.
     */
    private final DailyWeatherNewsBinding binding;
    /**
     * Invoked from onDialogDismissed after the tick receiver is removed, so the owner hears of
     * every dismissal path.
     */
    private final Function0<Unit> dismissListener;
    /**
     * Null until the first show. It is replaced by a new Dialog whenever show runs with nothing
     * visible.
     */
    private Dialog dialog;
    private final Lazy<PreferencesHelper> preferences;
    private final RenvaNixService service;
    /**
     * TIME_TICK arrives once a minute. The receiver updates the clock only while the dialog is
     * showing.
     */
    private final BroadcastReceiver timeTickReceiver;
    private final DialogInterface.OnKeyListener keyListener;
    /**
     * Address id put into the main-screen intent. It stays -1 until bindWeather sets it.
     */
    private long addressId;
    /**
     * Offset used for the clock and the hour lookups. It starts as the device's raw offset, which
     * has no daylight-saving part, and bindWeather replaces it with the weather entity's offset.
     */
    private int timeZoneOffset;

    public DailyWeatherNewsDialog(RenvaNixService service, Function0<Unit> dismissListener) {
        super("dailyRenvaNixDialog");
        Intrinsics.checkNotNullParameter(service, "service");
        Intrinsics.checkNotNullParameter(dismissListener, "dismissListener");
        this.service = service;
        this.dismissListener = dismissListener;
        this.addressId = -1;
        DailyWeatherNewsBinding inflate = DailyWeatherNewsBinding.inflate(LayoutInflater.from(service));
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(...)");
        this.binding = inflate;
        this.timeZoneOffset = TimeZone.getDefault().getOffset(System.currentTimeMillis());
        // Fetched from the shared app container the first time bindTemperatures reads it.
        this.preferences = LazyKt.lazy(() -> createPreferences(this));
        BroadcastReceiver newBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Dialog dialog = DailyWeatherNewsDialog.this.dialog;
                if (dialog != null && dialog.isShowing()) {
                    refreshTime();
                }
            }
        };
        this.timeTickReceiver = newBroadcastReceiver;
        // Both listeners are created once and shared by all shows, so clicks and keys always route
        // back to this instance.
        this.clickListener = view -> handleClick(this, view);
        this.keyListener = (dialogInterface, keyCode, keyEvent) -> handleKey(this, dialogInterface, keyCode, keyEvent);
    }

    private static final PreferencesHelper createPreferences(DailyWeatherNewsDialog dailyWeatherNewsDialog) {
        return AppContainer.Companion.getInstance().getOrCreatePreferencesHelper(dailyWeatherNewsDialog.service);
    }

    /**
     * Swallows the exception that unregisterReceiver throws for a receiver that is not registered,
     * so a dismiss without a matching registration does not crash.
     */
    private final void unregisterTickReceiver() {
        try {
            this.service.unregisterReceiver(this.timeTickReceiver);
        } catch (Exception unused) {
        }
    }

    private final void refreshTime() {
        updateClock();
    }

    private final void refreshLockScreen() {
        // The running-service check comes first, so only a lock screen service that already runs
        // is started again, which makes it rebind its data.
        if (CollectionUtils.isServiceRunning(this.service, LockScreenService.class)) {
            LockScreenService.Companion.startLockScreen(this.service);
        }
    }

    /**
     * Maps the clicked view's id to an action, logging that action's analytics event first. OK
     * closes the dialog. Detail opens the main screen with no extra action. The settings text
     * opens it with the daily-news settings action. Any other id does nothing.
     */
    private static final void handleClick(DailyWeatherNewsDialog dailyWeatherNewsDialog, View view) {
        Intrinsics.checkNotNullParameter(dailyWeatherNewsDialog, "this$0");
        if (view == null) {
            return;
        }
        if (view.getId() == ResourceIds.buttonOk) {
            FirebaseEvents.logClick(DailyWeatherNewsDialogEvent.DAILY_WEATHER_NEWS_OK);
            dailyWeatherNewsDialog.dismiss();
        } else if (view.getId() == ResourceIds.buttonDetail) {
            FirebaseEvents.logClick(DailyWeatherNewsDialogEvent.DAILY_WEATHER_NEWS_DETAIL);
            dailyWeatherNewsDialog.openWeatherNews(null);
        } else if (view.getId() == ResourceIds.textSettings) {
            FirebaseEvents.logClick(DailyWeatherNewsDialogEvent.DAILY_WEATHER_NEWS_SETTINGS);
            dailyWeatherNewsDialog.openWeatherNews("ACTION_OPEN_SETTINGS_DAILY_NEWS");
        }
    }

    private final void bindWeather(Address address, WeatherEntity weatherEntity) {
        DataDay dataDay;
        DailyWeatherNewsBinding dailyWeatherNewsBinding = this.binding;
        // The offset and address id are stored before updateClock. That way the clock shows local
        // time at the address and later intents carry the bound id.
        this.timeZoneOffset = weatherEntity.getOffsetMillis();
        Number id = address.getId();
        Intrinsics.checkNotNullExpressionValue(id, "getId(...)");
        this.addressId = id.longValue();
        updateClock();
        dailyWeatherNewsBinding.addressText.setText(address.getAddressName());
        // Hour of day, 0 to 23, at the address's offset, parsed from the "HH" pattern. For
        // example, 21:40 local time gives 21, which selects the forecast icon.
        int parseInt = Integer.parseInt(DateFormatter.INSTANCE.format(System.currentTimeMillis(), weatherEntity.getOffsetMillis(), "HH"));
        // Takes the first daily entry. With no daily block or an empty list, the forecast section
        // and current temperatures are skipped, but the background status below is still set.
        if (weatherEntity.getDaily() == null || CollectionUtils.isEmpty((Collection<?>) weatherEntity.getDaily().getData())) {
            dataDay = null;
        } else {
            dataDay = weatherEntity.getDaily().getData().get(0);
        }
        if (dataDay != null) {
            WeatherTextFormatter weatherTextFormatter = WeatherTextFormatter.INSTANCE;
            String formatTemperature = weatherTextFormatter.formatTemperature(this.service, dataDay.getTemperatureMin(), true);
            String formatTemperature2 = weatherTextFormatter.formatTemperature(this.service, dataDay.getTemperatureMax(), true);
            dailyWeatherNewsBinding.weatherIcon.setImageResource(weatherTextFormatter.getIconResource(dataDay.getIcon(), parseInt));
            TextView textView = dailyWeatherNewsBinding.summaryText;
            Context context = this.service;
            String summary = dataDay.getSummary();
            Intrinsics.checkNotNullExpressionValue(summary, "getSummary(...)");
            textView.setText(weatherTextFormatter.translateSummary(context, summary));
            TextView textView2 = dailyWeatherNewsBinding.temperatureText;
            StringCompanionObject stringCompanionObject = StringCompanionObject.INSTANCE;
            // Joins min and max with " - ". bindTemperatures later writes summaryText and
            // temperatureText again from current conditions, so those later values are what remain
            // on screen.
            String format = String.format("%s - %s", Arrays.copyOf(new Object[]{formatTemperature, formatTemperature2}, 2));
            Intrinsics.checkNotNullExpressionValue(format, "format(...)");
            textView2.setText(format);
            dailyWeatherNewsBinding.addressText.setText(address.getAddressName());
            // setSelected(true) is what lets a TextView with marquee ellipsizing scroll its
            // overflowing text.
            dailyWeatherNewsBinding.addressText.setSelected(true);
            dailyWeatherNewsBinding.humidityText.setSelected(true);
            dailyWeatherNewsBinding.precipitationText.setSelected(true);
            // Re-reads the first daily entry to pass to bindTemperatures alongside the current
            // conditions.
            if (weatherEntity.getDaily() == null || CollectionUtils.isEmpty((Collection<?>) weatherEntity.getDaily().getData())) {
                dataDay = null;
            } else {
                dataDay = weatherEntity.getDaily().getData().get(0);
            }
            Currently currently = weatherEntity.getCurrently();
            Intrinsics.checkNotNullExpressionValue(currently, "getCurrently(...)");
            bindTemperatures(currently, dataDay);
        }
        // Runs whether or not daily data exists, so the background status is always refreshed from
        // the current icon.
        String icon = weatherEntity.getCurrently().getIcon();
        bindWeatherStatus(icon);
    }

    private final PreferencesHelper getPreferences() {
        return this.preferences.getValue();
    }

    private final boolean isDialogShowing() {
        Dialog dialog = this.dialog;
        if (dialog != null) {
            Intrinsics.checkNotNull(dialog);
            if (dialog.isShowing()) {
                return true;
            }
        }
        return false;
    }

    // Back key: a hint on the second press, dismissal on the fourth.
    private static final boolean handleKey(DailyWeatherNewsDialog dailyWeatherNewsDialog, DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
        Intrinsics.checkNotNullParameter(dailyWeatherNewsDialog, "this$0");
        // Key code 4 is KEYCODE_BACK. Returning false leaves each event to the dialog's default
        // handling. Because the dialog is not cancelable, that handling does not close it, so only
        // the count reaching 4 dismisses.
        if (4 == i) {
            dailyWeatherNewsDialog.backPressCount++;
            if (dailyWeatherNewsDialog.backPressCount == 2) {
                CollectionUtils.showToast(dailyWeatherNewsDialog.service, StringRes.backPressHint);
            }
            if (dailyWeatherNewsDialog.backPressCount == 4) {
                dailyWeatherNewsDialog.dismiss();
            }
        }
        return false;
    }

    /**
     * Starts the main activity from the service context. If building or starting the intent fails,
     * the error is logged and the dialog is still dismissed at the end.
     */
    private final void openWeatherNews(String str) {
        refreshLockScreen();
        try {
            Intent createMainIntent = WeatherUtils.INSTANCE.createMainIntent(this.service, this.addressId, "DAILY_NEWS", 0);
            if (str != null) {
                // setAction overwrites any action the intent already carried. Only the settings
                // path from handleClick passes a non-null value.
                createMainIntent.setAction(str);
            }
            createMainIntent.putExtra("extra_open_screen", "dailyRenvaNixScreen");
            this.service.startActivity(createMainIntent);
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.logError(e);
        }
        dismiss();
    }

    private final void registerTickReceiver() {
        try {
            // TIME_TICK can only be received by a receiver registered in code, which is why it is
            // registered here at show time rather than declared statically.
            IntentFilter intentFilter = new IntentFilter("android.intent.action.TIME_TICK");
            RenvaNixService weatherNewsService = this.service;
            BroadcastReceiver broadcastReceiver = this.timeTickReceiver;
            weatherNewsService.registerReceiver(broadcastReceiver, intentFilter);
        } catch (Exception unused) {
        }
    }

    private final void bindWeatherStatus(String str) {
        // Hour at the stored offset is passed with the current icon to the background resolver.
        // The boolean argument is left at its default.
        int parseInt = Integer.parseInt(DateFormatter.INSTANCE.format(System.currentTimeMillis(), this.timeZoneOffset, "HH"));
        BackgroundResolver backgroundResolver = BackgroundResolver.INSTANCE;
        this.binding.background.statusView.setWeatherStatus(backgroundResolver.resolveWeatherStatus(str, parseInt));
    }

    /**
     * Date and time texts are both computed for now at timeZoneOffset. The time pattern comes from
     * buildTimePattern with false as its flag.
     */
    private final void updateClock() {
        this.binding.dateText.setText(DateFormatter.INSTANCE.formatClock(this.service, System.currentTimeMillis(), this.timeZoneOffset));
        this.binding.timeText.setText(DateFormatter.INSTANCE.format(System.currentTimeMillis(), this.timeZoneOffset, WeatherUtils.INSTANCE.buildTimePattern(this.service, false)));
    }

    /**
     * Chooses Celsius-formatted or converted values by the stored preference. The current
     * temperature gets its unit in unitText, while min and max get the degree symbol appended
     * directly. Summary, humidity and precipitation always come from current conditions.
     */
    private final void bindTemperatures(Currently currently, DataDay dataDay) {
        DailyWeatherNewsBinding dailyWeatherNewsBinding = this.binding;
        boolean isTemperatureUnitCelsius = getPreferences().isTemperatureUnitCelsius();
        String string = this.service.getString(StringRes.degreeSymbol);
        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        TextView textView = dailyWeatherNewsBinding.summaryText;
        WeatherTextFormatter weatherTextFormatter = WeatherTextFormatter.INSTANCE;
        Context context = this.service;
        String summary = currently.getSummary();
        Intrinsics.checkNotNullExpressionValue(summary, "getSummary(...)");
        textView.setText(weatherTextFormatter.translateSummary(context, summary));
        // With Celsius on, values pass through convertTemperature and unitText shows the Celsius label.
        // Otherwise the rounded raw values supply the numbers and unitText shows the
        // Fahrenheit label.
        if (isTemperatureUnitCelsius) {
            dailyWeatherNewsBinding.temperatureText.setText(String.valueOf(weatherTextFormatter.convertTemperature(currently.getTemperature())));
            dailyWeatherNewsBinding.unitText.setText(this.service.getString(StringRes.celsiusUnit));
            if (dataDay != null) {
                TextView textView2 = dailyWeatherNewsBinding.minTemperatureText;
                StringCompanionObject stringCompanionObject = StringCompanionObject.INSTANCE;
                Object[] objArr = {String.valueOf(weatherTextFormatter.convertTemperature(dataDay.getTemperatureMin())), string};
                // "%s%s" joins a value and the degree symbol with nothing between them, so 12
                // becomes "12" followed by that symbol.
                String format = String.format("%s%s", Arrays.copyOf(objArr, objArr.length));
                Intrinsics.checkNotNullExpressionValue(format, "format(...)");
                textView2.setText(format);
                TextView textView3 = dailyWeatherNewsBinding.maxTemperatureText;
                Object[] objArr2 = {String.valueOf(weatherTextFormatter.convertTemperature(dataDay.getTemperatureMax())), string};
                String format2 = String.format("%s%s", Arrays.copyOf(objArr2, objArr2.length));
                Intrinsics.checkNotNullExpressionValue(format2, "format(...)");
                textView3.setText(format2);
            }
        } else {
            dailyWeatherNewsBinding.temperatureText.setText(String.valueOf(MathKt.roundToInt(currently.getTemperature())));
            dailyWeatherNewsBinding.unitText.setText(this.service.getString(StringRes.fahrenheitUnit));
            if (dataDay != null) {
                TextView textView4 = dailyWeatherNewsBinding.minTemperatureText;
                StringCompanionObject stringCompanionObject2 = StringCompanionObject.INSTANCE;
                Object[] objArr3 = {String.valueOf(MathKt.roundToInt(dataDay.getTemperatureMin())), string};
                String format3 = String.format("%s%s", Arrays.copyOf(objArr3, objArr3.length));
                Intrinsics.checkNotNullExpressionValue(format3, "format(...)");
                textView4.setText(format3);
                TextView textView5 = dailyWeatherNewsBinding.maxTemperatureText;
                Object[] objArr4 = {String.valueOf(MathKt.roundToInt(dataDay.getTemperatureMax())), string};
                String format4 = String.format("%s%s", Arrays.copyOf(objArr4, objArr4.length));
                Intrinsics.checkNotNullExpressionValue(format4, "format(...)");
                textView5.setText(format4);
            }
        }
        dailyWeatherNewsBinding.humidityText.setText(weatherTextFormatter.formatHumidity(this.service, currently.getHumidity(), true));
        dailyWeatherNewsBinding.precipitationText.setText(weatherTextFormatter.formatPrecipProbability(currently.getPrecipProbability()));
    }

    private final void setupViews() {
        DailyWeatherNewsBinding dailyWeatherNewsBinding = this.binding;
        ViewGroup.LayoutParams layoutParams = dailyWeatherNewsBinding.container.getLayoutParams();
        if (layoutParams != null) {
            Intrinsics.checkNotNull(layoutParams);
            // Makes the container 64 pixels narrower than the screen width reported by
            // ScreenUtils. The step is skipped when the view has no layout params yet.
            layoutParams.width = ScreenUtils.getScreenWidth() - 64;
            dailyWeatherNewsBinding.container.setLayoutParams(layoutParams);
        }
        // The turn-off link shows only while the helper says its limit is not reached. show calls
        // incrementTurnOffCount each time it creates a new dialog.
        if (NotificationFlagHelper.instance.isTurnOffLimitNotReached(this.service)) {
            dailyWeatherNewsBinding.settingsText.setVisibility(0);
            HtmlBuilder htmlBuilder = new HtmlBuilder();
            // Prompt text in white (-1 is opaque white), a space, then the settings label in bold
            // blue.
            htmlBuilder.beginSpan().color(-1).text(this.service.getString(StringRes.turnOffPrompt)).endSpan().append(" ");
            htmlBuilder.beginBold().beginSpan().color(Color.parseColor("#319CFF")).text(this.service.getString(StringRes.settingsLink)).endSpan();
            // API 24 and later use the Html.fromHtml overload with flags. Older versions only have
            // the single-argument form.
            if (Build.VERSION.SDK_INT >= 24) {
                dailyWeatherNewsBinding.settingsText.setText(Html.fromHtml(htmlBuilder.toString(), 0));
            } else {
                dailyWeatherNewsBinding.settingsText.setText(Html.fromHtml(htmlBuilder.toString()));
            }
        } else {
            // 8 is GONE, so the hidden link takes no layout space; the 0 above is VISIBLE.
            dailyWeatherNewsBinding.settingsText.setVisibility(8);
        }
        dailyWeatherNewsBinding.firstButton.setOnClickListener(this.clickListener);
        dailyWeatherNewsBinding.secondButton.setOnClickListener(this.clickListener);
        dailyWeatherNewsBinding.settingsText.setOnClickListener(this.clickListener);
        dailyWeatherNewsBinding.addressText.setSelected(true);
    }

    private static final void onDialogShown(DailyWeatherNewsDialog dailyWeatherNewsDialog, DialogInterface dialogInterface) {
        Intrinsics.checkNotNullParameter(dailyWeatherNewsDialog, "this$0");
        // The tick receiver is registered only once the dialog is actually on screen.
        dailyWeatherNewsDialog.registerTickReceiver();
    }

    private static final void onDialogDismissed(DailyWeatherNewsDialog dailyWeatherNewsDialog, DialogInterface dialogInterface) {
        Intrinsics.checkNotNullParameter(dailyWeatherNewsDialog, "this$0");
        // Runs for every dismissal: the inherited trackClose first, then receiver removal,
        // then the owner's listener.
        dailyWeatherNewsDialog.trackClose();
        dailyWeatherNewsDialog.unregisterTickReceiver();
        dailyWeatherNewsDialog.dismissListener.invoke();
    }

    private final void loadAd() {
        // Ads load only when the ad config is enabled and the feature toggle is off.
        if (AdsConfig.getInstance().isEnabled() && !FeatureToggle.INSTANCE.isEnabled()) {
            AdManager.getInstance().loadAd(this.binding.adContainer);
        }
    }

    /**
     * Acts only on a visible dialog. The cleanup itself happens in the dismiss listener.
     */
    public final void dismiss() {
        if (isDialogShowing()) {
            Dialog dialog = this.dialog;
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }

    /**
     * A new Dialog is built only when none is visible. The view setup, binding and ad load after
     * the if run on every call, so showing again with new data updates the open dialog.
     */
    public final void show(Address address, WeatherEntity weatherEntity) {
        Intrinsics.checkNotNullParameter(address, "address");
        Intrinsics.checkNotNullParameter(weatherEntity, "weatherEntity");
        if (!isDialogShowing()) {
            // The Dialog is created with the service as its context, so it needs an overlay window
            // type to appear outside any activity.
            Dialog dialog = new Dialog(this.service, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
            // Feature 1 is FEATURE_NO_TITLE.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            this.backPressCount = 0;
            if (this.binding.getRoot().getParent() instanceof ViewGroup) {
                ((ViewGroup) this.binding.getRoot().getParent()).removeView(this.binding.getRoot());
            }
            dialog.setContentView(this.binding.getRoot());
            dialog.setOnKeyListener(this.keyListener);
            Window window = dialog.getWindow();
            if (window != null) {
                // Transparent window background, so only the layout's own container is drawn.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // TYPE_APPLICATION_OVERLAY is what API 26 and later require. Older versions use
                // TYPE_SYSTEM_ALERT. Both need the overlay permission.
                if (Build.VERSION.SDK_INT >= 26) {
                    window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
                } else {
                    window.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                }
                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                layoutParams.copyFrom(window.getAttributes());
                // Full width (-1, MATCH_PARENT), height wrapping the content (-2, WRAP_CONTENT),
                // centred (17, CENTER).
                layoutParams.width = -1;
                layoutParams.height = -2;
                layoutParams.gravity = Gravity.CENTER;
                window.setAttributes(layoutParams);
            }
            // Stored before show() so that isDialogShowing and the listeners refer to this new
            // instance.
            this.dialog = dialog;
            dialog.setOnShowListener(dialogInterface -> onDialogShown(this, dialogInterface));
            Dialog dialog2 = this.dialog;
            if (dialog2 != null) {
                dialog2.setOnDismissListener(dialogInterface -> onDialogDismissed(this, dialogInterface));
            }
            Dialog dialog3 = this.dialog;
            if (dialog3 != null) {
                dialog3.show();
            }
            // Runs once per newly created dialog: the inherited trackOpen, then the helper
            // records the show and increments its turn-off count.
            trackOpen();
            NotificationFlagHelper.instance.markFlagShown(this.service);
            NotificationFlagHelper.instance.incrementTurnOffCount(this.service);
        }
        setupViews();
        bindWeather(address, weatherEntity);
        loadAd();
        // Set on every call, including refreshes of a dialog that is already open.
        AdsConfig.getInstance().setDialogShown(true);
    }
}
