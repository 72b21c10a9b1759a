/*
 * Lists five wind speed units, each with a label equal to its constant name, and exposes them
 * through getEntries. The shared formatter instance turns every unit into display text with
 * WeatherUtils.getWindSpeedUnitLabel and a Context, while getLabel returns the raw stored name.
 */
package app.model;

import android.content.Context;

import app.notifications.WeatherUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public enum WindSpeedUnit {
    Kmh("Kmh"),
    Mph("Mph"),
    Ms("Ms"),
    Knot("Knot"),
    Fts("Fts");

    private static final kotlin.enums.EnumEntries entries = kotlin.enums.EnumEntriesKt.enumEntries(values());
    public static final WindSpeedUnitFormatter formatter = new WindSpeedUnitFormatter(null);
    private String label;

    public static final class WindSpeedUnitFormatter {
        private WindSpeedUnitFormatter() {
        }

        public WindSpeedUnitFormatter(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Returns a new list each call with five strings for the current constants, in
         * getEntries() iteration order.
         */
        public final List<String> formatLabels(Context context) {
            ArrayList arrayList = new ArrayList();
            Iterator<WindSpeedUnit> it = WindSpeedUnit.getEntries().iterator();
            while (it.hasNext()) {
                arrayList.add(WeatherUtils.INSTANCE.getWindSpeedUnitLabel(context, it.next()));
            }
            return arrayList;
        }
    }

    WindSpeedUnit(String label) {
        this.label = label;
    }

    public static kotlin.enums.EnumEntries<WindSpeedUnit> getEntries() {
        return entries;
    }

    public final String getLabel() {
        return this.label;
    }
}
