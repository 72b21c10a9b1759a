/*
 * Lists the two precipitation kinds, each tied to a drawable id from DrawableIds that getCode
 * returns.
 */
package app.drawables;

import app.core.DrawableIds;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum PrecipitationType {
    RAIN(DrawableIds.rain),
    SNOW(DrawableIds.snow);

    private final int code;

    private static final EnumEntries<PrecipitationType> lookup = EnumEntriesKt.enumEntries(values());

    PrecipitationType(int code) {
        this.code = code;
    }

    public final int getCode() {
        return code;
    }
}
