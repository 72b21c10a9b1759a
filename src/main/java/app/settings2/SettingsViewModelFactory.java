/*
 * Hands out SettingsViewModel instances bound to the Context given at construction. create
 * ignores which class is requested and returns a new SettingsViewModel; the CreationExtras forms
 * are the interface's own.
 */
package app.settings2;

import android.content.Context;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.internal.Intrinsics;

/**
 * Factory to create SettingsViewModel with Context.
 */
public final class SettingsViewModelFactory implements ViewModelProvider.Factory {

    /**
     * Held for the factory's lifetime and given to every model it creates.
     */
    private final Context context;

    public SettingsViewModelFactory(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        Intrinsics.checkNotNullParameter(modelClass, "modelClass");
        return (T) new SettingsViewModel(context);
    }
}
