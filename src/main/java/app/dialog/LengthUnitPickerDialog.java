/*
 * Single-choice picker for a LengthUnit. Labels come from LengthUnit.formatter and items follow
 * LengthUnit.getEntries() order, both fixed at construction. ListPickerDialog pairs labels with
 * items by position, so the formatter's labels must follow the same order as the entries.
 */
package app.dialog;

import androidx.fragment.app.FragmentActivity;

import app.core.StringRes;
import app.model.LengthUnit;

import java.util.List;

import kotlin.collections.ArraysKt;

import kotlin.jvm.internal.Intrinsics;

public final class LengthUnitPickerDialog extends ListPickerDialog<LengthUnit> {
    private final List<String> labels;
    /**
     * Snapshot of every entry, with index i matching label i; the base class's selected position
     * indexes this list.
     */
    private final LengthUnit[] units = LengthUnit.getEntries().toArray(new LengthUnit[0]);

    public LengthUnitPickerDialog(FragmentActivity activity) {
        super(activity);
        Intrinsics.checkNotNullParameter(activity, "activity");
        this.labels = LengthUnit.formatter.formatLabels(activity);
    }

    @Override
    public List<String> getItemLabels() {
        return this.labels;
    }

    @Override
    public int getTitleRes() {
      return StringRes.lengthUnitTitle;
    }

    @Override
    public List<LengthUnit> getItems() {
        return ArraysKt.asList(this.units);
    }
}
