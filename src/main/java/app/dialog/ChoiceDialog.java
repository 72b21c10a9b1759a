/*
 * Supplies a list picker of wind speed units with a fixed title resource. The values are every
 * WindSpeedUnit entry, and the labels come from WindSpeedUnit's formatter for the given activity.
 */
package app.dialog;

import androidx.fragment.app.FragmentActivity;

import app.core.StringRes;
import app.model.WindSpeedUnit;

import java.util.List;

import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;

public final class ChoiceDialog extends ListPickerDialog<WindSpeedUnit> {
    private final WindSpeedUnit[] optionArray;
    private final List<String> titleList;

    public ChoiceDialog(FragmentActivity fragmentActivity) {
        super(fragmentActivity);
        Intrinsics.checkNotNullParameter(fragmentActivity, "activity");
        // Entries keep their declaration order. getItems wraps this array as a fixed-size list
        // without copying it.
        this.optionArray = WindSpeedUnit.getEntries().toArray(new WindSpeedUnit[0]);
        this.titleList = WindSpeedUnit.formatter.formatLabels(fragmentActivity);
    }

    @Override
    public List<String> getItemLabels() {
        return this.titleList;
    }

    @Override
    public int getTitleRes() {
        return StringRes.windSpeedUnitTitle;
    }

    @Override
    public List<WindSpeedUnit> getItems() {
        return ArraysKt.asList(this.optionArray);
    }
}
