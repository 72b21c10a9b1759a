/*
 * Lists the two precipitation kinds, each tied to a drawable id from DrawableIds that getCode
 * returns.
 */
package app.drawables;

import app.core.DrawableIds;

import qg.a_2;
import qg.b_2;

public enum PrecipitationType {
    RAIN(DrawableIds.rain),
    SNOW(DrawableIds.snow);

    private final int code;

    private static final a_2 lookup = b_2.a(values());

    PrecipitationType(int code) {
        this.code = code;
    }

    public final int getCode() {
        return code;
    }
}
