/*
 * A developer settings screen that shows stored preferences as switches and dialogs and writes
 * changes back to AppPreferences. Each switch listener first compares the new state with the
 * stored value, persists only real changes, and then either shows a toast or calls restartApp.
 * restartApp clears the task and relaunches MainActivity so the new values take effect. Dialog
 * screens share one pattern: read a preference, build a MaterialDialog preselected
 * from it, and on Apply rebuild the value from the selection, save it and usually restart. All of
 * them use the binding inflated in onCreateView, so they only work after the view exists.
 */
package app.settings2;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedDispatcher;
import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ToastUtils;

import com.google.gson.Gson;

import helpers.ThresholdParser;
import extensions.ViewExtensions;

import ir.zenvedor.havashenasi.BaseApplication;
import ir.zenvedor.havashenasi.data.local.preference.PreferencesHelper;
import ir.zenvedor.havashenasi.ui.main.MainActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

import com.afollestad.materialdialogs.MaterialDialog;

import databinding.WidgetConfigBinding;
import databinding.SettingsBinding;

import ads.AdManager;
import ads.AdsConfig;
import ads.ConsentManager;

import app.prefs.AppContainer;
import app.location.CurrentLocationDetector;
import fullscreen.FullScreenConfig;

import kotlin.text.StringsKt;

import utils.CollectionUtils;

import app.ui.base.BaseFragment;

/**
 * Almost every handler needs a live Context or Activity and returns early without one, so changes
 * are only applied while the fragment is attached.
 */
public final class SettingsFragment extends BaseFragment {

    @Override
    public String getScreenName() {
        return "settingsScreen";
    }

    /**
     * Set in onCreateView and read by onViewCreated, the interval label updaters and the GDPR
     * Apply callback; all of them assume the view has been created.
     */
    private SettingsBinding mBinding;
    /**
     * Bound to the main looper so the delayed restart steps run on the UI thread; it is also the
     * single queue that restartApp clears before scheduling.
     */
    private final android.os.Handler handler = new android.os.Handler(android.os.Looper.getMainLooper());

    /**
     * Shows a toast right away, then restarts in two delayed steps: ad reset after 2000 ms,
     * relaunch 250 ms later. Later setting changes reuse this, so several quick edits restart the
     * app once.
     */
    private void restartApp() {
        ToastUtils.showLong("App sẽ khởi động lại sau 2s để apply config mới");
        // Drops any restart already pending. If a second switch is toggled within two seconds, the
        // countdown starts over instead of queuing two relaunches.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(() -> {
            // Ad state is reset and the pending-restart flag set before the relaunch, so the new
            // MainActivity starts from a cleared AdManager.
            AdManager.getInstance().reset();

            // Set pending restart flag
            AdManager.getInstance().setPendingRestart(true);

            // Read when the 2000 ms delay ends, not when the restart was requested. If the
            // fragment has been detached by then, no relaunch is scheduled, though the ad reset
            // above has already run.
            Context context = getContext();
            if (context != null) {
                // The relaunch runs a further 250 ms after the ad reset, 2250 ms after the request
                // in total.
                handler.postDelayed(() -> {
                    try {
                        // Restart MainActivity in a new task
                        Intent intent = new Intent(context, MainActivity.class);
                        // NEW_TASK together with CLEAR_TASK finishes every activity in the current
                        // task, and MainActivity becomes the only one in it, so all screens
                        // rebuild from the saved preferences.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    } catch (Exception e) {
                        // Fallback - just show message
                        ToastUtils.showShort("The application cannot be automatically restarted. Please restart manually.");
                    }
                }, 250);
            }
        }, 2000);
    }

    /**
     * Inflates the layout and keeps the binding in mBinding; onViewCreated then wires each row to
     * its preference.
     */
    @Override
    public View onCreateView(
        LayoutInflater inflater,
        ViewGroup container,
        Bundle savedInstanceState
    ) {
        // Inflated without a parent, so the root view gets no layout params from the container.
        mBinding = SettingsBinding.inflate(inflater);
        return mBinding.getRoot();
    }

    /**
     * Saves the home address from its text field before calling super.onDestroyView(), so what was typed is
     * stored without an explicit save action.
     */
    @Override
    public void onDestroyView() {
        // The field text is trimmed first, so surrounding spaces are never stored; a field holding
        // only spaces is stored as an empty string.
        AppPreferences.INSTANCE.setWebhookUrl(
            requireContext(),
            StringsKt.trim(String.valueOf(mBinding.homeAddressText.getText())).toString()
        );
        super.onDestroyView();
    }

    /**
     * Each switch is set from its stored value before its listener is attached, so filling in the
     * screen never triggers a save or restart. Rows and dialogs are wired after that.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A final local copy that the row-click lambdas capture and pass on to their handlers.
        final SettingsBinding binding = mBinding;

        // Toolbar navigation goes through the activity back dispatcher, so it behaves the same as
        // a system back press.
        binding.toolbar.setNavigationOnClickListener(v -> SettingsFragment.this.onBackClick(v));

        binding.homeAddressText.setText(AppPreferences.INSTANCE.getWebhookUrl(requireContext()));

        // Each switch below is paired with one getter, one setter and one toggle handler; the
        // handler's name and the preference it writes are whatever the listener lambda points to,
        // regardless of the view's id.
        binding.autoHideSwitch.setChecked(AppPreferences.INSTANCE.isAutoHideBottomBar(getContext()));
        binding.autoHideSwitch.setOnCheckedChangeListener((b, c) -> SettingsFragment.this.onAppOpenToggled(b, c));

        binding.backgroundLocationSwitch.setChecked(AppPreferences.INSTANCE.isBackgroundLocationEnabled(getContext()));
        binding.backgroundLocationSwitch.setOnCheckedChangeListener((b, c) -> SettingsFragment.this.onInterstitialInAppHiddenToggled(b, c));

        binding.airQualitySwitch.setChecked(AppPreferences.INSTANCE.isAirQualityTestMode(getContext()));
        binding.airQualitySwitch.setOnCheckedChangeListener((b, c) -> SettingsFragment.this.onBannerToggled(b, c));

        // Tapping the row flips the switch, which in turn fires the switch listener that does the
        // save; the row handler never writes the preference itself.
        binding.backgroundLocationRow.setOnClickListener(v -> SettingsFragment.this.onInterstitialRowClick(binding, v));

        binding.dailyNewsSwitch.setChecked(AppPreferences.INSTANCE.isDailyNewsEnabled(getContext()));
        binding.dailyNewsSwitch.setOnCheckedChangeListener((b, c) -> SettingsFragment.this.onOverlayToggled(b, c));
        binding.dailyNewsRow.setOnClickListener(v -> SettingsFragment.this.onOverlayRowClick(binding, v));

        binding.lockscreenSwitch.setChecked(AppPreferences.INSTANCE.isLockscreenEnabled(getContext()));
        binding.lockscreenSwitch.setOnCheckedChangeListener((b, c) -> SettingsFragment.this.onPreloadToggled(b, c));
        binding.lockscreenRow.setOnClickListener(v -> SettingsFragment.this.onPreloadRowClick(binding, v));

        // Weather warning bars (test)
        binding.weatherWarningTestSwitch.setChecked(AppPreferences.INSTANCE.isWeatherWarningTestMode(getContext()));
        binding.weatherWarningTestSwitch.setOnCheckedChangeListener((b, c) -> SettingsFragment.this.onWeatherWarningToggled(b, c));
        binding.weatherWarningRow.setOnClickListener(v -> SettingsFragment.this.onWeatherWarningRowClick(binding, v));

        // This switch and the next one only save and show a toast when changed; they do not
        // restart the app.
        binding.dailyFullScreenSwitch.setChecked(AppPreferences.INSTANCE.isDailyNotifyFullScreenEnabled(getContext()));
        binding.dailyFullScreenSwitch.setOnCheckedChangeListener((b, c) -> SettingsFragment.this.onDebugToggled(b, c));

        binding.tomorrowFullScreenSwitch.setChecked(AppPreferences.INSTANCE.isTomorrowNotifyFullScreenEnabled(getContext()));
        binding.tomorrowFullScreenSwitch.setOnCheckedChangeListener((b, c) -> SettingsFragment.this.onAnalyticsToggled(b, c));

        binding.widgetBackgroundTestSwitch.setChecked(AppPreferences.INSTANCE.isWidgetBackgroundTestMode(getContext()));
        binding.widgetBackgroundTestSwitch.setOnCheckedChangeListener((b, c) -> SettingsFragment.this.onInterstitialToggled(b, c));

        // Row click toggles switch
        binding.backgroundLocationRow.setOnClickListener(v -> SettingsFragment.this.onInterstitialRowClick(binding, v));

        // Location detection errors (tap row)
        binding.locationErrorsRow.setOnClickListener(v -> SettingsFragment.this.showLocationErrors());

        // Ads configuration
        binding.adsConfigRow.setOnClickListener(v -> SettingsFragment.this.showAdsConfigDialog());

        // Weather Warning điều kiện hiển thị cảnh báo
        binding.thresholdRow.setOnClickListener(v -> SettingsFragment.this.showThresholdDialog());

        // GDPR
        binding.gdprGeographyValue.setText(
            AppPreferences.INSTANCE.getConsentDebugGeography(getContext()) == 1
                ? "GEOGRAPHY_EEA"
                : "GEOGRAPHY_NOT_EEA"
        );
        // Checked again at tap time because the dialog needs an attached activity.
        binding.gdprRow.setOnClickListener(v -> {
            if (SettingsFragment.this.getContext() != null) {
                SettingsFragment.this.showGdprDialog();
            }
        });

        // Intervals
        updateOpaInterval();
        // Both interval labels are filled once here and again from the interval dialog after a
        // change.
        updateInterInterval();
        // The same dialog method serves both intervals; true selects the OPA interval and false
        // the in-app interstitial interval.
        binding.opaIntervalRow.setOnClickListener(v -> SettingsFragment.this.showIntervalDialog(true));
        binding.interIntervalRow.setOnClickListener(v -> SettingsFragment.this.showIntervalDialog(false));

        // Home widgets config
        binding.widgetRow.setOnClickListener(v -> SettingsFragment.this.showWidgetDialog());

        // Default Ads
        binding.defaultAdsRow.setOnClickListener(v -> SettingsFragment.this.showDefaultAdsDialog());

        // Full Screen Config (visible on Android 14+)
        if (android.os.Build.VERSION.SDK_INT >= 34) {
            // The full-screen config row is shown and made clickable only on API 34 and above; on
            // older versions it keeps the visibility set in the layout.
            ViewExtensions.show(binding.llOpenFullScreenConfigScreen);
            binding.llOpenFullScreenConfigScreen.setOnClickListener(v ->
                FullScreenConfig.openConfigScreen(SettingsFragment.this.requireContext()));
        }
    }

    /**
     * Shows the OPA interval in whole minutes; integer division drops the rest, so 90000 ms shows
     * as 1 minute.
     */
    private void updateOpaInterval() {
        mBinding.interstitialOpaValue.setText(
            (AppPreferences.INSTANCE.getFreqCapInterOpaMinutes(getContext()) / 60000) + " minutes"
        );
    }

    /**
     * Same conversion for the in-app interstitial interval; 900000 ms / 60000 gives 15.
     */
    private void updateInterInterval() {
        mBinding.interstitialInAppValue.setText(
            (AppPreferences.INSTANCE.getFreqCapInterMinutes(getContext()) / 60000) + " minutes"
        );
    }

    /**
     * A multi-choice dialog that turns ad placements on or off. Each key of the stored config is
     * one row, and the row is checked where the stored value is true.
     */
    private void showAdsConfigDialog() {
        FragmentActivity activity = getActivity();
        if (activity == null) return;

        // The parsed map is a LinkedHashMap, so the row order matches the key order in the stored
        // JSON, and indices stay consistent between the preselection and Apply.
        LinkedHashMap< String, Boolean> data = AdsConfig.getInstance().parseAdsStateConfig(
            AppPreferences.INSTANCE.getAdsEnableState(
                activity
            )
        );

        // Nếu data không giống với cấu hình mặc định thì ghi đè lại
        if (AdsConfig.getInstance().parseAdsStateConfig("{\n\"banner_bottom\" : true,\n\"banner_exit_dialog\" : true,\n\"banner_empty_screen\" : true,\n\"banner_news_dialog\" : true,\n\"native_ad_dialog\" : true,\n\"interstitial\" : true,\n\"interstitial_opa\" : true,\n\"app_open_ad\" : true\n}")
            .size() != data.size()) {
            // When the stored config has a different number of keys than the built-in default, for
            // example after a placement was added, the stored config is replaced with the default,
            // all true.
            data = AdsConfig.getInstance().parseAdsStateConfig("{\n\"banner_bottom\" : true,\n\"banner_exit_dialog\" : true,\n\"banner_empty_screen\" : true,\n\"banner_news_dialog\" : true,\n\"native_ad_dialog\" : true,\n\"interstitial\" : true,\n\"interstitial_opa\" : true,\n\"app_open_ad\" : true\n}");
            AppPreferences.INSTANCE.setAdsEnableState(
                activity,
                data
            );
            // Read back after writing, so the dialog shows the config exactly as it comes out of
            // the preference store.
            data = AdsConfig.getInstance().parseAdsStateConfig(
                AppPreferences.INSTANCE.getAdsEnableState(
                    activity
                )
            );
        }

        // Keys and values are copied into parallel lists, so index i refers to the same placement
        // in both.
        List< String > items = CollectionsKt.toList(data.keySet());
        List< Boolean > itemsValue = CollectionsKt.toList(data.values());
        // Indices of the placements that are currently on; for a default config with eight true
        // entries this is 0 through 7.
        List< Integer > indexShow = new ArrayList<>();
        for (int i = 0, size = itemsValue.size(); i < size; i++) {
            if (itemsValue.get(i)) {
                indexShow.add(i);
            }
        }
        // Not cancelable, so it is closed only with Cancel or Apply. The selection callback
        // returns true, which keeps each tap on a row.
        new MaterialDialog.Builder(activity)
                .cancelable(false)
                .title("ON/OFF các loại ADs")
                .items((Collection< String >) items)
                .itemsCallbackMultiChoice(
                    indexShow.toArray(new Integer[0]),
                    (dialog, which, text) -> true)
                .negativeText("Cancel")
                .positiveText("Apply")
                .onPositive(
                        (dialog, which) -> {
                            // Rebuilt from scratch in the item order, so every placement gets an
                            // explicit true or false, not just the checked ones.
                            Map< String, Boolean > temp = new LinkedHashMap<>();
                            Integer[] selected = dialog.getSelectedIndices();
                            // When the dialog reports no selection array, the loop is skipped and
                            // an empty map is saved.
                            if (selected != null)
                                for (int i = 0, size = items.size(); i < size; i++) {
                                    temp.put(
                                        items.get(i),
                                        ArraysKt.contains(selected, i));
                            }
                            // The new state goes both to preferences and, as JSON, to AdsConfig,
                            // and the app restarts so the ad code reads the new state.
                            AppPreferences.INSTANCE.setAdsEnableState(
                                activity,
                                temp
                            );
                            AdsConfig.getInstance().saveConfig(
                                new Gson().toJson(
                                    temp
                                )
                            );
                            restartApp();
                        })
                .show();
    }

    /**
     * Shows each weather-alert threshold as a label and a numeric field in a custom vertical
     * layout; Apply reads the fields back and restarts.
     */
    private void showThresholdDialog() {

        FragmentActivity activity = getActivity();
        if (activity == null) return;

        // Parsed into a map from label to integer threshold; each entry becomes one row.
        var data = ThresholdParser.parse(AppPreferences.INSTANCE.getWeatherWarningThreshold(activity));

        List< String > items = CollectionsKt.toList(data.keySet());
        List< Integer > itemsValue = CollectionsKt.toList(data.values());
        // Each row is a horizontal layout with a 150 dp label and a 100 dp number field, added in
        // turn to this vertical container.
        LinearLayout rootView = new LinearLayout(activity);
        rootView.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0, size = itemsValue.size(); i < size; i++) {
            LinearLayout rootView1 = new LinearLayout(activity);
            rootView1.setOrientation(LinearLayout.HORIZONTAL);
            String label = items.get(i);
            TextView client = new TextView(activity);
            client.setText(label);
            client.setTextSize(15F);
            client.setWidth(ConvertUtils.dp2px(150F));
            rootView1.addView(client);
            EditText text = new EditText(activity);
            text.setText(String.valueOf(itemsValue.get(i)));
            text.setTextSize(15F);
            text.setWidth(ConvertUtils.dp2px(100F));
            // The label is used as the field's tag, so Apply can find each field again with
            // findViewWithTag without keeping a list of views.
            text.setTag(label);
            // The number input type brings up a digit keyboard; the text is still parsed as an
            // integer on Apply.
            text.setInputType(InputType.TYPE_CLASS_NUMBER);
            rootView1.addView(text);
            rootView.addView(rootView1);
        }
        new MaterialDialog.Builder(activity)
                .cancelable(false)
                .title("Bad Weather Warning threshold")
                .customView(rootView, true)
                .negativeText("Cancel")
                .positiveText("Apply")
                .onPositive(
                        (dialog, which) -> {
                            // A plain HashMap, so the saved entries do not keep the on-screen
                            // order.
                            Map< String, Integer > temp = new HashMap<>();
                            for (int i = 0, size = items.size(); i < size; i++) {
                                String tag = items.get(i);
                                // The search starts at the container, which holds every row, so
                                // each label resolves to its own field; this relies on the labels
                                // being distinct.
                                EditText editText = rootView.findViewWithTag(tag);
                                int parsed;
                                try {
                                    parsed = Integer.parseInt(
                                        StringsKt.trim(editText.getText())
                                            .toString());
                                } catch (NumberFormatException e) {
                                    ToastUtils.showShort("Invalid threshold value: " + tag);
                                    return;
                                }
                                temp.put(
                                    tag,
                                    parsed);
                            }
                            // The thresholds are saved as a whole and the app restarts to apply
                            // them.
                            AppPreferences.INSTANCE.setWeatherWarningThresholdConfigs(
                                activity,
                                temp
                            );
                            restartApp();
                        })
                .show();
    }

    /**
     * Same multi-choice pattern as the ads dialog, but for the default on/off state of features,
     * without the key-count check.
     */
    private void showDefaultAdsDialog() {
        FragmentActivity activity = getActivity();
        if (activity == null) return;

        // Parsed with the same AdsConfig parser, so the stored value is the same kind of
        // key-to-boolean JSON object.
        LinkedHashMap< String, Boolean> data = AdsConfig.getInstance().parseAdsStateConfig(
            AppPreferences.INSTANCE.getDefaultFunctionsStateJson(
                activity
            )
        );

        List< String > items = CollectionsKt.toList(data.keySet());
        List< Boolean > itemsValue = CollectionsKt.toList(data.values());
        List< Integer > indexShow = new ArrayList<>();
        for (int i = 0, size = itemsValue.size(); i < size; i++) {
            if (itemsValue.get(i)) {
                indexShow.add(i);
            }
        }
        // The rows keep the stored key order; checked rows are the ones stored as true.
        new MaterialDialog.Builder(activity)
                .cancelable(false)
                .title("ON/OFF trạng thái mặc định của các tính năng")
                .items((Collection< String >) items)
                .itemsCallbackMultiChoice(
                    indexShow.toArray(new Integer[0]),
                    (dialog, which, text) -> true)
                .negativeText("Cancel")
                .positiveText("Apply")
                .onPositive(
                        (dialog, which) -> {
                            // Every key is written with true or false depending on whether its
                            // index is among the selected ones.
                            Map< String, Boolean > temp = new LinkedHashMap<>();
                            Integer[] selected = dialog.getSelectedIndices();
                            if (selected != null)
                                for (int i = 0, size = items.size(); i < size; i++) {
                                    temp.put(
                                        items.get(i),
                                        ArraysKt.contains(selected, i));
                            }
                            // After saving, the application is refreshed and then restarted so the
                            // new defaults are read from scratch.
                            AppPreferences.INSTANCE.setDefaultFunctionsState(
                                activity,
                                temp
                            );

                            BaseApplication.Companion.refresh(
                                activity
                            );

                            // restart activity after time out
                            restartApp();
                        })
                .show();
    }

    /**
     * A dialog with four widget layout options, each stored as a string that names two sizes
     * separated by a semicolon.
     */
    private void showWidgetDialog() {
        FragmentActivity activity = getActivity();
        if (activity == null) return;

        // inflate layout
        WidgetConfigBinding binding = WidgetConfigBinding.inflate(requireActivity().getLayoutInflater());

        // The stored value is matched exactly against the four option strings; any other value
        // leaves every option unchecked.
        String configValue = AppPreferences.INSTANCE.getHomeWidgetsConfig(
            requireContext()
        );

        // Each option is checked only when the stored string equals its own string, for example
        // "4x1;4x2" for the first one.
        binding.option4x1.setChecked(
            Objects.equals(
                configValue,
                "4x1;4x2"));
        binding.option4x2.setChecked(
            Objects.equals(
                configValue,
                "4x2;4x1"));
        binding.option4x1Tran.setChecked(
            Objects.equals(
                configValue,
                "4x1_tran;4x2_tran"));
        binding.option4x2Tran.setChecked(
            Objects.equals(
                configValue,
                "4x2_tran;4x1_tran"));

        // show dialog
        new MaterialDialog.Builder(activity)
            .cancelable(false)
            .title("Home Widgets Config")
            .customView(binding.getRoot(), true)
            .negativeText("Cancel")
            .positiveText("Apply")
            .onPositive(
                    (dialog, which) -> {
                        // get result and saved
                        String selectedOption;
                        // The first checked option wins, in the same order as the options were
                        // filled in.
                        if (binding.option4x1.isChecked()) {
                            selectedOption = "4x1;4x2";
                        } else if (binding.option4x2.isChecked()) {
                            selectedOption = "4x2;4x1";
                        } else if (binding.option4x1Tran.isChecked()) {
                            selectedOption = "4x1_tran;4x2_tran";
                        } else if (binding.option4x2Tran.isChecked()) {
                            selectedOption = "4x2_tran;4x1_tran";
                        } else {
                            // With nothing checked, Apply saves the first layout, "4x1;4x2".
                            selectedOption = "4x1;4x2"; // Default
                        }
                        // The widget config is saved and the app restarts.
                        AppPreferences.INSTANCE.setHomeWidgetsConfig(
                            requireContext(),
                            selectedOption
                        );

                        restartApp();
                    })
            .show();
    }

    /**
     * A single-choice dialog that sets the test geography used for GDPR consent; it can also reset
     * the consent state.
     */
    private void showGdprDialog() {
        FragmentActivity activity = getActivity();
        if (activity == null) return;

        List< String > items = CollectionsKt.listOf(
            "GEOGRAPHY_EEA",
            "GEOGRAPHY_NOT_EEA"
        );

        // A stored 1 maps to row 0 (EEA) and any other value to row 1 (NOT_EEA).
        int sel = (AppPreferences.INSTANCE.getConsentDebugGeography(getContext()) == 1)
            ? 0
            : 1;

        // Apply stores the selected row index plus one, so row 0 saves 1 and row 1 saves 2, which
        // matches the check above.
        new MaterialDialog.Builder(activity)
                .cancelable(false)
                .title("Thiết lập vị trí địa lý của user để test GDPR")
                .items((Collection< String >) items)
                .itemsCallbackSingleChoice(
                    sel,
                    (dialog, itemView, which, text) -> true)
                .negativeText("Cancel")
                .positiveText("Apply")
                .onPositive(
                        (dialog, which) -> {
                            // Cập nhật lựa chọn người dùng
                            AppPreferences.INSTANCE.setConsentDebugGeography(
                                activity,
                                dialog.getSelectedIndex() + 1
                            );
                            // Clearing consent and the ad cache after the geography changes makes
                            // the new geography take effect on the next consent request.
                            ConsentManager.Companion.getInstance(
                                activity
                            )
                                .reset();
                            AdManager.getInstance()
                                .clearCache();
                            // The label is updated right away from the saved value, before the
                            // restart begins.
                            mBinding.gdprGeographyValue.setText(
                                AppPreferences.INSTANCE.getConsentDebugGeography(
                                    getContext()) == 1
                                    ? "GEOGRAPHY_EEA"
                                    : "GEOGRAPHY_NOT_EEA"
                            );
                            restartApp();
                        })
                .neutralText("Reset Consent status")
                .onNeutral(
                            (dialog, which) -> {
                                // Reset tất cả trạng thái Consent
                                ConsentManager.Companion.getInstance(
                                    activity
                                )
                                    .reset();
                                // The neutral button resets consent and ad cache and restarts, but
                                // keeps the stored geography.
                                AdManager.getInstance()
                                    .clearCache();
                                // restart activity after time out
                                restartApp();
                            })
                .show();
    }

    /**
     * Shows the last location detection failure recorded by CurrentLocationDetector as plain
     * dialog text.
     */
    private void showLocationErrors() {
        FragmentActivity activity = getActivity();
        if (activity == null) return;

        CharSequence msg = CurrentLocationDetector.getLastFailure(activity);
        // An empty failure text is replaced with a fixed message, so the dialog never shows an
        // empty body.
        if (msg.length() == 0) msg = "Không có lỗi!";

        new MaterialDialog.Builder(activity)
                .cancelable(false)
                .title("Các lỗi phát hiện vị trí không thành công")
                .content(msg)
                .positiveText("OK")
                .show();
    }

    /**
     * Picks an interval in minutes from a fixed list and saves it in milliseconds. It applies
     * right away without a restart.
     */
    private void showIntervalDialog(boolean isOpaInterval) {
        FragmentActivity activity = getActivity();
        if (activity == null) return;

        // Allowed choices in minutes, offered as single-choice rows in this order.
        List< Integer > items = CollectionsKt.listOf(0, 1, 2, 5, 10, 15, 30, 1000);
        // The stored milliseconds are turned into whole minutes and looked up in the list. 600000
        // ms gives 10 minutes, which is index 4; a value not in the list gives -1.
        int indexSelect = items.indexOf(
            (int) ((isOpaInterval
                ? AppPreferences.INSTANCE.getFreqCapInterOpaMinutes(
                    getContext())
                : AppPreferences.INSTANCE.getFreqCapInterMinutes(
                    getContext())) / 60000)
        );
        new MaterialDialog.Builder(activity)
                .cancelable(false)
                .title(
                    "Giới hạn thời gian giữa 2 lần hiển thị " +
                        (isOpaInterval
                            ? "OPA" : "Inter in-app") +
                        " (Minutes)")
                .items((Collection< Integer >) items)
                .itemsCallbackSingleChoice(
                        indexSelect,
                        (dialog, itemView, which, text) -> true)
                .negativeText("Cancel")
                .positiveText("Apply")
                .onPositive(
                            (dialog, which) -> {
                                // Cập nhật lựa chọn người dùng
                                int value = (int) items.get(
                                    dialog.getSelectedIndex());
                                // Minutes are converted with a long multiplication, so 15 minutes
                                // becomes 900000 ms.
                                if (isOpaInterval) {
                                    AppPreferences.INSTANCE.setFreqCapInterOpaMinutes(
                                        activity,
                                        (long) value * 60_000L
                                    );
                                    // The frequency cap is taken from the value just saved in
                                    // preferences, so AdsConfig and preferences hold the same
                                    // number.
                                    AdsConfig.getInstance().saveOpaFreqCap(
                                        AppPreferences.INSTANCE.getFreqCapInterOpaMinutes(
                                            getContext())
                                    );
                                    // Refreshes the label on screen, since this dialog does not
                                    // restart the app.
                                    updateOpaInterval();
                                } else {
                                    AppPreferences.INSTANCE.setFreqCapInterMinutes(
                                        activity,
                                        (long) value * 60_000L
                                    );
                                    AdsConfig.getInstance().saveInterFreqCap(
                                        AppPreferences.INSTANCE.getFreqCapInterMinutes(
                                            getContext())
                                    );
                                    updateInterInterval();
                                }
                                // A toast confirms the change; it shows for either interval.
                                CollectionUtils.showToast(
                                    getContext(),
                                    "Thiết lập đã được áp dụng!"
                                );
                            })
                .show();
    }

    /**
     * Runs the activity's back dispatcher, so any callbacks registered there run just as for a
     * system back press.
     */
    private void onBackClick(View view) {
        ComponentActivity activity = getActivity();
        if (activity == null) return;
        OnBackPressedDispatcher dispatcher = activity.getOnBackPressedDispatcher();
        if (dispatcher != null) dispatcher.onBackPressed();
    }

    /**
     * Compares with the stored value, so setting the switch to the state it already has saves
     * nothing and does not restart.
     */
    private void onAppOpenToggled(CompoundButton buttonView, boolean isChecked) {
        Context context = getContext();
        if (context == null) return;

        if (isChecked != AppPreferences.INSTANCE.isAutoHideBottomBar(
            getContext())
        ) {
            // Saves the new state, then schedules the delayed restart.
            AppPreferences.INSTANCE.setAutoHideBottomBar(
                context,
                isChecked
            );

            // restart activity after time out
            restartApp();
        }
    }

    /**
     * Same compare, save and restart steps for the in-app hidden interstitial flag.
     */
    private void onInterstitialInAppHiddenToggled(CompoundButton buttonView, boolean isChecked) {
        Context context = getContext();
        if (context == null) return;

        if (isChecked != AppPreferences.INSTANCE.isBackgroundLocationEnabled(
            getContext())
        ) {
            AppPreferences.INSTANCE.setBackgroundLocationEnabled(
                context,
                isChecked
            );

            // restart activity after time out
            restartApp();
        }
    }

    /**
     * Saves the visible-location flag and restarts. Turning it off is also passed on to the shared
     * PreferencesHelper.
     */
    private void onOverlayToggled(CompoundButton buttonView, boolean isChecked) {
        Context context = getContext();
        if (context == null) return;

        if (isChecked != AppPreferences.INSTANCE.isDailyNewsEnabled(
            getContext())
        ) {
            AppPreferences.INSTANCE.setDailyNewsEnabled(
                context,
                isChecked
            );

            // Only disabling is passed on; turning the switch on leaves PreferencesHelper
            // unchanged.
            if (!isChecked) {
                PreferencesHelper preferencesHelper = AppContainer.Companion.getInstance().getPreferencesHelper();
                // The app container may not have a helper yet; then only AppPreferences is
                // updated.
                if (preferencesHelper != null) {
                    preferencesHelper.setWeatherNewsEnabled(
                        false
                    );
                }
            }

            // restart activity after time out
            restartApp();
        }
    }

    /**
     * Sets the switch to the inverse of the stored value, not of what the switch currently shows,
     * so the switch listener sees a real change and saves it.
     */
    private void onOverlayRowClick(SettingsBinding binding, View v) {
        Context context = getContext();
        if (context == null) return;

        binding.dailyNewsSwitch.setChecked(!AppPreferences.INSTANCE.isDailyNewsEnabled(context));
    }

    /**
     * Same pattern for the preload flag: save, pass a disable on to PreferencesHelper, then
     * restart.
     */
    private void onPreloadToggled(CompoundButton buttonView, boolean isChecked) {
        Context context = getContext();
        if (context == null) return;

        if (isChecked != AppPreferences.INSTANCE.isLockscreenEnabled(
            getContext())
        ) {
            AppPreferences.INSTANCE.setLockscreenEnabled(
                context,
                isChecked
            );

            // As with location, only disabling is forwarded to PreferencesHelper, and only when
            // the container provides one.
            if (!isChecked) {
                PreferencesHelper dataManager = AppContainer.Companion.getInstance().getPreferencesHelper();
                if (dataManager != null) {
                    dataManager.setLockScreenEnabled(
                        false
                    );
                }
            }

            // restart activity after time out
            restartApp();
        }
    }

    /**
     * Flips the preload switch from the stored value; onPreloadToggled then saves it and restarts.
     */
    private void onPreloadRowClick(SettingsBinding binding, View v) {
        Context context = getContext();
        if (context == null) return;

        binding.lockscreenSwitch.setChecked(!AppPreferences.INSTANCE.isLockscreenEnabled(context));
    }

    /**
     * Saves the lock-screen visibility flag shown by the weather warning switch and restarts only
     * when it really changed.
     */
    private void onWeatherWarningToggled(CompoundButton buttonView, boolean isChecked) {
        Context context = getContext();
        if (context == null) return;

        if (isChecked != AppPreferences.INSTANCE.isWeatherWarningTestMode(
            getContext())
        ) {
            AppPreferences.INSTANCE.setWeatherWarningTestMode(
                context,
                isChecked
            );

            // restart activity after time out
            restartApp();
        }
    }

    /**
     * The row sets its switch to the inverse of the stored lock-screen flag, which triggers
     * onWeatherWarningToggled.
     */
    private void onWeatherWarningRowClick(SettingsBinding binding, View v) {
        Context context = getContext();
        if (context == null) return;

        binding.weatherWarningTestSwitch.setChecked(
            !AppPreferences.INSTANCE.isWeatherWarningTestMode(
                context)
        );
    }

    /**
     * Stores the toolbar visibility flag, then restarts the app.
     */
    private void onBannerToggled(CompoundButton buttonView, boolean isChecked) {
        Context context = getContext();
        if (context == null) return;

        if (isChecked != AppPreferences.INSTANCE.isAirQualityTestMode(
            getContext())
        ) {
            AppPreferences.INSTANCE.setAirQualityTestMode(
                context,
                isChecked
            );

            // restart activity after time out
            restartApp();
        }
    }

    /**
     * Stores the widget-background auto-scroll flag, then restarts the app.
     */
    private void onInterstitialToggled(CompoundButton buttonView, boolean isChecked) {
        Context context = getContext();
        if (context == null) return;

        if (isChecked != AppPreferences.INSTANCE.isWidgetBackgroundTestMode(
            getContext())
        ) {
            AppPreferences.INSTANCE.setWidgetBackgroundTestMode(
                context,
                isChecked
            );

            // restart activity after time out
            restartApp();
        }
    }

    /**
     * Row tap for the in-app hidden interstitial switch; it sets the switch to the inverse of the
     * stored flag.
     */
    private void onInterstitialRowClick(SettingsBinding binding, View v) {
        Context context = getContext();
        if (context == null) return;

        binding.backgroundLocationSwitch.setChecked(
            !AppPreferences.INSTANCE.isBackgroundLocationEnabled(
                context)
        );
    }

    /**
     * Saves the auto-refresh debug flag and only shows a toast; nothing is restarted.
     */
    private void onDebugToggled(CompoundButton buttonView, boolean isChecked) {
        Context context = getContext();
        if (context == null) return;

        if (isChecked != AppPreferences.INSTANCE.isDailyNotifyFullScreenEnabled(
            getContext())
        ) {
            AppPreferences.INSTANCE.setDailyNotifyFullScreenEnabled(
                context,
                isChecked
            );

            CollectionUtils.showToast(
                getContext(),
                "Thiết lập đã được áp dụng!"
            );
        }
    }

    /**
     * Saves the bottom-bar auto-hide flag with a toast and no restart, like onDebugToggled.
     */
    private void onAnalyticsToggled(CompoundButton buttonView, boolean isChecked) {
        Context context = getContext();
        if (context == null) return;

        if (isChecked != AppPreferences.INSTANCE.isTomorrowNotifyFullScreenEnabled(
            getContext())
        ) {
            AppPreferences.INSTANCE.setTomorrowNotifyFullScreenEnabled(
                context,
                isChecked
            );

            CollectionUtils.showToast(
                getContext(),
                "Thiết lập đã được áp dụng!"
            );
        }
    }

}
