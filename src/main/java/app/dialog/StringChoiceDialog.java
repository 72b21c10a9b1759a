/*
 * Supplies a list picker for the update time setting with a fixed title resource. The selectable
 * values come from OptionsSource and the displayed labels from WeatherUtils.getUpdateTimes.
 */
package app.dialog;

import androidx.fragment.app.FragmentActivity;

import app.core.StringRes;

import app.notifications.WeatherUtils;

import config.OptionsSource;

import java.util.List;

import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;

public final class StringChoiceDialog extends ListPickerDialog<String> {
    private final String[] optionArray;
    /**
     * Values and labels are loaded from two separate sources in the constructor and returned
     * unchanged by the overrides.
     */
    private final List<String> optionList;

    public StringChoiceDialog(FragmentActivity fragmentActivity) {
        super(fragmentActivity);
        Intrinsics.checkNotNullParameter(fragmentActivity, "activity");
        this.optionArray = OptionsSource.INSTANCE.getOptions();
        this.optionList = WeatherUtils.INSTANCE.getUpdateTimes();
    }

    @Override
    public List<String> getItemLabels() {
        return this.optionList;
    }

    @Override
    public int getTitleRes() {
        return StringRes.updateTimeTitle;
    }

    @Override
    public List<String> getItems() {
        // asList wraps the array as a fixed-size list view without copying it.
        return ArraysKt.asList(this.optionArray);
    }
}
