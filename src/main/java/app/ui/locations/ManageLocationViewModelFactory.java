/*
 * Supplies view models for the location management screen, always building a LocationsViewModel
 * from the context captured at construction.
 */
package app.ui.locations;

import android.content.Context;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.internal.Intrinsics;

public final class ManageLocationViewModelFactory implements ViewModelProvider.Factory {
    private final Context context;

    public ManageLocationViewModelFactory(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
    }

    @Override // androidx.lifecycle.ViewModelProvider.Factory
    public <T extends ViewModel> T create(Class<T> modelClass) {
        Intrinsics.checkNotNullParameter(modelClass, "modelClass");
        // The requested class only passes a null check and is otherwise ignored, so the cast
        // relies on callers asking for LocationsViewModel.
        return (T) new LocationsViewModel(this.context);
    }
}
