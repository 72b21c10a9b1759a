/*
 * Single-choice picker for a PressureUnit. Labels come from PressureUnit.formatter and items
 * follow PressureUnit.getEntries() order, both fixed at construction. ListPickerDialog pairs
 * labels with items by position, so the formatter's labels must follow the same order as the
 * entries.
 */
package app.dialog;

import androidx.fragment.app.FragmentActivity;

import app.core.StringRes;
import app.model.PressureUnit;

import java.util.List;

import kotlin.collections.ArraysKt;

import kotlin.jvm.internal.Intrinsics;

public final class PressureUnitPickerDialog extends ListPickerDialog<PressureUnit> {
    private final List<String> labels;
    /**
     * Snapshot of every entry, with index i matching label i; the base class's selected position
     * indexes this list.
     */
    private final PressureUnit[] units = PressureUnit.getEntries().toArray(new PressureUnit[0]);

    public PressureUnitPickerDialog(FragmentActivity activity) {
        super(activity);
        Intrinsics.checkNotNullParameter(activity, "activity");
        this.labels = PressureUnit.formatter.formatLabels(activity);
    }

    @Override
    public List<String> getItemLabels() {
        return this.labels;
    }

    @Override
    public int getTitleRes() {
      return StringRes.pressureUnitTitle;
    }

    @Override
    public List<PressureUnit> getItems() {
        return ArraysKt.asList(this.units);
    }
}
