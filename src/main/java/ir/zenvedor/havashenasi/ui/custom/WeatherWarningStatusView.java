/*
 * A card that shows one weather warning (air quality index, rain probability or UV) as a value
 * text, a title, a status icon and colored backgrounds. setWarning stores the warning type and
 * maps the raw value to resources through the level type for that warning. Taps on either button
 * are dropped unless WeatherUtils.isClickAllowed returns true. They then go to the item click
 * callback if one is set, or otherwise open a WarningExplainDialog that receives the dismissal
 * callback. Both paths do nothing until setWarning has stored a type.
 */
package ir.zenvedor.havashenasi.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.weather.airquality.utils.AirState;

import app.notifications.WeatherTextFormatter;
import app.notifications.WeatherUtils;

import ir.zenvedor.havashenasi.helper.weatherwarning.ProbabilityLevel;
import ir.zenvedor.havashenasi.helper.weatherwarning.UvLevel;
import ir.zenvedor.havashenasi.helper.weatherwarning.WarningType;

import kotlin.Unit;

import app.ui.binding.WeatherWarningStatusBinding;

import kotlin.jvm.functions.Function1;

import app.weather.dialog.WarningExplainDialog;

public final class WeatherWarningStatusView extends FrameLayout {
    private WeatherWarningStatusBinding binding;
    /**
     * When set, this callback fully replaces the explanation dialog.
     */
    private Function1<? super WarningType, Unit> itemClickCallback;
    private WarningType warningType;
    private Runnable explainDialogDismissedCallback;

    public WeatherWarningStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void onWarningClicked() {
        if (!WeatherUtils.INSTANCE.isClickAllowed()) return;

        if (this.itemClickCallback != null) {
            // With a callback set but no type stored yet, the tap is ignored; it does not fall
            // back to the dialog.
            if (this.warningType != null) {
                Function1<? super WarningType, Unit> callback = this.itemClickCallback;
                callback.invoke(this.warningType);
            }
        } else {
            // Show explanation dialog
            showExplainDialog();
        }
    }

    private void initView(Context context, AttributeSet attrs) {
        // Attached directly to this view; the attrs passed in are not read.
        binding = WeatherWarningStatusBinding.inflate(LayoutInflater.from(context), this, true);
        WeatherWarningStatusBinding b = binding;
        if (b != null) {
            b.statusButton.setOnClickListener(view -> onWarningClicked());
            b.detailButton.setOnClickListener(view -> onWarningClicked());
        }
    }

    private void showExplainDialog() {
        Context context = getContext();
        // A dialog is only shown when the view's context is itself an AppCompatActivity; a wrapped
        // context yields no dialog.
        AppCompatActivity activity = context instanceof AppCompatActivity ? (AppCompatActivity) context : null;

        if (activity != null && this.warningType != null) {
            WarningExplainDialog dialog = new WarningExplainDialog(activity);
            dialog.show(this.warningType, this.explainDialogDismissedCallback);
        }
    }

    public void setWarning(WarningType type, float value) {
        this.warningType = type;
        // Truncated toward zero for display, so 42.9 shows as "42".
        int intValue = (int) value;
        String originalValue = String.valueOf(intValue);
        String valueSuffix = "";

        int titleResId = -1, iconResId = -1, colorResId = -1, backgroundResId = -1;

        switch (type) {
            case AQI_INDEX:
                // The air state is looked up from the raw float, not from the truncated integer.
                AirState state = AirState.fromAqiValue(value);
                titleResId = state.getNameRes();
                iconResId = state.getStatusDrawableRes();
                colorResId = state.getPrimaryColor();
                backgroundResId = state.getSecondaryColor();
                break;
            case RAIN_PROBABILITY:
                // The value is the rain percent: its band gives the level, and a "%" suffix is
                // added, so 65.7 shows as "65%".
                ProbabilityLevel probabilityLevel = ProbabilityLevel.Companion.findLevel((int) value);
                valueSuffix = "%";
                titleResId = probabilityLevel.getLabelRes();
                iconResId = probabilityLevel.getIconRes();
                colorResId = probabilityLevel.getColorRes();
                backgroundResId = probabilityLevel.getTitleRes();
                break;
            case UV:
                // The UV text comes from the formatter and replaces the integer string, with no
                // suffix.
                originalValue = WeatherTextFormatter.INSTANCE.formatUvIndex(value);
                UvLevel uvLevel = UvLevel.Companion.fromUvIndex(value);
                titleResId = uvLevel.getLabelRes();
                iconResId = uvLevel.getIconRes();
                colorResId = uvLevel.getColorRes();
                backgroundResId = uvLevel.getTitleRes();
                break;
        }

        WeatherWarningStatusBinding b = this.binding;
        if (b != null) {
            String stringValue = originalValue + valueSuffix;
            b.valueText.setText(stringValue);
            b.titleText.setText(titleResId);
            b.statusIcon.setImageResource(iconResId);
            // colorResId becomes the icon's background, while backgroundResId colors the separate
            // statusBackground view.
            b.statusIcon.setBackgroundResource(colorResId);
            b.statusBackground.setBackgroundResource(backgroundResId);
        }
    }

    public void setExplainDialogDismissedCallback(Runnable callback) {
        // Read when a dialog is opened, so a change affects only dialogs opened afterwards.
        this.explainDialogDismissedCallback = callback;
    }

    public void setItemClickListener(Function1<? super WarningType, Unit> listener) {
        this.itemClickCallback = listener;
    }
}
