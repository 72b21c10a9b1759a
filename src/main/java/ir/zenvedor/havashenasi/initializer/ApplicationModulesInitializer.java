/*
 * Initializes the app-wide AppContainer with the application context and returns its instance.
 * dependencies() returns the weather, air-quality and theme initializer classes.
 */
package ir.zenvedor.havashenasi.initializer;

import android.content.Context;

import app.prefs.AppContainer;

import java.util.List;

import kotlin.collections.CollectionsKt;

import androidx.startup.Initializer;

import kotlin.jvm.internal.Intrinsics;

public final class ApplicationModulesInitializer implements Initializer<AppContainer> {
    @Override
    public List<Class<? extends Initializer<?>>> dependencies() {
        return CollectionsKt.listOf(new Class[]{WeatherModuleInitializer.class, AirQualityModuleInitializer.class, ThemeManagerInitializer.class});
    }

    @Override
    public AppContainer create(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // init runs on the instance before it is returned, so the caller gets a container that is
        // already initialized.
        AppContainer.Companion.getInstance().init(context.getApplicationContext());
        AppContainer.Companion companion = AppContainer.Companion;
        return companion.getInstance();
    }
}
