/*
 * Lists two speed units, Kmh and Mph, each storing its name as a label, and exposes them through
 * getEntries. Unlike the other unit enums it has no label getter, so the formatter's WeatherUtils
 * strings are the only text it offers for these units.
 */
package app.model;

import android.content.Context;

import app.notifications.WeatherUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public enum SpeedUnit {
    Kmh("Kmh"),
    Mph("Mph");

    private static final kotlin.enums.EnumEntries entries = kotlin.enums.EnumEntriesKt.enumEntries(values());
    public static final SpeedUnitFormatter formatter = new SpeedUnitFormatter(null);
    private String label;

    public static final class SpeedUnitFormatter {
        private SpeedUnitFormatter() {
        }

        public SpeedUnitFormatter(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }

        /**
         * One string per unit, so two for Kmh and Mph.
         */
        public final List<String> formatLabels(Context context) {
            ArrayList arrayList = new ArrayList();
            Iterator<SpeedUnit> it = SpeedUnit.getEntries().iterator();
            while (it.hasNext()) {
                arrayList.add(WeatherUtils.INSTANCE.getSpeedUnitLabel(context, it.next()));
            }
            return arrayList;
        }
    }

    SpeedUnit(String label) {
        this.label = label;
    }

    public static kotlin.enums.EnumEntries<SpeedUnit> getEntries() {
        return entries;
    }
}
