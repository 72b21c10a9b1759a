/*
 * Wraps a fixed Context so it can be passed to WeatherStyles.configure; a() always returns the
 * context captured at construction.
 */
package ir.zenvedor.havashenasi.initializer;

import android.content.Context;

import wg.a_2;

import collections.n_2;

final class ThemeContextProvider extends n_2<Context> implements a_2<Context> {
    final Context context;

    ThemeContextProvider(Context context) {
        super(0);
        this.context = context;
    }

    @Override
    public final Context a() {
        return this.context;
    }
}
