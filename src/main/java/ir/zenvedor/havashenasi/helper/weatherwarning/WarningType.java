/*
 * Lists the warning types a user can select, each with string ids for its type name and label and
 * a drawable id for its icon. The selected set is stored as JSON and read with Gson, which by
 * default matches enums by constant name, so renaming a constant breaks saved settings.
 */
package ir.zenvedor.havashenasi.helper.weatherwarning;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

import app.core.DrawableIds;
import app.core.StringRes;

/**
 * Warning Type
 */
public enum WarningType {
    AQI_INDEX(StringRes.warning_type_aqi, StringRes.lbl_air_quality, DrawableIds.ic_warning_aqi),
    RAIN_PROBABILITY(StringRes.warning_type_rain_probability, StringRes.lbl_rain_probability, DrawableIds.ic_warning_rain),
    UV(StringRes.warning_type_uv, StringRes.lbl_uv_index, DrawableIds.ic_warning_uv);

    private static final EnumEntries<WarningType> $ENTRIES = EnumEntriesKt.enumEntries(values());

    private final int icon;
    private final int label;
    private final int typeName;

    WarningType(int typeName, int label, int icon) {
        this.typeName = typeName;
        this.label = label;
        this.icon = icon;
    }

    /**
     * Bit 2 of mask replaces label with -1 and bit 4 replaces icon with -1; typeName is always
     * taken as given.
     */
    WarningType(int typeName, int label, int icon, int mask, DefaultConstructorMarker marker) {
        this(typeName, (mask & 2) != 0 ? -1 : label, (mask & 4) != 0 ? -1 : icon);
    }

    public static EnumEntries<WarningType> getEntries() {
        return $ENTRIES;
    }

    public int getLabel() {
        return label;
    }

    public int getIcon() {
        return icon;
    }

    public int getTypeName() {
        return typeName;
    }
}
