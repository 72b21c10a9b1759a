/*
 * A ViewModel factory that always builds a LocationViewModel from the stored context, whatever
 * class is requested. The two CreationExtras overloads hand the request to helper calls.
 */
package app.home.location;

import android.content.Context;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.z0_2;
import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.reflect.KClass;

import kotlin.jvm.internal.Intrinsics;

public final class WeatherViewModelFactory implements ViewModelProvider.Factory {

    private final Context appContext;

    public WeatherViewModelFactory(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // The context is kept as given for the factory's lifetime and passed to every view model
        // it creates.
        this.appContext = context;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        Intrinsics.checkNotNullParameter(modelClass, "modelClass");
        // modelClass does not choose the type; the result is always a new LocationViewModel cast
        // to T.
        return (T) new LocationViewModel(this.appContext);
    }

    @Override
    public ViewModel create(KClass modelClass, CreationExtras extras) {
        return z0_2.a(this, modelClass, extras);
    }

    @Override
    public ViewModel create(Class modelClass, CreationExtras extras) {
        return z0_2.c(this, modelClass, extras);
    }
}
