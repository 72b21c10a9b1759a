/*
 * Supplies a list picker for the date format setting with a fixed title resource. The selectable
 * values are the DateFormatOptions patterns and each label is today's date in that pattern.
 */
package app.dialog;

import androidx.fragment.app.FragmentActivity;

import app.core.StringRes;

import app.format.DateFormatOptions;

import utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;

public final class StringChoiceDialog extends ListPickerDialog<String> {
    private final String[] optionArray;
    /**
     * Values and labels are built in the constructor, label i from value i, and returned unchanged
     * by the overrides.
     */
    private final List<String> optionList;

    public StringChoiceDialog(FragmentActivity fragmentActivity) {
        super(fragmentActivity);
        Intrinsics.checkNotNullParameter(fragmentActivity, "activity");
        this.optionArray = DateFormatOptions.INSTANCE.getFormats();
        // The same rendering the unit settings row and its analytics matching use.
        long now = System.currentTimeMillis();
        this.optionList = new ArrayList<>();
        for (String pattern : this.optionArray) {
            this.optionList.add(CollectionUtils.getDateTime(now, pattern));
        }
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
