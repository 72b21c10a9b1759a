/*
 * Shows a settings dialog for temperature, time format, date format, wind speed, visibility,
 * pressure and precipitation units, and writes the choices to PreferencesHelper only when Done is
 * pressed. show builds a full-width window around the binding's view, populateValues seeds the
 * toggles and rows from the stored preferences, and setupViews wires the listeners. The two
 * toggles write straight into the celsius and use24Hour fields. Each row instead opens a picker
 * whose selected-callback keeps the choice as a pending string and refreshes the row's label.
 * saveChanges compares every pending value with the stored one, writes only the values that
 * differ, posts one event listing them and refreshes widgets.
 */
package app.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.ScreenUtils;

import app.analytics.AnalyticsEvent;
import app.analytics.FirebaseEvents;
import app.analytics.UnitSettingEvent;
import app.core.ResourceIds;
import app.core.StringRes;
import app.events.AppEvent;
import app.format.DateFormatOptions;
import app.model.LengthUnit;
import app.model.PressureUnit;
import app.model.SpeedUnit;
import app.model.WindSpeedUnit;
import app.notifications.WeatherUtils;
import app.prefs.AppContainer;
import app.selection2.SingleChoiceAdapter;
import app.ui.binding.UnitSettingDialogBinding;
import app.util.ActivityExtensions;
import app.widget.WidgetUtils;

import utils.CollectionUtils;

import ir.zenvedor.havashenasi.data.local.preference.PreferencesHelper;
import events.EventSettings;
import events.MessageEvent;

import ir.zenvedor.havashenasi.services.WidgetsControllerService;

import java.util.ArrayList;
import java.util.List;

import listener.ValueChangedListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The binding is inflated once in the constructor and every call to show reuses the same root
 * view, so any state left on its views stays for the life of this instance.
 */
public final class UnitSettingDialog extends BaseDialog {

    private final UnitSettingDialogBinding binding;
    private final PreferencesHelper preferences;

    /**
     * Working copies of the two toggles. populateValues seeds them from preferences, the toggle
     * listeners change them, and saveChanges compares them with the stored values. Unlike the
     * string fields they have no "unchanged" marker, because a boolean always holds a value.
     */
    private boolean use24Hour;
    private boolean celsius;

    // pending selections; an empty value means the unit was not changed
    private String dateFormat = "";
    private String windSpeedUnit = "";
    private String visibilityUnit = "";
    private String pressureUnit = "";
    private String precipitationUnit = "";

    /**
     * The preferences helper comes from the shared AppContainer instance. The binding uses the
     * activity's layout inflater. Nothing is displayed until show is called.
     */
    public UnitSettingDialog(FragmentActivity appCompatActivity) {
        super(appCompatActivity);

        preferences = AppContainer.Companion.getInstance()
                .getOrCreatePreferencesHelper(appCompatActivity);

        binding = UnitSettingDialogBinding
                .inflate(appCompatActivity.getLayoutInflater());
    }

    /**
     * Returns false without building anything when there is no activity or it is no longer alive.
     * Otherwise it shows the dialog, registers it through setDialog and returns true. A null
     * onDismiss is allowed; the dismiss listener then does nothing.
     */
    public boolean show(@Nullable Function0<Unit> onDismiss) {
        FragmentActivity activity = getActivity();

        if (activity == null || !ActivityExtensions.isAlive(activity))
            return false;

        Dialog dialog = new Dialog(activity);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Touches outside the window do not close it, so stray taps cannot throw away the pending
        // selections.
        dialog.setCanceledOnTouchOutside(false);

        Window window = dialog.getWindow();

        if (window != null) {
            // A transparent window background lets the layout draw its own background. The params
            // below stretch the window to full width, wrap its height and centre it.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            // copyFrom keeps every existing window attribute, so only width, height and gravity
            // are overridden.
            lp.copyFrom(window.getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
        }

        dialog.setContentView(binding.getRoot());

        // The views are filled before setupViews attaches the change listeners, so on the first
        // show the initial toggle sides are applied while no listener is registered.
        populateValues();
        setupViews();

        // The caller's callback runs on every dismissal of this dialog, including the one at the
        // end of saveChanges.
        dialog.setOnDismissListener(d -> {
            if (onDismiss != null) onDismiss.invoke();
        });

        dialog.show();
        setDialog(dialog);

        return true;
    }

    /**
     * Reads every setting fresh from preferences. Only the two booleans are copied into fields;
     * the five strings are used just to build labels, so the pending string fields stay empty
     * until a picker reports a choice. If the activity is gone, it returns after setting the
     * booleans and before touching any view.
     */
    private void populateValues() {
        celsius = preferences.isTemperatureUnitCelsius();
        use24Hour = preferences.isTimeFormatEnabled();
        String dateFormat = preferences.getDateFormat();
        String windSpeedUnit = preferences.getWindSpeedUnit();
        String visibilitySpeedUnit = preferences.getVisibilitySpeedUnit();
        String pressureUnit = preferences.getPressureUnit();
        String precipitationUnit = preferences.getPrecipitationUnit();

        FragmentActivity context = getActivity();
        if (context == null) return;

        binding.temperatureToggle.setToggleSelectBySide(celsius);
        binding.timeFormatToggle.setToggleSelectBySide(!use24Hour);

        // The row shows CollectionUtils.getDateTime applied to the current time and the stored
        // format, which is the same rendering DateFormatSelectedCallback uses for a new choice.
        binding.dateFormatItem.setSelectionValue(CollectionUtils
                .getDateTime(System.currentTimeMillis(), dateFormat));

        // Enum.valueOf needs the stored string to be an exact constant name and throws
        // IllegalArgumentException otherwise. The same holds for the visibility, pressure and
        // precipitation rows below.
        binding.windSpeedItem.setSelectionValue(WeatherUtils.INSTANCE.getWindSpeedUnitLabel(context
                , WindSpeedUnit.valueOf(windSpeedUnit)));

        binding.visibilityItem.setSelectionValue(WeatherUtils.INSTANCE
                .getSpeedUnitLabel(context, SpeedUnit.valueOf(visibilitySpeedUnit)));

        binding.pressureItem.setSelectionValue(WeatherUtils.INSTANCE
                .getPressureUnitLabel(context, PressureUnit.valueOf(pressureUnit)));

        binding.precipitationItem.setSelectionValue(WeatherUtils.INSTANCE
                .getLengthUnitLabel(context, LengthUnit.valueOf(precipitationUnit)));
    }

    /**
     * Runs only from the Done button. For the five string settings, an empty pending value counts
     * as untouched. For example, opening the pressure picker and cancelling leaves pressureUnit
     * empty, so no pressure write happens. Each write appends one EventSettings entry, and the
     * list keeps the order of the checks below.
     */
    private void saveChanges() {
        List<EventSettings> changes = new ArrayList<>();

        boolean isCelsius = preferences.isTemperatureUnitCelsius();
        boolean is24h = preferences.isTimeFormatEnabled();
        String dateFormat = preferences.getDateFormat();
        String windSpeedUnit = preferences.getWindSpeedUnit();
        String visibilitySpeedUnit = preferences.getVisibilitySpeedUnit();
        String pressureUnit = preferences.getPressureUnit();
        String precipitationUnit = preferences.getPrecipitationUnit();

        // detect temperature changes
        if (isCelsius != this.celsius) {
            // The toggle values are compared directly with the stored booleans; flipping a toggle
            // and flipping it back gives equal values, so nothing is written.
            preferences.setTemperatureUnit(this.celsius);
            changes.add(EventSettings.TEMPERATURE_FORMAT_CHANGED);
        }

        // detect time format changes
        if (is24h != this.use24Hour) {
            preferences.setTimeFormat(this.use24Hour);
            changes.add(EventSettings.TIME_FORMAT_CHANGED);
        }

        // detect date format changes
        if (this.dateFormat.length() > 0 && !Intrinsics.areEqual(dateFormat, this.dateFormat)) {
            // Picking the format that is already stored passes the emptiness test but fails the
            // inequality test, so it causes neither a write nor an event.
            preferences.setDateFormat(this.dateFormat);
            changes.add(EventSettings.DATE_FORMAT_CHANGED);
        }

        // detect wind speed unit changes
        if (this.windSpeedUnit.length() > 0 && !Intrinsics.areEqual(windSpeedUnit, this.windSpeedUnit)) {
            preferences.setWindSpeedUnit(this.windSpeedUnit);
            changes.add(EventSettings.WIND_SPEED_UNIT_CHANGED);
        }

        // detect visibility unit changes
        if (this.visibilityUnit.length() > 0 && !Intrinsics.areEqual(visibilitySpeedUnit, this.visibilityUnit)) {
            preferences.setVisibilitySpeedUnit(this.visibilityUnit);
            changes.add(EventSettings.VISIBILITY_SPEED_UNIT_CHANGED);
        }

        // detect pressure unit changes
        if (this.pressureUnit.length() > 0 && !Intrinsics.areEqual(pressureUnit, this.pressureUnit)) {
            preferences.setPressureUnit(this.pressureUnit);
            changes.add(EventSettings.PRESSURE_UNIT_CHANGED);
        }

        // detect precipitation unit change
        if (this.precipitationUnit.length() > 0 && !Intrinsics.areEqual(precipitationUnit, this.precipitationUnit)) {
            preferences.setPrecipitationUnit(this.precipitationUnit);
            changes.add(EventSettings.PRECIPITATION_UNIT_CHANGED);
        }

        // With an empty list nothing is posted and no widget refresh happens, but the dialog is
        // still dismissed below.
        if (!changes.isEmpty()) {
            // One event carries the whole list, so subscribers get every changed setting together
            // rather than one event per setting.
            EventBus.getDefault().post(new MessageEvent(AppEvent.UNIT_SETTING_CHANGED, changes));

            FragmentActivity context = getActivity();
            if (context != null) {
                // Every kind of change refreshes all widgets through WidgetUtils, provided the
                // activity is still available.
                WidgetUtils.INSTANCE.refreshAllWidgets(context);
            }

            // Only temperature or time format changes also trigger the WidgetsControllerService
            // refresh; the other unit changes rely on the WidgetUtils refresh alone.
            if (changes.contains(EventSettings.TEMPERATURE_FORMAT_CHANGED)
                    || changes.contains(EventSettings.TIME_FORMAT_CHANGED)) {
                FragmentActivity serviceContext = getActivity();
                if (serviceContext != null) {
                    WidgetsControllerService.Companion.refreshWidgets(serviceContext);
                }
            }
        }

        // Dismissal comes after the preference writes and the event post, so the onDismiss
        // callback passed to show runs after the saved values are in place.
        dismissDialog();
    }

    private void setupViews() {
        ViewGroup.LayoutParams lp = binding.rootLayout.getLayoutParams();
        if (lp != null) {
            // The root layout is made 64 pixels narrower than the screen. For example, a 1080 px
            // wide screen gives a 1016 px wide layout, leaving a margin inside the full-width
            // window.
            lp.width = ScreenUtils.getScreenWidth() - 64;
            binding.rootLayout.setLayoutParams(lp);
        }

        binding.temperatureToggle.setToggleValueChangedListener(new ValueChangedListener() {
            @Override
            public void onValueChanged(@NotNull View parent, @NotNull String newValue) {
                // The toggle reports its label text, so Celsius is detected by comparing that text
                // with the localized celsius string. Any other text sets celsius to false, and the
                // analytics event then follows the new value.
                setCelsius(Intrinsics.areEqual(newValue, parent.getContext().getString(StringRes.celsius)));
                FirebaseEvents.logClick(getCelsius()
                        ? UnitSettingEvent.UNIT_SETTING_TEMPERATURE_C
                        : UnitSettingEvent.UNIT_SETTING_TEMPERATURE_F);
            }
        });

        binding.timeFormatToggle.setToggleValueChangedListener(new ValueChangedListener() {
            @Override
            public void onValueChanged(@NotNull View parent, @NotNull String newValue) {
                // Same label comparison as the temperature toggle: only the localized 24-hour
                // string sets use24Hour to true.
                setUse24Hour(Intrinsics.areEqual(newValue,
                        parent.getContext().getString(StringRes.format24Hour)));
                FirebaseEvents.logClick(getUse24Hour()
                        ? UnitSettingEvent.UNIT_SETTING_TIME_FORMAT_24
                        : UnitSettingEvent.UNIT_SETTING_TIME_FORMAT_12);
            }
        });

        // All five rows and the Done button share one listener, which dispatches on the view id.
        binding.dateFormatItem.setOnClickListener(clickListener);
        binding.windSpeedItem.setOnClickListener(clickListener);
        binding.visibilityItem.setOnClickListener(clickListener);
        binding.pressureItem.setOnClickListener(clickListener);
        binding.precipitationItem.setOnClickListener(clickListener);
        binding.doneButton.setOnClickListener(clickListener);
    }

    /**
     * The picker opens on the pending choice if one was made since this instance was created,
     * otherwise on the stored format. It gets three handlers: DateFormatSelectedCallback records
     * the choice, the Callback logs a cancel, and the item listener only logs analytics.
     */
    private void showDateFormatPicker() {
        FragmentActivity context = getActivity();
        if (context != null) {
            new StringChoiceDialog(context)
                    .showWithCallbacks(dateFormat.length() == 0 ?
                                    preferences.getDateFormat() : dateFormat,
                            new DateFormatSelectedCallback(),
                            new ListPickerDialog.Callback() {
                                @Override
                                public void onCancel() {
                                    FirebaseEvents.logClick(UnitSettingEvent.UNIT_SETTING_DATE_FORMAT_CANCEL);
                                }
                            }, new SingleChoiceAdapter.OnItemChosenListener() {
                                @Override
                                public void onItemChosen(@NotNull String item) {
                                    // One timestamp is reused for every candidate, so each
                                    // format's rendering can be compared with the chosen label. An
                                    // item equal to the time rendered with formats[2] logs
                                    // DATE_FORMAT_3. The chain reads indexes 0 to 12 until one
                                    // matches, and an item matching none of them falls back to
                                    // DATE_FORMAT_1.
                                    long time  =  System.currentTimeMillis();
                                    DateFormatOptions options = DateFormatOptions.INSTANCE;
                                    AnalyticsEvent event = null;

                                    if (Intrinsics.areEqual(item, CollectionUtils.getDateTime(time,options.getFormats()[0])))
                                        event = UnitSettingEvent.UNIT_SETTING_DATE_FORMAT_1;
                                    else if (Intrinsics.areEqual(item,CollectionUtils.getDateTime(time,options.getFormats()[1])))
                                        event = UnitSettingEvent.UNIT_SETTING_DATE_FORMAT_2;
                                    else if (Intrinsics.areEqual(item,CollectionUtils.getDateTime(time,options.getFormats()[2])))
                                        event = UnitSettingEvent.UNIT_SETTING_DATE_FORMAT_3;
                                    else if (Intrinsics.areEqual(item,CollectionUtils.getDateTime(time,options.getFormats()[3])))
                                        event = UnitSettingEvent.UNIT_SETTING_DATE_FORMAT_4;
                                    else if (Intrinsics.areEqual(item,CollectionUtils.getDateTime(time,options.getFormats()[4])))
                                        event = UnitSettingEvent.UNIT_SETTING_DATE_FORMAT_5;
                                    else if (Intrinsics.areEqual(item,CollectionUtils.getDateTime(time,options.getFormats()[5])))
                                        event = UnitSettingEvent.UNIT_SETTING_DATE_FORMAT_6;
                                    else if (Intrinsics.areEqual(item,CollectionUtils.getDateTime(time,options.getFormats()[6])))
                                        event = UnitSettingEvent.UNIT_SETTING_DATE_FORMAT_7;
                                    else if (Intrinsics.areEqual(item,CollectionUtils.getDateTime(time,options.getFormats()[7])))
                                        event = UnitSettingEvent.UNIT_SETTING_DATE_FORMAT_8;
                                    else if (Intrinsics.areEqual(item,CollectionUtils.getDateTime(time,options.getFormats()[8])))
                                        event = UnitSettingEvent.UNIT_SETTING_DATE_FORMAT_9;
                                    else if (Intrinsics.areEqual(item,CollectionUtils.getDateTime(time,options.getFormats()[9])))
                                        event = UnitSettingEvent.UNIT_SETTING_DATE_FORMAT_10;
                                    else if (Intrinsics.areEqual(item,CollectionUtils.getDateTime(time,options.getFormats()[10])))
                                        event = UnitSettingEvent.UNIT_SETTING_DATE_FORMAT_11;
                                    else if (Intrinsics.areEqual(item,CollectionUtils.getDateTime(time,options.getFormats()[11])))
                                        event = UnitSettingEvent.UNIT_SETTING_DATE_FORMAT_12;
                                    else if (Intrinsics.areEqual(item,CollectionUtils.getDateTime(time,options.getFormats()[12])))
                                        event = UnitSettingEvent.UNIT_SETTING_DATE_FORMAT_13;
                                    else
                                        event = UnitSettingEvent.UNIT_SETTING_DATE_FORMAT_1;

                                    FirebaseEvents.logClick(event);
                                }
                            });
        }
    }

    /**
     * As in the other unit pickers, the initial selection is the pending name if set, otherwise
     * the stored one, passed through valueOf. A name matching no constant throws before the picker
     * appears.
     */
    private void showPrecipitationPicker() {
        FragmentActivity context = getActivity();
        if (context != null) {
            new LengthUnitPickerDialog(context)
                    .showWithCallbacks(LengthUnit.valueOf(precipitationUnit.length() == 0 ?
                                    preferences.getPrecipitationUnit() : precipitationUnit),
                            new PrecipitationSelectedCallback(context),
                            new ListPickerDialog.Callback() {
                                @Override
                                public void onCancel() {
                                    FirebaseEvents.logClick(UnitSettingEvent.UNIT_SETTING_PRECIPITATION_CANCEL);
                                }
                            }, new SingleChoiceAdapter.OnItemChosenListener() {
                                @Override
                                public void onItemChosen(@NotNull String item) {
                                    AnalyticsEvent event = null;

                                    // Matching is against the fixed texts "mm" and "inch". Any
                                    // other label is logged as the millimetre event.
                                    if (Intrinsics.areEqual(item, "mm"))
                                        event = UnitSettingEvent.UNIT_SETTING_PRECIPITATION_MM;
                                    else if (Intrinsics.areEqual(item,"inch"))
                                        event = UnitSettingEvent.UNIT_SETTING_PRECIPITATION_INCH;
                                    else
                                        event = UnitSettingEvent.UNIT_SETTING_PRECIPITATION_MM;

                                    FirebaseEvents.logClick(event);
                                }
                            });
        }
    }

    private void showPressurePicker() {
        FragmentActivity context = getActivity();
        if (context != null) {
            new PressureUnitPickerDialog(context)
                    .showWithCallbacks(PressureUnit.valueOf(pressureUnit.length() == 0 ?
                                    preferences.getPressureUnit() : pressureUnit),
                            new PressureSelectedCallback(context),
                            new ListPickerDialog.Callback() {
                                @Override
                                public void onCancel() {
                                    FirebaseEvents.logClick(UnitSettingEvent.UNIT_SETTING_PRESSURE_CANCEL);
                                }
                            }, new SingleChoiceAdapter.OnItemChosenListener() {
                                @Override
                                public void onItemChosen(@NotNull String item) {
                                    AnalyticsEvent event = null;

                                    // Labels are compared with each PressureUnit constant's
                                    // getLabel. An unmatched label is logged as the mmHg event.
                                    if (Intrinsics.areEqual(item,PressureUnit.mmHg.getLabel()))
                                        event = UnitSettingEvent.UNIT_SETTING_PRESSURE_MMHG;
                                    else if (Intrinsics.areEqual(item,PressureUnit.inHg.getLabel()))
                                        event = UnitSettingEvent.UNIT_SETTING_PRESSURE_INHG;
                                    else if (Intrinsics.areEqual(item,PressureUnit.hPa.getLabel()))
                                        event = UnitSettingEvent.UNIT_SETTING_PRESSURE_HPA;
                                    else if (Intrinsics.areEqual(item,PressureUnit.mBar.getLabel()))
                                        event = UnitSettingEvent.UNIT_SETTING_PRESSURE_MBAR;
                                    else
                                        event = UnitSettingEvent.UNIT_SETTING_PRESSURE_MMHG;

                                    FirebaseEvents.logClick(event);
                                }
                            });
        }
    }

    private void showVisibilityPicker() {
        FragmentActivity context = getActivity();
        if (context != null) {
            new VisibilitySpeedPicker(context)
                    .showWithCallbacks(SpeedUnit.valueOf(visibilityUnit.length() == 0 ?
                                    preferences.getVisibilitySpeedUnit() : visibilityUnit),
                            new VisibilitySelectedCallback(context),
                            new ListPickerDialog.Callback() {
                                @Override
                                public void onCancel() {
                                    FirebaseEvents.logClick(UnitSettingEvent.UNIT_SETTING_VISIBILITY_CANCEL);
                                }
                            },new SingleChoiceAdapter.OnItemChosenListener() {
                                @Override
                                public void onItemChosen(@NotNull String item) {
                                    AnalyticsEvent event = null;

                                    // Matching is against the fixed texts "km" and "mile". Any
                                    // other label is logged as the kilometre event.
                                    if (Intrinsics.areEqual(item,"km"))
                                        event = UnitSettingEvent.UNIT_SETTING_VISIBILITY_KM;
                                    else if (Intrinsics.areEqual(item,"mile"))
                                        event = UnitSettingEvent.UNIT_SETTING_VISIBILITY_MILE;
                                    else
                                        event = UnitSettingEvent.UNIT_SETTING_VISIBILITY_KM;

                                    FirebaseEvents.logClick(event);
                                }
                            });
        }
    }

    private void showWindSpeedPicker() {
        FragmentActivity context = getActivity();
        if (context != null) {
            new ChoiceDialog(context)
                    .showWithCallbacks(WindSpeedUnit.valueOf(windSpeedUnit.length() == 0
                                    ? preferences.getWindSpeedUnit() : windSpeedUnit),
                            new WindSpeedSelectedCallback(context),
                            new ListPickerDialog.Callback() {
                                @Override
                                public void onCancel() {
                                    FirebaseEvents.logClick(UnitSettingEvent.UNIT_SETTING_WIND_SPEED_CANCEL);
                                }
                            },new SingleChoiceAdapter.OnItemChosenListener() {
                                @Override
                                public void onItemChosen(@NotNull String item) {
                                    // checkNotNull throws NullPointerException if the activity is
                                    // gone by the time an item is chosen, and nothing is logged in
                                    // that case.
                                    FragmentActivity currentActivity = getActivity();
                                    Intrinsics.checkNotNull(currentActivity);
                                    AnalyticsEvent event = null;

                                    // Each unit's label is rebuilt with WeatherUtils and
                                    // compared with the chosen text. An item matching none of the
                                    // five units is logged as km/h.
                                    if (Intrinsics.areEqual(item,
                                            WeatherUtils.INSTANCE.getWindSpeedUnitLabel(currentActivity, WindSpeedUnit.Kmh)))
                                        event = UnitSettingEvent.UNIT_SETTING_WIND_SPEED_KM_H;
                                    else if (Intrinsics.areEqual(item,
                                            WeatherUtils.INSTANCE.getWindSpeedUnitLabel(currentActivity, WindSpeedUnit.Mph)))
                                        event = UnitSettingEvent.UNIT_SETTING_WIND_SPEED_MI_H;
                                    else if (Intrinsics.areEqual(item,
                                            WeatherUtils.INSTANCE.getWindSpeedUnitLabel(currentActivity, WindSpeedUnit.Ms)))
                                        event = UnitSettingEvent.UNIT_SETTING_WIND_SPEED_M_S;
                                    else if (Intrinsics.areEqual(item,
                                            WeatherUtils.INSTANCE.getWindSpeedUnitLabel(currentActivity, WindSpeedUnit.Knot)))
                                        event = UnitSettingEvent.UNIT_SETTING_WIND_SPEED_KNOTS;
                                    else if (Intrinsics.areEqual(item,
                                            WeatherUtils.INSTANCE.getWindSpeedUnitLabel(currentActivity, WindSpeedUnit.Fts))) {
                                        event = UnitSettingEvent.UNIT_SETTING_WIND_SPEED_FT_S;
                                    } else {
                                        event = UnitSettingEvent.UNIT_SETTING_WIND_SPEED_KM_H;
                                    }

                                    FirebaseEvents.logClick(event);
                                }
                            });
        }
    }

    /**
     * A field initialised during construction, so it already exists when setupViews assigns it to
     * the views. Each branch logs its analytics event before acting, and ids outside the chain are
     * ignored.
     */
    private final View.OnClickListener clickListener = v -> {
        if (v == null) return;
        int id = v.getId();
        UnitSettingDialogBinding binding = UnitSettingDialog.this.binding;

        if (id == ResourceIds.doneButton)
        {
            FirebaseEvents.logClick(UnitSettingEvent.UNIT_SETTING_DONE);
            // Done is the only path that persists anything. Closing the dialog any other way drops
            // the pending values, although they stay in the fields of this instance.
            saveChanges();
        }
        else if (id == ResourceIds.dateFormatItem) {
            FirebaseEvents.logClick(UnitSettingEvent.UNIT_SETTING_DATE_FORMAT);
            showDateFormatPicker();
        }
        else if (id == ResourceIds.windSpeedItem) {
            FirebaseEvents.logClick(UnitSettingEvent.UNIT_SETTING_WIND_SPEED);
            showWindSpeedPicker();
        }
        else if (id == ResourceIds.visibilityItem) {
            FirebaseEvents.logClick(UnitSettingEvent.UNIT_SETTING_VISIBILITY);
            showVisibilityPicker();
        }
        else if (id == ResourceIds.pressureItem) {
            FirebaseEvents.logClick(UnitSettingEvent.UNIT_SETTING_PRESSURE);
            showPressurePicker();
        }
        else if (id == ResourceIds.precipitationItem){
            FirebaseEvents.logClick(UnitSettingEvent.UNIT_SETTING_PRECIPITATION);
            showPrecipitationPicker();
        }
    };

    /**
     * Function1 adapter handed to the date picker. super(1) gives the Lambda an arity of one.
     * invoke casts its argument to String and returns Unit; onSelected stores the pattern as the
     * pending dateFormat and re-renders the row with the current time.
     */
    private class DateFormatSelectedCallback
            extends Lambda implements Function1  {

        DateFormatSelectedCallback() {
            super(1);
        }

        @NotNull
        @Override
        public Object invoke(@NotNull Object o) {
            onSelected((String) o);
            return Unit.INSTANCE;
        }

        public void onSelected(@NotNull String dateFormat) {
            FirebaseEvents.logClick(UnitSettingEvent.UNIT_SETTING_DATE_FORMAT_DONE);
            setDateFormat(dateFormat);
            binding.dateFormatItem.setSelectionValue(CollectionUtils
                    .getDateTime(System.currentTimeMillis(), dateFormat));
        }
    }

    /**
     * Same adapter shape for LengthUnit. It keeps the activity captured when the picker was opened
     * and uses it to look up the row label.
     */
    private class PrecipitationSelectedCallback extends Lambda implements Function1 {
        private final FragmentActivity context;

        PrecipitationSelectedCallback(FragmentActivity context) {
            super(1);
            this.context = context;
        }

        @NotNull
        @Override
        public Object invoke(@NotNull Object o) {
            onSelected((LengthUnit) o);
            return Unit.INSTANCE;
        }

        public void onSelected(@NotNull LengthUnit precipitation) {
            FirebaseEvents.logClick(UnitSettingEvent.UNIT_SETTING_PRECIPITATION_DONE);
            // The pending value is the enum's toString. saveChanges stores it, and the pickers and
            // populateValues pass it back through LengthUnit.valueOf, so that string must remain a
            // valid constant name. The pressure, visibility and wind speed callbacks follow the
            // same rule.
            setPrecipitationUnit(precipitation.toString());
            binding.precipitationItem.setSelectionValue(WeatherUtils.INSTANCE
                    .getLengthUnitLabel(context, precipitation));
        }
    }

    /**
     * Adapter for the pressure picker: casts the argument to PressureUnit, records it as pending
     * and relabels the pressure row.
     */
    private class PressureSelectedCallback extends Lambda implements Function1 {
        private final FragmentActivity context;

        PressureSelectedCallback(FragmentActivity context) {
            super(1);
            this.context = context;
        }

        @NotNull
        @Override
        public Object invoke(@NotNull Object o) {
            onSelected((PressureUnit) o);
            return Unit.INSTANCE;
        }
        public void onSelected(@NotNull PressureUnit pressure) {
            FirebaseEvents.logClick(UnitSettingEvent.UNIT_SETTING_PRESSURE_DONE);
            setPressureUnit(pressure.toString());
            binding.pressureItem.setSelectionValue(WeatherUtils.INSTANCE
                    .getPressureUnitLabel(context, pressure));
        }
    }

    /**
     * Adapter for the visibility picker: casts the argument to SpeedUnit, records it as pending
     * and relabels the visibility row.
     */
    private class VisibilitySelectedCallback extends Lambda implements Function1 {
        private final FragmentActivity context;

        VisibilitySelectedCallback(FragmentActivity context) {
            super(1);
            this.context = context;
        }

        @NotNull
        @Override
        public Object invoke(@NotNull Object o) {
            onSelected((SpeedUnit) o);
            return Unit.INSTANCE;
        }

        public void onSelected(@NotNull SpeedUnit visibilitySpeed) {
            FirebaseEvents.logClick(UnitSettingEvent.UNIT_SETTING_VISIBILITY_DONE);
            setVisibilityUnit(visibilitySpeed.toString());
            binding.visibilityItem.setSelectionValue(WeatherUtils.INSTANCE
                    .getSpeedUnitLabel(context, visibilitySpeed));
        }
    }

    /**
     * Adapter for the wind speed picker: casts the argument to WindSpeedUnit, records it as
     * pending and relabels the wind speed row.
     */
    private class WindSpeedSelectedCallback extends Lambda implements Function1 {
        private final FragmentActivity context;

        WindSpeedSelectedCallback(FragmentActivity context) {
            super(1);
            this.context = context;
        }

        @NotNull
        @Override
        public Object invoke(@NotNull Object o) {
            onSelected((WindSpeedUnit) o);
            return Unit.INSTANCE;
        }

        public void onSelected(@NotNull WindSpeedUnit windSpeed) {
            FirebaseEvents.logClick(UnitSettingEvent.UNIT_SETTING_WIND_SPEED_DONE);
            setWindSpeedUnit(windSpeed.toString());
            binding.windSpeedItem.setSelectionValue(WeatherUtils.INSTANCE
                    .getWindSpeedUnitLabel(context, windSpeed));
        }
    }

    public UnitSettingDialogBinding getBinding() {
        return binding;
    }

    public boolean getUse24Hour() {
        return use24Hour;
    }

    public boolean getCelsius() {
        return celsius;
    }

    /**
     * These setters only change pending state in memory; nothing reaches preferences until
     * saveChanges runs.
     */
    public void setUse24Hour(boolean use24Hour) {
        this.use24Hour = use24Hour;
    }

    public void setCelsius(boolean celsius) {
        this.celsius = celsius;
    }

    public void setDateFormat(@NotNull String str) {
        this.dateFormat = str;
    }

    public void setPrecipitationUnit(@NotNull String str) {
        this.precipitationUnit = str;
    }

    public void setPressureUnit(@NotNull String str) {
        this.pressureUnit = str;
    }

    public void setVisibilityUnit(@NotNull String str) {
        this.visibilityUnit = str;
    }

    public void setWindSpeedUnit(@NotNull String str) {
        this.windSpeedUnit = str;
    }

    // default-argument bridge: bit 0 of mask drops the dismiss callback
    public static boolean showWithDefaults(UnitSettingDialog dialog, Function0<Unit> action, int mask, Object o) {
        // Only bit 0 of mask matters: mask 1 shows the dialog with no dismiss callback, mask 0
        // passes action through, and the last parameter is never read.
        return dialog.show((mask & 1) != 0 ? null : action);
    }
}
