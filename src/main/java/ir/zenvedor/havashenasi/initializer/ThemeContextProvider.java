/*
 * Wraps a fixed Context so it can be passed to WeatherStyles.configure; invoke() always returns the
 * context captured at construction.
 */
package ir.zenvedor.havashenasi.initializer;

import android.content.Context;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

final class ThemeContextProvider extends Lambda<Context> implements Function0<Context> {
    final Context context;

    ThemeContextProvider(Context context) {
        super(0);
        this.context = context;
    }

    @Override
    public final Context invoke() {
        return this.context;
    }
}
