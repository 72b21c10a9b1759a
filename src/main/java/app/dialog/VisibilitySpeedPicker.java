/*
 * Lists every SpeedUnit as a choice for the visibility unit. The labels come from SpeedUnit's
 * formatter, built once from the activity in the constructor. getItems builds the values from the
 * entries array copied when the picker is created, and getTitleRes supplies the visibility title.
 */
package app.dialog;

import androidx.fragment.app.FragmentActivity;

import app.core.StringRes;
import app.model.SpeedUnit;

import java.util.List;

import kotlin.collections.ArraysKt;

import org.jetbrains.annotations.NotNull;

public final class VisibilitySpeedPicker extends ListPickerDialog<SpeedUnit> {

    private final SpeedUnit[] visibilitySpeeds =
            SpeedUnit.getEntries().toArray(new SpeedUnit[0]);

    private final List<String> items;

    public VisibilitySpeedPicker(@NotNull FragmentActivity activity) {
        super(activity);
        items = SpeedUnit.formatter.formatLabels(activity);
    }

    @NotNull
    @Override
    public List<String> getItemLabels() {
        return items;
    }

    @Override
    public int getTitleRes() {
        return StringRes.visibilityTitle;
    }

    @NotNull
    @Override
    public List<SpeedUnit> getItems() {
        return ArraysKt.asList(visibilitySpeeds);
    }
}
