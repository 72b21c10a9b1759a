/*
 * The air-quality module's R: in this single-module build its resources live in the app's one
 * resource table, so each type here is the app R's.
 */
package com.weather.airquality.data;

public final class R {
    private R() {
    }

    public static final class string extends ir.zenvedor.havashenasi.R.string {
    }

    public static final class color extends ir.zenvedor.havashenasi.R.color {
    }

    public static final class drawable extends ir.zenvedor.havashenasi.R.drawable {
    }

    public static final class array extends ir.zenvedor.havashenasi.R.array {
    }
}
