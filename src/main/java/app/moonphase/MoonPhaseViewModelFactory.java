/*
 * Supplies MoonPhaseViewModel instances, built with the stored context, to the lifecycle
 * view-model machinery.
 */
package app.moonphase;

import android.content.Context;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.internal.Intrinsics;

public final class MoonPhaseViewModelFactory implements ViewModelProvider.Factory {

    private Context context;

    public MoonPhaseViewModelFactory(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        Intrinsics.checkNotNullParameter(modelClass, "modelClass");
        return (T) new MoonPhaseViewModel(this.context);
    }
}
