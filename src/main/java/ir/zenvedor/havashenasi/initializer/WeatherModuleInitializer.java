/*
 * Sets up the SDK and the repository provider, then returns the provider instance; a() returns an
 * empty list.
 */
package ir.zenvedor.havashenasi.initializer;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import sdk.SdkSetup;

import repository.RepositoryProvider;

import x1.a_2;

import collections.m_2;

public final class WeatherModuleInitializer implements a_2<RepositoryProvider> {
    @Override
    public List<Class<? extends a_2<?>>> a() {
        return new ArrayList();
    }

    @Override
    public RepositoryProvider b(Context context) {
        m_2.f(context, "context");
        // SdkSetup.initialize runs first, before the repository provider is initialized with the
        // application context and the package-name string.
        SdkSetup.initialize(context);
        RepositoryProvider.getInstant().init(context.getApplicationContext(), "ir.zenvedor.havashenasi");
        RepositoryProvider instance = RepositoryProvider.getInstant();
        m_2.e(instance, "getInstant(...)");
        return instance;
    }
}
