/*
 * Lists four pressure units, each with a label equal to its constant name, and exposes them
 * through getEntries. The shared formatter instance builds display strings for them from
 * WeatherUtils.getPressureUnitLabel and a given Context.
 */
package app.model;

import android.content.Context;

import app.notifications.WeatherUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public enum PressureUnit {
    mmHg("mmHg"),
    inHg("inHg"),
    hPa("hPa"),
    mBar("mBar");

    private static final kotlin.enums.EnumEntries entries = kotlin.enums.EnumEntriesKt.enumEntries(values());
    public static final PressureUnitFormatter formatter = new PressureUnitFormatter(null);
    private String label;

    public static final class PressureUnitFormatter {
        private PressureUnitFormatter() {
        }

        public PressureUnitFormatter(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Returns a fresh list each call with one string per unit, in getEntries() iteration
         * order, so four strings for the current constants.
         */
        public final List<String> formatLabels(Context context) {
            ArrayList arrayList = new ArrayList();
            Iterator<PressureUnit> it = PressureUnit.getEntries().iterator();
            while (it.hasNext()) {
                arrayList.add(WeatherUtils.INSTANCE.getPressureUnitLabel(context, it.next()));
            }
            return arrayList;
        }
    }

    PressureUnit(String label) {
        this.label = label;
    }

    public static kotlin.enums.EnumEntries<PressureUnit> getEntries() {
        return entries;
    }

    public final String getLabel() {
        return this.label;
    }
}
