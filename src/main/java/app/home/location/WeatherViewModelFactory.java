/*
 * A ViewModel factory that always builds a LocationViewModel from the stored context, whatever
 * class is requested.
 */
package app.home.location;

import android.content.Context;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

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
}
