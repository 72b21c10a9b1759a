/*
 * Configures the default WeatherStyles with a context provider and a theme code chosen from the
 * stored dark-background setting, then builds and returns the resulting ThemeManager. a() returns
 * an empty list.
 */
package ir.zenvedor.havashenasi.initializer;

import android.content.Context;

import theme.ThemeManager;

import styles.WeatherStyles;

import ir.zenvedor.havashenasi.data.local.preference.PreferencesHelper;

import java.util.ArrayList;
import java.util.List;

import x1.a_2;

import collections.m_2;

public final class ThemeManagerInitializer implements a_2<ThemeManager> {
    @Override
    public List<Class<? extends a_2<?>>> a() {
        return new ArrayList();
    }

    @Override
    public ThemeManager b(Context context) {
        m_2.f(context, "context");
        // If the dark background is enabled in PreferencesHelper, 1002 is chosen; otherwise 1001.
        WeatherStyles.configure$default(WeatherStyles.defaults, new ThemeContextProvider(context), null, new PreferencesHelper(context).isDarkBackgroundEnabled() ? 1002 : 1001, "1.48", 2, null);
        return WeatherStyles.defaults.build();
    }
}
