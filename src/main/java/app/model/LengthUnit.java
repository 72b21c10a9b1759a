/*
 * Lists the two length units, mm and inch, each with a stored label and a numeric factor, and
 * exposes them through getEntries. The nested formatter builds display strings through
 * WeatherUtils instead of reading the stored label field.
 */
package app.model;

import android.content.Context;

import app.notifications.WeatherUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public enum LengthUnit {
    mm("mm", 50.8d),
    inch("inch", 2.0d);

    private static final kotlin.enums.EnumEntries entries = kotlin.enums.EnumEntriesKt.enumEntries(values());
    public static final LengthUnitFormatter formatter = new LengthUnitFormatter(null);
    private final double factor;
    private String label;

    public static final class LengthUnitFormatter {
        private LengthUnitFormatter() {
        }

        public LengthUnitFormatter(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Builds a new list each call with one string per element of getEntries(), in its
         * iteration order, so list positions line up with units only while that order holds.
         */
        public final List<String> formatLabels(Context context) {
            ArrayList arrayList = new ArrayList();
            Iterator<LengthUnit> it = LengthUnit.getEntries().iterator();
            while (it.hasNext()) {
                arrayList.add(WeatherUtils.INSTANCE.getLengthUnitLabel(context, it.next()));
            }
            return arrayList;
        }
    }

    LengthUnit(String label, double factor) {
        this.label = label;
        this.factor = factor;
    }

    public static kotlin.enums.EnumEntries<LengthUnit> getEntries() {
        return entries;
    }

    public final double getFactor() {
        return this.factor;
    }

    public final String getLabel() {
        return this.label;
    }
}
