/*
 * Keeps one process-wide container that lazily builds and caches a PreferencesHelper and a
 * WeatherRepository wired to that helper. The getOrCreate methods build an object on first call
 * from the given context and return the cached one afterwards. The plain getters return whatever
 * is cached, which is null until something has created it. init rebuilds both objects at once.
 * reset drops the singleton, so the next getInstance hands out a fresh, empty container.
 */
package app.prefs;

import android.annotation.SuppressLint;
import android.content.Context;

import data.ApiProvider;
import data.Schedulers;
import data.WeatherRepository;

import ir.zenvedor.havashenasi.data.local.preference.PreferencesHelper;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class AppContainer {

    public static final Companion Companion = new Companion(null);
    @SuppressLint("StaticFieldLeak")
    private static volatile AppContainer INSTANCE;

    private WeatherRepository repository;
    private PreferencesHelper preferencesHelper;
    private Context appContext;

    public static final class Companion {
        public final AppContainer getInstance() {
            // Creates the container on first access; the same instance is returned until reset
            // clears it.
            if (AppContainer.INSTANCE == null) {
                AppContainer.INSTANCE = new AppContainer();
            }
            AppContainer instance = AppContainer.INSTANCE;
            Intrinsics.checkNotNull(instance);
            return instance;
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * The same container as Companion.getInstance(), reachable as AppContainer.getInstance().
     */
    public static AppContainer getInstance() {
        return Companion.getInstance();
    }

    public final WeatherRepository getRepository() {
        return repository;
    }

    public final WeatherRepository getOrCreateRepository(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        if (repository == null) {
            // The helper argument comes from getOrCreatePreferencesHelper, so this call also
            // creates and caches the helper from the same context if it is missing.
            repository = new WeatherRepository(ApiProvider.getService(), Schedulers.getScheduler(), getOrCreatePreferencesHelper(context));
        }
        WeatherRepository weatherRepository = repository;
        Intrinsics.checkNotNull(weatherRepository);
        return weatherRepository;
    }

    /**
     * Null until getOrCreatePreferencesHelper or init has run on this container.
     */
    public final PreferencesHelper getPreferencesHelper() {
        return preferencesHelper;
    }

    public final PreferencesHelper getOrCreatePreferencesHelper(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        if (preferencesHelper == null) {
            preferencesHelper = new PreferencesHelper(context);
        }
        PreferencesHelper preferencesHelper2 = preferencesHelper;
        Intrinsics.checkNotNull(preferencesHelper2);
        return preferencesHelper2;
    }

    public final void init(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        appContext = context;
        // Replaces any cached helper unconditionally; getPreferencesHelper on the next line then
        // returns this new helper to the repository.
        preferencesHelper = new PreferencesHelper(context);
        repository = new WeatherRepository(ApiProvider.getService(), Schedulers.getScheduler(), getPreferencesHelper());
    }

    public final void reset() {
        // Clears only the static reference; code still holding the old container keeps its helper
        // and repository.
        INSTANCE = null;
    }
}
