/*
 * Turns a chart entry's value into display text with an optional unit suffix; both overrides, b
 * and e, go through formatValue, which can swap in a value from a lookup map before formatting.
 * Whole numbers print as integers, and other values get one decimal.
 */
package ir.zenvedor.havashenasi.ui.dialogs.weatherinfo;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Locale;

public final class ValueSuffixFormatter extends ValueFormatter {

    @NonNull
    private final String suffix;

    @NonNull
    private DecimalFormat decimalFormat;

    // Optional replacement values, looked up by the entry's own value
    @Nullable
    private final HashMap<Float, Float> valueLabels;

    public ValueSuffixFormatter() {
        this("", null);
    }

    public ValueSuffixFormatter(@NonNull String postFix) {
        this(postFix, null);
    }

    public ValueSuffixFormatter(@NonNull String postFix, @Nullable HashMap<Float, Float> valueLabels) {
        suffix = postFix;
        this.valueLabels = valueLabels;
        decimalFormat = new DecimalFormat("#.#");
        // FLOOR rounds toward negative infinity, so 3.76 becomes "3.7" and -3.76 becomes "-3.8";
        // the pattern uses the default locale's symbols, while the integer branch uses Locale.US.
        decimalFormat.setRoundingMode(RoundingMode.FLOOR);
    }

    @NonNull
    @Override
    public String getBarLabel(@NonNull BarEntry barEntry) {
        return formatValue(barEntry);
    }

    @NonNull
    @Override
    public String getPointLabel(@NonNull Entry entry) {
        return formatValue(entry);
    }

    private String formatValue(@NonNull Entry entry) {
        Float label = valueLabels != null ? valueLabels.get(entry.getY()) : null;
        float value = label != null ? label : entry.getY();
        // Whole values are printed without decimals
        boolean short_value = value == (long)value;
        String space = suffix.length() == 0 ? "" : " ";
        // With suffix "mm" and getY() of 3.76 the result is " 3.7mm"; the space goes before the
        // number, and only when the suffix is non-empty.
        return space + (short_value ? String.format(Locale.US, "%d", (long) value) : decimalFormat.format(value)) + suffix;
    }
}
