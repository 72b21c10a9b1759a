/*
 * Initializes the app-wide AppContainer with the application context and returns its instance. a()
 * returns the weather, air-quality and theme initializer classes.
 */
package ir.zenvedor.havashenasi.initializer;

import android.content.Context;

import app.prefs.AppContainer;

import java.util.List;

import kg.n_2;

import x1.a_2;

import collections.m_2;

public final class ApplicationModulesInitializer implements a_2<AppContainer> {
    @Override
    public List<Class<? extends a_2<?>>> a() {
        return n_2.p(new Class[]{WeatherModuleInitializer.class, AirQualityModuleInitializer.class, ThemeManagerInitializer.class});
    }

    @Override
    public AppContainer b(Context context) {
        m_2.f(context, "context");
        // init runs on the instance before it is returned, so the caller gets a container that is
        // already initialized.
        AppContainer.companion.getInstance().init(context.getApplicationContext());
        AppContainer.Companion companion = AppContainer.companion;
        return companion.getInstance();
    }
}
