/*
 * Sets up the SDK and the repository provider, then returns the provider instance; dependencies()
 * returns an empty list.
 */
package ir.zenvedor.havashenasi.initializer;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import sdk.SdkSetup;

import repository.RepositoryProvider;

import androidx.startup.Initializer;

import kotlin.jvm.internal.Intrinsics;

public final class WeatherModuleInitializer implements Initializer<RepositoryProvider> {
    @Override
    public List<Class<? extends Initializer<?>>> dependencies() {
        return new ArrayList();
    }

    @Override
    public RepositoryProvider create(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // SdkSetup.initialize runs first, before the repository provider is initialized with the
        // application context and the package-name string.
        SdkSetup.initialize(context);
        RepositoryProvider.getInstance().init(context.getApplicationContext(), "ir.zenvedor.havashenasi");
        RepositoryProvider instance = RepositoryProvider.getInstance();
        Intrinsics.checkNotNullExpressionValue(instance, "getInstance(...)");
        return instance;
    }
}
