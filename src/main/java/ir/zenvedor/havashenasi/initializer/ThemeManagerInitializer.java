/*
 * Configures the default WeatherStyles with a context provider and a theme code chosen from the
 * stored dark-background setting, then builds and returns the resulting ThemeManager.
 * dependencies() returns an empty list.
 */
package ir.zenvedor.havashenasi.initializer;

import android.content.Context;

import theme.ThemeManager;

import styles.WeatherStyles;

import ir.zenvedor.havashenasi.data.local.preference.PreferencesHelper;

import java.util.ArrayList;
import java.util.List;

import androidx.startup.Initializer;

import kotlin.jvm.internal.Intrinsics;

public final class ThemeManagerInitializer implements Initializer<ThemeManager> {
    @Override
    public List<Class<? extends Initializer<?>>> dependencies() {
        return new ArrayList();
    }

    @Override
    public ThemeManager create(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // If the dark background is enabled in PreferencesHelper, DARK is chosen; otherwise LIGHT.
        WeatherStyles.defaults.configure(new ThemeContextProvider(context), null, new PreferencesHelper(context).isDarkBackgroundEnabled()
                ? ThemeManager.WeatherStylesModes.DARK : ThemeManager.WeatherStylesModes.LIGHT, "1.48");
        return WeatherStyles.defaults.build();
    }
}
